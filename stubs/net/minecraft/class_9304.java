// Stand-in for Minecraft's ItemEnchantmentsComponent: enchantments and their levels.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

public class class_9304 {
	public static final class_9304 EMPTY = new class_9304(new Object2IntLinkedOpenHashMap<>());

	private final Object2IntMap<class_6880<class_1887>> levels;

	public class_9304(Object2IntMap<class_6880<class_1887>> levels) {
		// Levels are not checked in this stub; the game's component throws on a level outside 0 to
		// 255.
		this.levels = levels;
	}

	public Set<Object2IntMap.Entry<class_6880<class_1887>>> method_57539() {
		return levels.object2IntEntrySet();
	}
}
