/*
 * Builds a settings screen where the player switches auto-sell on or off and, for a fixed set of
 * six items, chooses which to sell with a price and an item count stored in VillagerRerollConfig.
 * method_25426 rebuilds all widgets each time: toggle, search field, headers, then only the
 * visible one-column rows, each writing edits straight back to the config. Unlike the auto-buy
 * screen, entries need no world, so the list is built on the first rebuild from the fixed order.
 * Scrolling, searching and the toggle rebuild the screen; closing saves and returns to the parent.
 */
package settings;

import Ui.Checkbox;
import Ui.InputFields;
import Ui.ItemList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7842;

/**
 * Auto Sell menu: toggle auto-sell and configure which items to sell, with price and item count.
 * List scrolls; search field filters by item name and id.
 */
public class VillagerRerollAutoSellScreen extends class_437 {

    private static final int TOGGLE_TOP = 34;
    private static final int SEARCH_TOP = 56;
    private static final int SEARCH_HEIGHT = 16;
    private static final int HEADER_TOP = 76;
    private static final int LIST_TOP = 92;
    private static final int ROW_HEIGHT = 22;
    private static final int FIELD_WIDTH = 32;

    /**
     * Fixed items offered for auto-sell, shown in this order.
     */
    private static final List<String> AUTO_SELL_ITEM_ORDER = List.of(
            "minecraft:book",
            "minecraft:bookshelf",
            "minecraft:glass",
            "minecraft:paper",
            "minecraft:written_book",
            "minecraft:ink_sac"
    );

    private record ListEntry(String id, String displayName) {}

    /**
     * Built once on the first rebuild and reused, so later rebuilds only filter and page it.
     */
    private List<ListEntry> allEntries = null;
    private final ItemList<ListEntry> listPanel = new ItemList<>(e -> e.displayName() + " " + e.id());
    private final class_437 parent;

    public VillagerRerollAutoSellScreen(class_437 parent) {
		super(class_2561.method_43470("\u00A76[VT]\u00A7r - Auto Sell"));
        this.parent = parent;
    }

	private static String tr(String key) {
        ModTranslations.ensureLoaded();
		return ModTranslations.get(key);
	}

    /** Base item id (e.g. minecraft:paper) -> display name (e.g. Paper) via item.minecraft.X, falling back to the id path. */
    private static String itemDisplayName(String itemId) {
        // E.g. "minecraft:paper" gives path "paper" and key "item.minecraft.paper"; an id without
        // a colon is used whole.
        String path = itemId != null && itemId.contains(":") ? itemId.substring(itemId.indexOf(':') + 1) : itemId;
        String key = "item.minecraft." + (path != null ? path : "");
        String t = class_2561.method_43471(key).getString();
        // An unchanged key means no translation, so the bare path is shown.
        String raw = key.equals(t) ? path : t;
        return ModTranslations.capitalizeForList(raw);
    }

    /**
     * Non-positive stored values count as unset and give an empty field, so the placeholder shows.
     */
    private static String priceFromConfig(String itemId) {
        int v = VillagerRerollConfig.getAutoSellItemPrice(itemId);
        return v <= 0 ? "" : String.valueOf(v);
    }

