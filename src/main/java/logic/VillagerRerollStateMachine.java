package logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1268;
import net.minecraft.class_1646;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1728;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2863;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_492;
import net.minecraft.class_7924;
import net.minecraft.class_9306;

import settings.VillagerRerollConfig;

/**
 * Villager reroll loop: breaks and replaces the job block until the villager offers a wanted trade,
 * then stops. Also trades by itself at an open villager trade screen (Auto Sell, then Auto Buy).
 */
public final class VillagerRerollStateMachine {
    /** The steps of one reroll cycle, in order; a cycle that finds no match goes back to BREAK. */
    private enum Step { FIND, BREAK, WAIT_AFTER_BREAK, PLACE, WAIT_AFTER_PLACE, OPEN, CHECK }

    private static boolean running = false;
    private static Step step = Step.FIND;
    /** Ticks since the current step began. */
    private static int stepTicks = 0;
    /**
     * Set on the BREAK step's first call and cleared by goTo, so each BREAK starts breaking
     * afresh.
     */
    private static boolean breakStarted = false;
    private static class_2338 jobBlockPos = null;
    private static class_1646 villager = null;
    /** syncId of the last trade screen traded at, so that each opened screen is traded at once. */
    private static int tradedSyncId = -1;

    public static boolean isRunning() {
        return running;
    }

    /**
     * The targets are cleared, so FIND looks them up again from what the player aims at.
     */
    public static void start() {
        running = true;
        jobBlockPos = null;
        villager = null;
        goTo(Step.FIND);
    }

    /** Ends the reroll at once, from any step. */
    public static void stop() {
        // Only the flag is cleared; step and targets stay until start() resets them, and tick()
        // does nothing meanwhile.
        running = false;
    }

    /**
     * Every step change resets the tick count and the break state, so each wait counts from its
     * own step's start.
     */
    private static void goTo(Step next) {
        step = next;
        stepTicks = 0;
        breakStarted = false;
    }

    /** Progress messages are sent only with chat logging on; warnings and stops always are. */
    private static void log(String text) {
        if (VillagerRerollConfig.isChatLoggingEnabled()) VillagerJobRollerClient.showMessage(text);
    }

    /** One step of the reroll; called once per client tick while it runs. */
    public static void tick() {
        class_310 mc = class_310.method_1551();
        // Skipped, and not counted, while any of these client fields is null.
        if (!running || mc.field_1687 == null || mc.field_1724 == null || mc.field_1761 == null) return;
        // Counted before the switch, so a step's first tick sees stepTicks 1.
        stepTicks++;
        switch (step) {
            case FIND -> {
                // FIND has no timeout: it waits until a targeted job block has a villager behind
                // it.
                class_2338 pos = VillagerRerollController.getTargetedJobBlock();
                class_1646 found = pos != null ? VillagerRerollController.getVillagerBehindBlock(mc.field_1687, pos) : null;
                if (found != null) {
                    jobBlockPos = pos;
                    villager = found;
                    log("§6[VT]§r Found the villager behind the job block.");
                    goTo(Step.BREAK);
                }
            }
            case BREAK -> {
                // An empty position ends BREAK, whether the block broke now or was already gone.
                if (mc.field_1687.method_8320(jobBlockPos).method_26215()) {
                    goTo(Step.WAIT_AFTER_BREAK);
                } else if (!breakStarted) {
                    // The first tick makes one call and every later tick makes the other, until
                    // the position is empty.
                    mc.field_1761.method_2910(jobBlockPos, class_2350.field_11036);
                    breakStarted = true;
                } else {
                    mc.field_1761.method_2902(jobBlockPos, class_2350.field_11036);
                }
            }
            case WAIT_AFTER_BREAK -> {
                // With a wait of 3, PLACE follows on this step's third tick.
                if (stepTicks >= VillagerRerollConfig.getWaitAfterBreakTicks()) goTo(Step.PLACE);
            }
            case PLACE -> {
                // Placed on the top face of the block below, as a player clicking the floor would.
                class_243 hitPos = new class_243(jobBlockPos.method_10263() + 0.5, jobBlockPos.method_10264(), jobBlockPos.method_10260() + 0.5);
                mc.field_1761.method_2896(mc.field_1724, class_1268.field_5808,
                        new class_3965(hitPos, class_2350.field_11036, jobBlockPos.method_10074(), false));
                // Checked on the placing tick itself. A still empty position stops the reroll
                // instead of looping through BREAK.
                if (mc.field_1687.method_8320(jobBlockPos).method_26215()) {
                    VillagerJobRollerClient.showMessage("§6[VT]§r Can't place the job block: hold a lectern in your main hand. Stopped.");
                    stop();
                } else {
                    goTo(Step.WAIT_AFTER_PLACE);
                }
            }
            case WAIT_AFTER_PLACE -> {
                if (stepTicks >= VillagerRerollConfig.getWaitAfterPlaceTicks()) goTo(Step.OPEN);
            }
            case OPEN -> {
                if (VillagerRerollController.getOffersFromOpenMerchantScreen(mc) != null) {
                    goTo(Step.CHECK);
                } else if (stepTicks > VillagerRerollConfig.getWaitForTradesTicks()) {
                    log("§6[VT]§r The villager took no job, breaking again.");
                    goTo(Step.BREAK);
                } else if ((stepTicks - 1) % VillagerRerollConfig.getClickRetryIntervalTicks() == 0) {
                    mc.field_1761.method_2905(mc.field_1724, villager, class_1268.field_5808);
                }
            }
            case CHECK -> {
                // Until the check wait has passed, CHECK does nothing.
                if (stepTicks >= VillagerRerollConfig.getCheckOffersWaitTicks()) checkOffers(mc);
            }
        }
    }

