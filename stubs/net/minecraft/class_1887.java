// Stand-in for Minecraft's Enchantment, and the enchantment registry with the vanilla ids.
package net.minecraft;

public final class class_1887 {
	public static final class_2370<class_1887> REGISTRY = new class_2370<>("enchantment");

	static {
		for (String id : ("sharpness smite bane_of_arthropods sweeping_edge fire_aspect knockback looting efficiency unbreaking"
				+ " fortune silk_touch protection blast_protection fire_protection projectile_protection thorns aqua_affinity"
				+ " depth_strider feather_falling frost_walker respiration power punch flame infinity piercing quick_charge"
				+ " multishot impaling loyalty riptide channeling luck_of_the_sea lure mending binding_curse vanishing_curse"
				+ " soul_speed swift_sneak wind_burst density breach").split(" ")) {
			REGISTRY.add(id, new class_1887());
		}
	}

	/** The enchantment's id path and level, e.g. "sharpness 5". */
	public static class_2561 method_8179(class_6880<class_1887> enchantment, int level) {
		// Minecraft gives the translated name with a Roman-numeral level instead of the id path.
		String path = enchantment.method_40230().map(k -> k.method_29177().method_12832()).orElse("?");
		return class_2561.method_43470(path + " " + level);
	}
}
