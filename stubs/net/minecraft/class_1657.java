// Stand-in for Minecraft's PlayerEntity: an inventory, the main hand stack, and the chat lines it was sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1297 {
	private final class_1661 inventory = new class_1661();
	public class_1799 mainHand = class_1799.field_8037;
	public final List<String> chat = new ArrayList<>();

	protected class_1657(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public class_1799 method_6047() {
		return mainHand;
	}

	/**
	 * The overlay flag is ignored, so action-bar messages land in chat too.
	 */
	public void method_7353(class_2561 message, boolean overlay) {
		chat.add(message.getString());
	}
}
