// Stand-in for Minecraft's SimpleRegistry: entries under minecraft:<path>, in the order they were added.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2370<T> implements class_2378<T> {
	private final class_2960 id;
	private final Map<class_5321<T>, T> entries = new LinkedHashMap<>();

	public class_2370(String id) {
		this.id = new class_2960("minecraft", id);
	}

	private class_5321<T> key(String path) {
		return new class_5321<>(id, new class_2960("minecraft", path));
	}

	public T add(String path, T value) {
		entries.put(key(path), value);
		return value;
	}

	/** The entry under that path, or null. */
	public T get(String path) {
		return entries.get(key(path));
	}

	/** The registry entry under that path, or null. */
	public class_6880<T> entry(String path) {
		class_5321<T> key = key(path);
		return entries.containsKey(key) ? () -> Optional.of(key) : null;
	}

	@Override
	public Optional<class_5321<T>> method_29113(T value) {
		return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst();
	}

	@Override
	public Set<Map.Entry<class_5321<T>, T>> method_29722() {
		return entries.entrySet();
	}
}
