// Stand-in for Minecraft's Blocks: the blocks the mod and its jobs use.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("Air");
    public static final Block DIRT = new Block("Dirt");
    public static final Block FARMLAND = new Block("Farmland");
    public static final Block SOUL_SAND = new Block("Soul Sand");
    public static final Block WHEAT = new CropBlock("Wheat", "Wheat Seeds");
    public static final Block CARROTS = new CropBlock("Carrots", "Carrot");
    public static final Block NETHER_WART = new NetherWartBlock();
    public static final Block SWEET_BERRY_BUSH = new SweetBerryBushBlock();
    public static final Block COCOA = new CocoaBlock();
    /**
     * Sugar cane, cactus and bamboo are plain blocks here, without Minecraft's age property.
     */
    public static final Block SUGAR_CANE = new Block("Sugar Cane");
    public static final Block CACTUS = new Block("Cactus");
    public static final Block BAMBOO = new Block("Bamboo");
    public static final Block MELON = new Block("Melon");
    public static final Block PUMPKIN = new Block("Pumpkin");
    public static final Block ATTACHED_STEM = new AttachedStemBlock();
    public static final Block CARVED_PUMPKIN = new Block("Carved Pumpkin");
    public static final Block JACK_O_LANTERN = new Block("Jack o'Lantern");
    public static final Block HAY_BLOCK = new Block("Hay Bale");
    public static final Block CHEST = new ChestBlock();
    public static final Block BARREL = new Block("Barrel");
}
