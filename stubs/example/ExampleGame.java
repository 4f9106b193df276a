// The example: plays Minecraft's part for the mod, on the stand-in in stubs/, driven by commands typed one a line.
// It loads the client entrypoint from fabric.mod.json as Fabric does, sets up a world with a lectern, the player
// looking at it and a villager behind it, and prints each chat line as "[chat] <text>".
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.*;

public final class ExampleGame {
	/** Where the lectern stands: in front of the player, with the villager on its far side. */
	public static final class_2338 LECTERN_POS = new class_2338(0, 64, 2);

	public final class_310 client = class_310.method_1551();
	public final class_746 player;
	public final class_1646 villager;
	private final PrintStream out;
	private int chatShown = 0;

	/** A new world in the client: no screen open, the player holding a lectern, the villager without trades. */
	public ExampleGame(PrintStream out) {
		this.out = out;
		class_638 world = new class_638();
		world.setBlock(LECTERN_POS, class_2248.LECTERN);
		player = new class_746(world, 0.5, 64, 0.5);
		player.look = class_243.method_24953(LECTERN_POS).method_1020(player.method_33571()).method_1029();
		player.mainHand = new class_1799(class_1802.REGISTRY.get("lectern"), 1);
		villager = new class_1646(world, 0.5, 64, 3.5, LECTERN_POS);
		world.entities.add(villager);
		client.field_1687 = world;
		client.field_1724 = player;
		client.field_1755 = null;
		client.field_1761 = new class_636(client);
	}

