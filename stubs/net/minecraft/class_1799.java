// Stand-in for Minecraft's ItemStack: an item, a count and the enchantments stored on it.
package net.minecraft;

public class class_1799 {
	public static final class_1799 field_8037 = new class_1799(null, 0);

	private final class_1792 item;
	public int count;
	public class_9304 enchantments = class_9304.EMPTY;

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public class_1799 copy() {
		class_1799 copy = new class_1799(item, count);
		copy.enchantments = enchantments;
		return copy;
	}

	public boolean method_7960() {
		return item == null || count <= 0;
	}

	public boolean method_31574(class_1792 item) {
		return this.item == item;
	}

	/**
	 * An empty stack gives null here, while Minecraft gives air.
	 */
	public class_1792 method_7909() {
		return item;
	}

	public int method_7947() {
		return count;
	}

	/** A name from the item's id, e.g. "enchanted book". */
	public class_2561 method_7964() {
		return class_2561.method_43470(item == null ? "air" : item.id.replace('_', ' '));
	}
}
