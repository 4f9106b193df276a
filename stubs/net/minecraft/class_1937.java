// Stand-in for Minecraft's World: blocks by position (air where nothing stands), entities, and the registries.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class class_1937 {
	private final Map<class_2338, class_2680> blocks = new HashMap<>();
	public final List<class_1297> entities = new ArrayList<>();

	public class_2680 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, class_2248.AIR.defaultState);
	}

	public void setBlock(class_2338 pos, class_2248 block) {
		blocks.put(pos, block.defaultState);
	}

	/** Steps along the ray to the first block that isn't air; the face hit is the one the ray came through. */
	public class_3965 method_17742(class_3959 context) {
		class_243 ray = context.end.method_1020(context.start);
		class_2338 previous = null;
		// Checks 501 sample points, where Minecraft steps exactly through each block crossed.
		for (int i = 0; i <= 500; i++) {
			class_243 p = context.start.method_1019(ray.method_1021(i / 500.0));
			class_2338 pos = class_2338.method_49637(p.field_1352, p.field_1351, p.field_1350);
			if (!method_8320(pos).method_26215()) {
				class_2350 side = class_2350.field_11036;
				for (class_2350 d : class_2350.values()) {
					if (pos.offset(d).equals(previous)) side = d;
				}
				return new class_3965(p, side, pos, false);
			}
			previous = pos;
		}
		return class_3965.missed(previous);
	}

	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
		// Tests only each entity's position, not its bounding box as Minecraft does.
		return entities.stream().filter(type::isInstance).map(type::cast)
				.filter(e -> box.contains(e.method_23317(), e.method_23318(), e.method_23321()) && predicate.test(e)).toList();
	}

	@SuppressWarnings("unchecked")
	public class_5455 method_30349() {
		return new class_5455() {
			@Override
			public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
				// Any key but the item registry's gets the enchantment registry.
				return (class_2378<E>) (key.equals(class_7924.field_41197) ? class_1802.REGISTRY : class_1887.REGISTRY);
			}
		};
	}
}
