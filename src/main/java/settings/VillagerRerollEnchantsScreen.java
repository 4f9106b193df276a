/*
 * Builds a searchable two-column list of trade targets: the fixed trades-finder items first, then
 * each registry enchantment not listed as non-villager, configured order first and the rest sorted
 * by name. Each row gets a checkbox and a price field, plus a level field for multi-level
 * enchantments, and all of them write straight into VillagerRerollConfig. The list is built once,
 * when a world is loaded, and cached in allEntries. Init clears every widget and recreates only
 * the visible rows from ItemList's filter and scroll offset, which is why search edits and
 * scrolling call method_25426 again. Closing saves through ConfigStorage and returns to the
 * parent.
 */
package settings;

import Ui.Checkbox;
import Ui.InputFields;
import Ui.ItemList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1887;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_7842;
import net.minecraft.class_7924;

/**
 * Enchants screen: trade items and enchantments in two columns, each with a checkbox and level/price fields.
 */
public class VillagerRerollEnchantsScreen extends class_437 {
	private static final int LEVEL_BOX_WIDTH = 32;
	private static final int PRICE_BOX_WIDTH = 32;
	private static final int SEARCH_TOP = 34;
	private static final int SEARCH_HEIGHT = 16;
	private static final int HEADER_TOP = 58;
	/**
	 * Rows start at y = 74 and step by 20; the list area passed to ItemList ends 40 pixels above
	 * the bottom of the screen.
	 */
	private static final int LIST_TOP = 74;
	private static final int ROW_HEIGHT = 20;
	/**
	 * Entries listed here come before all enchantments, with isEnchant false, so they use the
	 * trades-finder selection and minimum-price settings.
	 */
	private static final List<String> TRADES_FINDER_ITEM_IDS = List.of(
		"minecraft:book"
	);

	/**
	 * isEnchant decides which config getters and setters addListRow wires to the row.
	 */
	private record ListEntry(String id, String displayName, boolean isEnchant) {}

	/**
	 * Stays null until the first init with a world loaded; afterwards it is reused, so rebuilds
	 * keep the same order without reading the registry again.
	 */
	private List<ListEntry> allEntries = null;
	/**
	 * Each entry is searched as its display name, a space, then its id, so a query can match
	 * either one.
	 */
	private final ItemList<ListEntry> listPanel = new ItemList<>(e -> e.displayName + " " + e.id);
	private final class_437 parent;

	public VillagerRerollEnchantsScreen(class_437 parent) {
		super(class_2561.method_43470("§6[VT]§r - Enchants"));
		this.parent = parent;
	}

