/*
 * Holds, in static fields shared by every caller, the settings for a villager trade macro. These
 * cover which enchantments to look for with a minimum level and maximum emerald price, a separate
 * auto-buy copy of that selection, item-selling selections with price and count caps, a
 * trade-finder item list, and tick delays. Setters, many of them taking raw text, trim, parse and
 * clamp their input, and fall back to 0 (or, for delays, to the starting value) on blank or
 * unparsable text. Ids pass through one of three normalizers that add the "minecraft:" namespace
 * when no colon is present; only the item normalizer also trims and lower-cases. Item setters drop
 * ids outside fixed allow-lists, while enchantment setters accept any non-blank id.
 */
package settings;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Configuration for the Villager Reroll macro.
 * Which enchantments, levels, and price limits (max trading emeralds per trade) to search.
 * Delays between actions (wait after break/place, wait for trades UI, etc.).
 */
public final class VillagerRerollConfig {

	/** Order: weapon, tools, armor, ranged, fishing, utility, curses. */
	private static final List<String> ENCHANTMENT_ORDER = List.of(
			"minecraft:sharpness",
			"minecraft:smite",
			"minecraft:bane_of_arthropods",
			"minecraft:sweeping_edge",
			"minecraft:fire_aspect",
			"minecraft:knockback",
			"minecraft:looting",
			"minecraft:efficiency",
			"minecraft:unbreaking",
			"minecraft:fortune",
			"minecraft:silk_touch",
			"minecraft:protection",
			"minecraft:blast_protection",
			"minecraft:fire_protection",
			"minecraft:projectile_protection",
			"minecraft:thorns",
			"minecraft:aqua_affinity",
			"minecraft:depth_strider",
			"minecraft:feather_falling",
			"minecraft:frost_walker",
			"minecraft:respiration",
			"minecraft:power",
			"minecraft:punch",
			"minecraft:flame",
			"minecraft:infinity",
			"minecraft:piercing",
			"minecraft:quick_charge",
			"minecraft:multishot",
			"minecraft:impaling",
			"minecraft:loyalty",
			"minecraft:riptide",
			"minecraft:channeling",
			"minecraft:luck_of_the_sea",
			"minecraft:lure",
			"minecraft:mending",
			"minecraft:binding_curse",
			"minecraft:vanishing_curse"
	);

	/** Default (max) level per enchantment id. Vanilla-style max levels. */
	private static final Map<String, Integer> ENCHANTMENT_DEFAULT_LEVEL = Map.ofEntries(
			Map.entry("minecraft:sharpness", 5),
			Map.entry("minecraft:smite", 5),
			Map.entry("minecraft:bane_of_arthropods", 5),
			Map.entry("minecraft:sweeping_edge", 3),
			Map.entry("minecraft:fire_aspect", 2),
			Map.entry("minecraft:knockback", 2),
			Map.entry("minecraft:looting", 3),
			Map.entry("minecraft:efficiency", 5),
			Map.entry("minecraft:unbreaking", 3),
			Map.entry("minecraft:fortune", 3),
			Map.entry("minecraft:silk_touch", 1),
			Map.entry("minecraft:protection", 4),
			Map.entry("minecraft:blast_protection", 4),
			Map.entry("minecraft:fire_protection", 4),
			Map.entry("minecraft:projectile_protection", 4),
			Map.entry("minecraft:thorns", 3),
			Map.entry("minecraft:aqua_affinity", 1),
			Map.entry("minecraft:depth_strider", 3),
			Map.entry("minecraft:feather_falling", 4),
			Map.entry("minecraft:frost_walker", 2),
			Map.entry("minecraft:respiration", 3),
			Map.entry("minecraft:power", 5),
			Map.entry("minecraft:punch", 2),
			Map.entry("minecraft:flame", 1),
			Map.entry("minecraft:infinity", 1),
			Map.entry("minecraft:piercing", 4),
			Map.entry("minecraft:quick_charge", 3),
			Map.entry("minecraft:multishot", 1),
			Map.entry("minecraft:impaling", 5),
			Map.entry("minecraft:loyalty", 3),
			Map.entry("minecraft:riptide", 3),
			Map.entry("minecraft:channeling", 1),
			Map.entry("minecraft:luck_of_the_sea", 3),
			Map.entry("minecraft:lure", 3),
			Map.entry("minecraft:mending", 1),
			Map.entry("minecraft:binding_curse", 1),
			Map.entry("minecraft:vanishing_curse", 1)
	);