    private static void checkOffers(class_310 mc) {
        class_1916 offers = VillagerRerollController.getOffersFromOpenMerchantScreen(mc);
        // The screen was closed meanwhile: open it again.
        if (offers == null) {
            goTo(Step.OPEN);
            return;
        }
        // Any of three matches stops the reroll: a wanted trade, an Auto Buy match or an Auto Sell
        // match.
        if (VillagerRerollController.hasDesiredTrade(offers)
                || !VillagerRerollController.getMatchingOfferIndicesForAutoBuy(offers).isEmpty()
                || !VillagerRerollController.getMatchingOfferIndicesForAutoSell(offers).isEmpty()) {
            // Wanted offers come first, then Auto Buy offers not yet listed. Auto Sell matches are
            // not listed by themselves.
            List<class_1914> report = new ArrayList<>(VillagerRerollController.getMatchingOffers(offers));
            for (class_1914 offer : VillagerRerollController.getMatchingOffersForAutoBuy(offers)) {
                if (!report.contains(offer)) report.add(offer);
            }
            // An item target matched: every offer is shown.
            if (report.isEmpty()) report.addAll(offers);
            for (class_1914 offer : report) {
                VillagerJobRollerClient.showGreenMessage("§6[VT]§r Found: " + VillagerRerollController.formatOffer(offer));
            }
            VillagerJobRollerClient.showMessage("§6[VT]§r: stopped, the villager offers a wanted trade.");
            // The trade screen stays open, so that its trades are made on this same tick.
            stop();
        } else if (!VillagerRerollController.canRerollJob(offers)) {
            VillagerJobRollerClient.showMessage("§6[VT]§r The villager has more than "
                    + VillagerRerollController.MAX_TRADES_FOR_REROLL + " trades and can't be rerolled. Stopped.");
            stop();
        } else {
            List<String> shown = new ArrayList<>();
            for (class_1914 offer : offers) shown.add(VillagerRerollController.formatOffer(offer));
            log("§6[VT]§r No match: " + String.join(" | ", shown));
            mc.field_1724.method_7346();
            goTo(Step.BREAK);
        }
    }

