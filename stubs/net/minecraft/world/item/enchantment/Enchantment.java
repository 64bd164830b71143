// Stand-in for Minecraft's Enchantment: only a type for its keys here.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
