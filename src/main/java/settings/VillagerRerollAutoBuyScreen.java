/*
 * Builds a settings screen where the player switches auto-buy on or off and picks which
 * enchantments and sell items to buy, each with level, price or count limits kept in
 * VillagerRerollConfig. method_25426 rebuilds every widget from scratch: the toggle, the search
 * field, the column headers, then only the visible rows of a two-column list. Each row reads its
 * current values from the config and writes edits straight back through callbacks. The entry list
 * is assembled once, on the first rebuild with a world loaded, because enchantments come from that
 * world's registry; later rebuilds only re-filter and re-page it. Scrolling, search edits and the
 * toggle all trigger a rebuild, and closing saves the config and returns to the parent screen.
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
 * Auto Buy menu: toggle auto-buy and choose which enchantments (with level and max price) and sell items (with max count) to buy.
 * List shows two entries per row and scrolls; search field filters by item name and id.
 */
public class VillagerRerollAutoBuyScreen extends class_437 {

    private static final int LEVEL_BOX_WIDTH = 32;
    private static final int PRICE_BOX_WIDTH = 32;
    private static final int TOGGLE_TOP = 34;
    private static final int SEARCH_TOP = 56;
    private static final int SEARCH_HEIGHT = 16;
    private static final int HEADER_TOP = 76;
    /**
     * List rows start at this y; the same value goes to scroll setup, scroll handling and the
     * scrollbar, so all three must agree or rows and scrollbar drift apart.
     */
    private static final int LIST_TOP = 92;
    private static final int ROW_HEIGHT = 20;
    private static final int MAX_FIELD_WIDTH = 32;

    /** Sell items listed before the enchantments. */
    private static final List<String> SELL_ITEM_IDS = List.of(
            "minecraft:book",
            "minecraft:bookshelf",
            "minecraft:glass");

    /** Two entries per row: left and right. isEnchant true = enchantment with checkbox+level+price, false = item with checkbox+max. */
    private record ListEntry(String id, String displayName, boolean isEnchant) {}

    /**
     * Stays null until a world is available; once built it is kept across rebuilds, so scrolling
     * and searching never re-read the registry.
     */
    private List<ListEntry> allEntries = null;
    /**
     * Matches search text against display name plus id, so typing either finds the entry; being a
     * field, its search text and scroll offset survive each rebuild.
     */
    private final ItemList<ListEntry> listPanel = new ItemList<>(e -> e.displayName() + " " + e.id());
    private final class_437 parent;

    public VillagerRerollAutoBuyScreen(class_437 parent) {
		super(class_2561.method_43470("\u00A76[VT]\u00A7r - Auto Buy"));
        this.parent = parent;
    }

	/**
	 * Loads translations on demand before every lookup, so the screen works even if nothing loaded
	 * them earlier.
	 */
	private static String tr(String key) {
        ModTranslations.ensureLoaded();
		return ModTranslations.get(key);
	}

