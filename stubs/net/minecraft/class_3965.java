// Stand-in for Minecraft's BlockHitResult: the block hit and the face it was hit on.
package net.minecraft;

public class class_3965 extends class_239 {
	public final class_2350 side;
	private final class_2338 blockPos;

	/**
	 * The hit position and insideBlock are not kept here.
	 */
	public class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean insideBlock) {
		this(class_240.field_1332, side, blockPos);
	}

	private class_3965(class_240 type, class_2350 side, class_2338 blockPos) {
		super(type);
		this.side = side;
		this.blockPos = blockPos;
	}

	public static class_3965 missed(class_2338 blockPos) {
		return new class_3965(class_240.field_1333, class_2350.field_11036, blockPos);
	}

	public class_2338 method_17777() {
		return blockPos;
	}
}