	/**
	 * Reroll selection: setEnchantmentSelected stores normalized ids here, but
	 * setSelectedEnchantmentIds stores ids exactly as given.
	 */
	private static final Set<String> selectedEnchantmentIds = new HashSet<>();
	/**
	 * Minimum level per enchantment, clamped to 0..255; a missing entry reads back as 0.
	 */
	private static final Map<String, Integer> enchantmentLevelById = new HashMap<>();
	/**
	 * Maximum emerald price per enchantment, clamped to 0..64; a missing entry reads back as 0.
	 */
	private static final Map<String, Integer> enchantmentMaxPriceById = new HashMap<>();

	/** Enchantments that Librarians never offer. */
	private static final Set<String> NON_VILLAGER_ENCHANTMENTS = Set.of(
			"minecraft:soul_speed",      // Diamond/Netherite Boots - Soul Sand Valley
			"minecraft:swift_sneak",     // Leggings - Soul Sand Valley
			"minecraft:wind_burst",      // Mace - Trial Chamber
			"minecraft:density",         // Mace - Smash Attack (never on Librarian)
			"minecraft:breach"           // Mace enchanting table only
	);

	// Auto-buy: same structure as Reroll but separate config; user sets min enchantment level and max price
	private static final Set<String> autoBuySelectedEnchantmentIds = new HashSet<>();
	/**
	 * Kept apart from enchantmentLevelById so auto-buy limits never change reroll limits; same
	 * 0..255 clamp and 0 default.
	 */
	private static final Map<String, Integer> autoBuyEnchantmentLevelById = new HashMap<>();
	/**
	 * Auto-buy maximum price per enchantment, clamped to 0..64 with 0 for unset.
	 */
	private static final Map<String, Integer> autoBuyEnchantmentMaxPriceById = new HashMap<>();
	
	/**
	 * Each delay starts at the same value its FromString setter falls back to on blank or bad
	 * text, so clearing the field restores the starting value.
	 */
	private static int waitAfterBreakTicks = 3;
	private static int waitAfterPlaceTicks = 8;
	/**
	 * Unlike the break and place waits, this one has a floor of 5 ticks and a ceiling of 120.
	 */
	private static int waitForTradesTicks = 25;
	private static int checkOffersWaitTicks = 5;
	private static int clickRetryIntervalTicks = 4;
	/** When false (default), suppress non-warning chat messages; when true, send all chat. */
	private static boolean chatLoggingEnabled = false;
	/** When true, if no enchanting trade matches but trade page has a sellable villager trade we can fulfill, buy it to guarantee stock. */
	private static boolean autoBuyMatchingTrade = false;

	// Auto-sell: item IDs we support selling (auto purchase + auto selling). Only these.
	private static final Set<String> AUTO_SELL_ALLOWED_ITEMS = Set.of(
			"minecraft:book",
			"minecraft:bookshelf",
			"minecraft:glass",
			"minecraft:paper",
			"minecraft:written_book",
			"minecraft:ink_sac"
	);
	/**
	 * Only changed by setAutoSellEnabled; hasAnyTradeTargetSelected looks at the selection sets,
	 * not at this flag.
	 */
	private static boolean autoSellEnabled = false;
	/**
	 * Holds only ids from AUTO_SELL_ALLOWED_ITEMS, already lower-cased and namespaced by
	 * normalizeItemId.
	 */
	private static final Set<String> autoSellSelectedItemIds = new HashSet<>();
	/**
	 * Price per allowed item, clamped to 0..64; items never set read as 0.
	 */
	private static final Map<String, Integer> autoSellItemPriceById = new HashMap<>();
	/** Selected count per item (max total across purchases). */
	private static final Map<String, Integer> autoSellItemCountById = new HashMap<>();

	// Auto purchase page item-selling: which items to sell during auto purchase (same options as Auto Selling)
	private static final Set<String> autoBuyPageSellSelectedItemIds = new HashSet<>();
	/**
	 * Per-item cap for page selling, clamped to 0..64 and kept apart from autoSellItemCountById,
	 * so the two pages can hold different caps.
	 */
	private static final Map<String, Integer> autoBuyPageSellItemMaxById = new HashMap<>();

