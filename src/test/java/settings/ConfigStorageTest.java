/*
 * Tests that ConfigStorage.load() finds settings in their old places, moves them into
 * config/villager_tools, keeps values in range and loads each file on its own. The legacy single
 * file config/villager_job_roller.json is split up and then deleted. The old
 * config/villager_job_roller folder is copied. A broken file loses only its own values. Each test
 * writes its files before calling load() and then checks VillagerRerollConfig or the files on
 * disk.
 */
package settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigStorageTest {
	@TempDir
	Path gameDir;

	@BeforeEach
	void useGameDir() {
		// Set before every test so that fabric.gameDir names that test's own empty temporary
		// folder.
		System.setProperty("fabric.gameDir", gameDir.toString());
	}

	@Test
	void legacySingleFileIsMigratedAndRemoved() throws Exception {
		Path legacy = gameDir.resolve("config/villager_job_roller.json");
		Files.createDirectories(legacy.getParent());
		// The legacy file stores the bare id mending, and the assertion below expects it to count
		// as minecraft:mending.
		Files.writeString(legacy, "{\"selectedEnchantmentIds\": [\"mending\"], \"autoSellEnabled\": true}");
		ConfigStorage.load();
		assertFalse(Files.exists(legacy));
		assertTrue(VillagerRerollConfig.isEnchantmentSelected("minecraft:mending"));
		// The auto-sell flag is expected in its own file, auto_sell.json, written with a space
		// after the colon.
		assertTrue(Files.readString(gameDir.resolve("config/villager_tools/auto_sell.json")).contains("\"autoSellEnabled\": true"));
	}

	@Test
	void oldFolderIsCopiedAndOutOfRangeValuesAreClamped() throws Exception {
		Path old = gameDir.resolve("config/villager_job_roller");
		Files.createDirectories(old);
		// -5 is below the allowed range and 500 is above it, and the assertions expect 0 and 120
		// after clamping.
		Files.writeString(old.resolve("settings.json"), "{\"waitAfterBreakTicks\": -5, \"waitForTradesTicks\": 500}");
		ConfigStorage.load();
		assertTrue(Files.exists(gameDir.resolve("config/villager_tools/settings.json")));
		assertEquals(0, VillagerRerollConfig.getWaitAfterBreakTicks());
		assertEquals(120, VillagerRerollConfig.getWaitForTradesTicks());
	}

	@Test
	void aMalformedFileSkipsOnlyItsOwnValues() throws Exception {
		Path dir = gameDir.resolve("config/villager_tools");
		Files.createDirectories(dir);
		// This file breaks off in the middle of its object and can't be parsed, while
		// enchants.json beside it must still load.
		Files.writeString(dir.resolve("settings.json"), "{\"waitAfterBreakTicks\": 5,");
		Files.writeString(dir.resolve("enchants.json"), "{\"selectedEnchantmentIds\": [\"unbreaking\"]}");
		ConfigStorage.load();
		assertTrue(VillagerRerollConfig.isEnchantmentSelected("minecraft:unbreaking"));
	}
}
