// Stand-in for Minecraft's Block, with the two blocks the example's world needs.
package net.minecraft;

public class class_2248 {
	public static final class_2248 AIR = new class_2248("air");
	public static final class_2248 LECTERN = new class_2248("lectern");

	public final String id;
	public final class_2680 defaultState = new class_2680(this);

	public class_2248(String id) {
		this.id = id;
	}
}
