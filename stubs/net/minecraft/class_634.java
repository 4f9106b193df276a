// Stand-in for Minecraft's ClientPlayNetworkHandler. There is no server: the stand-in clickSlot trades the offer
// that the client selected on its handler.
package net.minecraft;

public class class_634 {
	public void method_52787(class_2596 packet) {
	}
}
