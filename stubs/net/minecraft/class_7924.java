// Stand-in for Minecraft's RegistryKeys: the item and enchantment registries.
package net.minecraft;

public final class class_7924 {
	private static final class_2960 ROOT = new class_2960("minecraft", "root");
	public static final class_5321<class_2378<class_1792>> field_41197 = new class_5321<>(ROOT, new class_2960("minecraft", "item"));
	public static final class_5321<class_2378<class_1887>> field_41265 = new class_5321<>(ROOT, new class_2960("minecraft", "enchantment"));
}
