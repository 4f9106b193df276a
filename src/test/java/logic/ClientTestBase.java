package logic;

import example.ExampleGame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import settings.VillagerRerollConfig;

/**
 * Plays the game through the example: the mod is initialised once from its entrypoint, as in a
 * game process; each test gets a new world, an empty game folder and no selections.
 */
public abstract class ClientTestBase {
    /**
     * Static, so the entrypoint runs once per test run as in one game process; later tests reuse
     * it.
     */
    private static boolean initialized = false;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    protected ExampleGame game;
    @TempDir
    protected Path gameDir;

    @BeforeEach
    protected void newGame() throws Exception {
        // Set first, so config files of this test land in its own temp folder.
        System.setProperty("fabric.gameDir", gameDir.toString());
        // A reroll left running by an earlier test would act on this test's ticks.
        VillagerRerollStateMachine.stop();
        // The config is static and outlives each test, so every selection, level, price and count
        // is cleared here.
        VillagerRerollConfig.setSelectedEnchantmentIds(Set.of());
        VillagerRerollConfig.setTradesFinderSelectedItemIds(Set.of());
        for (String id : VillagerRerollConfig.getEnchantmentOrder()) {
            VillagerRerollConfig.setAutoBuyEnchantmentSelected(id, false);
            VillagerRerollConfig.setEnchantmentLevel(id, 0);
            VillagerRerollConfig.setEnchantmentMaxPrice(id, 0);
        }
        for (String id : VillagerRerollConfig.getAutoSellAllowedItemIds()) {
            VillagerRerollConfig.setAutoSellItemPrice(id, 0);
            VillagerRerollConfig.setAutoSellItemCount(id, 0);
        }
        VillagerRerollConfig.setAutoBuyPageSellSelectedItemIds(Set.of());
        VillagerRerollConfig.setAutoSellSelectedItemIds(Set.of());
        VillagerRerollConfig.setAutoBuyMatchingTradeEnabled(false);
        VillagerRerollConfig.setAutoSellEnabled(false);
        VillagerRerollConfig.setChatLoggingEnabled(false);
        if (!initialized) ExampleGame.initializeMod();
        initialized = true;
        game = new ExampleGame(new PrintStream(output, true));
    }

    /** Runs example commands and returns what they printed. */
    protected String run(String... commands) {
        // Only this call's output is returned.
        output.reset();
        for (String command : commands) game.run(command);
        return output.toString();
    }

    /** The number of the open screen's widget whose line ends with the label. */
    protected int widget(String label) {
        for (String line : run("screen").split("\n")) {
            // Widget lines start with a number and a space; the first line ending with the label
            // wins.
            if (line.matches("\\d+ .*") && line.endsWith(label)) return Integer.parseInt(line.split(" ")[0]);
        }
        throw new AssertionError("no widget " + label);
    }

    /** Types into the field that stands `after` widgets after the labelled one. */
    protected void type(String label, int after, String text) {
        // E.g. after 1 is the Sharpness level field and after 2 its max price field.
        run("type " + (widget(label) + after) + " " + text);
    }

    protected String file(String name) throws Exception {
        // All whitespace is removed so the JSON compares regardless of layout; this removes spaces
        // inside strings too.
        return java.nio.file.Files.readString(gameDir.resolve("config/villager_tools").resolve(name)).replaceAll("\\s", "");
    }
}