    /** Base item id (e.g. minecraft:paper) -> display name (e.g. Paper) via item.minecraft.X, falling back to the id path. */
    private static String itemDisplayName(String itemId) {
        // Takes the part after the first colon, e.g. "minecraft:glass" gives path "glass" and key
        // "item.minecraft.glass"; an id without a colon is used whole.
        String path = itemId != null && itemId.contains(":") ? itemId.substring(itemId.indexOf(':') + 1) : itemId;
        String key = "item.minecraft." + (path != null ? path : "");
        String t = class_2561.method_43471(key).getString();
        // If the lookup hands back the key itself, no translation exists, so the bare path is
        // shown instead.
        String raw = key.equals(t) ? path : t;
        return ModTranslations.capitalizeForList(raw);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Clears widgets from any earlier build, so repeated rebuilds do not stack duplicate
        // buttons and fields.
        this.method_37067();
        // With no size yet, nothing can be placed, so the build stops before any widget exists.
        if (field_22789 <= 0 || field_22790 <= 0) return;

        int cx = field_22789 / 2;
        String autoBuyText = tr("villager_tools.gui.auto_buy") + " " + (VillagerRerollConfig.isAutoBuyMatchingTradeEnabled() ? tr("villager_tools.gui.on") : tr("villager_tools.gui.off"));
        this.method_37063(class_4185.method_46430(class_2561.method_43470(autoBuyText), b -> {
            // Flips the stored flag, then rebuilds so the button label shows the new on/off state.
            VillagerRerollConfig.setAutoBuyMatchingTradeEnabled(!VillagerRerollConfig.isAutoBuyMatchingTradeEnabled());
            method_25426();
        }).method_46434(cx - 100, TOGGLE_TOP, 200, 20).method_46431());

        // Every change to the search text rebuilds the screen, which re-filters the list.
        this.method_37063(listPanel.createSearchField(field_22793, 12, SEARCH_TOP, field_22789 - 24, SEARCH_HEIGHT, class_2561.method_43470(tr("villager_tools.gui.search_placeholder")), this::method_25426));

        // Two columns split the width minus margins; e.g. width 400 gives colWidth 180, rightX
        // 200, leftLevelX 124, leftPriceX 160, so price sits flush right and level 4 pixels before
        // it.
        int colWidth = (field_22789 - 40) / 2;
        int leftX = 12;
        int rightX = 20 + colWidth;
        int leftLevelX = leftX + colWidth - LEVEL_BOX_WIDTH - PRICE_BOX_WIDTH - 4;
        int leftPriceX = leftX + colWidth - PRICE_BOX_WIDTH;
        int rightLevelX = rightX + colWidth - LEVEL_BOX_WIDTH - PRICE_BOX_WIDTH - 4;
        int rightPriceX = rightX + colWidth - PRICE_BOX_WIDTH;
        int enchantAreaWidth = leftLevelX - leftX;
        this.method_37063(new class_7842(leftX, HEADER_TOP, enchantAreaWidth, 12, class_2561.method_43470(tr("villager_tools.gui.item")), field_22793));
        this.method_37063(new class_7842(leftLevelX, HEADER_TOP, LEVEL_BOX_WIDTH, 12, class_2561.method_43470(tr("villager_tools.gui.level")), field_22793));
        this.method_37063(new class_7842(leftPriceX, HEADER_TOP, PRICE_BOX_WIDTH, 12, class_2561.method_43470(tr("villager_tools.gui.price")), field_22793));
        this.method_37063(new class_7842(rightX, HEADER_TOP, enchantAreaWidth, 12, class_2561.method_43470(tr("villager_tools.gui.item")), field_22793));
        this.method_37063(new class_7842(rightLevelX, HEADER_TOP, LEVEL_BOX_WIDTH, 12, class_2561.method_43470(tr("villager_tools.gui.level")), field_22793));
        this.method_37063(new class_7842(rightPriceX, HEADER_TOP, PRICE_BOX_WIDTH, 12, class_2561.method_43470(tr("villager_tools.gui.price")), field_22793));

        // The list needs the world's registry, so without a loaded world no rows are built and the
        // render shows a join-world message instead.
        if (field_22787 != null && field_22787.field_1687 != null) {
            // Build ordered entries once: sell items first, then enchantments in config order, the rest sorted by name
            if (allEntries == null) {
                allEntries = new ArrayList<>();
                for (String itemId : SELL_ITEM_IDS) {
                    allEntries.add(new ListEntry(itemId, itemDisplayName(itemId), false));
                }
                class_2378<class_1887> registry = field_22787.field_1687.method_30349().method_30530(class_7924.field_41265);
                Map<String, ListEntry> byId = new LinkedHashMap<>();
                for (Map.Entry<class_5321<class_1887>, class_1887> entry : registry.method_29722()) {
                    class_2960 id = entry.getKey().method_29177();
                    String idStr = id.toString();
                    // Enchantments in the non-villager list are left out entirely.
                    if (VillagerRerollConfig.getNonVillagerEnchantments().contains(idStr)) continue;
                    String key = "enchantment." + id.method_12836() + "." + id.method_12832();
                    String name = class_2561.method_43471(key).getString();
                    // Untranslated enchantments fall back to the id path.
                    if (name.equals(key)) name = id.method_12832();
                    byId.put(idStr, new ListEntry(idStr, ModTranslations.capitalizeForList(name), true));
                }
                // Ids from the configured order come first; removing each from byId keeps it out
                // of the sorted remainder, and ordered ids absent from the registry are skipped.
                for (String orderedId : VillagerRerollConfig.getEnchantmentOrder()) {
                    if (byId.containsKey(orderedId)) {
                        allEntries.add(byId.get(orderedId));
                        byId.remove(orderedId);
                    }
                }
                List<ListEntry> rest = new ArrayList<>(byId.values());
                rest.sort(Comparator.comparing(e -> e.displayName, String.CASE_INSENSITIVE_ORDER));
                allEntries.addAll(rest);
            }

            List<ListEntry> filtered = listPanel.getFilteredEntries(allEntries);
            // Two entries per row; when no scroll info comes back, no rows are added.
            var si = listPanel.getScrollInfo(filtered, LIST_TOP, field_22790 - 40, ROW_HEIGHT, 2);
            if (si != null) {
                listPanel.clampScroll(si);

                // The scroll offset counts rows, so doubling it gives the first entry index;
                // offset 3 shows entries 6 and 7 on the top row.
                int startEntry = listPanel.getScrollOffset() * 2;
                for (int r = 0; r < si.maxRows(); r++) {
                    int leftIdx = startEntry + r * 2;
                    int rightIdx = startEntry + r * 2 + 1;
                    int y = LIST_TOP + r * ROW_HEIGHT;
                    // With an odd count the last row holds only a left entry.
                    if (leftIdx < filtered.size()) {
                        addListRow(filtered.get(leftIdx), leftX, y, colWidth);
                    }
                    if (rightIdx < filtered.size()) {
                        addListRow(filtered.get(rightIdx), rightX, y, colWidth);
                    }
                }
            }
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43470(tr("villager_tools.gui.done")), b -> method_25419()).method_46434(field_22789 / 2 - 50, field_22790 - 28, 100, 20).method_46431());
    }

    /**
     * Adds one entry's widgets in a column starting at x; enchantments get checkbox, optional
     * level box and price box, sell items get checkbox and max box.
     */
    private void addListRow(ListEntry e, int x, int y, int colWidthInner) {
        if (e.isEnchant()) {
            String enchantId = e.id();
            boolean showLevel = VillagerRerollConfig.hasEnchantmentMultipleLevels(enchantId);
            // The checkbox shrinks to leave room for the boxes, e.g. colWidth 180 gives 106 with a
            // level box, 138 without.
            int cbWidth = colWidthInner - (showLevel ? LEVEL_BOX_WIDTH : 0) - PRICE_BOX_WIDTH - 10;
            this.method_37063(Checkbox.create(field_22793, x, y, cbWidth, class_2561.method_43470(e.displayName()), VillagerRerollConfig.isAutoBuyEnchantmentSelected(e.id()), sel -> VillagerRerollConfig.setAutoBuyEnchantmentSelected(enchantId, sel)));
            // Same offsets as the header labels, so boxes line up under their headings.
            int levelX = x + colWidthInner - PRICE_BOX_WIDTH - LEVEL_BOX_WIDTH - 4;
            if (showLevel) {
                int maxLvl = VillagerRerollConfig.getEnchantmentDefaultLevel(enchantId);
                // Placeholder shows the allowed range, e.g. default level 5 gives "1-5", and just
                // "1" when the default is 1 or less.
                this.method_37063(InputFields.create(field_22793, levelX, y, LEVEL_BOX_WIDTH, 14, class_2561.method_43470(maxLvl <= 1 ? "1" : "1-" + maxLvl), levelFromConfig(e.id()), 3, s -> VillagerRerollConfig.setAutoBuyEnchantmentLevelFromString(enchantId, s)));
            }
            this.method_37063(InputFields.create(field_22793, x + colWidthInner - PRICE_BOX_WIDTH, y, PRICE_BOX_WIDTH, 14, class_2561.method_43470(tr("villager_tools.gui.placeholder_price")), priceFromConfig(e.id()), 2, s -> VillagerRerollConfig.setAutoBuyEnchantmentMaxPriceFromString(enchantId, s)));
        } else {
            String itemId = e.id();
            int cbWidth = colWidthInner - PRICE_BOX_WIDTH - 10;
            this.method_37063(Checkbox.create(field_22793, x, y, cbWidth, class_2561.method_43470(e.displayName()), VillagerRerollConfig.isAutoBuyPageSellItemSelected(itemId), sel -> VillagerRerollConfig.setAutoBuyPageSellItemSelected(itemId, sel)));
            this.method_37063(InputFields.create(field_22793, x + colWidthInner - PRICE_BOX_WIDTH, y, PRICE_BOX_WIDTH, 14, class_2561.method_43470("max"), maxFromConfig(itemId), 3, s -> VillagerRerollConfig.setAutoBuyPageSellItemMaxFromString(itemId, s)));
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Uses the same list geometry and two-per-row layout as method_25426; when the panel
        // consumes the scroll it rebuilds the screen and the event stops here.
        List<ListEntry> filtered = listPanel.getFilteredEntries(allEntries);
        if (listPanel.handleMouseScroll(filtered, LIST_TOP, field_22790 - 40, ROW_HEIGHT, 2, verticalAmount, this::method_25426))
            return true;
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Non-positive stored values count as unset and give an empty field, so the placeholder shows.
     */
    private static String levelFromConfig(String id) {
        int v = VillagerRerollConfig.getAutoBuyEnchantmentLevel(id);
        return v <= 0 ? "" : String.valueOf(v);
    }

    private static String priceFromConfig(String id) {
        int v = VillagerRerollConfig.getAutoBuyEnchantmentMaxPrice(id);
        return v <= 0 ? "" : String.valueOf(v);
    }

    private static String maxFromConfig(String itemId) {
        int v = VillagerRerollConfig.getAutoBuyPageSellItemMax(itemId);
        return v <= 0 ? "" : String.valueOf(v);
    }

    @Override
    public void method_25419() {
        // Saves before returning, so edits made on this screen are written out.
        ConfigStorage.save();
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Darkens the whole screen before the base render draws the widgets.
        context.method_25294(0, 0, field_22789, field_22790, 0xE0101010);
        // Text and the scrollbar come after super, so the base render's background does not
        // cover them.
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_25300(field_22793, tr("villager_tools.gui.menu_auto_buy"), field_22789 / 2, 12, 0xFFFFFFFF);
        context.method_51433(field_22793, tr("villager_tools.gui.auto_buy_subtitle"), 12, 24, 0xFFA0A0A0, false);
        // Only while a client exists but no world is loaded, matching the case where method_25426
        // adds no rows.
        if (field_22787 != null && field_22787.field_1687 == null) {
            context.method_25300(this.field_22793, tr("villager_tools.gui.join_world"), this.field_22789 / 2, this.field_22790 / 2 - 20, 0xFFFF8888);
        }
        // Recomputed every frame from the current filter so the scrollbar tracks search and scroll
        // changes.
        var si = listPanel.getScrollInfo(listPanel.getFilteredEntries(allEntries), LIST_TOP, field_22790 - 40, ROW_HEIGHT, 2);
        listPanel.drawScrollbar(context, si, LIST_TOP, field_22789 - 10, 6, 2);
    }
}
