// Stand-in for Minecraft's GameOptions: there is no options file to write.
package net.minecraft;

public class class_315 {
	public void method_1640() {
	}
}
