/*
 * Persists the mod's reroll, enchantment, auto-buy and auto-sell settings, held in
 * VillagerRerollConfig's static state, as four pretty-printed JSON files in a folder under the
 * game's config directory. load() first looks for a legacy single JSON file and then for an older
 * folder, merging or copying either into the current layout. Otherwise it reads each of the four
 * files through its own apply method, which clamps, normalizes and filters values before passing
 * them to VillagerRerollConfig setters. save() reads the same state back through getters and
 * writes the four files in a fixed order, returning false on the first failure. The reroll key
 * string from settings is kept here in a static field for other code to read.
 */
package settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.function.IntConsumer;

import logic.VillagerJobRollerClient;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;

/**
 * Loads and saves [VT] config from config/villager_tools as multiple JSON files.
 * If config/villager_job_roller.json exists (old format), migrates to new folder and removes the old file.
 */
public final class ConfigStorage {

	/**
	 * Shared by every read and write; pretty printing only changes the layout, so files written by
	 * save() stay readable by load().
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Current folder under config/; every file written by save() goes here.
	 */
	private static final String CONFIG_DIR_NAME = "villager_tools";
	/**
	 * Older folder whose four files load() copies into the current folder while settings.json is
	 * not there yet.
	 */
	private static final String OLD_CONFIG_DIR_NAME = "villager_job_roller";
	private static final String SETTINGS_FILE = "settings.json";
	private static final String ENCHANTS_FILE = "enchants.json";
	private static final String AUTO_BUY_FILE = "auto_buy.json";
	private static final String AUTO_SELL_FILE = "auto_sell.json";
	/**
	 * Name of the older one-file format; load() looks for it both under config/ and directly in
	 * the game directory.
	 */
	private static final String LEGACY_SINGLE_FILE = "villager_job_roller.json";

	/** Key binding translation key from loaded config. */
	private static String villagerRerollKeyTranslationKey = null;

	private static Path getConfigDir() {
		// Resolves to <gameDir>/config/villager_tools; load() and save() both create it on demand.
		return FabricLoader.getInstance().getGameDir().resolve("config").resolve(CONFIG_DIR_NAME);
	}

	private static Path getOldConfigDir() {
		return FabricLoader.getInstance().getGameDir().resolve("config").resolve(OLD_CONFIG_DIR_NAME);
	}

	private static Path getLegacySinglePath() {
		return FabricLoader.getInstance().getGameDir().resolve("config").resolve(LEGACY_SINGLE_FILE);
	}

	private static Path getLegacyRootPath() {
		// Unlike the other three paths, this one sits directly in the game directory, not under
		// config/.
		return FabricLoader.getInstance().getGameDir().resolve(LEGACY_SINGLE_FILE);
	}

	/** Key binding translation key from loaded config; may be null. */
	public static String getVillagerRerollKeyTranslationKey() {
		// Set only by applySettings, so it stays null until a loaded file carries a primitive
		// villagerRerollKey; save() does not update it.
		return villagerRerollKeyTranslationKey;
	}

