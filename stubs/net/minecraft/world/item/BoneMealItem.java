// Stand-in for Minecraft's bone meal: grows a crop two ages.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem() {
        super("Bone Meal");
    }

    @Override
    public boolean useOn(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        return growCrop(stack, player.level(), pos);
    }

    public static boolean growCrop(ItemStack stack, ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof CropBlock crop) || crop.isMaxAge(state)) return false;
        // Always two ages here; Minecraft's crops grow a random two to five.
        level.setBlockAndUpdate(pos, crop.getStateForAge(Math.min(crop.getAge(state) + 2, crop.getMaxAge())));
        stack.shrink(1);
        return true;
    }
}
