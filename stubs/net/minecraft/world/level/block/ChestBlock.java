// Stand-in for Minecraft's chest: its container is its block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlock extends Block {
    public ChestBlock() {
        super("Chest");
    }

    /**
     * Double chests and blocked lids are ignored here.
     */
    public static Container getContainer(ChestBlock block, BlockState state, ServerLevel level, BlockPos pos, boolean ignoreBlocked) {
        return level.getBlockEntity(pos);
    }
}
