// Stand-in for Minecraft's Enchantments: the key the mod asks for.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> EFFICIENCY = new ResourceKey<>("minecraft:efficiency");
}