	private static String tr(String key) {
		// Translations are loaded on demand before each lookup.
		ModTranslations.ensureLoaded();
		return ModTranslations.get(key);
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		// Existing widgets are removed first, so the repeated init calls from search and scrolling
		// do not stack duplicate rows.
		method_37067();
		if (this.field_22789 <= 0 || this.field_22790 <= 0) return;
		this.method_37063(listPanel.createSearchField(
			this.field_22793, 12, SEARCH_TOP, this.field_22789 - 24, SEARCH_HEIGHT,
			class_2561.method_43470(tr("villager_tools.gui.search_placeholder")), this::method_25426));
		// Example on a 400-wide screen: colWidth = 180 and rightX = 200; leftLevelX = 12 + 180 -
		// 32 - 32 - 4 = 124, leftPriceX = 160, rightLevelX = 312, rightPriceX = 348, and
		// enchantAreaWidth = 112.
		int colWidth = (this.field_22789 - 40) / 2;
		int leftX = 12;
		int rightX = 20 + colWidth;
		int leftLevelX = leftX + colWidth - LEVEL_BOX_WIDTH - PRICE_BOX_WIDTH - 4;
		int leftPriceX = leftX + colWidth - PRICE_BOX_WIDTH;
		int rightLevelX = rightX + colWidth - LEVEL_BOX_WIDTH - PRICE_BOX_WIDTH - 4;
		int rightPriceX = rightX + colWidth - PRICE_BOX_WIDTH;
		int enchantAreaWidth = leftLevelX - leftX;
		this.method_37063(new class_7842(leftX, HEADER_TOP, enchantAreaWidth, 12, class_2561.method_43470(tr("villager_tools.gui.item")), this.field_22793));
		this.method_37063(new class_7842(leftLevelX, HEADER_TOP, LEVEL_BOX_WIDTH, 12, class_2561.method_43470(tr("villager_tools.gui.level")), this.field_22793));
		this.method_37063(new class_7842(leftPriceX, HEADER_TOP, PRICE_BOX_WIDTH, 12, class_2561.method_43470(tr("villager_tools.gui.price")), this.field_22793));
		this.method_37063(new class_7842(rightX, HEADER_TOP, enchantAreaWidth, 12, class_2561.method_43470(tr("villager_tools.gui.item")), this.field_22793));
		this.method_37063(new class_7842(rightLevelX, HEADER_TOP, LEVEL_BOX_WIDTH, 12, class_2561.method_43470(tr("villager_tools.gui.level")), this.field_22793));
		this.method_37063(new class_7842(rightPriceX, HEADER_TOP, PRICE_BOX_WIDTH, 12, class_2561.method_43470(tr("villager_tools.gui.price")), this.field_22793));
		// Enchantments come from the loaded world's registry, so without a world no rows are built
		// and render shows the join-world message instead.
		if (field_22787 != null && field_22787.field_1687 != null) {
			if (allEntries == null) {
				allEntries = new ArrayList<>();
				for (String itemId : TRADES_FINDER_ITEM_IDS) {
					allEntries.add(new ListEntry(itemId, itemDisplayName(itemId), false));
				}
				class_2378<class_1887> registry = field_22787.field_1687.method_30349().method_30530(class_7924.field_41265);
				Map<String, ListEntry> byId = new LinkedHashMap<>();
				for (Map.Entry<class_5321<class_1887>, class_1887> entry : registry.method_29722()) {
					class_2960 id = entry.getKey().method_29177();
					String idStr = id.toString();
					if (VillagerRerollConfig.getNonVillagerEnchantments().contains(idStr)) continue;
					// The name is looked up as a translation key such as
					// "enchantment.minecraft.mending"; if the lookup returns the key unchanged,
					// the bare path ("mending") is used instead.
					String key = "enchantment." + id.method_12836() + "." + id.method_12832();
					String name = class_2561.method_43471(key).getString();
					if (name.equals(key)) name = id.method_12832();
					byId.put(idStr, new ListEntry(idStr, ModTranslations.capitalizeForList(name), true));
				}
				// Ids from the configured order come first, and each is removed from byId so it is
				// not repeated; ids missing from the registry are skipped.
				for (String orderedId : VillagerRerollConfig.getEnchantmentOrder()) {
					if (byId.containsKey(orderedId)) {
						allEntries.add(byId.get(orderedId));
						byId.remove(orderedId);
					}
				}
				List<ListEntry> rest = new ArrayList<>(byId.values());
				// Enchantments not in the configured order follow, sorted by display name ignoring
				// case.
				rest.sort(Comparator.comparing(e -> e.displayName, String.CASE_INSENSITIVE_ORDER));
				allEntries.addAll(rest);
			}
			List<ListEntry> filtered = listPanel.getFilteredEntries(allEntries);
			// The final 2 means two entries share each row.
			ItemList.ScrollInfo si = listPanel.getScrollInfo(filtered, LIST_TOP, this.field_22790 - 40, ROW_HEIGHT, 2);
			if (si != null) {
				// The offset is clamped before it is read, so a shorter filtered list cannot leave
				// the view scrolled past its end.
				listPanel.clampScroll(si);
				// The scroll offset counts rows, not entries. Example: offset 3 gives startEntry
				// 6, so row 0 shows entries 6 and 7 and row 1 shows entries 8 and 9.
				int startEntry = listPanel.getScrollOffset() * 2;
				for (int r = 0; r < si.maxRows(); r++) {
					int leftIdx = startEntry + r * 2;
					int rightIdx = startEntry + r * 2 + 1;
					int y = LIST_TOP + r * ROW_HEIGHT;
					// Each index is checked on its own, so the last row can hold only a left
					// entry.
					if (leftIdx < filtered.size()) addListRow(filtered.get(leftIdx), leftX, y, colWidth);
					if (rightIdx < filtered.size()) addListRow(filtered.get(rightIdx), rightX, y, colWidth);
				}
			}
		}
		this.method_37063(class_4185.method_46430(class_2561.method_43470(tr("villager_tools.gui.done")), b -> method_25419())
			.method_46434(this.field_22789 / 2 - 50, this.field_22790 - 28, 100, 20).method_46431());
	}

	private static String itemDisplayName(String itemId) {
		// Example: "minecraft:book" gives path "book" and key "item.minecraft.book"; an id without
		// a colon is used whole as the path.
		String path = itemId != null && itemId.contains(":") ? itemId.substring(itemId.indexOf(':') + 1) : itemId;
		String key = "item.minecraft." + (path != null ? path : "");
		String t = class_2561.method_43471(key).getString();
		// If the translation returns the key itself, the raw path is capitalised instead.
		String raw = key.equals(t) ? path : t;
		return ModTranslations.capitalizeForList(raw);
	}

