// Stand-in for Minecraft's Block: a name, its properties, its item, and the drop rules of HOST.md.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public static final int UPDATE_ALL = 3;
    private final String name;
    private final Item item;
    private final BlockState defaultState;

    public Block(String name, Property<?>... properties) {
        this(name, name, properties);
    }

    public Block(String name, String itemName, Property<?>... properties) {
        this.name = name;
        item = new BlockItem(itemName, this);
        Map<Property<?>, Comparable<?>> values = new HashMap<>();
        for (Property<?> property : properties) values.put(property, property.getPossibleValues().getFirst());
        defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public Item asItem() {
        return item;
    }

    public Component getName() {
        return Component.literal(name);
    }

    /**
     * True for every block without an override, unlike Minecraft, where sugar cane and cactus need
     * support.
     */
    public boolean canSurvive(BlockGetter level, BlockPos pos) {
        return true;
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity entity) {
        Block block = state.getBlock();
        List<ItemStack> drops = new ArrayList<>();
        // Fixed counts stand in for Minecraft's random ones, such as three melon slices rather
        // than three to seven.
        if (block == Blocks.MELON) {
            drops.add(new ItemStack(Items.MELON_SLICE, 3));
        } else if (block instanceof CropBlock crop && crop.isMaxAge(state)) {
            drops.add(new ItemStack(block == Blocks.WHEAT ? Items.WHEAT : block.item));
            drops.add(new ItemStack(block.item, 2));
        } else if (block instanceof SweetBerryBushBlock) {
            int age = state.getValue(SweetBerryBushBlock.AGE);
            if (age >= 2) drops.add(new ItemStack(block.item, age - 1));
        } else {
            boolean ripe = block instanceof NetherWartBlock && state.getValue(NetherWartBlock.AGE) == 3
                || block instanceof CocoaBlock && state.getValue(CocoaBlock.AGE) == 2;
            drops.add(new ItemStack(block.item, ripe ? 2 : 1));
        }
        return drops;
    }

    /**
     * Player and tool are ignored, so Fortune does not add drops as in Minecraft.
     */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity entity, ServerPlayer player, ItemStack tool) {
        return getDrops(state, level, pos, entity);
    }

    public static void popResource(ServerLevel level, BlockPos pos, ItemStack stack) {
        level.entities.add(new ItemEntity(level, pos, stack));
    }
}
