// Stand-in for Minecraft's MerchantScreenHandler: a villager's trade list and the selected trade.
package net.minecraft;

public class class_1728 extends class_1703 {
	private final class_1916 offers;
	public int recipeIndex;

	public class_1728(int syncId, class_1916 offers) {
		super(syncId);
		this.offers = offers;
	}

	public class_1916 method_17438() {
		return offers;
	}

	public void method_7650(int index) {
		recipeIndex = index;
	}

	public void method_20215(int index) {
		recipeIndex = index;
	}
}
