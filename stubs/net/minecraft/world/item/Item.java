// Stand-in for Minecraft's Item: a name, a durability for tools, and its own use on a block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

public class Item {
    private final String name;
    final int durability;

    public Item(String name) {
        this(name, 0);
    }

    public Item(String name, int durability) {
        this.name = name;
        this.durability = durability;
    }

    public boolean useOn(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        return this == Items.SHEARS && player.level().getBlockState(pos).is(Blocks.PUMPKIN)
            && player.level().setBlockAndUpdate(pos, Blocks.CARVED_PUMPKIN.defaultBlockState());
    }

    @Override
    public String toString() {
        return name;
    }
}
