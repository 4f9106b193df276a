package logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

import settings.VillagerRerollConfig;

class VillagerRerollStateMachineTest extends ClientTestBase {
    private static final String SHARPNESS_4 = "10 emerald + 1 book -> 1 enchanted_book sharpness 4";
    private static final String SHARPNESS_5 = "10 emerald + 1 book -> 1 enchanted_book sharpness 5";

    @Test
    void rRefusesWithoutATargetAndWithOneStartsAndStops() {
        assertEquals("[chat] §6[VT]§r No targets selected. Select at least one in Trades Finder, Auto Buy, or Auto Sell.\n", run("key R"));
        assertFalse(VillagerRerollStateMachine.isRunning());
        VillagerRerollConfig.setEnchantmentSelected("sharpness", true);
        assertEquals("[chat] §6[VT]§r: started. Look at the lectern.\n", run("key R"));
        assertTrue(VillagerRerollStateMachine.isRunning());
        assertEquals("[chat] §6[VT]§r: stopped.\n", run("key R"));
        assertFalse(VillagerRerollStateMachine.isRunning());
    }

    @Test
    void rerollReplacesTheLecternUntilTheSecondTradeListMatches() {
        VillagerRerollConfig.setEnchantmentSelected("sharpness", true);
        VillagerRerollConfig.setEnchantmentLevel("sharpness", 5);
        VillagerRerollConfig.setChatLoggingEnabled(true);
        // The villager's job before the reroll; the reroll's first cycle replaces it.
        run("offers 1 emerald -> 1 glass", "tick", "offers 24 paper -> 1 emerald; " + SHARPNESS_4, "offers " + SHARPNESS_5);
        String chat = run("key R", "tick 100");
        assertTrue(chat.contains("No match: 24 paper -> 1 emerald | 10 emerald + 1 book -> 1 enchanted book (sharpness 4)\n"), chat);
        assertTrue(chat.endsWith("[chat] §6[VT]§r Found: 10 emerald + 1 book -> 1 enchanted book (sharpness 5)\n"
                + "[chat] §6[VT]§r: stopped, the villager offers a wanted trade.\n"), chat);
        assertFalse(VillagerRerollStateMachine.isRunning());
        // After the match the lectern stays in place and the trade screen stays open.
        assertEquals("block: lectern\n", run("block"));
        assertTrue(run("screen").startsWith("screen: Villager\n"));
    }

    @Test
    void aVillagerWithMoreThanTwoTradesStopsTheReroll() {
        VillagerRerollConfig.setEnchantmentSelected("sharpness", true);
        // Three trades are over the limit of two, so the first check stops the reroll instead of
        // breaking again.
        run("offers 1 emerald -> 1 glass", "tick", "offers 24 paper -> 1 emerald; 1 emerald -> 1 glass; 1 emerald -> 1 bookshelf");
        assertTrue(run("key R", "tick 60").endsWith("[chat] §6[VT]§r The villager has more than 2 trades and can't be rerolled. Stopped.\n"));
        assertFalse(VillagerRerollStateMachine.isRunning());
    }

    @Test
    void placingWithoutALecternInHandStopsTheReroll() {
        VillagerRerollConfig.setEnchantmentSelected("sharpness", true);
        // With an empty main hand the placement leaves air.
        game.player.mainHand = class_1799.field_8037;
        assertTrue(run("key R", "tick 20").endsWith("[chat] §6[VT]§r Can't place the job block: hold a lectern in your main hand. Stopped.\n"));
        assertFalse(VillagerRerollStateMachine.isRunning());
        assertEquals("block: air\n", run("block"));
    }

    @Test
    void autoBuyBuysAMatchingBookAtAScreenThePlayerOpened() {
        VillagerRerollConfig.setAutoBuyMatchingTradeEnabled(true);
        VillagerRerollConfig.setAutoBuyEnchantmentSelected("sharpness", true);
        run("offers 24 paper -> 1 emerald; " + SHARPNESS_5, "tick", "give 25 emerald", "give 1 book", "use");
        // The screen opened by use is traded at on the next tick: 10 of 25 emeralds and the book
        // are spent.
        assertEquals("[chat] §6[VT]§r Traded " + SHARPNESS_5.replace("_", " ").replace("sharpness 5", "(sharpness 5)") + " x1\n", run("tick"));
        assertEquals("inv: 15 emerald, 1 enchanted_book sharpness 5\n", run("inv"));
    }

    @Test
    void autoSellSellsUpToTheCountAndOnlyWhereTheOfferPaysThePrice() {
        VillagerRerollConfig.setAutoSellEnabled(true);
        VillagerRerollConfig.setAutoSellItemSelected("paper", true);
        VillagerRerollConfig.setAutoSellItemPrice("paper", 2);
        VillagerRerollConfig.setAutoSellItemCount("paper", 40);
        // Only the 2-emerald offer meets price 2. It runs twice, 40 paper, leaving 60 paper and 4
        // emeralds.
        run("offers 24 paper -> 1 emerald; 20 paper -> 2 emerald", "tick", "give 100 paper", "use", "tick");
        assertEquals("inv: 60 paper, 4 emerald\n", run("inv"));
    }

    @Test
    void nothingIsTradedWhileARerollRunsNorTwiceOnOneScreen() {
        VillagerRerollConfig.setAutoSellEnabled(true);
        VillagerRerollConfig.setAutoSellItemSelected("paper", true);
        // The screen is opened while a reroll runs, so nothing is sold.
        run("offers 24 paper -> 1 emerald", "tick", "give 24 paper", "key R", "use", "tick");
        assertEquals("inv: 24 paper\n", run("inv"));
        // After stopping and reopening there is one sale. The later tick on the same screen sells
        // none of the new paper.
        run("key ESCAPE", "key R", "use", "tick");
        assertEquals("inv: 1 emerald\n", run("inv"));
        run("give 24 paper", "tick");
        assertEquals("inv: 1 emerald, 24 paper\n", run("inv"));
    }
}