	/** Load config: prefer config/villager_tools/*.json; migrate from config/villager_job_roller.json if that exists. */
	public static void load() {
		Path configDir = getConfigDir();
		Path legacySingle = getLegacySinglePath();
		Path legacyRoot = getLegacyRootPath();

		// Migration: prefer config/villager_job_roller.json, then villager_job_roller.json (old root path)
		Path legacyPath = null;
		// When both legacy files exist, the one under config/ wins; only that one is read and
		// deleted.
		if (Files.isRegularFile(legacySingle)) {
			legacyPath = legacySingle;
		} else if (Files.isRegularFile(legacyRoot)) {
			legacyPath = legacyRoot;
		}
		// When a legacy file exists and config/villager_tools has no settings.json yet, load()
		// ends here and the per-file JSON is never read. Whatever the legacy file held, merged
		// over the current in-memory defaults, is written to those files through save().
		if (legacyPath != null && !Files.isRegularFile(configDir.resolve(SETTINGS_FILE))) {
			try {
				String json = Files.readString(legacyPath);
				// An empty document yields null, and then nothing is applied and no file is
				// written; a non-object top level throws and is logged below.
				JsonObject root = GSON.fromJson(json, JsonObject.class);
				if (root != null) {
					// The old format kept every key at the top level, so all four appliers read
					// from the same object.
					applyLegacyRoot(root);
					Files.createDirectories(configDir);
					// The legacy file is removed only after save() succeeds. If the save fails, the
					// same file is migrated again on the next load; if only the delete fails, it is
					// left alone from then on, since settings.json now exists.
					if (save()) {
						try {
							Files.delete(legacyPath);
						} catch (Exception e) {
							VillagerJobRollerClient.logWarn("Failed to delete old [VT] config file", e);
						}
					}
				}
			} catch (Exception e) {
				VillagerJobRollerClient.logWarn("Failed to migrate [VT] config from single file", e);
			}
			// Returning here skips both the old-folder copy and the per-file reads, even when the
			// migration failed.
			return;
		}

		try {
			// Created even when nothing is loaded, so a first run leaves an empty folder until
			// save() is called.
			Files.createDirectories(configDir);

			// Migration: config/villager_job_roller/ -> config/villager_tools/ (copy then use new)
			Path settingsPath = configDir.resolve(SETTINGS_FILE);
			Path oldConfigDir = getOldConfigDir();
			// The copy runs only while no settings.json exists in the current folder, so after one
			// successful copy or save it is not repeated; the old folder itself is left in place.
			if (!Files.isRegularFile(settingsPath) && Files.isDirectory(oldConfigDir)) {
				try {
					for (String name : new String[]{ SETTINGS_FILE, ENCHANTS_FILE, AUTO_BUY_FILE, AUTO_SELL_FILE }) {
						Path src = oldConfigDir.resolve(name);
						if (Files.isRegularFile(src)) {
							// Files.copy without options throws if the target already exists, and
							// any exception ends the loop, so names later in the array are not
							// copied on that run.
							Files.copy(src, configDir.resolve(name));
						}
					}
				} catch (Exception e) {
					VillagerJobRollerClient.logWarn("Failed to migrate [VT] config from old dir", e);
				}
			}

			// Each read has its own try, so a malformed file skips only its own values and the
			// next save does not overwrite the other files with defaults. A missing file is simply
			// skipped, and its values stay as they were.
			if (Files.isRegularFile(settingsPath)) {
				try {
					JsonObject root = GSON.fromJson(Files.readString(settingsPath), JsonObject.class);
					if (root != null) applySettings(root);
				} catch (Exception e) {
					VillagerJobRollerClient.logWarn("Failed to load [VT] config " + SETTINGS_FILE, e);
				}
			}
			Path enchantsPath = configDir.resolve(ENCHANTS_FILE);
			if (Files.isRegularFile(enchantsPath)) {
				try {
					JsonObject root = GSON.fromJson(Files.readString(enchantsPath), JsonObject.class);
					if (root != null) applyEnchants(root);
				} catch (Exception e) {
					VillagerJobRollerClient.logWarn("Failed to load [VT] config " + ENCHANTS_FILE, e);
				}
			}
			Path autoBuyPath = configDir.resolve(AUTO_BUY_FILE);
			if (Files.isRegularFile(autoBuyPath)) {
				try {
					JsonObject root = GSON.fromJson(Files.readString(autoBuyPath), JsonObject.class);
					if (root != null) applyAutoBuy(root);
				} catch (Exception e) {
					VillagerJobRollerClient.logWarn("Failed to load [VT] config " + AUTO_BUY_FILE, e);
				}
			}
			Path autoSellPath = configDir.resolve(AUTO_SELL_FILE);
			if (Files.isRegularFile(autoSellPath)) {
				try {
					JsonObject root = GSON.fromJson(Files.readString(autoSellPath), JsonObject.class);
					if (root != null) applyAutoSell(root);
				} catch (Exception e) {
					VillagerJobRollerClient.logWarn("Failed to load [VT] config " + AUTO_SELL_FILE, e);
				}
			}
		} catch (Exception e) {
			// Reached when createDirectories fails, since the copy loop and each later read have
			// their own catch.
			VillagerJobRollerClient.logWarn("Failed to load [VT] config", e);
		}
	}

