/*
 * Finds the block the player is aimed at and the villager entity standing past it, then judges
 * that villager's trade list against selections held in VillagerRerollConfig. Emerald-cost trades
 * whose result is class_1802.field_8598 are matched by enchantment, with an optional minimum level
 * and maximum price. One selection set serves the Trades Finder and another serves Auto Buy, while
 * Auto Sell matches the cost items instead. Index and list variants return matches in offer order,
 * and two format methods render offers as chat text. Every method is static and reads the game
 * through class_310.method_1551.
 */
package logic;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1646;
import net.minecraft.class_1728;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_492;
import net.minecraft.class_7924;
import net.minecraft.class_9304;
import net.minecraft.class_9306;

import settings.VillagerRerollConfig;

/**
 * Villager reroll logic. Uses Minecraft API to get offers and check for desired trade.
 */
public final class VillagerRerollController {
    /** Look ray range. */
    private static final double LOOK_RANGE = 5.0;
    /** Villager search box radius. */
    private static final double VILLAGER_SEARCH_RADIUS = 1.5;
    /** Only reroll if villager has at most this many trades (unemployed). Max 2 = 1 or 2 trades. */
    public static final int MAX_TRADES_FOR_REROLL = 2;

    /**
     * Get the job block position the player is looking at (raycast), or null.
     */
    public static class_2338 getTargetedJobBlock() {
        // The ray runs LOOK_RANGE (5) blocks from the eye along the look vector. For example, an
        // eye at y 65 looking straight down ends at y 60. Only a hit of type
        // class_239.class_240.field_1332 yields a position; anything else gives null.
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return null;
        class_243 eye = mc.field_1724.method_33571();
        class_243 look = mc.field_1724.method_5828(1.0f);
        class_243 end = eye.method_1019(look.method_1021(LOOK_RANGE));
        class_3959 ctx = new class_3959(
                eye, end,
                class_3959.class_3960.field_17559,
                class_3959.class_242.field_1348,
                mc.field_1724
        );
        class_3965 hit = mc.field_1687.method_17742(ctx);
        if (hit.method_17783() != class_239.class_240.field_1332) return null;
        return hit.method_17777();
    }

