// Stand-in for Minecraft's CropBlock: ages 0-7 on farmland.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final IntegerProperty AGE = new IntegerProperty("age", 0, 7);

    public CropBlock(String name, String seedName) {
        super(name, seedName, AGE);
    }

    public int getAge(BlockState state) {
        return state.getValue(AGE);
    }

    public int getMaxAge() {
        return 7;
    }

    public boolean isMaxAge(BlockState state) {
        return getAge(state) >= getMaxAge();
    }

    public BlockState getStateForAge(int age) {
        return defaultBlockState().setValue(AGE, age);
    }

    @Override
    public boolean canSurvive(BlockGetter level, BlockPos pos) {
        // Checks only the farmland below; Minecraft's crops also need enough light.
        return level.getBlockState(pos.below()).is(Blocks.FARMLAND);
    }
}