	/** Apply all sections from old single-file format (for migration). */
	private static void applyLegacyRoot(JsonObject root) {
		// An exception in any applier propagates to load(), which logs it and skips the save and
		// the delete, so sections after the failing one are not applied.
		applyEnchants(root);
		applySettings(root);
		applyAutoBuy(root);
		applyAutoSell(root);
	}

	private static void applySettings(JsonObject root) {
		// safeSetInt clamps into the given range: waitForTradesTicks 200 becomes 120 and 2 becomes
		// 5, while a value that is not a number leaves the setting unchanged.
		safeSetInt(root, "waitAfterBreakTicks", VillagerRerollConfig::setWaitAfterBreakTicks, 0, 60);
		safeSetInt(root, "waitAfterPlaceTicks", VillagerRerollConfig::setWaitAfterPlaceTicks, 0, 60);
		safeSetInt(root, "waitForTradesTicks", VillagerRerollConfig::setWaitForTradesTicks, 5, 120);
		safeSetInt(root, "checkOffersWaitTicks", VillagerRerollConfig::setCheckOffersWaitTicks, 1, 30);
		safeSetInt(root, "clickRetryIntervalTicks", VillagerRerollConfig::setClickRetryIntervalTicks, 1, 20);
		// isJsonPrimitive also accepts strings and numbers; Gson's getAsBoolean parses a
		// non-boolean primitive from its string form, so "true" gives true and anything else gives
		// false.
		if (root.has("chatLoggingEnabled") && root.get("chatLoggingEnabled").isJsonPrimitive()) {
			VillagerRerollConfig.setChatLoggingEnabled(root.get("chatLoggingEnabled").getAsBoolean());
		}
		if (root.has("villagerRerollKey") && root.get("villagerRerollKey").isJsonPrimitive()) {
			// Stored as read, without checking it against any known key; save() writes the current
			// binding's value under this name, not this field.
			villagerRerollKeyTranslationKey = root.get("villagerRerollKey").getAsString();
		}
	}

