// Stand-in for Minecraft's Vec3d.
package net.minecraft;

public class class_243 {
	public final double field_1352, field_1351, field_1350;

	public class_243(double x, double y, double z) {
		this.field_1352 = x;
		this.field_1351 = y;
		this.field_1350 = z;
	}

	public static class_243 method_24953(class_2382 pos) {
		return new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
	}

	public class_243 method_1019(class_243 v) {
		return new class_243(field_1352 + v.field_1352, field_1351 + v.field_1351, field_1350 + v.field_1350);
	}

	public class_243 method_1020(class_243 v) {
		return new class_243(field_1352 - v.field_1352, field_1351 - v.field_1351, field_1350 - v.field_1350);
	}

	public class_243 method_1021(double f) {
		return new class_243(field_1352 * f, field_1351 * f, field_1350 * f);
	}

	public double method_1026(class_243 v) {
		return field_1352 * v.field_1352 + field_1351 * v.field_1351 + field_1350 * v.field_1350;
	}

	public class_243 method_1029() {
		double length = Math.sqrt(method_1026(this));
		return length < 1.0E-4 ? new class_243(0, 0, 0) : method_1021(1 / length);
	}
}
