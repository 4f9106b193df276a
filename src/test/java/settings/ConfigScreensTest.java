package settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import logic.ClientTestBase;

import org.junit.jupiter.api.Test;

class ConfigScreensTest extends ClientTestBase {
	@Test
	void menuOpensEachScreenAndClosingItReturnsToTheMenu() {
		run("key K");
		for (String name : List.of("Enchants", "Auto Buy", "Auto Sell", "Settings")) {
			run("click " + widget("button " + name));
			String screen = run("screen");
			// Each sub-screen's title adds its name to the menu's title.
			assertTrue(screen.startsWith("screen: §6[VT]§r - " + name + "\n"), name);
			assertTrue(screen.contains("\ndrawn: " + name + "\n"), screen);
			run("key ESCAPE");
			// Escape returns to the menu, the sub-screen's parent.
			assertTrue(run("screen").startsWith("screen: §6[VT]§r\n"), name);
		}
		run("key ESCAPE");
		assertEquals("screen: none\n", run("screen"));
	}

	@Test
	void enchantsAreSavedOnCloseAndLoadedBack() throws Exception {
		// click 1 opens Enchants, the first menu button.
		run("key K", "click 1");
		run("click " + widget("Sharpness"));
		type("Sharpness", 1, "5");
		type("Sharpness", 2, "20");
		run("click " + widget("Book"));
		type("Book", 1, "3");
		run("key ESCAPE");
		// Written on close, with every id under the minecraft: namespace.
		assertEquals("{\"selectedEnchantmentIds\":[\"minecraft:sharpness\"],\"enchantmentLevels\":{\"minecraft:sharpness\":5},"
			+ "\"enchantmentMaxPrices\":{\"minecraft:sharpness\":20},\"tradesFinderSelectedItemIds\":[\"minecraft:book\"],"
			+ "\"tradesFinderItemMinPrice\":{\"minecraft:book\":3}}", file("enchants.json"));

		// The config is cleared before load, so the ticked boxes and filled fields can only come
		// from the file.
		VillagerRerollConfig.setEnchantmentSelected("sharpness", false);
		VillagerRerollConfig.setEnchantmentLevel("sharpness", 0);
		VillagerRerollConfig.setEnchantmentMaxPrice("sharpness", 0);
		VillagerRerollConfig.setTradesFinderSelectedItemIds(Set.of());
		VillagerRerollConfig.setTradesFinderItemMinPriceFromString("book", "");
		ConfigStorage.load();
		String screen = run("click 1", "screen");
		assertTrue(screen.matches("(?s).*checkbox \\[x] Book\n\\d+ field '3' .*checkbox \\[x] Sharpness\n\\d+ field '5' .*\n\\d+ field '20' .*"), screen);
	}

	@Test
	void searchFiltersTheEnchantsAndScrollingMovesThem() {
		// One row down moves Sharpness out of view and brings Smite in.
		run("key K", "click 1", "scroll -1");
		String scrolled = run("screen");
		assertFalse(scrolled.contains("] Sharpness"));
		assertTrue(scrolled.contains("] Smite"));
		// Back up, then a search in field 1. "SMI" finds Smite because case is ignored.
		run("scroll 1", "type 1 SMI");
		String found = run("screen");
		assertTrue(found.contains("1 field 'SMI' (Search...)"));
		assertTrue(found.contains("] Smite") && !found.contains("] Book") && !found.contains("] Sharpness"));
	}

	@Test
	void autoBuyChoicesAreSaved() throws Exception {
		// The first click on the Auto Buy screen turns on autoBuyMatchingTrade, as the saved file
		// shows.
		run("key K", "click 2", "click 1");
		run("click " + widget("Sharpness"));
		type("Sharpness", 1, "4");
		type("Sharpness", 2, "15");
		run("click " + widget("Book"));
		type("Book", 1, "32");
		run("key ESCAPE");
		assertEquals("{\"autoBuyMatchingTrade\":true,\"autoBuySelectedEnchantmentIds\":[\"minecraft:sharpness\"],"
			+ "\"autoBuyEnchantmentLevels\":{\"minecraft:sharpness\":4},\"autoBuyEnchantmentMaxPrices\":{\"minecraft:sharpness\":15},"
			+ "\"autoBuyPageSellSelectedItemIds\":[\"minecraft:book\"],\"autoBuyPageSellItemMax\":{\"minecraft:book\":32}}", file("auto_buy.json"));
	}

	@Test
	void autoSellChoicesAreSaved() throws Exception {
		run("key K", "click 3", "click 1");
		run("click " + widget("Paper"));
		type("Paper", 1, "2");
		type("Paper", 2, "48");
		run("key ESCAPE");
		assertEquals("{\"autoSellEnabled\":true,\"autoSellSelectedItemIds\":[\"minecraft:paper\"],"
			+ "\"autoSellItemPrice\":{\"minecraft:paper\":2},\"autoSellItemCount\":{\"minecraft:paper\":48}}", file("auto_sell.json"));
	}

	@Test
	void settingsRebindTheKeyToggleChatLoggingAndParseDelays() throws Exception {
		run("key K", "click 4", "click 1");
		assertTrue(run("screen").contains("1 button Press a key... (Escape cancels)\n"));
		run("key ESCAPE");
		assertTrue(run("screen").contains("1 button Start/stop key: R\n"));
		// click 1 waits for a key, J rebinds it, and click 2 turns chat logging on.
		run("click 1", "key J", "click 2");
		assertTrue(run("screen").contains("1 button Start/stop key: J\n2 button Chat logging: ON\n"));
		// The first field ending with "(ticks)" is the wait after break.
		int afterBreak = widget("(ticks)");
		// Neither typed value ends up saved: the wait after break stays 3.
		run("type " + afterBreak + " 10", "type " + afterBreak + " x");
		run("key ESCAPE");
		String saved = file("settings.json");
		assertTrue(saved.contains("\"waitAfterBreakTicks\":3,"), saved);
		assertTrue(saved.contains("\"chatLoggingEnabled\":true,\"villagerRerollKey\":\"key.keyboard.j\""), saved);
	}
}
