// Stand-in for Minecraft's BlockItem: places its block on the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(String name, Block block) {
        super(name);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public boolean useOn(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        BlockPos at = pos.relative(face);
        // Only air is replaced here; Minecraft also places into replaceable blocks such as grass.
        if (!player.level().getBlockState(at).isAir() || !block.defaultBlockState().canSurvive(player.level(), at)) return false;
        player.level().setBlockAndUpdate(at, block.defaultBlockState());
        stack.consume(1, player);
        return true;
    }
}
