// Stand-in for Minecraft's TextFieldWidget: text up to a max length, a placeholder, a listener called on every change.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;
	private Consumer<String> listener = s -> {};
	public class_2561 placeholder = class_2561.method_43470("");

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public void method_1852(String text) {
		// Unlike the game's text field, this stub checks no text predicate and keeps no cursor or
		// selection.
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
		listener.accept(this.text);
	}

	public String method_1882() {
		return text;
	}

	public void method_1863(Consumer<String> listener) {
		this.listener = listener;
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		if (text.length() > maxLength) method_1852(text);
	}

	public void method_47404(class_2561 placeholder) {
		this.placeholder = placeholder;
	}
}