	/** Calls onInitializeClient() of each client entrypoint in fabric.mod.json, as Fabric does. */
	public static void initializeMod() throws Exception {
		try (InputStream in = ExampleGame.class.getResourceAsStream("/fabric.mod.json")) {
			var mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
				// Only plain string entries work here; Fabric also accepts objects with an adapter
				// and a value, which would throw at this call.
				Class<?> type = Class.forName(entrypoint.getAsString());
				((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
			}
		}
	}

	public static void main(String[] args) throws Exception {
		initializeMod();
		ExampleGame game = new ExampleGame(System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
			game.run(line);
		}
	}

	/** Runs one command; a bad one prints a line that says so. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "";
		try {
			switch (words[0]) {
				case "" -> {}
				case "key" -> pressKey(rest);
				case "tick" -> {
					for (int n = rest.isEmpty() ? 1 : number(rest); n > 0; n--) {
						client.tick();
						showChat();
					}
				}
				case "screen" -> showScreen();
				case "click" -> {
					if (!(widget(rest) instanceof class_4264 pressable)) throw new IllegalArgumentException("widget " + rest + " can't be clicked");
					pressable.method_25306();
				}
				case "type" -> {
					String[] parts = rest.split(" ", 2);
					if (!(widget(parts[0]) instanceof class_342 field)) throw new IllegalArgumentException("widget " + parts[0] + " is no field");
					field.method_1852(parts.length > 1 ? parts[1] : "");
				}
				case "scroll" -> {
					if (client.field_1755 == null) throw new IllegalArgumentException("no screen is open");
					client.field_1755.method_25401(0, 0, 0, Double.parseDouble(rest));
				}
				case "offers" -> villager.nextJobs.add(parseOffers(rest));
				case "give" -> player.method_31548().add(stack(rest.split("\\s+")));
				case "inv" -> out.println("inv: " + String.join(", ", player.method_31548().stacks.stream().map(ExampleGame::describe).toList()));
				case "use" -> client.field_1761.method_2905(player, villager, class_1268.field_5808);
				case "block" -> out.println("block: " + client.field_1687.method_8320(LECTERN_POS).method_26204().id);
				default -> throw new IllegalArgumentException("unknown command: " + words[0]);
			}
		} catch (NumberFormatException e) {
			out.println("bad number: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			out.println(e.getMessage());
		}
		showChat();
	}

	/**
	 * To the open screen where one is open, else to the key bindings, as the game's keyboard handler does; the
	 * game handles a binding's press on its next tick, which follows at once.
	 */
	private void pressKey(String name) {
		class_3675.class_306 key = class_3675.method_15981("key.keyboard." + name.toLowerCase(Locale.ROOT));
		if (key == class_3675.field_16237) throw new IllegalArgumentException("unknown key: " + name);
		if (client.field_1755 != null) {
			client.field_1755.method_25404(new class_11908(key.method_1444(), 0, 0));
		} else {
			class_304.method_1420(key);
			client.tick();
		}
	}

	private void showChat() {
		for (; chatShown < player.chat.size(); chatShown++) out.println("[chat] " + player.chat.get(chatShown));
	}

	private void showScreen() {
		class_437 screen = client.field_1755;
		out.println("screen: " + (screen == null ? "none" : screen.method_25440().getString()));
		if (screen == null) return;
		List<class_364> children = screen.method_25396();
		for (int i = 0; i < children.size(); i++) out.println((i + 1) + " " + describe(children.get(i)));
		class_332 context = new class_332();
		screen.method_25394(context, 0, 0, 0);
		for (String text : context.drawn) out.println("drawn: " + text);
	}

	private static String describe(class_364 widget) {
		if (widget instanceof class_4286 checkbox) return "checkbox [" + (checkbox.method_20372() ? "x" : " ") + "] " + checkbox.method_25369().getString();
		if (widget instanceof class_4185 button) return "button " + button.method_25369().getString();
		if (widget instanceof class_342 field) return "field '" + field.method_1882() + "' (" + field.placeholder.getString() + ")";
		if (widget instanceof class_7842 text) return "text " + text.method_25369().getString();
		return widget.getClass().getSimpleName();
	}

	private static String describe(class_1799 stack) {
		StringBuilder s = new StringBuilder(stack.method_7947() + " " + stack.method_7909().id);
		stack.enchantments.method_57539().forEach(e -> s.append(" ").append(class_1887.method_8179(e.getKey(), e.getIntValue()).getString()));
		return s.toString();
	}

	private class_364 widget(String number) {
		List<class_364> children = client.field_1755 == null ? List.of() : client.field_1755.method_25396();
		int n = number(number);
		if (n < 1 || n > children.size()) throw new IllegalArgumentException("no widget " + n);
		return children.get(n - 1);
	}

	/** Offers separated by ';', each COUNT ITEM [+ COUNT ITEM] -> COUNT ITEM [ENCHANTMENT LEVEL]. */
	public static class_1916 parseOffers(String list) {
		class_1916 offers = new class_1916();
		for (String offer : list.split(";")) {
			String[] sides = offer.split("->");
			String[] costs = sides[0].split("\\+");
			if (sides.length != 2 || costs.length > 2) throw new IllegalArgumentException("bad offer: " + offer.trim());
			Optional<class_9306> second = costs.length == 2 ? Optional.of(new class_9306(stack(costs[1].trim().split("\\s+")))) : Optional.empty();
			offers.add(new class_1914(new class_9306(stack(costs[0].trim().split("\\s+"))), second, stack(sides[1].trim().split("\\s+")), 12));
		}
		return offers;
	}

	/** COUNT ITEM [ENCHANTMENT LEVEL], ids without namespace. */
	private static class_1799 stack(String[] words) {
		if (words.length != 2 && words.length != 4) throw new IllegalArgumentException("expected COUNT ITEM [ENCHANTMENT LEVEL]: " + String.join(" ", words));
		class_1792 item = class_1802.REGISTRY.get(words[1]);
		if (item == null) throw new IllegalArgumentException("unknown item: " + words[1]);
		class_1799 stack = new class_1799(item, number(words[0]));
		if (words.length == 4) {
			class_6880<class_1887> enchantment = class_1887.REGISTRY.entry(words[2]);
			if (enchantment == null) throw new IllegalArgumentException("unknown enchantment: " + words[2]);
			Object2IntLinkedOpenHashMap<class_6880<class_1887>> levels = new Object2IntLinkedOpenHashMap<>();
			levels.put(enchantment, number(words[3]));
			stack.enchantments = new class_9304(levels);
		}
		return stack;
	}

	private static int number(String s) {
		return Integer.parseInt(s.trim());
	}
}
