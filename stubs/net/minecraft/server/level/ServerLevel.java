// Stand-in for Minecraft's level: blocks in a map, air where none is set, chests' containers and item entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ServerLevel implements BlockGetter {
    /**
     * Holds only dropped items, in the order added; Minecraft's level tracks every kind of entity.
     */
    public final List<ItemEntity> entities = new ArrayList<>();
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<BlockPos> unloadedChunks = new HashSet<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<ServerLevel> dimension() {
        return new ResourceKey<>("minecraft:overworld");
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Answers from stored blocks even in a chunk marked unloaded, where Minecraft's level
        // would load that chunk first.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Ignores flags, runs no neighbour or shape updates and always answers true, where Minecraft
     * answers false when nothing changed; a block entity is removed only when the block type
     * changes, so setting another state of the same chest keeps its contents.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!getBlockState(pos).is(state.getBlock())) blockEntities.remove(pos);
        blocks.put(pos, state);
        // Only chests and barrels get a block entity here; Minecraft gives every block entity
        // block, such as a furnace or hopper, its own.
        if (state.getBlock() instanceof ChestBlock || state.is(Blocks.BARREL)) blockEntities.putIfAbsent(pos, new BlockEntity());
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Ignores the entity and shows no break particles or sound, and answers true even for air,
     * where Minecraft's destroyBlock plays the break effect and answers false on air.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop, ServerPlayer entity) {
        if (drop) Block.getDrops(getBlockState(pos), this, pos, getBlockEntity(pos)).forEach(stack -> Block.popResource(this, pos, stack));
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * An entity counts when its block position lies in the box, where Minecraft tests whether the
     * entity's bounding box intersects it; only dropped items can ever match.
     */
    public <T> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities.stream().filter(e -> box.contains(e.blockPosition())).filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Always true, where Minecraft refuses inside spawn protection and beyond the world border.
     */
    public boolean mayInteract(ServerPlayer player, BlockPos pos) {
        return true;
    }

    /**
     * No Minecraft counterpart: marks the chunk at chunk coordinates x, z as unloaded, kept as a
     * BlockPos with y 0; every chunk counts as loaded until marked.
     */
    public void unloadChunk(int x, int z) {
        unloadedChunks.add(new BlockPos(x, 0, z));
    }

    public boolean hasChunk(int x, int z) {
        return !unloadedChunks.contains(new BlockPos(x, 0, z));
    }

    public boolean hasChunksAt(BlockPos from, BlockPos to) {
        for (int x = from.getX() >> 4; x <= to.getX() >> 4; x++)
            for (int z = from.getZ() >> 4; z <= to.getZ() >> 4; z++) if (!hasChunk(x, z)) return false;
        return true;
    }

    /**
     * Prints one line instead of sending packets; Minecraft's version returns how many players
     * were sent to.
     */
    public void sendParticles(String type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.println("particles " + type + " x" + count + " at " + x + " " + y + " " + z);
    }

    public void playSound(ServerPlayer player, BlockPos pos, String sound, SoundSource source, float volume, float pitch) {
        System.out.println("sound " + sound + " at " + pos);
    }
}
