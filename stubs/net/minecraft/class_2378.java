// Stand-in for Minecraft's Registry.
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface class_2378<T> {
	Optional<class_5321<T>> method_29113(T value);

	Set<Map.Entry<class_5321<T>, T>> method_29722();
}
