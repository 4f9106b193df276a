package Ui;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_4286;

/**
 * Checkboxes for the config screens.
 */
public final class Checkbox {

	/** A checkbox that hands each new state to onChange. */
	public static class_4286 create(class_327 textRenderer, int x, int y, int width, class_2561 label, boolean checked, Consumer<Boolean> onChange) {
		// The listener ignores which checkbox fired; onChange receives only the new state.
		return class_4286.method_54787(label, textRenderer)
			.method_54789(x, y)
			.method_61131(width)
			.method_54794(checked)
			.method_54791((checkbox, value) -> onChange.accept(value))
			.method_54788();
	}
}
