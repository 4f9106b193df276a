// Stand-in for Minecraft's EnchantmentHelper: reads the enchantments stored on a stack.
package net.minecraft;

public final class class_1890 {
	public static class_9304 method_57532(class_1799 stack) {
		return stack.enchantments;
	}
}