	private static void applyEnchants(JsonObject root) {
		if (root.has("selectedEnchantmentIds") && root.get("selectedEnchantmentIds").isJsonArray()) {
			Set<String> ids = new HashSet<>();
			for (JsonElement e : root.getAsJsonArray("selectedEnchantmentIds")) {
				// An id that normalizeEnchantmentId maps to null is dropped; a nested array or
				// object makes getAsString throw, and that exception leaves this method.
				String norm = VillagerRerollConfig.normalizeEnchantmentId(e.getAsString());
				if (norm != null) ids.add(norm);
			}
			// An empty result, whether from an empty array or from every id being rejected, keeps
			// the current selection instead of clearing it.
			if (!ids.isEmpty()) VillagerRerollConfig.setSelectedEnchantmentIds(ids);
		}
		if (root.has("enchantmentLevels") && root.get("enchantmentLevels").isJsonObject()) {
			JsonObject levels = root.getAsJsonObject("enchantmentLevels");
			for (String id : levels.keySet()) {
				String norm = VillagerRerollConfig.normalizeEnchantmentId(id);
				if (norm != null) {
					try {
						// The try is per entry, so a value that is not a number skips only that
						// id.
						VillagerRerollConfig.setEnchantmentLevel(norm, levels.get(id).getAsInt());
					} catch (Exception ignored) {}
				}
			}
		}
		if (root.has("enchantmentMaxPrices") && root.get("enchantmentMaxPrices").isJsonObject()) {
			JsonObject prices = root.getAsJsonObject("enchantmentMaxPrices");
			for (String id : prices.keySet()) {
				String norm = VillagerRerollConfig.normalizeEnchantmentId(id);
				if (norm != null) {
					try {
						VillagerRerollConfig.setEnchantmentMaxPrice(norm, prices.get(id).getAsInt());
					} catch (Exception ignored) {}
				}
			}
		}
		if (root.has("tradesFinderSelectedItemIds") && root.get("tradesFinderSelectedItemIds").isJsonArray()) {
			Set<String> ids = new HashSet<>();
			Set<String> allowed = VillagerRerollConfig.getTradesFinderItemIds();
			for (JsonElement e : root.getAsJsonArray("tradesFinderSelectedItemIds")) {
				String s = e.getAsString();
				// Bare ids get the minecraft: namespace, so "emerald" becomes "minecraft:emerald".
				// An id with a colon is kept as is, and blank or null strings are dropped.
				String norm = (s != null && !s.isBlank()) ? (s.contains(":") ? s : "minecraft:" + s) : null;
				// Ids outside getTradesFinderItemIds() are discarded, so the set only holds items
				// the finder lists.
				if (norm != null && allowed.contains(norm)) ids.add(norm);
			}
			// Unlike the enchantment list above, this set is replaced even when empty, so an empty
			// or fully filtered array clears the selection.
			VillagerRerollConfig.setTradesFinderSelectedItemIds(ids);
		}
		if (root.has("tradesFinderItemMinPrice") && root.get("tradesFinderItemMinPrice").isJsonObject()) {
			JsonObject byItem = root.getAsJsonObject("tradesFinderItemMinPrice");
			for (String id : byItem.keySet()) {
				String norm = (id != null && !id.isBlank()) ? (id.contains(":") ? id : "minecraft:" + id) : null;
				if (norm != null && VillagerRerollConfig.getTradesFinderItemIds().contains(norm)) {
					try {
						// The int is turned back into a string because this setter takes text; a
						// non-integer value throws in getAsInt and skips only that item.
						VillagerRerollConfig.setTradesFinderItemMinPriceFromString(norm, String.valueOf(byItem.get(id).getAsInt()));
					} catch (Exception ignored) {}
				}
			}
		}
	}

	private static void applyAutoBuy(JsonObject root) {
		if (root.has("autoBuyMatchingTrade") && root.get("autoBuyMatchingTrade").isJsonPrimitive()) {
			VillagerRerollConfig.setAutoBuyMatchingTradeEnabled(root.get("autoBuyMatchingTrade").getAsBoolean());
		}
		if (root.has("autoBuySelectedEnchantmentIds") && root.get("autoBuySelectedEnchantmentIds").isJsonArray()) {
			// Entries are only switched on, never off, so ids already selected in memory stay
			// selected even if the file does not list them.
			for (JsonElement e : root.getAsJsonArray("autoBuySelectedEnchantmentIds")) {
				String norm = VillagerRerollConfig.normalizeEnchantmentId(e.getAsString());
				if (norm != null) VillagerRerollConfig.setAutoBuyEnchantmentSelected(norm, true);
			}
		}
		if (root.has("autoBuyEnchantmentLevels") && root.get("autoBuyEnchantmentLevels").isJsonObject()) {
			JsonObject levels = root.getAsJsonObject("autoBuyEnchantmentLevels");
			for (String id : levels.keySet()) {
				String norm = VillagerRerollConfig.normalizeEnchantmentId(id);
				if (norm != null) {
					try {
						VillagerRerollConfig.setAutoBuyEnchantmentLevel(norm, levels.get(id).getAsInt());
					} catch (Exception ignored) {}
				}
			}
		}
		if (root.has("autoBuyEnchantmentMaxPrices") && root.get("autoBuyEnchantmentMaxPrices").isJsonObject()) {
			JsonObject prices = root.getAsJsonObject("autoBuyEnchantmentMaxPrices");
			for (String id : prices.keySet()) {
				String norm = VillagerRerollConfig.normalizeEnchantmentId(id);
				if (norm != null) {
					try {
						VillagerRerollConfig.setAutoBuyEnchantmentMaxPrice(norm, prices.get(id).getAsInt());
					} catch (Exception ignored) {}
				}
			}
		}
		if (root.has("autoBuyPageSellSelectedItemIds") && root.get("autoBuyPageSellSelectedItemIds").isJsonArray()) {
			Set<String> ids = new HashSet<>();
			// Page-sell items are checked against the auto-sell allow list, not the trades-finder
			// list.
			Set<String> allowed = VillagerRerollConfig.getAutoSellAllowedItemIds();
			for (JsonElement e : root.getAsJsonArray("autoBuyPageSellSelectedItemIds")) {
				String s = e.getAsString();
				String norm = (s != null && !s.isBlank()) ? (s.contains(":") ? s : "minecraft:" + s) : null;
				if (norm != null && allowed.contains(norm)) ids.add(norm);
			}
			// As with the trades-finder set, an empty or fully filtered array replaces the
			// selection with an empty set.
			VillagerRerollConfig.setAutoBuyPageSellSelectedItemIds(ids);
		}
		if (root.has("autoBuyPageSellItemMax") && root.get("autoBuyPageSellItemMax").isJsonObject()) {
			JsonObject maxByItem = root.getAsJsonObject("autoBuyPageSellItemMax");
			for (String id : maxByItem.keySet()) {
				String norm = (id != null && !id.isBlank()) ? (id.contains(":") ? id : "minecraft:" + id) : null;
				if (norm != null && VillagerRerollConfig.getAutoSellAllowedItemIds().contains(norm)) {
					try {
						VillagerRerollConfig.setAutoBuyPageSellItemMax(norm, maxByItem.get(id).getAsInt());
					} catch (Exception ignored) {}
				}
			}
		}
	}

