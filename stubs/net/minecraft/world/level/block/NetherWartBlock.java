// Stand-in for Minecraft's nether wart: ages 0-3 on soul sand.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class NetherWartBlock extends Block {
    public static final IntegerProperty AGE = new IntegerProperty("age", 0, 3);

    public NetherWartBlock() {
        super("Nether Wart", AGE);
    }

    @Override
    public boolean canSurvive(BlockGetter level, BlockPos pos) {
        return level.getBlockState(pos.below()).is(Blocks.SOUL_SAND);
    }
}
