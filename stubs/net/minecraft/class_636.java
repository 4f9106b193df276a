// Stand-in for Minecraft's ClientPlayerInteractionManager: breaking and placing blocks, opening a villager's
// trade screen, and trading at it. What the server would do is done here at once.
package net.minecraft;

public class class_636 {
	/** How many updateBlockBreakingProgress calls break a block. */
	private static final int BREAK_CALLS = 3;

	private final class_310 client;
	private class_2338 breakingPos;
	private int breakingProgress;
	/** The server's count of opened screens, shared by every world the stand-in client plays. */
	private static int nextSyncId;

	public class_636(class_310 client) {
		this.client = client;
	}

	public boolean method_2910(class_2338 pos, class_2350 direction) {
		breakingPos = pos;
		breakingProgress = 0;
		return true;
	}

	public boolean method_2902(class_2338 pos, class_2350 direction) {
		if (!pos.equals(breakingPos)) return method_2910(pos, direction);
		// Every block breaks after three calls whatever its hardness or the tool, unlike the game.
		if (++breakingProgress >= BREAK_CALLS) {
			client.field_1687.setBlock(pos, class_2248.AIR);
			breakingPos = null;
		}
		return true;
	}

	public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
		class_2338 target = hit.method_17777().offset(hit.side);
		// The hand argument is ignored and the main-hand stack is always placed, unlike the game.
		if (!(player.method_6047().method_7909() instanceof class_1747 blockItem)) return class_1269.field_5811;
		if (!client.field_1687.method_8320(target).method_26215()) return class_1269.field_5814;
		client.field_1687.setBlock(target, blockItem.method_7711());
		return class_1269.field_5812;
	}

	public class_1269 method_2905(class_1657 player, class_1297 entity, class_1268 hand) {
		if (!(entity instanceof class_1646 villager) || villager.offers.isEmpty()) return class_1269.field_5811;
		class_1728 handler = new class_1728(++nextSyncId, villager.offers);
		client.method_1507(new class_492(handler, player.method_31548(), class_2561.method_43470("Villager")));
		return class_1269.field_5812;
	}

	/** QUICK_MOVE on the result slot (2) makes one trade of the selected offer, where the player can pay for it. */
	public void method_2906(int syncId, int slot, int button, class_1713 action, class_1657 player) {
		if (!(client.field_1755 instanceof class_492 screen) || slot != 2 || action != class_1713.field_7794) return;
		class_1728 handler = screen.method_17577();
		if (handler.field_7763 != syncId || handler.recipeIndex >= handler.method_17438().size()) return;
		class_1914 offer = handler.method_17438().get(handler.recipeIndex);
		class_1661 inventory = player.method_31548();
		class_1799 first = offer.method_19272();
		class_1799 second = offer.method_57557().map(class_9306::comp_2427).orElse(class_1799.field_8037);
		if (offer.method_8255() || !canPay(inventory, first, second)) return;
		inventory.remove(first.method_7909(), first.method_7947());
		if (!second.method_7960()) inventory.remove(second.method_7909(), second.method_7947());
		inventory.add(offer.method_8250().copy());
		offer.method_8244();
	}

	private static boolean canPay(class_1661 inventory, class_1799 first, class_1799 second) {
		int needFirst = first.method_7947() + (second.method_31574(first.method_7909()) ? second.method_7947() : 0);
		return inventory.method_18861(first.method_7909()) >= needFirst
				&& (second.method_7960() || inventory.method_18861(second.method_7909()) >= second.method_7947());
	}
}
