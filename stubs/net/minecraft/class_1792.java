// Stand-in for Minecraft's Item: its id path in the item registry (class_1802.REGISTRY).
package net.minecraft;

public class class_1792 {
	public final String id;

	public class_1792(String id) {
		this.id = id;
	}
}
