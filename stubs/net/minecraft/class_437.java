// Stand-in for Minecraft's Screen: children in order; Escape closes it, and close returns to no screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
	private final class_2561 title;
	private final List<class_364> children = new ArrayList<>();
	protected class_310 field_22787;
	protected class_327 field_22793;
	public int field_22789;
	public int field_22790;

	protected class_437(class_2561 title) {
		this.title = title;
	}

	public class_2561 method_25440() {
		return title;
	}

	public List<class_364> method_25396() {
		return children;
	}

	public final void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		method_37067();
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_364> T method_37063(T child) {
		children.add(child);
		return child;
	}

	protected void method_37067() {
		children.clear();
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	@Override
	public boolean method_25404(class_11908 input) {
		// Escape always closes the screen here; the game first asks shouldCloseOnEsc.
		if (input.comp_4795() == 256) {
			method_25419();
			return true;
		}
		return false;
	}

	/** As in the game, the background comes first; the stand-in widgets draw nothing. */
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_25420(context, mouseX, mouseY, delta);
	}

	/** The game's background covers the whole screen, so whatever was drawn before it is hidden. */
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		context.drawn.clear();
	}
}