	private static void applyAutoSell(JsonObject root) {
		if (root.has("autoSellEnabled") && root.get("autoSellEnabled").isJsonPrimitive()) {
			VillagerRerollConfig.setAutoSellEnabled(root.get("autoSellEnabled").getAsBoolean());
		}
		if (root.has("autoSellSelectedItemIds") && root.get("autoSellSelectedItemIds").isJsonArray()) {
			Set<String> ids = new HashSet<>();
			Set<String> allowed = VillagerRerollConfig.getAutoSellAllowedItemIds();
			for (JsonElement e : root.getAsJsonArray("autoSellSelectedItemIds")) {
				String s = e.getAsString();
				String norm = (s != null && !s.isBlank()) ? (s.contains(":") ? s : "minecraft:" + s) : null;
				if (norm != null && allowed.contains(norm)) ids.add(norm);
			}
			// Replaced even when empty, so an array whose ids all fall outside the allow list
			// clears the auto-sell selection.
			VillagerRerollConfig.setAutoSellSelectedItemIds(ids);
		}
		if (root.has("autoSellItemPrice") && root.get("autoSellItemPrice").isJsonObject()) {
			JsonObject byItem = root.getAsJsonObject("autoSellItemPrice");
			for (String id : byItem.keySet()) {
				String norm = (id != null && !id.isBlank()) ? (id.contains(":") ? id : "minecraft:" + id) : null;
				if (norm != null && VillagerRerollConfig.getAutoSellAllowedItemIds().contains(norm)) {
					try {
						VillagerRerollConfig.setAutoSellItemPrice(norm, byItem.get(id).getAsInt());
					} catch (Exception ignored) {}
				}
			}
		}
		if (root.has("autoSellItemCount") && root.get("autoSellItemCount").isJsonObject()) {
			JsonObject byItem = root.getAsJsonObject("autoSellItemCount");
			for (String id : byItem.keySet()) {
				String norm = (id != null && !id.isBlank()) ? (id.contains(":") ? id : "minecraft:" + id) : null;
				if (norm != null && VillagerRerollConfig.getAutoSellAllowedItemIds().contains(norm)) {
					try {
						VillagerRerollConfig.setAutoSellItemCount(norm, byItem.get(id).getAsInt());
					} catch (Exception ignored) {}
				}
			}
		}
		// Migrate old autoSellItemMax: positive max becomes the count, price is set to 1
		if (root.has("autoSellItemMax") && root.get("autoSellItemMax").isJsonObject()) {
			JsonObject maxByItem = root.getAsJsonObject("autoSellItemMax");
			for (String id : maxByItem.keySet()) {
				String norm = (id != null && !id.isBlank()) ? (id.contains(":") ? id : "minecraft:" + id) : null;
				if (norm != null && VillagerRerollConfig.getAutoSellAllowedItemIds().contains(norm)) {
					try {
						// Example: max 16 sets count 16 and price 1, while a max of 0 or less
						// leaves the count alone but still sets price 1. This runs after
						// autoSellItemCount, so in the same file the old key wins. save() never
						// writes this key.
						int max = maxByItem.get(id).getAsInt();
						if (max > 0) {
							VillagerRerollConfig.setAutoSellItemCount(norm, max);
						}
						VillagerRerollConfig.setAutoSellItemPrice(norm, 1);
					} catch (Exception ignored) {}
				}
			}
		}
	}

