// Stand-in for Minecraft's SelectMerchantTradeC2SPacket.
package net.minecraft;

public class class_2863 implements class_2596 {
	public final int tradeId;

	public class_2863(int tradeId) {
		this.tradeId = tradeId;
	}
}