	// Trades Finder: page search - items that can be traded to villagers whose trades you haven't discovered (e.g. books)
	private static final Set<String> TRADES_FINDER_ITEMS = Set.of("minecraft:book");

	/**
	 * Only ever receives members of TRADES_FINDER_ITEMS, because both writers check that set
	 * first.
	 */
	private static final Set<String> tradesFinderSelectedItemIds = new HashSet<>();
	/**
	 * Minimum price per finder item, clamped to 0..64.
	 */
	private static final Map<String, Integer> tradesFinderItemMinPriceById = new HashMap<>();

	public static List<String> getEnchantmentOrder() {
		// Returns the List.of constant itself; it is immutable, so add, remove or set on it throw
		// UnsupportedOperationException.
		return ENCHANTMENT_ORDER;
	}

	/** Enchantments that Librarians never offer; use pages to find them. */
	public static Set<String> getNonVillagerEnchantments() {
		return NON_VILLAGER_ENCHANTMENTS;
	}

	/** Returns the default (max) enchantment level for the given id, or 0 if unknown. */
	public static int getEnchantmentDefaultLevel(String id) {
		// Bare ids get the namespace first, so "sharpness" and "minecraft:sharpness" both give 5,
		// while an unknown, null or blank id gives 0.
		String n = normalize(id);
		return n != null ? ENCHANTMENT_DEFAULT_LEVEL.getOrDefault(n, 0) : 0;
	}

	/**
	 * Returns null for null or blank input so every caller can bail out with one check. It neither
	 * trims nor lower-cases, so " Sharpness" becomes "minecraft: Sharpness" and matches no key.
	 */
	private static String normalize(String id) {
		if (id == null || id.isBlank()) return null;
		return id.contains(":") ? id : "minecraft:" + id;
	}

	/**
	 * Public form of the same rule, letting other code build keys that match what the enchantment
	 * setters store.
	 */
	public static String normalizeEnchantmentId(String id) {
		return normalize(id);
	}

	// ---- Trades Finder (page search: items traded to villagers whose trades you can't see in inventory) ----
	public static Set<String> getTradesFinderItemIds() {
		return TRADES_FINDER_ITEMS;
	}

	public static boolean isTradesFinderItemSelected(String itemId) {
		// Finder ids are not lower-cased, so "BOOK" becomes "minecraft:BOOK" and reads as not
		// selected.
		String n = normalizeTradesFinderItemId(itemId);
		return n != null && TRADES_FINDER_ITEMS.contains(n) && tradesFinderSelectedItemIds.contains(n);
	}

	public static void setTradesFinderItemSelected(String itemId, boolean selected) {
		String n = normalizeTradesFinderItemId(itemId);
		// Ids outside TRADES_FINDER_ITEMS are ignored without any error, which keeps the selection
		// a subset of that set.
		if (n == null || !TRADES_FINDER_ITEMS.contains(n)) return;
		if (selected) {
			tradesFinderSelectedItemIds.add(n);
		} else {
			tradesFinderSelectedItemIds.remove(n);
		}
	}

	public static Set<String> getTradesFinderSelectedItemIds() {
		// A live read-only view, not a copy: later setter calls show through it, and add or remove
		// on it throw UnsupportedOperationException.
		return Collections.unmodifiableSet(tradesFinderSelectedItemIds);
	}

	public static void setTradesFinderSelectedItemIds(Set<String> ids) {
		// Clears first, so null or an empty set empties the selection; disallowed ids in the input
		// are dropped rather than rejected.
		tradesFinderSelectedItemIds.clear();
		if (ids != null) {
			for (String id : ids) {
				String n = normalizeTradesFinderItemId(id);
				if (n != null && TRADES_FINDER_ITEMS.contains(n)) tradesFinderSelectedItemIds.add(n);
			}
		}
	}

	/**
	 * Same rule as normalize, with no trimming or lower-casing.
	 */
	private static String normalizeTradesFinderItemId(String id) {
		if (id == null || id.isBlank()) return null;
		return id.contains(":") ? id : "minecraft:" + id;
	}

