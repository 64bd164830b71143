// Stand-in for Minecraft's attached stem: faces the melon or pumpkin it grew.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class AttachedStemBlock extends Block {
    public static final Property<Direction> FACING =
        new Property<>("facing", List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));

    public AttachedStemBlock() {
        super("Attached Stem", FACING);
    }
}
