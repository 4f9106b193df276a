package Ui;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_342;

/**
 * Text fields for the config screens.
 */
public final class InputFields {

	/**
	 * A text field showing the text, or the placeholder while it is empty. Every change is handed
	 * to onChange; the initial text is not.
	 */
	public static class_342 create(class_327 textRenderer, int x, int y, int w, int h, class_2561 placeholder, String text, int maxLength, Consumer<String> onChange) {
		class_342 field = new class_342(textRenderer, x, y, w, h, placeholder);
		field.method_47404(placeholder);
		field.method_1880(maxLength);
		// The text is set before the listener is attached, so the initial text never reaches
		// onChange.
		field.method_1852(text);
		field.method_1863(onChange);
		return field;
	}
}
