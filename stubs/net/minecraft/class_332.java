// Stand-in for Minecraft's DrawContext: keeps the strings it is asked to draw in a visible ARGB colour, ignores fills.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	public final List<String> drawn = new ArrayList<>();

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
	}

	public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
		if (color >>> 24 != 0) drawn.add(text);
	}

	/**
	 * Returns x unchanged, where the game returns the x at which the text ends.
	 */
	public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
		if (color >>> 24 != 0) drawn.add(text);
		return x;
	}
}
