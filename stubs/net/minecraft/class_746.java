// Stand-in for Minecraft's ClientPlayerEntity.
package net.minecraft;

public class class_746 extends class_1657 {
	public class_746(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	public void method_7346() {
		// This stub only clears the screen; the game also sends a close packet and resets the
		// screen handler.
		class_310.method_1551().method_1507(null);
	}
}
