// Stand-in for Minecraft's RegistryKey: the registry's id and the entry's id (method_29177).
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 method_29177) {
}