	private void addListRow(ListEntry e, int x, int y, int colWidthInner) {
		if (e.isEnchant) {
			String enchantId = e.id;
			// For single-level enchantments the level box is dropped and the checkbox takes its
			// width. Example with colWidth 180: 180 - 32 - 32 - 10 = 106 with a level box, 138
			// without.
			boolean showLevel = VillagerRerollConfig.hasEnchantmentMultipleLevels(enchantId);
			int cbWidth = colWidthInner - (showLevel ? LEVEL_BOX_WIDTH : 0) - PRICE_BOX_WIDTH - 10;
			this.method_37063(Checkbox.create(this.field_22793, x, y, cbWidth, class_2561.method_43470(e.displayName),
				VillagerRerollConfig.isEnchantmentSelected(e.id),
				sel -> VillagerRerollConfig.setEnchantmentSelected(enchantId, sel)));
			// Same offset as the level header, so the box lines up under it.
			int levelX = x + colWidthInner - PRICE_BOX_WIDTH - LEVEL_BOX_WIDTH - 4;
			if (showLevel) {
				int maxLvl = VillagerRerollConfig.getEnchantmentDefaultLevel(enchantId);
				// The hint shows the valid range, such as "1-5" for a default level of 5, or just
				// "1" when that level is 1 or less.
				this.method_37063(InputFields.create(this.field_22793, levelX, y, LEVEL_BOX_WIDTH, 14, class_2561.method_43470(maxLvl <= 1 ? "1" : "1-" + maxLvl),
					levelFromConfig(enchantId), 3, s -> VillagerRerollConfig.setEnchantmentLevelFromString(enchantId, s)));
			}
			this.method_37063(InputFields.create(this.field_22793, x + colWidthInner - PRICE_BOX_WIDTH, y, PRICE_BOX_WIDTH, 14, class_2561.method_43470(tr("villager_tools.gui.placeholder_price")),
				priceFromConfig(enchantId), 2, s -> VillagerRerollConfig.setEnchantmentMaxPriceFromString(enchantId, s)));
		} else {
			String itemId = e.id;
			// Items have no level, so the checkbox extends up to the price box.
			int cbWidth = colWidthInner - PRICE_BOX_WIDTH - 10;
			this.method_37063(Checkbox.create(this.field_22793, x, y, cbWidth, class_2561.method_43470(e.displayName),
				VillagerRerollConfig.isTradesFinderItemSelected(itemId),
				sel -> VillagerRerollConfig.setTradesFinderItemSelected(itemId, sel)));
			this.method_37063(InputFields.create(this.field_22793, x + colWidthInner - PRICE_BOX_WIDTH, y, PRICE_BOX_WIDTH, 14, class_2561.method_43470(tr("villager_tools.gui.placeholder_price")),
				tradesFinderPriceFromConfig(itemId), 2, s -> VillagerRerollConfig.setTradesFinderItemMinPriceFromString(itemId, s)));
		}
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		List<ListEntry> filtered = listPanel.getFilteredEntries(allEntries);
		// When ItemList handles the wheel it rebuilds the rows through method_25426; otherwise the
		// event goes to the base screen.
		if (listPanel.handleMouseScroll(filtered, LIST_TOP, this.field_22790 - 40, ROW_HEIGHT, 2, verticalAmount, this::method_25426)) return true;
		return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
	}

	/**
	 * These three helpers turn a stored value of zero or less into an empty field, so unset values
	 * show no text.
	 */
	private static String levelFromConfig(String id) {
		int v = VillagerRerollConfig.getEnchantmentLevel(id);
		return v <= 0 ? "" : String.valueOf(v);
	}

	private static String priceFromConfig(String id) {
		int v = VillagerRerollConfig.getEnchantmentMaxPrice(id);
		return v <= 0 ? "" : String.valueOf(v);
	}

	private static String tradesFinderPriceFromConfig(String itemId) {
		int v = VillagerRerollConfig.getTradesFinderItemMinPrice(itemId);
		return v <= 0 ? "" : String.valueOf(v);
	}

	@Override
	public void method_25419() {
		// Saving on close persists every checkbox and field change made on this screen.
		ConfigStorage.save();
		if (field_22787 != null) field_22787.method_1507(parent);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// The background is drawn before super, so widgets render on top of it; text and the
		// scrollbar come after super, so the base render's own background does not cover them.
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xE0101010);
		super.method_25394(context, mouseX, mouseY, delta);
		context.method_25300(this.field_22793, tr("villager_tools.gui.menu_enchants"), this.field_22789 / 2, 12, 0xFFFFFFFF);
		context.method_51433(this.field_22793, tr("villager_tools.gui.subtitle"), 12, 24, 0xFFA0A0A0, false);
		// A client with no world loaded gets a hint in place of the empty list.
		if (field_22787 != null && field_22787.field_1687 == null) {
			context.method_25300(this.field_22793, tr("villager_tools.gui.join_world"), this.field_22789 / 2, this.field_22790 / 2 - 20, 0xFFFF8888);
		}
		// The scroll info is recomputed from the current filter each frame, so the scrollbar
		// tracks searches and scrolling.
		ItemList.ScrollInfo si = listPanel.getScrollInfo(listPanel.getFilteredEntries(allEntries), LIST_TOP, this.field_22790 - 40, ROW_HEIGHT, 2);
		listPanel.drawScrollbar(context, si, LIST_TOP, this.field_22789 - 10, 6, 2);
	}
}