    /**
     * Trades at an open villager trade screen, once per screen: sells first (its emeralds may pay
     * for the books), then buys. Does nothing while a reroll runs, since a trade locks the
     * villager's job.
     */
    public static void tryStandaloneAutoBuy(class_310 client) {
        if (running || client.field_1724 == null || client.field_1761 == null) return;
        if (!(client.field_1755 instanceof class_492 screen)) return;
        class_1728 handler = screen.method_17577();
        class_1916 offers = handler.method_17438();
        // An empty list: the offers haven't arrived yet.
        if (offers == null || offers.isEmpty() || handler.field_7763 == tradedSyncId) return;
        // Recorded before trading, so later calls on this screen return at once even where trading
        // ended early.
        tradedSyncId = handler.field_7763;
        class_1661 inventory = client.field_1724.method_31548();

        Map<class_1792, Integer> countsBefore = new HashMap<>();
        // countsBefore holds one starting count per item, so the limit covers all offers of that
        // item together. The check runs before each trade, so the last trade may pass the limit:
        // 24 per trade with limit 40 sells 48.
        for (int i : VillagerRerollController.getMatchingOfferIndicesForAutoSell(offers)) {
            class_1914 offer = offers.get(i);
            class_1799 first = offer.method_19272();
            // The first cost is sold where it is selected itself. Otherwise the second cost is
            // sold, or the first where there is no second.
            class_1799 item = VillagerRerollConfig.getEffectiveAutoSellSelectedItemIds().contains(itemId(client, first))
                    ? first : offer.method_57557().map(class_9306::comp_2427).orElse(first);
            String id = itemId(client, item);
            int limit;
            // For the same item, Auto Sell's settings take precedence over the Auto Buy page-sell
            // ones.
            if (VillagerRerollConfig.isAutoSellEnabled() && VillagerRerollConfig.isAutoSellItemSelected(id)) {
                limit = VillagerRerollConfig.getAutoSellItemCount(id);
                int minPrice = VillagerRerollConfig.getAutoSellItemPrice(id);
                // A price of 0 sets no minimum. Otherwise an offer paying fewer emeralds than
                // minPrice is skipped.
                if (minPrice > 0 && offer.method_8250().method_7947() < minPrice) continue;
            } else if (VillagerRerollConfig.isAutoBuyMatchingTradeEnabled() && VillagerRerollConfig.isAutoBuyPageSellItemSelected(id)) {
                limit = VillagerRerollConfig.getAutoBuyPageSellItemMax(id);
            } else {
                continue;
            }
            class_1792 sold = item.method_7909();
            int before = countsBefore.computeIfAbsent(sold, inventory::method_18861);
            // A limit of 0 sets no bound.
            tradeWhile(client, handler, i, sold,
                    () -> inventory.method_18861(sold) > 0 && (limit == 0 || before - inventory.method_18861(sold) < limit));
        }

        if (VillagerRerollConfig.isAutoBuyMatchingTradeEnabled()) {
            for (int i : VillagerRerollController.getMatchingOfferIndicesForAutoBuy(offers)) {
                // Buys have no count limit: they run until the offer is disabled or a click spends
                // nothing.
                tradeWhile(client, handler, i, offers.get(i).method_19272().method_7909(), () -> true);
            }
        }
    }

    /**
     * Trades offer index while it isn't disabled and more() holds, stopping at a click that spent
     * none of paidItem (the player can't pay). One green chat line tells how often it traded.
     */
    private static void tradeWhile(class_310 client, class_1728 handler, int index, class_1792 paidItem, BooleanSupplier more) {
        class_1914 offer = handler.method_17438().get(index);
        class_1661 inventory = client.field_1724.method_31548();
        int traded = 0;
        while (!offer.method_8255() && more.getAsBoolean()) {
            int before = inventory.method_18861(paidItem);
            handler.method_7650(index);
            handler.method_20215(index);
            client.method_1562().method_52787(new class_2863(index));
            client.field_1761.method_2906(handler.field_7763, 2, 0, class_1713.field_7794, client.field_1724);
            // A paid count that doesn't fall means the click traded nothing. The loop ends there
            // rather than spin on an offer the player can't pay.
            if (inventory.method_18861(paidItem) >= before) break;
            traded++;
        }
        if (traded > 0) {
            VillagerJobRollerClient.showGreenMessage("§6[VT]§r Traded " + VillagerRerollController.formatOffer(offer) + " x" + traded);
        }
    }

    private static String itemId(class_310 client, class_1799 stack) {
        if (stack.method_7960()) return null;
        // Null for an empty stack or where no key is found.
        return client.field_1687.method_30349().method_30530(class_7924.field_41197).method_29113(stack.method_7909())
                .map(k -> k.method_29177().toString()).orElse(null);
    }
}
