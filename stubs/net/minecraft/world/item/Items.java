// Stand-in for Minecraft's Items: the items the mod and its jobs use.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

/**
 * Unlike Minecraft, where each of these fields is registered under an id in the item registry,
 * these are plain unregistered objects named by display text.
 */
public final class Items {
    public static final Item WHEAT_SEEDS = Blocks.WHEAT.asItem();
    public static final Item CARROT = Blocks.CARROTS.asItem();
    public static final Item NETHER_WART = Blocks.NETHER_WART.asItem();
    public static final Item SWEET_BERRIES = Blocks.SWEET_BERRY_BUSH.asItem();
    public static final Item COCOA_BEANS = Blocks.COCOA.asItem();
    public static final Item SUGAR_CANE = Blocks.SUGAR_CANE.asItem();
    public static final Item CARVED_PUMPKIN = Blocks.CARVED_PUMPKIN.asItem();
    public static final Item JACK_O_LANTERN = Blocks.JACK_O_LANTERN.asItem();
    public static final Item HAY_BLOCK = Blocks.HAY_BLOCK.asItem();
    public static final Item WHEAT = new Item("Wheat");
    public static final Item MELON_SLICE = new Item("Melon Slice");
    public static final Item BONE_MEAL = new BoneMealItem();
    public static final Item SHEARS = new Item("Shears", 238);
    public static final Item WOODEN_HOE = new Item("Wooden Hoe", 59);
    public static final Item STONE_HOE = new Item("Stone Hoe", 131);
    public static final Item COPPER_HOE = new Item("Copper Hoe", 190);
    public static final Item IRON_HOE = new Item("Iron Hoe", 250);
    public static final Item GOLDEN_HOE = new Item("Golden Hoe", 32);
    public static final Item DIAMOND_HOE = new Item("Diamond Hoe", 1561);
    public static final Item NETHERITE_HOE = new Item("Netherite Hoe", 2031);
}
