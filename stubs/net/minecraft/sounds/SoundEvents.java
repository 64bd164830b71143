// Stand-in for Minecraft's SoundEvents: sounds named by their id.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final String CROP_BREAK = "minecraft:block.crop.break";
    public static final String CROP_PLANTED = "minecraft:item.crop.plant";
    public static final String VILLAGER_WORK_FARMER = "minecraft:entity.villager.work_farmer";
}
