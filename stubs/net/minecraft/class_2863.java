// Stand-in for Minecraft's SelectMerchantTradeC2SPacket. The stand-in network handler sends nothing, so it keeps nothing.
package net.minecraft;

public class class_2863 implements class_2596 {
	public class_2863(int tradeId) {
	}
}
