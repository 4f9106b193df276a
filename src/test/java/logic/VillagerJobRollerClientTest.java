package logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleGame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import settings.VillagerRerollConfig;

/**
 * Builds its own game instead of using ClientTestBase, because the mod must start after
 * settings.json is written.
 */
class VillagerJobRollerClientTest {
    @Test
    void startLoadsTheConfigAndAppliesTheSavedKey(@TempDir Path gameDir) throws Exception {
        System.setProperty("fabric.gameDir", gameDir.toString());
        Path settings = gameDir.resolve("config/villager_tools/settings.json");
        Files.createDirectories(settings.getParent());
        Files.writeString(settings, "{\"villagerRerollKey\": \"key.keyboard.j\", \"chatLoggingEnabled\": true}");
        ExampleGame.initializeMod();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ExampleGame game = new ExampleGame(new PrintStream(output, true));

        assertTrue(VillagerRerollConfig.isChatLoggingEnabled());
        game.run("key R");
        // The saved key J replaced R, so R prints nothing.
        assertEquals("", output.toString());
        game.run("key J");
        assertEquals("[chat] §6[VT]§r No targets selected. Select at least one in Trades Finder, Auto Buy, or Auto Sell.\n", output.toString());
        game.run("key K");
        game.run("screen");
        assertTrue(output.toString().contains("screen: §6[VT]§r\n1 button Enchants\n"));
    }
}
