// Stand-in for Minecraft's Element: key presses and mouse scrolling are not handled unless overridden.
package net.minecraft;

public interface class_364 {
	default boolean method_25404(class_11908 input) {
		return false;
	}

	default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}
}