	public static int getTradesFinderItemMinPrice(String itemId) {
		String n = normalizeTradesFinderItemId(itemId);
		// Unknown and disallowed items read as 0, the same as an allowed item with no price set.
		return n == null || !TRADES_FINDER_ITEMS.contains(n) ? 0 : tradesFinderItemMinPriceById.getOrDefault(n, 0);
	}

	public static void setTradesFinderItemMinPriceFromString(String itemId, String s) {
		String n = normalizeTradesFinderItemId(itemId);
		if (n == null || !TRADES_FINDER_ITEMS.contains(n)) return;
		// Blank text stores 0 rather than keeping the old value, so clearing the field resets the
		// minimum.
		if (s == null || s.isBlank()) {
			tradesFinderItemMinPriceById.put(n, 0);
			return;
		}
		try {
			// Text is trimmed before parsing; a number too large for an int, such as
			// "99999999999", throws NumberFormatException and ends up stored as 0, not 64.
			int v = Integer.parseInt(s.trim());
			// Clamped into 0..64: "70" stores 64, "-5" stores 0, "12" stores 12.
			tradesFinderItemMinPriceById.put(n, Math.max(0, Math.min(v, 64)));
		} catch (NumberFormatException e) {
			tradesFinderItemMinPriceById.put(n, 0);
		}
	}

	/** True if any enchantment or item target is selected (reroll, Trades Finder, auto-buy or auto-sell). */
	public static boolean hasAnyTradeTargetSelected() {
		// Only the selection sets count; levels, prices, counts and the auto-sell enabled flag do
		// not, so a config with prices but no selections returns false.
		return !selectedEnchantmentIds.isEmpty()
				|| !tradesFinderSelectedItemIds.isEmpty()
				|| !autoBuySelectedEnchantmentIds.isEmpty()
				|| !autoBuyPageSellSelectedItemIds.isEmpty()
				|| !autoSellSelectedItemIds.isEmpty();
	}

	public static Set<String> getSelectedEnchantmentIds() {
		// Live read-only view of the reroll selection.
		return Collections.unmodifiableSet(selectedEnchantmentIds);
	}

	/** Sets which enchantments to search for (replaces current selection). */
	public static void setSelectedEnchantmentIds(Set<String> ids) {
		// Replaces rather than merges, and null clears. Ids are added without normalize, so
		// isEnchantmentSelected, which normalizes its argument, only finds entries that were given
		// in namespace:path form.
		selectedEnchantmentIds.clear();
		if (ids != null) selectedEnchantmentIds.addAll(ids);
	}

	public static void setEnchantmentSelected(String id, boolean selected) {
		String n = normalize(id);
		// Null or blank ids are ignored; any other id is accepted, whether or not it appears in
		// ENCHANTMENT_ORDER.
		if (n == null) return;
		if (selected) selectedEnchantmentIds.add(n);
		else selectedEnchantmentIds.remove(n);
	}

	public static boolean isEnchantmentSelected(String id) {
		String n = normalize(id);
		return n != null && selectedEnchantmentIds.contains(n);
	}

	/** Returns the min level required for this enchantment, or 0 if not set (meaning "any level acceptable"). */
	public static int getEnchantmentLevel(String id) {
		String n = normalize(id);
		// Returns 0 both for ids never set and for null or blank ids.
		return n != null ? enchantmentLevelById.getOrDefault(n, 0) : 0;
	}

	/** True if this enchantment has multiple levels (max > 1). Use to show level input. */
	public static boolean hasEnchantmentMultipleLevels(String id) {
		// Uses the fixed table, not the user's level: sharpness (5) gives true, mending (1) gives
		// false, and an unknown id (0) gives false.
		return getEnchantmentDefaultLevel(id) > 1;
	}

	/** Sets min level for the enchantment. Use 0 to clear (any level acceptable). */
	public static void setEnchantmentLevel(String id, int level) {
		String n = normalize(id);
		if (n == null) return;
		// Clamps into 0..255: 300 stores 255 and -1 stores 0.
		enchantmentLevelById.put(n, Math.max(0, Math.min(level, 255)));
	}

