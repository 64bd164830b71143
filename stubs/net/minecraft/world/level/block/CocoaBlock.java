// Stand-in for Minecraft's cocoa: ages 0-2 and a facing.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class CocoaBlock extends Block {
    public static final IntegerProperty AGE = new IntegerProperty("age", 0, 2);
    public static final Property<Direction> FACING = AttachedStemBlock.FACING;

    /**
     * Unlike Minecraft's, this cocoa needs no jungle log.
     */
    public CocoaBlock() {
        super("Cocoa", "Cocoa Beans", AGE, FACING);
    }
}
