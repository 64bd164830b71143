// Stand-in for Minecraft's ResourceKey: a registry key by its identifier.
package net.minecraft.resources;

public record ResourceKey<T>(String identifier) {
}
