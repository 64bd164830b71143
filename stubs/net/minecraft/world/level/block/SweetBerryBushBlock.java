// Stand-in for Minecraft's sweet berry bush: ages 0-3.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SweetBerryBushBlock extends Block {
    public static final IntegerProperty AGE = new IntegerProperty("age", 0, 3);

    public SweetBerryBushBlock() {
        // No soil check, unlike Minecraft's bush.
        super("Sweet Berry Bush", "Sweet Berries", AGE);
    }
}