    private static String itemsFromConfig(String itemId) {
        int v = VillagerRerollConfig.getAutoSellItemCount(itemId);
        return v <= 0 ? "" : String.valueOf(v);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Clears widgets from any earlier build, so rebuilds do not stack duplicates.
        this.method_37067();
        if (field_22789 <= 0 || field_22790 <= 0) return;

        int cx = field_22789 / 2;
        String autoSellText = tr("villager_tools.gui.auto_sell") + " " + (VillagerRerollConfig.isAutoSellEnabled() ? tr("villager_tools.gui.on") : tr("villager_tools.gui.off"));
        this.method_37063(class_4185.method_46430(class_2561.method_43470(autoSellText), b -> {
            // Flips the flag, then rebuilds so the button label shows the new state.
            VillagerRerollConfig.setAutoSellEnabled(!VillagerRerollConfig.isAutoSellEnabled());
            method_25426();
        }).method_46434(cx - 100, TOGGLE_TOP, 200, 20).method_46431());

        this.method_37063(listPanel.createSearchField(field_22793, 12, SEARCH_TOP, field_22789 - 28, SEARCH_HEIGHT, class_2561.method_43470(tr("villager_tools.gui.search_placeholder")), this::method_25426));

        // Columns are placed from the right edge; width 400 gives priceX 312, itemsX 348 and a
        // checkbox width of 288.
        int priceX = field_22789 - 64 - 24;
        int itemsX = field_22789 - 32 - 20;
        int cbWidth = priceX - 24;

        this.method_37063(new class_7842(20, HEADER_TOP, cbWidth, 12, class_2561.method_43470(tr("villager_tools.gui.item")), field_22793));
        this.method_37063(new class_7842(priceX, HEADER_TOP, FIELD_WIDTH, 12, class_2561.method_43470(tr("villager_tools.gui.price")), field_22793));
        this.method_37063(new class_7842(itemsX, HEADER_TOP, FIELD_WIDTH, 12, class_2561.method_43470(tr("villager_tools.gui.items")), field_22793));

        if (allEntries == null) {
            allEntries = new ArrayList<>();
            for (String itemId : AUTO_SELL_ITEM_ORDER) {
                allEntries.add(new ListEntry(itemId, itemDisplayName(itemId)));
            }
        }

        List<ListEntry> filtered = listPanel.getFilteredEntries(allEntries);
        var si = listPanel.getScrollInfo(filtered, LIST_TOP, field_22790 - 40, ROW_HEIGHT, 1);
        if (si != null) {
            listPanel.clampScroll(si);

            // One entry per row, so the scroll offset is the first entry index directly.
            int startIdx = listPanel.getScrollOffset();
            for (int r = 0; r < si.maxRows(); r++) {
                int idx = startIdx + r;
                // Stops once filtered entries run out before the visible rows do.
                if (idx >= filtered.size()) break;
                ListEntry e = filtered.get(idx);
                String itemId = e.id();
                int y = LIST_TOP + r * ROW_HEIGHT;
                this.method_37063(Checkbox.create(field_22793, 20, y, cbWidth, class_2561.method_43470(e.displayName()), VillagerRerollConfig.isAutoSellItemSelected(itemId), sel -> VillagerRerollConfig.setAutoSellItemSelected(itemId, sel)));
                this.method_37063(InputFields.create(field_22793, priceX, y, FIELD_WIDTH, 16, class_2561.method_43470(tr("villager_tools.gui.placeholder_price")), priceFromConfig(itemId), 2, s -> VillagerRerollConfig.setAutoSellItemPriceFromString(itemId, s)));
                this.method_37063(InputFields.create(field_22793, itemsX, y, FIELD_WIDTH, 16, class_2561.method_43470(tr("villager_tools.gui.items")), itemsFromConfig(itemId), 2, s -> VillagerRerollConfig.setAutoSellItemCountFromString(itemId, s)));
            }
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43470(tr("villager_tools.gui.done")), b -> method_25419()).method_46434(field_22789 / 2 - 50, field_22790 - 28, 100, 20).method_46431());
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        List<ListEntry> filtered = listPanel.getFilteredEntries(allEntries);
        // Same geometry and one-per-row layout as method_25426; a consumed scroll rebuilds the
        // screen and ends the event here.
        if (listPanel.handleMouseScroll(filtered, LIST_TOP, field_22790 - 40, ROW_HEIGHT, 1, verticalAmount, this::method_25426))
            return true;
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25419() {
        // Saves before returning, so edits made here are written out.
        ConfigStorage.save();
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xE0101010);
        // Text and the scrollbar come after super, so the base render's background does not
        // cover them.
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_25300(field_22793, tr("villager_tools.gui.menu_auto_sell"), field_22789 / 2, 12, 0xFFFFFFFF);
        context.method_51433(field_22793, tr("villager_tools.gui.auto_sell_subtitle"), 12, 24, 0xFFA0A0A0, false);
        // Recomputed each frame from the current filter so the scrollbar follows search and scroll
        // changes.
        var si = listPanel.getScrollInfo(listPanel.getFilteredEntries(allEntries), LIST_TOP, field_22790 - 40, ROW_HEIGHT, 1);
        listPanel.drawScrollbar(context, si, LIST_TOP, field_22789 - 10, 6, 1);
    }
}
