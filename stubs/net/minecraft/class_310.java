// Stand-in for Minecraft's MinecraftClient: the world, the player, the current screen, the interaction manager
// and the options. Each tick runs the world's part, then fires END_CLIENT_TICK.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
	private static class_310 instance;

	public class_638 field_1687;
	public class_746 field_1724;
	public class_437 field_1755;
	public class_636 field_1761 = new class_636(this);
	public final class_315 field_1690 = new class_315();
	public final class_327 field_1772 = new class_327();
	private final class_634 networkHandler = new class_634();

	public static class_310 method_1551() {
		if (instance == null) instance = new class_310();
		return instance;
	}

	/** A new screen gets the client, a window of 427x240, and its init. */
	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) screen.method_25423(this, 427, 240);
	}

	public class_634 method_1562() {
		return networkHandler;
	}

	public void tick() {
		if (field_1687 != null) field_1687.tickEntities();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}
}
