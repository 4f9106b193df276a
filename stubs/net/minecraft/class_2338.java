// Stand-in for Minecraft's BlockPos.
package net.minecraft;

public class class_2338 extends class_2382 {
	public class_2338(int x, int y, int z) {
		super(x, y, z);
	}

	public static class_2338 method_49637(double x, double y, double z) {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public class_2338 method_10074() {
		return offset(class_2350.field_11033);
	}

	public class_2338 offset(class_2350 direction) {
		return new class_2338(method_10263() + direction.dx, method_10264() + direction.dy, method_10260() + direction.dz);
	}
}
