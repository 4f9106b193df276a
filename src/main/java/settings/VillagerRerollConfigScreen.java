/*
 * Builds a settings page in a 260-pixel column centred on the screen: a start/stop key button, a
 * chat-logging toggle, five tick-delay fields under two header lines, and a done button. Clicking
 * the key button sets listeningForKey and re-runs init so the label changes. The next key press
 * then goes to method_25404, which binds that key or cancels on Escape, clears the flag and
 * re-runs init. Delay fields hand their text to the VillagerRerollConfig string setters, and
 * closing saves through ConfigStorage before returning to the parent screen.
 */
package settings;

import Ui.InputFields;

import java.util.function.Consumer;

import logic.VillagerJobRollerClient;

import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7842;

import org.lwjgl.glfw.GLFW;

/**
 * Main config screen: start/stop key, chat logging, and delay settings.
 * Opened from "Settings" in VillagerRerollMenuScreen.
 */
public class VillagerRerollConfigScreen extends VillagerRerollScreen {
	/**
	 * True from a click on the key button until Escape or a successful binding; while set, the
	 * button asks for a key and method_25404 consumes every key press.
	 */
	private boolean listeningForKey = false;

	public VillagerRerollConfigScreen(class_437 parent) {
		super(class_2561.method_43470("§6[VT]§r - Settings"), parent);
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		// Layout is derived from width and height, so it is skipped while the screen has no size.
		if (this.field_22789 <= 0 || this.field_22790 <= 0) return;
		int contentWidth = 260;
		int centerX = this.field_22789 / 2;
		// Example: on a 400-wide screen, left = (400 - 260) / 2 = 70, and the column ends at 330.
		int left = (this.field_22789 - contentWidth) / 2;
		int y = 36;

		class_304 startStopKey = VillagerJobRollerClient.getVillagerRerollKey();
		if (startStopKey != null) {
			// The label is chosen from the listening flag on each init, so re-running init is what
			// switches it between the prompt and the current key name.
			class_2561 keybindText = listeningForKey
				? class_2561.method_43470(tr("villager_tools.gui.press_any_key"))
				: class_2561.method_43470(tr("villager_tools.gui.start_stop_key") + " " + startStopKey.method_16007().getString());
			this.method_37063(class_4185.method_46430(keybindText, b -> {
				listeningForKey = true;
				// Rebuild so the button shows the "press any key" prompt.
				this.method_25426();
			}).method_46434(left, y, contentWidth, 20).method_46431());
		}
		y += 22;

		String chatLogText = tr("villager_tools.gui.chat_logging") + " " +
			(VillagerRerollConfig.isChatLoggingEnabled() ? tr("villager_tools.gui.on") : tr("villager_tools.gui.off"));
		this.method_37063(class_4185.method_46430(class_2561.method_43470(chatLogText), b -> {
			VillagerRerollConfig.setChatLoggingEnabled(!VillagerRerollConfig.isChatLoggingEnabled());
			// Rebuild so the label shows the new on/off state.
			this.method_25426();
		}).method_46434(left, y, contentWidth, 20).method_46431());
		// The extra gap leaves room for the two header lines drawn above the first delay row.
		y += 38;

		int delayW = 48;
		// Example with left = 70: labelRightEdge = 70 + 260 - 48 - 8 = 274 and labelWidth = 274 -
		// 70 - 8 = 196, so the 48-wide field ends 8 pixels short of the column edge.
		int labelRightEdge = left + contentWidth - delayW - 8;
		int labelWidth = labelRightEdge - left - 8;
		y += 4;

		this.method_37063(new class_7842(left, y - 14, labelWidth, 10, class_2561.method_43470(tr("villager_tools.gui.delays_header")), this.field_22793));
		this.method_37063(new class_7842(left, y - 4, labelWidth, 10, class_2561.method_43470(tr("villager_tools.gui.delays_hint")), this.field_22793));
		// Labels step by 22 like the fields, but sit 4 pixels lower than their field rows (y + 4
		// against y).
		this.method_37063(new class_7842(left, y + 4, labelWidth, 16, class_2561.method_43470(tr("villager_tools.gui.after_break")), this.field_22793));
		this.method_37063(new class_7842(left, y + 26, labelWidth, 16, class_2561.method_43470(tr("villager_tools.gui.after_place")), this.field_22793));
		this.method_37063(new class_7842(left, y + 48, labelWidth, 16, class_2561.method_43470(tr("villager_tools.gui.wait_trades")), this.field_22793));
		this.method_37063(new class_7842(left, y + 70, labelWidth, 16, class_2561.method_43470(tr("villager_tools.gui.wait_offers")), this.field_22793));
		this.method_37063(new class_7842(left, y + 92, labelWidth, 16, class_2561.method_43470(tr("villager_tools.gui.click_retry")), this.field_22793));

		addDelayField(labelRightEdge, y, delayW, VillagerRerollConfig.getWaitAfterBreakTicks(), VillagerRerollConfig::setWaitAfterBreakTicksFromString);
		addDelayField(labelRightEdge, y + 22, delayW, VillagerRerollConfig.getWaitAfterPlaceTicks(), VillagerRerollConfig::setWaitAfterPlaceTicksFromString);
		addDelayField(labelRightEdge, y + 44, delayW, VillagerRerollConfig.getWaitForTradesTicks(), VillagerRerollConfig::setWaitForTradesTicksFromString);
		addDelayField(labelRightEdge, y + 66, delayW, VillagerRerollConfig.getCheckOffersWaitTicks(), VillagerRerollConfig::setCheckOffersWaitTicksFromString);
		addDelayField(labelRightEdge, y + 88, delayW, VillagerRerollConfig.getClickRetryIntervalTicks(), VillagerRerollConfig::setClickRetryIntervalTicksFromString);

		this.method_37063(class_4185.method_46430(class_2561.method_43470(tr("villager_tools.gui.done")), b -> method_25419())
			.method_46434(centerX - 50, this.field_22790 - 28, 100, 20).method_46431());
	}