	public static void setEnchantmentLevelFromString(String id, String s) {
		String n = normalize(id);
		if (n == null) return;
		// Blank input stores 0; unparsable text such as "V" also stores 0 instead of keeping the
		// previous value.
		if (s == null || s.isBlank()) {
			enchantmentLevelById.put(n, 0);
			return;
		}
		try {
			int v = Integer.parseInt(s.trim());
			enchantmentLevelById.put(n, Math.max(0, Math.min(v, 255)));
		} catch (NumberFormatException e) {
			enchantmentLevelById.put(n, 0);
		}
	}

	/** Max emerald price per trade for this enchantment. 0 = no limit. */
	public static int getEnchantmentMaxPrice(String id) {
		String n = normalize(id);
		// Unset ids and null or blank ids both read as 0.
		return n != null ? enchantmentMaxPriceById.getOrDefault(n, 0) : 0;
	}

	/** Sets max price for the enchantment. Use 0 for no limit. */
	public static void setEnchantmentMaxPrice(String id, int maxPrice) {
		String n = normalize(id);
		if (n == null) return;
		// A request above 64 is stored as 64, so the stored limit never exceeds 64 emeralds.
		enchantmentMaxPriceById.put(n, Math.max(0, Math.min(maxPrice, 64)));
	}

	public static void setEnchantmentMaxPriceFromString(String id, String s) {
		String n = normalize(id);
		if (n == null) return;
		if (s == null || s.isBlank()) {
			enchantmentMaxPriceById.put(n, 0);
			return;
		}
		try {
			int v = Integer.parseInt(s.trim());
			// Same parse-and-clamp steps as the level setter with a ceiling of 64; blank,
			// non-numeric and overflowing text all store 0.
			enchantmentMaxPriceById.put(n, Math.max(0, Math.min(v, 64)));
		} catch (NumberFormatException e) {
			enchantmentMaxPriceById.put(n, 0);
		}
	}

	// ---- Auto-buy (second config, same structure as Reroll but separate) ----

	public static Set<String> getAutoBuySelectedEnchantmentIds() {
		// Separate from getSelectedEnchantmentIds, so an enchantment can be picked for reroll,
		// auto-buy, both or neither.
		return Collections.unmodifiableSet(autoBuySelectedEnchantmentIds);
	}

	public static void setAutoBuyEnchantmentSelected(String id, boolean selected) {
		String n = normalize(id);
		if (n == null) return;
		if (selected) autoBuySelectedEnchantmentIds.add(n);
		else autoBuySelectedEnchantmentIds.remove(n);
	}

	public static boolean isAutoBuyEnchantmentSelected(String id) {
		String n = normalize(id);
		return n != null && autoBuySelectedEnchantmentIds.contains(n);
	}

	public static int getAutoBuyEnchantmentLevel(String id) {
		String n = normalize(id);
		return n != null ? autoBuyEnchantmentLevelById.getOrDefault(n, 0) : 0;
	}

	public static void setAutoBuyEnchantmentLevel(String id, int level) {
		String n = normalize(id);
		if (n == null) return;
		// Same 0..255 clamp as setEnchantmentLevel, writing only to the auto-buy map.
		autoBuyEnchantmentLevelById.put(n, Math.max(0, Math.min(level, 255)));
	}

	public static void setAutoBuyEnchantmentLevelFromString(String id, String s) {
		String n = normalize(id);
		if (n == null) return;
		if (s == null || s.isBlank()) {
			autoBuyEnchantmentLevelById.put(n, 0);
			return;
		}
		try {
			int v = Integer.parseInt(s.trim());
			// Same steps as setEnchantmentLevelFromString: trim, parse, clamp to 0..255, and 0 on
			// blank or bad text.
			autoBuyEnchantmentLevelById.put(n, Math.max(0, Math.min(v, 255)));
		} catch (NumberFormatException e) {
			autoBuyEnchantmentLevelById.put(n, 0);
		}
	}

	public static int getAutoBuyEnchantmentMaxPrice(String id) {
		String n = normalize(id);
		return n != null ? autoBuyEnchantmentMaxPriceById.getOrDefault(n, 0) : 0;
	}

