/*
 * Keeps a per-dimension record of scarecrows, each a hay bale with a carved pumpkin or jack
 * o'lantern on top, stored as packed position longs in a JSON file in the world folder. It also
 * lets each scarecrow harvest ripe crops around it into an adjacent chest or barrel. placed
 * registers new scarecrows and saves; tick visits every level, runs work for each standing
 * scarecrow in a loaded chunk and forgets the ones that no longer stand. work finds the store,
 * collects and shuffles the ripe positions, pushes drops in through put, spills any leftovers and
 * replants. All of this shares one static map that known loads lazily for the current server.
 */
package com.renretra.sowback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;

/** The scarecrow: hay bale + carved pumpkin. Place one next to a chest or barrel and it works the
 *  surrounding field on its own. */
public final class Scarecrow {
    private Scarecrow() {}

    private static final Gson GSON = new Gson();
    /**
     * Keys are dimension identifier strings; values are BlockPos.asLong of each hay bale, which
     * BlockPos.of turns back into a position in tick.
     */
    private static Map<String, Set<Long>> known;  // dimension id -> scarecrow position longs
    /**
     * The server the map was loaded for; a different server instance forces a fresh read from that
     * server's file.
     */
    private static MinecraftServer loadedFor;

    private static Path file(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("sowback-scarecrows.json");
    }

    /**
     * Returns the live map, which callers mutate directly; a missing or unreadable file gives an
     * empty map instead of failing.
     */
    public static Map<String, Set<Long>> known(MinecraftServer server) {
        if (known == null || loadedFor != server) {
            loadedFor = server;
            // Cleared first so a failed read cannot leave the previous server's scarecrows in
            // place.
            known = null;
            try {
                if (Files.exists(file(server))) {
                    known = GSON.fromJson(Files.readString(file(server)),
                            new TypeToken<HashMap<String, HashSet<Long>>>() {}.getType());
                }
            } catch (Exception e) {
                System.err.println("[Sowback] Could not read sowback-scarecrows.json: " + e);
            }
            if (known == null) known = new HashMap<>();
        }
        return known;
    }

    /**
     * Writes the whole map each time; a failed write is only logged, so memory can hold entries
     * the file lacks.
     */
    private static void save(MinecraftServer server) {
        try {
            Files.writeString(file(server), GSON.toJson(known(server)));
        } catch (Exception e) {
            System.err.println("[Sowback] Could not save sowback-scarecrows.json: " + e);
        }
    }

    private static Set<Long> of(ServerLevel level) {
        // Creates the dimension's empty set on first use so placed can add to it directly.
        return known(level.getServer()).computeIfAbsent(level.dimension().identifier().toString(), k -> new HashSet<>());
    }

    /** Is there a hay bale at {@code hay} with a carved pumpkin or jack o'lantern on top? */
    public static boolean stands(ServerLevel level, BlockPos hay) {
        BlockState head = level.getBlockState(hay.above());
        return level.getBlockState(hay).is(Blocks.HAY_BLOCK)
                && (head.is(Blocks.CARVED_PUMPKIN) || head.is(Blocks.JACK_O_LANTERN));
    }

