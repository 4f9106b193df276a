// Stand-in for Minecraft's InputUtil: keyboard keys by translation key (key.keyboard.<name>) and by code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_3675 {
	private static final Map<String, class_306> KEYS = new LinkedHashMap<>();
	public static final class_306 field_16237 = new class_306("key.keyboard.unknown", -1);

	static {
		for (char c = 'a'; c <= 'z'; c++) add(String.valueOf(c), Character.toUpperCase(c));
		for (char c = '0'; c <= '9'; c++) add(String.valueOf(c), c);
		add("escape", 256);
		add("enter", 257);
		add("tab", 258);
		add("space", 32);
	}

	private static void add(String name, int code) {
		KEYS.put("key.keyboard." + name, new class_306("key.keyboard." + name, code));
	}

	public static class_306 method_15981(String translationKey) {
		return KEYS.getOrDefault(translationKey, field_16237);
	}

	public static class_306 method_15985(class_11908 input) {
		return fromCode(input.comp_4795());
	}

	static class_306 fromCode(int code) {
		for (class_306 key : KEYS.values()) {
			if (key.method_1444() == code) return key;
		}
		// Only the keys added above are known, so any other code gives the unknown key; the game's
		// InputUtil makes a keyboard key for any code.
		return field_16237;
	}

	public enum class_307 {
		field_1668
	}

	public static final class class_306 {
		private final String translationKey;
		private final int code;

		private class_306(String translationKey, int code) {
			this.translationKey = translationKey;
			this.code = code;
		}

		public String method_1441() {
			return translationKey;
		}

		public int method_1444() {
			return code;
		}

		/** The key's name, e.g. R or ESCAPE. */
		public class_2561 method_27445() {
			return class_2561.method_43470(translationKey.substring("key.keyboard.".length()).toUpperCase());
		}
	}
}