	public static void setAutoBuyEnchantmentMaxPrice(String id, int maxPrice) {
		String n = normalize(id);
		if (n == null) return;
		// Same 0..64 clamp as setEnchantmentMaxPrice, writing only to the auto-buy map.
		autoBuyEnchantmentMaxPriceById.put(n, Math.max(0, Math.min(maxPrice, 64)));
	}

	public static void setAutoBuyEnchantmentMaxPriceFromString(String id, String s) {
		String n = normalize(id);
		if (n == null) return;
		if (s == null || s.isBlank()) {
			autoBuyEnchantmentMaxPriceById.put(n, 0);
			return;
		}
		try {
			int v = Integer.parseInt(s.trim());
			// Trim, parse and clamp to 0..64; blank, non-numeric or overflowing text stores 0.
			autoBuyEnchantmentMaxPriceById.put(n, Math.max(0, Math.min(v, 64)));
		} catch (NumberFormatException e) {
			autoBuyEnchantmentMaxPriceById.put(n, 0);
		}
	}

	public static int getWaitAfterBreakTicks() {
		return waitAfterBreakTicks;
	}

	public static void setWaitAfterBreakTicks(int ticks) {
		// Clamped to 0..60, so 0 means no wait after breaking; this form cannot fail.
		waitAfterBreakTicks = clamp(ticks, 0, 60);
	}

	public static void setWaitAfterBreakTicksFromString(String s) {
		// Blank or unparsable text restores 3, the starting value; numbers are clamped, so "90"
		// gives 60.
		waitAfterBreakTicks = parseTicks(s, 3, 0, 60);
	}

	public static int getWaitAfterPlaceTicks() {
		return waitAfterPlaceTicks;
	}

	public static void setWaitAfterPlaceTicks(int ticks) {
		// Clamped to 0..60, the same range as the break wait.
		waitAfterPlaceTicks = clamp(ticks, 0, 60);
	}

	public static void setWaitAfterPlaceTicksFromString(String s) {
		// Bad text restores 8; "-4" gives 0.
		waitAfterPlaceTicks = parseTicks(s, 8, 0, 60);
	}

	public static int getWaitForTradesTicks() {
		return waitForTradesTicks;
	}

	public static void setWaitForTradesTicks(int ticks) {
		// A request of 2 becomes 5, so this wait is never below 5 ticks.
		waitForTradesTicks = clamp(ticks, 5, 120);
	}

	public static void setWaitForTradesTicksFromString(String s) {
		// "abc" gives 25 and "200" gives 120.
		waitForTradesTicks = parseTicks(s, 25, 5, 120);
	}

	public static int getCheckOffersWaitTicks() {
		return checkOffersWaitTicks;
	}

	public static void setCheckOffersWaitTicks(int ticks) {
		// Floor of 1, so a request of 0 becomes 1.
		checkOffersWaitTicks = clamp(ticks, 1, 30);
	}

	public static void setCheckOffersWaitTicksFromString(String s) {
		// Bad text restores 5; "45" gives 30.
		checkOffersWaitTicks = parseTicks(s, 5, 1, 30);
	}

	public static int getClickRetryIntervalTicks() {
		return clickRetryIntervalTicks;
	}

	public static void setClickRetryIntervalTicks(int ticks) {
		// Range 1..20, so 0 becomes 1.
		clickRetryIntervalTicks = clamp(ticks, 1, 20);
	}

	public static void setClickRetryIntervalTicksFromString(String s) {
		// "x" restores 4 and "25" gives 20.
		clickRetryIntervalTicks = parseTicks(s, 4, 1, 20);
	}

	public static boolean isChatLoggingEnabled() {
		return chatLoggingEnabled;
	}

	public static void setChatLoggingEnabled(boolean enabled) {
		chatLoggingEnabled = enabled;
	}

	public static boolean isAutoBuyMatchingTradeEnabled() {
		return autoBuyMatchingTrade;
	}

	public static void setAutoBuyMatchingTradeEnabled(boolean enabled) {
		autoBuyMatchingTrade = enabled;
	}

	// ---- Auto-sell ----

	public static Set<String> getAutoSellAllowedItemIds() {
		// Immutable constant; it is also the allow-list that every auto-sell and page-sell setter
		// checks.
		return AUTO_SELL_ALLOWED_ITEMS;
	}

