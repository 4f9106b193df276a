// Stand-in for Minecraft's TradeOffer: a first cost, an optional second cost, the sell item, uses and max uses.
package net.minecraft;

import java.util.Optional;

public class class_1914 {
	private final class_9306 firstBuyItem;
	private final Optional<class_9306> secondBuyItem;
	private final class_1799 sellItem;
	private final int maxUses;
	private int uses;

	public class_1914(class_9306 firstBuyItem, Optional<class_9306> secondBuyItem, class_1799 sellItem, int maxUses) {
		this.firstBuyItem = firstBuyItem;
		this.secondBuyItem = secondBuyItem;
		this.sellItem = sellItem;
		this.maxUses = maxUses;
	}

	/**
	 * The base first cost comes back, whereas Minecraft adjusts its count for demand and special
	 * price.
	 */
	public class_1799 method_19272() {
		return firstBuyItem.comp_2427();
	}

	public Optional<class_9306> method_57557() {
		return secondBuyItem;
	}

	public class_1799 method_8250() {
		return sellItem;
	}

	public int method_8249() {
		return uses;
	}

	public int method_8248() {
		return maxUses;
	}

	public void method_8244() {
		uses++;
	}

	public boolean method_8255() {
		return uses >= maxUses;
	}
}
