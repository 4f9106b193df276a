package settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import logic.VillagerJobRollerClient;

/**
 * The mod's English strings, read once from assets/villager_tools/lang/en_us.json on the classpath.
 */
public final class ModTranslations {

	private static final String LANG_FILE = "/assets/villager_tools/lang/en_us.json";

	/** Null until ensureLoaded() has run; a missing or broken file leaves it empty. */
	private static Map<String, String> strings = null;

	public static void ensureLoaded() {
		// The map is set before reading, so a failed read is not retried and the map stays empty.
		if (strings != null) return;
		strings = new HashMap<>();
		try (InputStream in = ModTranslations.class.getResourceAsStream(LANG_FILE)) {
			// A missing file is no error; every lookup then returns its key.
			if (in == null) return;
			Map<String, String> read = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
				new TypeToken<Map<String, String>>() {}.getType());
			// An empty file makes Gson return null.
			if (read != null) strings.putAll(read);
		} catch (Exception e) {
			VillagerJobRollerClient.logWarn("Failed to load [VT] translations", e);
		}
	}

	/** The English string for the key, or the key itself where there is none. */
	public static String get(String key) {
		// Before loading, every key comes back unchanged.
		return strings != null ? strings.getOrDefault(key, key) : key;
	}

	/** Underscores become spaces and the first letter is upper-case, e.g. "ink_sac" becomes "Ink sac". */
	public static String capitalizeForList(String s) {
		if (s == null || s.isEmpty()) return s;
		String spaced = s.replace('_', ' ');
		// Only the first character changes: "INK_SAC" becomes "INK SAC".
		return Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1);
	}
}
