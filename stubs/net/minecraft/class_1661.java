// Stand-in for Minecraft's PlayerInventory: a list of stacks; like stacks are merged.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1661 {
	public final List<class_1799> stacks = new ArrayList<>();

	public int method_18861(class_1792 item) {
		return stacks.stream().filter(s -> s.method_31574(item)).mapToInt(class_1799::method_7947).sum();
	}

	/**
	 * Stacks merge with no size limit or slot count, unlike Minecraft's inventory.
	 */
	public void add(class_1799 stack) {
		for (class_1799 held : stacks) {
			if (held.method_7909() == stack.method_7909() && held.enchantments.method_57539().equals(stack.enchantments.method_57539())) {
				held.count += stack.count;
				return;
			}
		}
		stacks.add(stack);
	}

	public void remove(class_1792 item, int count) {
		for (class_1799 stack : stacks) {
			int taken = stack.method_31574(item) ? Math.min(count, stack.count) : 0;
			stack.count -= taken;
			count -= taken;
		}
		stacks.removeIf(class_1799::method_7960);
	}
}
