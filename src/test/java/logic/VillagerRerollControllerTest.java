package logic;

import static example.ExampleGame.parseOffers;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import settings.VillagerRerollConfig;

class VillagerRerollControllerTest extends ClientTestBase {
    @Test
    void anEnchantmentBelowTheLevelOrAboveTheMaxPriceDoesNotMatch() {
        VillagerRerollConfig.setEnchantmentSelected("sharpness", true);
        VillagerRerollConfig.setEnchantmentLevel("sharpness", 4);
        VillagerRerollConfig.setEnchantmentMaxPrice("sharpness", 20);
        // Level 3 is below the minimum 4.
        assertFalse(VillagerRerollController.hasDesiredTrade(parseOffers("10 emerald + 1 book -> 1 enchanted_book sharpness 3")));
        // 21 emeralds is over the max price 20. Exactly 20 matches, so both bounds are inclusive.
        assertFalse(VillagerRerollController.hasDesiredTrade(parseOffers("21 emerald + 1 book -> 1 enchanted_book sharpness 4")));
        assertTrue(VillagerRerollController.hasDesiredTrade(parseOffers("20 emerald + 1 book -> 1 enchanted_book sharpness 4")));
    }

    @Test
    void tradesFinderBookTargetNeedsItsMinPrice() {
        VillagerRerollConfig.setTradesFinderItemSelected("book", true);
        VillagerRerollConfig.setTradesFinderItemMinPriceFromString("book", "2");
        // With min price 2, an offer paying 1 emerald per book fails and one paying 2 matches.
        assertFalse(VillagerRerollController.hasDesiredTrade(parseOffers("1 book -> 1 emerald")));
        assertTrue(VillagerRerollController.hasDesiredTrade(parseOffers("1 book -> 2 emerald")));
    }

    @Test
    void autoSellMatchesASelectedSecondCost() {
        VillagerRerollConfig.setAutoSellItemSelected("book", true);
        // Index 1: the book is the second cost of the second offer. The glass offer has no
        // selected cost.
        assertEquals(List.of(1), VillagerRerollController.getMatchingOfferIndicesForAutoSell(
                parseOffers("1 emerald -> 1 glass; 5 emerald + 1 book -> 1 enchanted_book mending 1")));
    }
}
