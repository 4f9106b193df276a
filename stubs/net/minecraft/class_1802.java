// Stand-in for Minecraft's Items, and the item registry: the items that the mod and the example name.
package net.minecraft;

public final class class_1802 {
	public static final class_2370<class_1792> REGISTRY = new class_2370<>("item");
	public static final class_1792 field_8687 = item("emerald");
	public static final class_1792 field_8598 = item("enchanted_book");

	static {
		for (String id : new String[]{"book", "bookshelf", "glass", "paper", "written_book", "ink_sac"}) item(id);
		REGISTRY.add("lectern", new class_1747("lectern", class_2248.LECTERN));
	}

	private static class_1792 item(String id) {
		return REGISTRY.add(id, new class_1792(id));
	}
}