	public static boolean isAutoSellEnabled() {
		return autoSellEnabled;
	}

	public static void setAutoSellEnabled(boolean enabled) {
		autoSellEnabled = enabled;
	}

	private static String normalizeItemId(String id) {
		if (id == null || id.isBlank()) return null;
		// Trims and lower-cases before adding the namespace, so " Paper " becomes
		// "minecraft:paper" and matches the allow-list.
		String n = id.trim().toLowerCase();
		return n.contains(":") ? n : "minecraft:" + n;
	}

	public static void setAutoSellItemSelected(String itemId, boolean selected) {
		String n = normalizeItemId(itemId);
		// Items outside the allow-list, such as "minecraft:stick", are ignored without any error.
		if (n == null || !AUTO_SELL_ALLOWED_ITEMS.contains(n)) return;
		if (selected) {
			autoSellSelectedItemIds.add(n);
		} else {
			autoSellSelectedItemIds.remove(n);
		}
	}

	public static boolean isAutoSellItemSelected(String itemId) {
		String n = normalizeItemId(itemId);
		// No allow-list check is needed here because the setters only ever add allowed ids.
		return n != null && autoSellSelectedItemIds.contains(n);
	}

	public static Set<String> getAutoSellSelectedItemIds() {
		return Collections.unmodifiableSet(autoSellSelectedItemIds);
	}

	public static void setAutoSellSelectedItemIds(Set<String> ids) {
		// Clear then filter: null empties the set, "BOOK" is stored as "minecraft:book", and items
		// outside the allow-list are dropped.
		autoSellSelectedItemIds.clear();
		if (ids != null) {
			for (String id : ids) {
				String n = normalizeItemId(id);
				if (n != null && AUTO_SELL_ALLOWED_ITEMS.contains(n)) autoSellSelectedItemIds.add(n);
			}
		}
	}

	public static int getAutoSellItemPrice(String itemId) {
		String n = normalizeItemId(itemId);
		// Disallowed and unset items both read as 0.
		return n == null || !AUTO_SELL_ALLOWED_ITEMS.contains(n) ? 0 : autoSellItemPriceById.getOrDefault(n, 0);
	}

	public static void setAutoSellItemPrice(String itemId, int price) {
		String n = normalizeItemId(itemId);
		if (n == null || !AUTO_SELL_ALLOWED_ITEMS.contains(n)) return;
		// Clamped to 0..64: 100 stores 64.
		autoSellItemPriceById.put(n, Math.max(0, Math.min(price, 64)));
	}

	public static void setAutoSellItemPriceFromString(String itemId, String s) {
		String n = normalizeItemId(itemId);
		if (n == null || !AUTO_SELL_ALLOWED_ITEMS.contains(n)) return;
		if (s == null || s.isBlank()) {
			autoSellItemPriceById.put(n, 0);
			return;
		}
		try {
			int v = Integer.parseInt(s.trim());
			// Trim, parse and clamp to 0..64; blank, non-numeric or overflowing text stores 0.
			autoSellItemPriceById.put(n, Math.max(0, Math.min(v, 64)));
		} catch (NumberFormatException e) {
			autoSellItemPriceById.put(n, 0);
		}
	}

	public static int getAutoSellItemCount(String itemId) {
		String n = normalizeItemId(itemId);
		// Disallowed and unset items read as 0.
		return n == null || !AUTO_SELL_ALLOWED_ITEMS.contains(n) ? 0 : autoSellItemCountById.getOrDefault(n, 0);
	}

	public static void setAutoSellItemCount(String itemId, int count) {
		String n = normalizeItemId(itemId);
		if (n == null || !AUTO_SELL_ALLOWED_ITEMS.contains(n)) return;
		// Clamped to 0..64, so a request of 200 stores 64.
		autoSellItemCountById.put(n, Math.max(0, Math.min(count, 64)));
	}

	public static void setAutoSellItemCountFromString(String itemId, String s) {
		String n = normalizeItemId(itemId);
		if (n == null || !AUTO_SELL_ALLOWED_ITEMS.contains(n)) return;
		if (s == null || s.isBlank()) {
			autoSellItemCountById.put(n, 0);
			return;
		}
		try {
			int v = Integer.parseInt(s.trim());
			// Same trim, parse and 0..64 clamp, with 0 for blank or bad text.
			autoSellItemCountById.put(n, Math.max(0, Math.min(v, 64)));
		} catch (NumberFormatException e) {
			autoSellItemCountById.put(n, 0);
		}
	}