    /**
     * Find the villager that stands behind the job block relative to the player (on the "far" side).
     * Player faces the block; villager is nearest to the block on the opposite side (further in player's direction).
     * Search box is centered at block position moved away from the player.
     */
    public static class_1646 getVillagerBehindBlock(class_1937 world, class_2338 jobBlockPos) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || world == null) return null;

        // fromBlockToPlayer is a unit vector. For example, with block center (10.5, 64.5, 10.5)
        // and eye (12.5, 65.62, 10.5), the difference (2, 1.12, 0) normalizes to about (0.87,
        // 0.49, 0). The search center then becomes about (8.76, 64.5, 10.5): two unit steps past
        // the block, moved horizontally only.
        class_243 blockCenter = class_243.method_24953(jobBlockPos);
        class_243 playerEye = mc.field_1724.method_33571();
        class_243 fromBlockToPlayer = playerEye.method_1020(blockCenter).method_1029();

        // Search box center at the block, moved away from the player (there may be an open air block between player and villager)
        double searchX = blockCenter.field_1352 - fromBlockToPlayer.field_1352 * 2;
        double searchY = blockCenter.field_1351;
        double searchZ = blockCenter.field_1350 - fromBlockToPlayer.field_1350 * 2;
        class_2338 searchCenter = class_2338.method_49637(searchX, searchY, searchZ);
        // The box spans 2 blocks each way on x and z around the converted center, and from 1 below
        // to 2 above it on y.
        int radius = 2;
        var box = new class_238(
                searchCenter.method_10263() - radius, searchCenter.method_10264() - 1, searchCenter.method_10260() - radius,
                searchCenter.method_10263() + radius, searchCenter.method_10264() + 2, searchCenter.method_10260() + radius);
        // The predicate accepts every class_1646 in the box, so all filtering happens in the loop
        // below.
        List<class_1646> entities = world.method_8390(class_1646.class, box, e -> true);
        if (entities.isEmpty()) return null;

        // Villager should be "behind" block from player's view: on the opposite side from the player's eye
        // So (villager - blockCenter) should point opposite to (playerEye - blockCenter), i.e. dot product < 0
        class_1646 closest = null;
        double closestDistSq = Double.MAX_VALUE;
        for (class_1646 v : entities) {
            class_243 villagerPos = new class_243(v.method_23317(), v.method_23318(), v.method_23321());
            class_243 toVillager = villagerPos.method_1020(blockCenter);
            // The vector used includes the vertical component of the eye offset. A dot product of
            // exactly 0, meaning a villager perpendicular to that direction, counts as not on the
            // far side.
            boolean onFarSide = toVillager.method_1026(fromBlockToPlayer) < 0;
            if (!onFarSide) continue;
            // The villager nearest the block center by squared distance wins, and on a tie the
            // earlier entity stays. The result is null if no villager passes the side test.
            double distSq = v.method_5707(blockCenter);
            if (distSq < closestDistSq) {
                closestDistSq = distSq;
                closest = v;
            }
        }
        return closest;
    }

    /**
     * Check if this villager can be rerolled (unemployed: 1 or 2 trades). Same stage as job selection.
     */
    public static boolean canRerollJob(class_1916 offers) {
        // For example, 1 or 2 offers give true, 3 give false, and null gives false.
        return offers != null && offers.size() <= MAX_TRADES_FOR_REROLL;
    }

    /**
     * Check if the villager's offers include at least one desired trade (per Trades Finder filters).
     */
    public static boolean hasDesiredTrade(class_1916 offers) {
        // Even with offers present, the result is false when both the enchantment and item
        // selections are empty.
        if (offers == null || offers.isEmpty()) return false;
        Set<String> selectedEnchants = VillagerRerollConfig.getSelectedEnchantmentIds();
        Set<String> selectedItems = VillagerRerollConfig.getTradesFinderSelectedItemIds();
        if (selectedEnchants.isEmpty() && selectedItems.isEmpty()) return false;
        class_310 mc = class_310.method_1551();
        // The item registry is null without a world, and then only enchantment selections can
        // match.
        class_2378<class_1792> itemReg = mc.field_1687 != null ? mc.field_1687.method_30349().method_30530(class_7924.field_41197) : null;
        for (class_1914 offer : offers) {
            if (!selectedEnchants.isEmpty() && offerMatches(offer, selectedEnchants)) return true;
            if (!selectedItems.isEmpty() && itemReg != null) {
                class_1799 buy = offer.method_19272();
                if (!buy.method_7960()) {
                    // Items match on the raw registry id string; unlike Auto Sell, no
                    // normalization is applied here.
                    String id = itemReg.method_29113(buy.method_7909()).map(k -> k.method_29177().toString()).orElse(null);
                    if (id != null && selectedItems.contains(id)) {
                        // The minimum is compared with the count of the result stack, not the
                        // cost. For example, minimum 20 against a result count of 16 skips the
                        // offer. A minimum of 0 or less accepts any count.
                        int minPrice = VillagerRerollConfig.getTradesFinderItemMinPrice(id);
                        if (minPrice > 0 && offer.method_8250().method_7947() < minPrice) continue;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Get all desired trades from the villager's offers (for reporting).
     */
    public static List<class_1914> getMatchingOffers(class_1916 offers) {
        List<class_1914> out = new ArrayList<>();
        if (offers == null || offers.isEmpty()) return out;
        Set<String> selected = VillagerRerollConfig.getSelectedEnchantmentIds();
        // Unlike hasDesiredTrade, this variant, the first-index variant and the all-indices
        // variant consider only enchantment selections and ignore Trades Finder item selections.
        if (selected.isEmpty()) return out;

        for (class_1914 offer : offers) {
            if (offerMatches(offer, selected)) out.add(offer);
        }
        return out;
    }

    /**
     * Get the index of the first desired trade in the villager's offers (for reporting).
     */
    public static int getFirstMatchingOfferIndex(class_1916 offers) {
        // Returns -1 when offers are null or empty, nothing is selected, or no offer matches.
        if (offers == null || offers.isEmpty()) return -1;
        Set<String> selected = VillagerRerollConfig.getSelectedEnchantmentIds();
        if (selected.isEmpty()) return -1;

        for (int i = 0; i < offers.size(); i++) {
            if (offerMatches(offers.get(i), selected)) return i;
        }
        return -1;
    }

    /** Get indices of all desired trades in the villager's offers. */
    public static List<Integer> getMatchingOfferIndices(class_1916 offers) {
        List<Integer> out = new ArrayList<>();
        if (offers == null || offers.isEmpty()) return out;
        Set<String> selected = VillagerRerollConfig.getSelectedEnchantmentIds();
        if (selected.isEmpty()) return out;
        for (int i = 0; i < offers.size(); i++) {
            if (offerMatches(offers.get(i), selected)) out.add(i);
        }
        return out;
    }

    /** Get all desired trades from the villager's offers (for AutoBuy). */
    public static List<class_1914> getMatchingOffersForAutoBuy(class_1916 offers) {
        List<class_1914> out = new ArrayList<>();
        if (offers == null || offers.isEmpty()) return out;
        // Uses the Auto Buy selection, and offerMatchesForAutoBuy applies the Auto Buy
        // per-enchantment limits; empty selections give an empty list.
        Set<String> selected = VillagerRerollConfig.getAutoBuySelectedEnchantmentIds();
        if (selected.isEmpty()) return out;
        for (class_1914 offer : offers) {
            if (offerMatchesForAutoBuy(offer, selected)) out.add(offer);
        }
        return out;
    }

    /** Get the index of the first desired trade in the villager's offers (for AutoBuy). */
    public static int getFirstMatchingOfferIndexForAutoBuy(class_1916 offers) {
        if (offers == null || offers.isEmpty()) return -1;
        Set<String> selected = VillagerRerollConfig.getAutoBuySelectedEnchantmentIds();
        if (selected.isEmpty()) return -1;
        for (int i = 0; i < offers.size(); i++) {
            if (offerMatchesForAutoBuy(offers.get(i), selected)) return i;
        }
        return -1;
    }

    /** Get indices of all desired trades in the villager's offers (for AutoBuy). */
    public static List<Integer> getMatchingOfferIndicesForAutoBuy(class_1916 offers) {
        List<Integer> out = new ArrayList<>();
        if (offers == null || offers.isEmpty()) return out;
        Set<String> selected = VillagerRerollConfig.getAutoBuySelectedEnchantmentIds();
        if (selected.isEmpty()) return out;
        for (int i = 0; i < offers.size(); i++) {
            if (offerMatchesForAutoBuy(offers.get(i), selected)) out.add(i);
        }
        return out;
    }

    /**
     * An offer matches when its result is class_1802.field_8598, its first cost is
     * class_1802.field_8687, and at least one enchantment on the result is selected and within its
     * limits. A stored level or price of 0 or less turns that limit off. For example, with a
     * wanted level of 3 and a max price of 20, a level 4 book costing 18 matches, while level 2,
     * or a cost of 25, does not.
     */
    private static boolean offerMatches(class_1914 offer, Set<String> selected) {
        class_1799 result = offer.method_8250();
        if (result.method_7960() || !result.method_31574(class_1802.field_8598)) return false;
        class_1799 costA = offer.method_19272();
        if (!costA.method_31574(class_1802.field_8687)) return false; // only trades that cost emeralds
        class_9304 enchants = class_1890.method_57532(result);
        for (var entry : enchants.method_57539()) {
            var enchOpt = entry.getKey().method_40230();
            var enchId = enchOpt.map(k -> k.method_29177()).orElse(null);
            if (enchId == null) continue;
            String idStr = enchId.toString();
            // Ids from the item are normalized before the set lookup and before the
            // per-enchantment settings are read, so the configuration is keyed by the normalized
            // form.
            String normId = VillagerRerollConfig.normalizeEnchantmentId(idStr);
            if (normId == null || !selected.contains(normId)) continue;
            int wantLevel = VillagerRerollConfig.getEnchantmentLevel(normId);
            int bookLevel = entry.getIntValue();
            if (wantLevel > 0 && bookLevel < wantLevel) continue;
            int maxPrice = VillagerRerollConfig.getEnchantmentMaxPrice(normId);
            // Only the count of the first cost stack is checked against the maximum; a second cost
            // is never considered.
            if (maxPrice > 0 && costA.method_7947() > maxPrice) continue;
            return true;
        }
        return false;
    }

    /**
     * Applies the same checks as offerMatches, but reads the level and price limits from the Auto
     * Buy settings.
     */
    private static boolean offerMatchesForAutoBuy(class_1914 offer, Set<String> selected) {
        class_1799 result = offer.method_8250();
        if (result.method_7960() || !result.method_31574(class_1802.field_8598)) return false;
        class_1799 costA = offer.method_19272();
        if (!costA.method_31574(class_1802.field_8687)) return false;
        class_9304 enchants = class_1890.method_57532(result);
        for (var entry : enchants.method_57539()) {
            var enchOpt = entry.getKey().method_40230();
            var enchId = enchOpt.map(k -> k.method_29177()).orElse(null);
            if (enchId == null) continue;
            String idStr = enchId.toString();
            String normId = VillagerRerollConfig.normalizeEnchantmentId(idStr);
            if (normId == null || !selected.contains(normId)) continue;
            int wantLevel = VillagerRerollConfig.getAutoBuyEnchantmentLevel(normId);
            int bookLevel = entry.getIntValue();
            if (wantLevel > 0 && bookLevel < wantLevel) continue;
            int maxPrice = VillagerRerollConfig.getAutoBuyEnchantmentMaxPrice(normId);
            if (maxPrice > 0 && costA.method_7947() > maxPrice) continue;
            return true;
        }
        return false;
    }

    /**
     * Trims, lower-cases and adds a default namespace where none is given. For example, " Emerald
     * " becomes "minecraft:emerald", "Mod:Gem" becomes "mod:gem", and null or blank becomes null.
     */
    private static String normalizeItemIdForMatch(String id) {
        if (id == null || id.isBlank()) return null;
        String s = id.trim().toLowerCase();
        return s.contains(":") ? s : "minecraft:" + s;
    }

    /**
     * Empty or null stacks, and items without a registry key, never match. Selection entries must
     * be in the lower-case namespaced form that normalizeItemIdForMatch produces.
     */
    private static boolean isItemInSet(class_1799 stack, Set<String> selected, class_2378<class_1792> itemReg) {
        if (stack == null || stack.method_7960()) return false;
        String id = itemReg.method_29113(stack.method_7909()).map(k -> k.method_29177().toString()).orElse(null);
        if (id == null) return false;
        id = normalizeItemIdForMatch(id);
        return id != null && selected.contains(id);
    }

    /** Returns the indices of all offers whose first or second cost item is in the Auto-Sell selection. */
    public static List<Integer> getMatchingOfferIndicesForAutoSell(class_1916 offers) {
        List<Integer> out = new ArrayList<>();
        if (offers == null || offers.isEmpty()) return out;
        Set<String> selected = VillagerRerollConfig.getEffectiveAutoSellSelectedItemIds();
        if (selected.isEmpty()) return out;
        class_310 mc = class_310.method_1551();
        // Without a world there is no item registry, so the result is empty.
        if (mc.field_1687 == null) return out;
        class_2378<class_1792> itemReg = mc.field_1687.method_30349().method_30530(class_7924.field_41197);
        for (int i = 0; i < offers.size(); i++) {
            final int index = i;
            class_1914 offer = offers.get(i);
            class_1799 first = offer.method_19272();
            // The second cost is checked only when the first does not match, and only if it is
            // present and non-empty, so each index is added at most once. For example, if the
            // first cost is not selected but the second is, the index is still added.
            if (isItemInSet(first, selected, itemReg)) out.add(index);
            else offer.method_57557().map(class_9306::comp_2427).filter(s -> !s.method_7960()).ifPresent(second -> {
                if (isItemInSet(second, selected, itemReg)) out.add(index);
            });
        }
        return out;
    }

    /**
     * Get the current open merchant screen offers when player has merchant GUI open. Null otherwise.
     */
    public static class_1916 getOffersFromOpenMerchantScreen(class_310 client) {
        // Returns null when the current screen is not a class_492, or when its handler is null.
        if (!(client.field_1755 instanceof class_492 merchantScreen)) return null;
        class_1728 handler = merchantScreen.method_17577();
        return handler != null ? handler.method_17438() : null;
    }

    public static String formatItemStackForChat(class_1799 stack) {
        // Returns "?" for an empty stack. Items other than class_1802.field_8598, and ones without
        // enchantments, show only their name. Otherwise the text of each enchantment is appended,
        // joined by ", ", as in "Name (A I, B II)".
        if (stack.method_7960()) return "?";
        String baseName = stack.method_7964().getString();
        if (!stack.method_31574(class_1802.field_8598)) return baseName;
        class_9304 enchants = class_1890.method_57532(stack);
        if (enchants.method_57539().isEmpty()) return baseName;
        StringBuilder sb = new StringBuilder();
        for (var entry : enchants.method_57539()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(class_1887.method_8179(entry.getKey(), entry.getIntValue()).getString());
        }
        return baseName + " (" + sb + ")";
    }

    public static String formatOffer(class_1914 offer) {
        class_1799 buy1 = offer.method_19272();
        // A missing second cost falls back to class_1799.field_8037, which the emptiness check
        // below skips.
        class_1799 buy2 = offer.method_57557().map(class_9306::comp_2427).orElse(class_1799.field_8037);
        class_1799 sell = offer.method_8250();
        StringBuilder cost = new StringBuilder();
        if (!buy1.method_7960()) cost.append(buy1.method_7947()).append(" ").append(formatItemStackForChat(buy1));
        if (!buy2.method_7960()) {
            if (cost.length() > 0) cost.append(" + ");
            cost.append(buy2.method_7947()).append(" ").append(formatItemStackForChat(buy2));
        }
        // The output has the shape "12 A + 1 B -> 1 C". A side with nothing to show becomes "?",
        // so an offer with no usable stacks reads "? -> ?".
        if (cost.length() == 0) cost.append("?");
        String sellStr = sell.method_7960() ? "?" : sell.method_7947() + " " + formatItemStackForChat(sell);
        return cost + " -> " + sellStr;
    }
}