    /** A block was placed at {@code pos}; registers any scarecrow whose hay bale is at or below it. */
    public static boolean placed(ServerLevel level, BlockPos pos) {
        boolean any = false;
        // Checks both the block below and the placed block, so the scarecrow is found whether the
        // pumpkin was placed on the hay or the hay under the pumpkin.
        for (BlockPos hay : new BlockPos[] {pos.below(), pos}) {
            if (!Sowback.config.scarecrows || !stands(level, hay)) continue;
            // add returns false for a known position, so a duplicate skips the save and the
            // effects.
            if (!of(level).add(hay.asLong())) continue;
            save(level.getServer());
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    hay.getX() + 0.5, hay.getY() + 1.2, hay.getZ() + 0.5, 14, 0.5, 0.6, 0.5, 0.0);
            level.playSound(null, hay, SoundEvents.VILLAGER_WORK_FARMER, SoundSource.BLOCKS, 1.0f, 1.0f);
            any = true;
        }
        return any;
    }

    /**
     * Looks at the five sides other than up, where the head sits, in Direction.values() order; the
     * first chest, or barrel with a Container block entity, wins.
     */
    static Container store(ServerLevel level, BlockPos hay) {
        for (Direction d : Direction.values()) {
            if (d == Direction.UP) continue;
            BlockPos at = hay.relative(d);
            BlockState s = level.getBlockState(at);
            if (s.getBlock() instanceof ChestBlock cb) {
                Container c = ChestBlock.getContainer(cb, s, level, at, true);
                if (c != null) return c;  // a double chest is still one inventory
            } else if (s.is(Blocks.BARREL) && level.getBlockEntity(at) instanceof Container c) {
                return c;
            }
        }
        return null;
    }

    /** Top up matching stacks first, then fill empty slots. Never grow an item past the container cap. */
    static void put(Container c, ItemStack s) {
        // Pass 0 merges into matching stacks and pass 1 fills empty slots; whatever does not fit
        // stays in s for the caller.
        for (int pass = 0; pass < 2 && !s.isEmpty(); pass++) {
            for (int i = 0; i < c.getContainerSize() && !s.isEmpty(); i++) {
                ItemStack in = c.getItem(i);
                // For example, an item that stacks to 16 in a container capped at 64 gives max 16.
                int max = Math.min(s.getMaxStackSize(), c.getMaxStackSize());
                if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, s)
                        && in.getCount() < max) {
                    // With 60 of a 64-cap item in the slot and 10 offered, n is 4 and 6 remain for
                    // later slots.
                    int n = Math.min(s.getCount(), max - in.getCount());
                    in.grow(n);
                    s.shrink(n);
                } else if (pass == 1 && in.isEmpty()) {
                    // split takes at most max and leaves the rest in s for the next empty slot.
                    c.setItem(i, s.split(max));
                }
            }
        }
        c.setChanged();
    }

    /**
     * Only empty slots count, so a chest whose slots all hold partial stacks is treated as full.
     */
    private static boolean room(Container c) {
        for (int i = 0; i < c.getContainerSize(); i++) if (c.getItem(i).isEmpty()) return true;
        return false;
    }

    /** Harvests up to the configured number of ripe crops within the radius into the attached store. */
    public static int work(ServerLevel level, BlockPos hay) {
        Container store = store(level, hay);
        if (store == null || !room(store)) return 0;  // nothing attached, or the chest is full
        // The radius is clamped to 1..16, so 0 becomes 1 and 20 becomes 16; at 16 the scan covers
        // 33 by 33 columns, five blocks high.
        int r = Math.max(1, Math.min(16, Sowback.config.scarecrowRadius));
        int done = 0;
        // Skips the whole field unless the chunks spanning the square are loaded.
        if (!level.hasChunksAt(hay.offset(-r, 0, -r), hay.offset(r, 0, r))) return 0;
        List<BlockPos> ripe = new ArrayList<>();
        // Two blocks above and below the hay bale.
        for (BlockPos at : BlockPos.betweenClosed(hay.offset(-r, -2, -r), hay.offset(r, 2, r))) {
            // immutable is needed because betweenClosed hands out one reused mutable position.
            if (Sowback.ripe(level.getBlockState(at))) ripe.add(at.immutable());
        }
        Collections.shuffle(ripe);  // no row favoured
        for (BlockPos at : ripe) {
            // Stops at the configured per-call crop count, or as soon as the store has no empty
            // slot.
            if (done >= Sowback.config.scarecrowCrops || !room(store)) break;
            BlockState state = level.getBlockState(at);
            for (ItemStack s : Sowback.gather(state, Block.getDrops(state, level, at, null))) {
                put(store, s);
                // Whatever put could not fit is dropped at the crop.
                if (!s.isEmpty()) Block.popResource(level, at, s);  // chest full mid-haul
            }
            Sowback.replant(level, at, state);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    at.getX() + 0.5, at.getY() + 0.6, at.getZ() + 0.5, 3, 0.3, 0.2, 0.3, 0.0);
            done++;
        }
        return done;
    }

    /** Each scarecrow in a loaded chunk works its field; scarecrows no longer standing are forgotten. */
    static void tick(MinecraftServer server) {
        boolean changed = false;
        for (ServerLevel level : server.getAllLevels()) {
            Set<Long> mine = known(server).get(level.dimension().identifier().toString());
            if (mine == null) continue;
            // Iterates a copy so that mine.remove inside the loop does not disturb the iteration.
            for (Long id : new ArrayList<>(mine)) {
                BlockPos hay = BlockPos.of(id);
                // Shifting by 4 gives chunk coordinates; scarecrows in unloaded chunks are kept,
                // not forgotten.
                if (!level.hasChunk(hay.getX() >> 4, hay.getZ() >> 4)) continue;
                if (stands(level, hay)) {
                    work(level, hay);
                } else {
                    // Removals are collected so the file is saved once, after all levels.
                    changed |= mine.remove(id);
                }
            }
        }
        if (changed) save(server);
    }
}
