// Stand-in for Fabric API's KeyBindingHelper. It refreshes the key lookup, which now holds the new binding.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
	/**
	 * No duplicate check here, unlike Fabric, which throws when a binding with the same id is
	 * registered twice.
	 */
	public static class_304 registerKeyBinding(class_304 keyBinding) {
		class_304.method_1426();
		return keyBinding;
	}
}