	// ---- Auto purchase page item-selling ----

	public static Set<String> getAutoBuyPageSellSelectedItemIds() {
		// Live read-only view, independent of getAutoSellSelectedItemIds.
		return Collections.unmodifiableSet(autoBuyPageSellSelectedItemIds);
	}

	public static void setAutoBuyPageSellItemSelected(String itemId, boolean selected) {
		String n = normalizeItemId(itemId);
		// Uses the same allow-list as auto-sell, so both pages accept the same items.
		if (n == null || !AUTO_SELL_ALLOWED_ITEMS.contains(n)) return;
		if (selected) {
			autoBuyPageSellSelectedItemIds.add(n);
		} else {
			autoBuyPageSellSelectedItemIds.remove(n);
		}
	}

	public static boolean isAutoBuyPageSellItemSelected(String itemId) {
		String n = normalizeItemId(itemId);
		return n != null && autoBuyPageSellSelectedItemIds.contains(n);
	}

	public static void setAutoBuyPageSellSelectedItemIds(Set<String> ids) {
		// Same clear, normalize and filter steps as setAutoSellSelectedItemIds, writing into the
		// page-sell set instead.
		autoBuyPageSellSelectedItemIds.clear();
		if (ids != null) {
			for (String id : ids) {
				String n = normalizeItemId(id);
				if (n != null && AUTO_SELL_ALLOWED_ITEMS.contains(n)) autoBuyPageSellSelectedItemIds.add(n);
			}
		}
	}

	public static int getAutoBuyPageSellItemMax(String itemId) {
		String n = normalizeItemId(itemId);
		// Disallowed and unset items read as 0.
		return n == null || !AUTO_SELL_ALLOWED_ITEMS.contains(n) ? 0 : autoBuyPageSellItemMaxById.getOrDefault(n, 0);
	}

	public static void setAutoBuyPageSellItemMax(String itemId, int max) {
		String n = normalizeItemId(itemId);
		if (n == null || !AUTO_SELL_ALLOWED_ITEMS.contains(n)) return;
		autoBuyPageSellItemMaxById.put(n, Math.max(0, Math.min(max, 64)));
	}

	public static void setAutoBuyPageSellItemMaxFromString(String itemId, String s) {
		String n = normalizeItemId(itemId);
		if (n == null || !AUTO_SELL_ALLOWED_ITEMS.contains(n)) return;
		if (s == null || s.isBlank()) {
			autoBuyPageSellItemMaxById.put(n, 0);
			return;
		}
		try {
			int v = Integer.parseInt(s.trim());
			// Trim, parse and clamp to 0..64; blank or bad text stores 0.
			autoBuyPageSellItemMaxById.put(n, Math.max(0, Math.min(v, 64)));
		} catch (NumberFormatException e) {
			autoBuyPageSellItemMaxById.put(n, 0);
		}
	}

	/** Union of auto-selling and auto purchase page selling selected item IDs. */
	public static Set<String> getEffectiveAutoSellSelectedItemIds() {
		// Builds a new HashSet on each call, so callers may change the result without touching
		// either selection, and an item picked on both pages appears once.
		Set<String> out = new HashSet<>(autoSellSelectedItemIds);
		out.addAll(autoBuyPageSellSelectedItemIds);
		return out;
	}

	private static int clamp(int value, int min, int max) {
		// A value above max becomes max and one below min becomes min; every caller here passes
		// min no greater than max.
		return Math.max(min, Math.min(max, value));
	}

	private static int parseTicks(String s, int defaultVal, int min, int max) {
		// Unlike the map setters, blank and unparsable text yield the caller's default instead of
		// 0, and so does overflowing text such as "9999999999"; parseTicks(" 12 ", 8, 0, 60) trims
		// to 12 and returns 12.
		if (s == null || s.isBlank()) return defaultVal;
		try {
			return clamp(Integer.parseInt(s.trim()), min, max);
		} catch (NumberFormatException e) {
			return defaultVal;
		}
	}
}
