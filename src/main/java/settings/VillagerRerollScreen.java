package settings;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Base of the menu and settings screens: the parent to return to, translations, and the background.
 */
public abstract class VillagerRerollScreen extends class_437 {
	protected final class_437 parent;

	protected VillagerRerollScreen(class_2561 title, class_437 parent) {
		super(title);
		this.parent = parent;
	}

	/**
	 * Loads the strings on first use, so screens need no setup step.
	 */
	protected static String tr(String key) {
		ModTranslations.ensureLoaded();
		return ModTranslations.get(key);
	}

	@Override
	protected void method_25426() {
		// Subclasses call this again to rebuild after a toggle, so the old widgets go first.
		this.method_37067();
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// The backdrop is drawn before super, so the widgets paint over it.
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xE0101010);
		super.method_25394(context, mouseX, mouseY, delta);
	}
}