	private void addDelayField(int x, int y, int w, int initialTicks, Consumer<String> setter) {
		// A stored value of zero or less is shown as an empty field rather than as "0".
		this.method_37063(InputFields.create(this.field_22793, x, y, w, 16,
			class_2561.method_43470(tr("villager_tools.gui.placeholder_ticks")), initialTicks > 0 ? String.valueOf(initialTicks) : "", 4, setter));
	}

	@Override
	public boolean method_25404(class_11908 keyInput) {
		if (listeningForKey) {
			class_304 keybind = VillagerJobRollerClient.getVillagerRerollKey();
			// Escape only cancels listening and leaves the existing binding unchanged.
			if (keyInput.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
				listeningForKey = false;
			} else if (keybind != null) {
				// The pressed key becomes the binding, then the static class_304.method_1426 runs
				// before the options are saved.
				keybind.method_1422(class_3675.method_15985(keyInput));
				class_304.method_1426();
				if (field_22787 != null && field_22787.field_1690 != null) {
					// Any exception from saving the options is swallowed, so the flag is still
					// cleared and the screen is still rebuilt.
					try {
						field_22787.field_1690.method_1640();
					} catch (Exception ignored) {
					}
				}
				listeningForKey = false;
			}
			this.method_25426();
			// Returning true keeps the key from reaching the base handling, so for example Escape
			// does not also close the screen.
			return true;
		}
		return super.method_25404(keyInput);
	}

	@Override
	public void method_25419() {
		// Config is saved here, so both the Done button and any other close path persist the delay
		// and logging values.
		ConfigStorage.save();
		if (field_22787 != null) {
			field_22787.method_1507(parent);
		}
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		// The heading is drawn after super so it appears on top of the base render.
		context.method_25300(field_22793, tr("villager_tools.gui.menu_settings"), field_22789 / 2, 14, 0xFFFFFFFF);
	}
}