	/** Save current config to config/villager_tools/ (settings, enchants, auto_buy, auto_sell); false if a write failed. */
	public static boolean save() {
		Path configDir = getConfigDir();
		try {
			// createDirectories is a no-op when the folder exists, so repeated saves only rewrite
			// the files.
			Files.createDirectories(configDir);

			// settings.json: timing, chat, reroll key
			JsonObject settings = new JsonObject();
			settings.addProperty("waitAfterBreakTicks", VillagerRerollConfig.getWaitAfterBreakTicks());
			settings.addProperty("waitAfterPlaceTicks", VillagerRerollConfig.getWaitAfterPlaceTicks());
			settings.addProperty("waitForTradesTicks", VillagerRerollConfig.getWaitForTradesTicks());
			settings.addProperty("checkOffersWaitTicks", VillagerRerollConfig.getCheckOffersWaitTicks());
			settings.addProperty("clickRetryIntervalTicks", VillagerRerollConfig.getClickRetryIntervalTicks());
			settings.addProperty("chatLoggingEnabled", VillagerRerollConfig.isChatLoggingEnabled());
			class_304 key = VillagerJobRollerClient.getVillagerRerollKey();
			// With no binding available the key is left out, and the next load then keeps the
			// stored translation key unchanged.
			if (key != null) {
				settings.addProperty("villagerRerollKey", key.method_1428());
			}
			// The files are written one after another in this order, so a failure partway leaves
			// the earlier ones already rewritten and returns false.
			Files.writeString(configDir.resolve(SETTINGS_FILE), GSON.toJson(settings));

			// enchants.json: selected enchants, levels, prices, trade finder
			JsonObject enchants = new JsonObject();
			enchants.add("selectedEnchantmentIds", GSON.toJsonTree(VillagerRerollConfig.getSelectedEnchantmentIds()));
			JsonObject levels = new JsonObject();
			JsonObject prices = new JsonObject();
			// Levels and prices are written only for selected ids, so values set for unselected
			// enchantments are not saved.
			for (String id : VillagerRerollConfig.getSelectedEnchantmentIds()) {
				levels.addProperty(id, VillagerRerollConfig.getEnchantmentLevel(id));
				prices.addProperty(id, VillagerRerollConfig.getEnchantmentMaxPrice(id));
			}
			enchants.add("enchantmentLevels", levels);
			enchants.add("enchantmentMaxPrices", prices);
			enchants.add("tradesFinderSelectedItemIds", GSON.toJsonTree(VillagerRerollConfig.getTradesFinderSelectedItemIds()));
			JsonObject tradesFinderItemMinPrice = new JsonObject();
			// Iterates the full finder item list, not the selection, and writes only positive
			// prices; on load an absent item keeps its in-memory value.
			for (String id : VillagerRerollConfig.getTradesFinderItemIds()) {
				int minPrice = VillagerRerollConfig.getTradesFinderItemMinPrice(id);
				if (minPrice > 0) tradesFinderItemMinPrice.addProperty(id, minPrice);
			}
			enchants.add("tradesFinderItemMinPrice", tradesFinderItemMinPrice);
			Files.writeString(configDir.resolve(ENCHANTS_FILE), GSON.toJson(enchants));

			// auto_buy.json: matching trade, enchantments, page sell in shop
			JsonObject autoBuy = new JsonObject();
			autoBuy.addProperty("autoBuyMatchingTrade", VillagerRerollConfig.isAutoBuyMatchingTradeEnabled());
			autoBuy.add("autoBuySelectedEnchantmentIds", GSON.toJsonTree(VillagerRerollConfig.getAutoBuySelectedEnchantmentIds()));
			JsonObject autoBuyLevels = new JsonObject();
			JsonObject autoBuyPrices = new JsonObject();
			// Levels and prices are written only for auto-buy enchantments that are currently
			// selected.
			for (String id : VillagerRerollConfig.getAutoBuySelectedEnchantmentIds()) {
				autoBuyLevels.addProperty(id, VillagerRerollConfig.getAutoBuyEnchantmentLevel(id));
				autoBuyPrices.addProperty(id, VillagerRerollConfig.getAutoBuyEnchantmentMaxPrice(id));
			}
			autoBuy.add("autoBuyEnchantmentLevels", autoBuyLevels);
			autoBuy.add("autoBuyEnchantmentMaxPrices", autoBuyPrices);
			autoBuy.add("autoBuyPageSellSelectedItemIds", GSON.toJsonTree(VillagerRerollConfig.getAutoBuyPageSellSelectedItemIds()));
			JsonObject autoBuyPageSellItemMax = new JsonObject();
			// Walks every allowed auto-sell item, so a page-sell max is kept for an item even when
			// that item is not selected.
			for (String id : VillagerRerollConfig.getAutoSellAllowedItemIds()) {
				int max = VillagerRerollConfig.getAutoBuyPageSellItemMax(id);
				if (max > 0) autoBuyPageSellItemMax.addProperty(id, max);
			}
			autoBuy.add("autoBuyPageSellItemMax", autoBuyPageSellItemMax);
			Files.writeString(configDir.resolve(AUTO_BUY_FILE), GSON.toJson(autoBuy));

			// auto_sell.json
			JsonObject autoSell = new JsonObject();
			autoSell.addProperty("autoSellEnabled", VillagerRerollConfig.isAutoSellEnabled());
			autoSell.add("autoSellSelectedItemIds", GSON.toJsonTree(VillagerRerollConfig.getAutoSellSelectedItemIds()));
			JsonObject autoSellItemPrice = new JsonObject();
			JsonObject autoSellItemCount = new JsonObject();
			for (String id : VillagerRerollConfig.getAutoSellAllowedItemIds()) {
				int price = VillagerRerollConfig.getAutoSellItemPrice(id);
				int count = VillagerRerollConfig.getAutoSellItemCount(id);
				// Zero and negative values are left out of the file, so on load those items keep
				// whatever price or count they already had.
				if (price > 0) autoSellItemPrice.addProperty(id, price);
				if (count > 0) autoSellItemCount.addProperty(id, count);
			}
			autoSell.add("autoSellItemPrice", autoSellItemPrice);
			autoSell.add("autoSellItemCount", autoSellItemCount);
			Files.writeString(configDir.resolve(AUTO_SELL_FILE), GSON.toJson(autoSell));
			// Reached only after all four writes succeed; load() relies on this value before it
			// deletes a legacy file.
			return true;
		} catch (Exception e) {
			VillagerJobRollerClient.logWarn("Failed to save [VT] config", e);
			return false;
		}
	}

	/**
	 * Clamps with max(min, min(max, value)): for the range 1 to 30, 0 gives 1, 45 gives 30 and 12
	 * stays 12. A missing key returns early and a value that getAsInt cannot read is swallowed, so
	 * in both cases the setter is not called.
	 */
	private static void safeSetInt(JsonObject root, String key, IntConsumer setter, int min, int max) {
		if (!root.has(key)) return;
		try {
			int value = root.get(key).getAsInt();
			setter.accept(Math.max(min, Math.min(max, value)));
		} catch (Exception ignored) {
		}
	}
}
