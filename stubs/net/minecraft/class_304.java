// Stand-in for Minecraft's KeyBinding: a press of its key raises its press count; wasPressed takes one press.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
	private static final List<class_304> ALL = new ArrayList<>();
	private static final Map<class_3675.class_306, List<class_304>> BY_KEY = new HashMap<>();

	private class_3675.class_306 boundKey;
	private int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.boundKey = class_3675.fromCode(code);
		// Unlike the game, the constructor does not add the binding to the key map, so key presses
		// reach it only after method_1426 runs; it also drops the translation key, the type and
		// the category.
		ALL.add(this);
	}

	public static void method_1420(class_3675.class_306 key) {
		for (class_304 binding : BY_KEY.getOrDefault(key, List.of())) binding.timesPressed++;
	}

	public static void method_1426() {
		BY_KEY.clear();
		for (class_304 binding : ALL) BY_KEY.computeIfAbsent(binding.boundKey, k -> new ArrayList<>()).add(binding);
	}

	public boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}

	public void method_1422(class_3675.class_306 key) {
		this.boundKey = key;
	}

	public String method_1428() {
		return boundKey.method_1441();
	}

	public class_2561 method_16007() {
		return boundKey.method_27445();
	}

	public record class_11900(class_2960 id) {
		public static final class_11900 field_62556 = new class_11900(new class_2960("minecraft", "misc"));
	}
}
