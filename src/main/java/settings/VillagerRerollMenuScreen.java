/*
 * Shows four centred 200-wide buttons, each replacing this menu with a sub-screen that gets the
 * menu as its parent; the Enchants and Settings screens return here when closed. Closing the menu
 * itself returns to its parent without saving anything.
 */
package settings;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Main menu: buttons that open Enchants, Auto Buy, Auto Sell, and Settings.
 */
public class VillagerRerollMenuScreen extends VillagerRerollScreen {
	public VillagerRerollMenuScreen(class_437 parent) {
		super(class_2561.method_43470("§6[VT]§r"), parent);
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		if (this.field_22789 <= 0 || this.field_22790 <= 0) return;
		int centerX = this.field_22789 / 2;
		// Button offsets from the vertical middle are -68, -24, -2 and +20, leaving a wider gap
		// below the first button.
		this.method_37063(class_4185.method_46430(class_2561.method_43470(tr("villager_tools.gui.menu_enchants")), b -> {
			if (field_22787 != null) field_22787.method_1507(new VillagerRerollEnchantsScreen(this));
		}).method_46434(centerX - 100, this.field_22790 / 2 - 68, 200, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470(tr("villager_tools.gui.menu_auto_buy")), b -> {
			if (field_22787 != null) field_22787.method_1507(new VillagerRerollAutoBuyScreen(this));
		}).method_46434(centerX - 100, this.field_22790 / 2 - 24, 200, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470(tr("villager_tools.gui.menu_auto_sell")), b -> {
			if (field_22787 != null) field_22787.method_1507(new VillagerRerollAutoSellScreen(this));
		}).method_46434(centerX - 100, this.field_22790 / 2 - 2, 200, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43470(tr("villager_tools.gui.menu_settings")), b -> {
			if (field_22787 != null) field_22787.method_1507(new VillagerRerollConfigScreen(this));
		}).method_46434(centerX - 100, this.field_22790 / 2 + 20, 200, 20).method_46431());
	}

	@Override
	public void method_25419() {
		// Unlike the sub-screens, this close path does not call ConfigStorage.save.
		if (field_22787 != null) field_22787.method_1507(parent);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		// The title is drawn after super, in orange, so it sits above the base render.
		context.method_25300(this.field_22793, tr("villager_tools.gui.title"), this.field_22789 / 2, 12, 0xFFFFAA00);
	}
}
