/*
 * Client entrypoint that registers two key bindings, loads stored settings, then drives the reroll
 * state machine from an end-of-tick callback. On each tick where both checked client fields are
 * non-null, a press of the config binding opens the menu screen. A press of the reroll binding
 * toggles VillagerRerollStateMachine, and it refuses to start when no trade target is selected.
 * The machine advances only while running, but tryStandaloneAutoBuy is called on every such tick.
 * Static helpers post chat messages and write colored log lines for other classes.
 */
package logic;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import settings.ConfigStorage;
import settings.VillagerRerollConfig;
import settings.VillagerRerollMenuScreen;

/**
 * Minecraft Villager Reroll – client entrypoint.
 * Default hotkey R: starts/stops villager reroll.
 * Default hotkey K: opens config menu.
 */
public class VillagerJobRollerClient implements ClientModInitializer {
    public static final String MOD_ID = "villager_tools";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * ANSI escape sequences wrap warning and error text so terminals that honor them show it in
     * color; the reset code keeps the color from running into later log lines.
     */
    private static final String ANSI_RESET = "\u001B[0m";
    private static final String ANSI_RED = "\u001B[31m";
    private static final String ANSI_YELLOW = "\u001B[33m";

    /** Log warning in yellow (ANSI). */
    public static void logWarn(String msg, Throwable t) {
        LOGGER.warn(ANSI_YELLOW + msg + ANSI_RESET, t);
    }
    /** Log error in red (ANSI). */
    public static void logError(String msg, Throwable t) {
        LOGGER.error(ANSI_RED + msg + ANSI_RESET, t);
    }

    /**
     * Assigned only in onInitializeClient and null before it, which is why applySavedKeybind
     * checks villagerRerollKey for null.
     */
    private static class_304 villagerRerollKey;
    private static class_304 villagerRerollConfigKey;

    @Override
    public void onInitializeClient() {
        // Both bindings must be registered before applySavedKeybind runs, since it returns early
        // while villagerRerollKey is still null.
        villagerRerollKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.villager_tools.villager_reroll",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                class_304.class_11900.field_62556
        ));
        villagerRerollConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.villager_tools.villager_reroll_config",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                class_304.class_11900.field_62556
        ));

        // ConfigStorage must be loaded first, because applySavedKeybind reads the saved key name
        // from it.
        ConfigStorage.load();
        applySavedKeybind();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Skips the whole tick, including the key checks, the state machine and the standalone
            // auto-buy, while either client field is null.
            if (client.field_1687 == null || client.field_1724 == null) return;

            // The new menu screen is given client.field_1755, the screen current at that moment.
            if (villagerRerollConfigKey.method_1436()) {
                client.method_1507(new VillagerRerollMenuScreen(client.field_1755));
            }

            if (villagerRerollKey.method_1436()) {
                if (VillagerRerollStateMachine.isRunning()) {
                    VillagerRerollStateMachine.stop();
                    showMessage("§6[VT]§r: stopped.");
                } else {
                    // This return leaves the lambda, so on this tick neither the state machine
                    // tick nor tryStandaloneAutoBuy runs.
                    if (!VillagerRerollConfig.hasAnyTradeTargetSelected()) {
                        showMessage("§6[VT]§r No targets selected. Select at least one in Trades Finder, Auto Buy, or Auto Sell.");
                        return;
                    }
                    VillagerRerollStateMachine.start();
                    showMessage("§6[VT]§r: started. Look at the lectern.");
                }
            }

            // After a start on this tick the first tick call happens at once; after a stop on this
            // tick it is skipped.
            if (VillagerRerollStateMachine.isRunning()) {
                VillagerRerollStateMachine.tick();
            }
            // Called whether or not the reroll is running.
            VillagerRerollStateMachine.tryStandaloneAutoBuy(client);
        });
    }

    /** Show a message in chat. */
    public static void showMessage(String text) {
        class_310 mc = class_310.method_1551();
        // Nothing is shown, and no error is raised, while field_1724 is null.
        if (mc.field_1724 != null) {
            mc.field_1724.method_7353(class_2561.method_43470(text), false);
        }
    }

    /** Show a green message in chat. */
    public static void showGreenMessage(String text) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            mc.field_1724.method_7353(
                    class_2561.method_43470(text).method_27692(class_124.field_1060),
                    false);
        }
    }

    /** Current villager reroll key binding. */
    public static class_304 getVillagerRerollKey() {
        return villagerRerollKey;
    }

    /** Apply saved key from config to the key binding (called on init). */
    public static void applySavedKeybind() {
        // Returns quietly when no key is saved or the binding is not yet registered. Any exception
        // while resolving the saved name is swallowed, and the binding keeps its current key.
        String key = ConfigStorage.getVillagerRerollKeyTranslationKey();
        if (key == null || villagerRerollKey == null) return;
        try {
            class_3675.class_306 inputKey = class_3675.method_15981(key);
            // A resolved key equal to class_3675.field_16237 is ignored, so the binding is left as
            // it was.
            if (inputKey != null && !inputKey.equals(class_3675.field_16237)) {
                villagerRerollKey.method_1422(inputKey);
                class_304.method_1426();
            }
        } catch (Exception ignored) {
        }
    }
}
