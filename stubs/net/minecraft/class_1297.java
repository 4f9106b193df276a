// Stand-in for Minecraft's Entity: a world, a position and a look direction.
package net.minecraft;

public abstract class class_1297 {
	protected final class_1937 world;
	private final double x, y, z;
	public class_243 look = new class_243(0, 0, 1);

	protected class_1297(class_1937 world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public class_243 method_33571() {
		return new class_243(x, y + 1.62, z);
	}

	/**
	 * tickDelta is ignored and the look field comes back as it is, whereas Minecraft works this
	 * out from pitch and yaw.
	 */
	public class_243 method_5828(float tickDelta) {
		return look;
	}

	public double method_5707(class_243 pos) {
		class_243 d = new class_243(x, y, z).method_1020(pos);
		return d.method_1026(d);
	}
}
