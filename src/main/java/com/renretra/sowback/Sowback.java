/*
 * Server-side Minecraft mod logic that turns plain clicks into farming shortcuts: right-click
 * harvesting and replanting, hoe-wide area harvesting, sneak-sowing and sneak-bone-mealing of
 * whole patches, a patch census, stalk cutting, fruit picking and self-planting of dropped seeds.
 * onInitialize loads the static config and registers the tick, block-break and block-use handlers,
 * which all call the static helpers below. The sow, meal and census helpers walk a patch
 * breadth-first over horizontal neighbours at one height. The use handler records positions in
 * PLACED, and the end-of-tick handler passes them to Scarecrow.placed one tick later and then
 * clears them. The config must be loaded before any handler fires, since every helper reads it.
 */
package com.renretra.sowback;

import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Nothing here keeps per-instance state: every helper is static and shares config and PLACED.
 */
public final class Sowback implements ModInitializer {
    public static final String ID = "sowback";

    /** Harvest radius of the held hoe, one more with Efficiency; 0 for anything else. */
    public static int reach(ItemStack tool) {
        int base = hoeReach(tool);
        if (base == 0) return 0;
        // Any Efficiency level adds exactly one, so a diamond hoe with Efficiency gives 3, which
        // covers a 7 by 7 square in the use handler.
        for (Holder<Enchantment> enchantment : tool.getEnchantments().keySet()) {
            if (enchantment.is(Enchantments.EFFICIENCY)) return base + 1;
        }
        return base;
    }

    /**
     * Items not listed, including any other hoe, fall through to 0, which turns area harvesting
     * off for them.
     */
    private static int hoeReach(ItemStack tool) {
        return tool.is(Items.NETHERITE_HOE) ? 3
            : tool.is(Items.DIAMOND_HOE) ? 2
            : tool.is(Items.STONE_HOE) || tool.is(Items.IRON_HOE) || tool.is(Items.GOLDEN_HOE) || tool.is(Items.COPPER_HOE) ? 1
            : 0;
    }

    /** Settings read from sowback.json. */
    public static class Config {
        /**
         * Read by give: when true, drops go into the inventory first and only what does not fit is
         * dropped on the ground.
         */
        public boolean dropsToInventory = true;
        /**
         * Caps plants per sow and per meal, and lets those walks visit at most four times as many
         * positions (81 gives 324). Zero or less turns both sneak actions off.
         */
        public int sowLimit = 81;
        /**
         * Converted to ticks by multiplying by 20, so 8 waits 160 ticks. Zero or less turns
         * self-planting and its scan off.
         */
        public int selfPlantSeconds = 8;
        /**
         * When false, block use records nothing in PLACED and Scarecrow.tick is never scheduled.
         */
        public boolean scarecrows = true;
        public int scarecrowRadius = 6;
        /**
         * Sets the Scarecrow.tick period in seconds, clamped to at least 1 by the tick handler.
         */
        public int scarecrowSeconds = 10;
        public int scarecrowCrops = 4;
    }

    /** Plants a dropped seed where it lies once it has waited selfPlantSeconds. */
    public static boolean selfPlant(ServerLevel level, ItemEntity item) {
        // The scan runs only every 40 ticks, so planting happens at the first scan after the wait,
        // up to two seconds late.
        if (config.selfPlantSeconds <= 0 || item.getAge() < config.selfPlantSeconds * 20) return false;
        ItemStack stack = item.getItem();
        // Only block items whose block passes plant, that is a crop or a plant with a known age,
        // are sown.
        if (!(stack.getItem() instanceof BlockItem seed) || !plant(seed.getBlock().defaultBlockState())) return false;
        BlockPos at = item.blockPosition();
        // The item may sit in the air above the soil or inside a block. An air position is used as
        // is, otherwise the block above it.
        BlockPos spot = level.getBlockState(at).isAir() ? at : at.above();
        BlockState crop = seed.getBlock().defaultBlockState();
        if (!level.getBlockState(spot).isAir() || !crop.canSurvive(level, spot)) return false;
        level.setBlockAndUpdate(spot, crop);
        // The stack is changed in place and then stored back on the entity, or the entity is
        // removed once the last seed is used.
        stack.shrink(1);
        if (stack.isEmpty()) item.discard();
        else item.setItem(stack);
        return true;
    }

    /**
     * Replaced during onInitialize and read afresh by every handler, so a reload only needs to
     * assign a new object.
     */
    public static Config config = new Config();
    /**
     * Keyed by position, so two clicks at one spot in the same tick keep a single entry.
     */
    private static final Map<BlockPos, ServerLevel> PLACED = new HashMap<>();

    @Override
    public void onInitialize() {
        var file = FabricLoader.getInstance().getConfigDir().resolve("sowback.json");
        var gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            // A missing, empty or "null" file gives null and falls back to defaults. The config is
            // written back on every start.
            config = Files.exists(file) ? gson.fromJson(Files.readString(file), Config.class) : null;
            if (config == null) config = new Config();
            // Gson builds Config through its no-arg constructor, so keys missing from the file
            // keep their initial values, and writing back adds them to the file.
            Files.writeString(file, gson.toJson(config));
        } catch (Exception e) {
            // A failure in either the read or the write lands here, so even a config that was read
            // is replaced by the defaults.
            System.err.println("[Sowback] Using default config, could not read " + file + ": " + e);
            config = new Config();
        }

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Positions recorded while using blocks are handed to the scarecrow check a tick later.
            if (!PLACED.isEmpty()) {
                PLACED.forEach((pos, level) -> Scarecrow.placed(level, pos));
                PLACED.clear();
            }
            // The period in ticks is the clamped seconds times 20, at offset 7. With 10 seconds
            // the check runs at ticks 7, 207, 407 and so on. The clamp also keeps the modulus from
            // being zero.
            if (config.scarecrows && server.getTickCount() % (Math.max(1, config.scarecrowSeconds) * 20) == 7) {
                Scarecrow.tick(server);
            }
            // Runs once every 40 ticks, that is every two seconds.
            if (config.selfPlantSeconds <= 0 || server.getTickCount() % 40 != 0) return;
            // A seed nobody plants still takes root where it fell.
            for (var p : server.getPlayerList().getPlayers()) {
                // Items within 32 blocks of any player are tried, so an item near two players is
                // tried twice in one scan.
                for (var e : p.level().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(32)))
                    selfPlant(p.level(), e);
            }
        });

        // A ripe crop broken by a standing survival player is harvested and replanted
        // instead of being broken.
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, entity) ->
            !(ripe(state) && !player.isShiftKeyDown() && !player.isCreative() && player instanceof ServerPlayer sp && Sowback.harvest(sp, pos)));

        // The cases below are checked in order and the first that applies returns. SUCCESS on the
        // client only claims the click, because the helpers change the world on the server alone.
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            // Recording runs for either hand and before every other case, so a recorded click may
            // still pass on to vanilla handling.
            if (config.scarecrows && level instanceof ServerLevel sl) {
                // Remember where a scarecrow part may have been placed or a pumpkin carved;
                // it is checked on the next tick, once the block is there.
                ItemStack held = player.getItemInHand(hand);
                if (held.is(Items.CARVED_PUMPKIN) || held.is(Items.JACK_O_LANTERN) || held.is(Items.HAY_BLOCK)) {
                    // The new block lands on the clicked face's side. Clicking the top of a block
                    // at y 64 records y 65.
                    PLACED.put(hit.getBlockPos().relative(hit.getDirection()), sl);
                } else if (held.is(Items.SHEARS) && level.getBlockState(hit.getBlockPos()).is(Blocks.PUMPKIN)) {
                    // Shears act on the pumpkin itself, so the clicked position is recorded.
                    PLACED.put(hit.getBlockPos(), sl);
                }
            }
            // Off-hand and spectator clicks are left entirely to vanilla.
            if (hand != InteractionHand.MAIN_HAND || player.isSpectator()) return InteractionResult.PASS;
            BlockState state = level.getBlockState(hit.getBlockPos());
            // The held block's default state must pass plant, so only seeds of crops or known-age
            // plants start a sow.
            if (player.isShiftKeyDown() && config.sowLimit > 0 && player.getMainHandItem().getItem() instanceof BlockItem seed
                && plant(seed.getBlock().defaultBlockState())) {
                // Sneak-clicking soil, or a crop standing on it, with a seed sows the connected
                // patch of the same soil.
                BlockPos soil = plant(state) ? hit.getBlockPos().below() : hit.getBlockPos();
                // PASS when nothing was sown lets the click fall through to vanilla.
                return player instanceof ServerPlayer sp ? (Sowback.sow(sp, soil, seed.getBlock()) > 0 ? InteractionResult.SUCCESS : InteractionResult.PASS) : InteractionResult.SUCCESS;
            }
            // Only CropBlock crops take patch bone-meal. Other known-age plants fall through to
            // the later cases.
            if (player.isShiftKeyDown() && config.sowLimit > 0 && state.getBlock() instanceof CropBlock
                && player.getMainHandItem().is(Items.BONE_MEAL)) {
                return player instanceof ServerPlayer sp ? (Sowback.meal(sp, hit.getBlockPos()) > 0 ? InteractionResult.SUCCESS : InteractionResult.PASS) : InteractionResult.SUCCESS;
            }
            // A ripe plant skips this case and is harvested by the last case instead.
            if (player.isShiftKeyDown() && player.getMainHandItem().isEmpty() && plant(state) && !ripe(state)) {
                // The true flag shows the census on the action bar rather than in chat.
                if (player instanceof ServerPlayer sp) sp.sendSystemMessage(census(sp.level(), hit.getBlockPos()), true);
                return InteractionResult.SUCCESS;
            }
            int reach = reach(player.getMainHandItem());
            // Holding the stalk's own item passes, so placing it on the stalk is not turned into a
            // cut.
            if (stalk(state) && player.getMainHandItem().is(state.getBlock().asItem())) {
                return InteractionResult.PASS;
            }
            // A hoe covers a square of side 2r + 1 on the clicked height only, so reach 2 tries 25
            // positions.
            if (reach > 0 && (plant(state) || stalk(state) || fruit(level, hit.getBlockPos()))) {
                if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
                int done = 0;
                for (var pos : BlockPos.betweenClosed(hit.getBlockPos().offset(-reach, 0, -reach), hit.getBlockPos().offset(reach, 0, reach))) {
                    // The positions from betweenClosed are reused, hence immutable. The
                    // short-circuit means each position is harvested, cut or picked at most once.
                    if (Sowback.harvest(sp, pos.immutable()) || Sowback.cut(sp, pos.immutable()) || Sowback.pick(sp, pos.immutable())) done++;
                }
                if (done == 0) return InteractionResult.PASS;
                // One point of wear per click, however many positions yielded. None is charged
                // when nothing happened.
                player.getMainHandItem().hurtAndBreak(1, sp, EquipmentSlot.MAINHAND);
                return InteractionResult.SUCCESS;
            }
            if (stalk(state)) return player instanceof ServerPlayer sp ? (cut(sp, hit.getBlockPos()) ? InteractionResult.SUCCESS : InteractionResult.PASS) : InteractionResult.SUCCESS;
            if (fruit(level, hit.getBlockPos()) && player.getMainHandItem().isEmpty())
                return player instanceof ServerPlayer sp ? (pick(sp, hit.getBlockPos()) ? InteractionResult.SUCCESS : InteractionResult.PASS) : InteractionResult.SUCCESS;
            // Right-clicking a ripe crop harvests and replants it.
            if (!ripe(state)) return InteractionResult.PASS;
            // The result is ignored, so the click is claimed even if harvesting was refused.
            if (player instanceof ServerPlayer sp) Sowback.harvest(sp, hit.getBlockPos());
            return InteractionResult.SUCCESS;
        });
    }

    /** Plants the held seed across the connected patch of the same soil, up to sowLimit. Returns how many were planted. */
    public static int sow(ServerPlayer player, BlockPos start, Block crop) {
        ServerLevel level = player.level();
        // The soil type comes from the start block. The caller already moved the start down when a
        // crop was clicked.
        Block soil = level.getBlockState(start).getBlock();
        ItemStack seeds = player.getMainHandItem();
        ArrayDeque<BlockPos> todo = new ArrayDeque<>(List.of(start));
        Set<BlockPos> seen = new HashSet<>(todo);
        int sown = 0;
        // The walk stops when the queue empties, when seen passes four times sowLimit, when
        // sowLimit plants are done, or when the held stack is empty.
        while (!todo.isEmpty() && seen.size() <= config.sowLimit * 4 && sown < config.sowLimit && !seeds.isEmpty()) {
            BlockPos at = todo.poll();
            // Positions of another block are counted in seen but not expanded, so the walk ends at
            // the patch edge.
            if (!level.getBlockState(at).is(soil)) continue;
            BlockPos above = at.above();
            // Soil that is already planted is still expanded, so the walk crosses planted tiles to
            // reach empty ones.
            if (level.getBlockState(above).isAir() && crop.defaultBlockState().canSurvive(level, above) && level.mayInteract(player, above)) {
                level.setBlockAndUpdate(above, crop.defaultBlockState());
                seeds.consume(1, player);
                sown++;
            }
            for (Direction d : Direction.Plane.HORIZONTAL) if (seen.add(at.relative(d))) todo.add(at.relative(d));
        }
        // A single sound plays at the start position, however many plants were sown.
        if (sown > 0) level.playSound(null, start, SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 1.0f, 1.0f);
        return sown;
    }

    /** Bone-meals the connected patch of the same crop, up to sowLimit. Returns how many grew. */
    public static int meal(ServerPlayer player, BlockPos start) {
        ServerLevel level = player.level();
        // Only blocks identical to the start block are fed. Neighbouring crops of another kind
        // stop the walk.
        Block crop = level.getBlockState(start).getBlock();
        ItemStack stack = player.getMainHandItem();
        ArrayDeque<BlockPos> todo = new ArrayDeque<>(List.of(start));
        Set<BlockPos> seen = new HashSet<>(todo);
        int fed = 0;
        while (!todo.isEmpty() && seen.size() <= config.sowLimit * 4 && fed < config.sowLimit && !stack.isEmpty()) {
            BlockPos at = todo.poll();
            if (!level.getBlockState(at).is(crop)) continue;
            // growCrop uses bone meal from the held stack only when it succeeds. Fully grown crops
            // are skipped but still expanded.
            if (level.mayInteract(player, at) && BoneMealItem.growCrop(stack, level, at)) fed++;
            for (Direction d : Direction.Plane.HORIZONTAL) if (seen.add(at.relative(d))) todo.add(at.relative(d));
        }
        return fed;
    }

    /** What the connected patch of this crop holds, without growing it or taking anything off it. */
    public static Component census(ServerLevel level, BlockPos start) {
        Block crop = level.getBlockState(start).getBlock();
        ArrayDeque<BlockPos> todo = new ArrayDeque<>(List.of(start));
        Set<BlockPos> seen = new HashSet<>(todo);
        int ripe = 0;
        int total = 0;
        float grown = 0f;
        // A fixed cap of 325 visited positions, independent of sowLimit.
        while (!todo.isEmpty() && seen.size() <= 325) {
            BlockPos at = todo.poll();
            BlockState s = level.getBlockState(at);
            if (!s.is(crop)) continue;
            total++;
            if (ripe(s)) ripe++;
            // Ripe plants count 1, CropBlock crops count age over max age, other unripe plants
            // count 0. Two ripe wheat and two at age 0 give 2 of 4, that is 50%.
            grown += ripe(s) ? 1f : s.getBlock() instanceof CropBlock cb ? (float) cb.getAge(s) / cb.getMaxAge() : 0f;
            for (Direction d : Direction.Plane.HORIZONTAL) if (seen.add(at.relative(d))) todo.add(at.relative(d));
        }
        // Total is at least 1, since the start block always matches itself, so the percentage
        // never divides by zero.
        return Component.empty().append(crop.getName())
            .append(": " + total + (total == 1 ? " stands here, " : " in this patch, ") + ripe + " ripe, "
                + (total - ripe) + " growing, " + Math.round(100 * grown / total) + "% grown"
                + (ripe == total ? ", all ripe: harvest now" : ""))
            .withStyle(ChatFormatting.GREEN);
    }

    /** Age property of the non-crop plants handled here, or null for anything else. */
    private static IntegerProperty age(Block block) {
        // Null marks a block these helpers leave alone. ripe, plant and replant rely on that.
        return block instanceof NetherWartBlock ? NetherWartBlock.AGE
            : block instanceof CocoaBlock ? CocoaBlock.AGE
            : block instanceof SweetBerryBushBlock ? SweetBerryBushBlock.AGE
            : null;
    }

    /** Whether this block is a crop or another plant with a known age. */
    public static boolean plant(BlockState state) {
        return state.getBlock() instanceof CropBlock || age(state.getBlock()) != null;
    }

    /** A crop in its ripe shape, or any plant that is at its last age. */
    public static boolean ripe(BlockState state) {
        if (state.getBlock() instanceof CropBlock crop) return crop.isMaxAge(state);
        IntegerProperty age = age(state.getBlock());
        // Ripeness means holding the property's last possible value. For an age running from 0 to
        // 3, only 3 counts.
        return age != null && state.getValue(age) == age.getPossibleValues().getLast();
    }

    /** The crop at age 0, the rest of the grown state kept as it was. */
    private static BlockState seedling(CropBlock crop, BlockState grown) {
        BlockState young = crop.getStateForAge(0);
        // Every other property the young state also has is copied over. age is skipped by name
        // because getStateForAge already set it.
        for (Property<?> property : grown.getProperties()) if (!property.getName().equals("age") && young.hasProperty(property)) young = keep(young, grown, property);
        return young;
    }

    /**
     * The type parameter ties the value to its property, which lets setValue accept a Property<?>
     * from the loop above.
     */
    private static <T extends Comparable<T>> BlockState keep(BlockState to, BlockState from, Property<T> property) {
        return to.setValue(property, from.getValue(property));
    }

    /** Sugar cane, cactus and bamboo. */
    public static boolean stalk(BlockState state) {
        return state.is(Blocks.SUGAR_CANE) || state.is(Blocks.CACTUS) || state.is(Blocks.BAMBOO);
    }

    /** Breaks every block of the stalk but the bottom one, so it keeps growing. */
    public static boolean cut(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        Block block = level.getBlockState(pos).getBlock();
        // A refused position returns false before anything is measured.
        if (!stalk(level.getBlockState(pos)) || !level.mayInteract(player, pos)) return false;
        BlockPos base = pos;
        while (level.getBlockState(base.below()).is(block)) base = base.below();
        BlockPos top = pos;
        while (level.getBlockState(top.above()).is(block)) top = top.above();
        // A single-block stalk has nothing above its base to cut.
        if (top.equals(base)) return false;
        // Blocks are broken from the top down with drops in the world, so the base survives.
        // Example: clicking the middle of a three-high cane breaks the top, then the middle. These
        // drops skip give, so dropsToInventory does not apply.
        for (BlockPos at = top; !at.equals(base); at = at.below()) level.destroyBlock(at, true, player);
        return true;
    }

    /** A melon or pumpkin with an attached stem pointing at it. */
    public static boolean fruit(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!state.is(Blocks.MELON) && !state.is(Blocks.PUMPKIN)) return false;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockState stem = level.getBlockState(pos.relative(side));
            if (stem.getBlock() instanceof AttachedStemBlock
                && stem.getValue(AttachedStemBlock.FACING) == side.getOpposite()) return true;
        }
        return false;
    }

    /** Breaks the fruit and hands its drops to the player; the stem stays. */
    public static boolean pick(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (!fruit(level, pos) || !level.mayInteract(player, pos)) return false;
        // Drops are taken before the block is destroyed, and destroyBlock is told not to drop, so
        // give alone hands them out.
        List<ItemStack> drops = Block.getDrops(state, level, pos, null, player, player.getMainHandItem());
        level.destroyBlock(pos, false, player);
        give(player, pos, drops);
        return true;
    }

    private static void give(ServerPlayer player, BlockPos pos, List<ItemStack> drops) {
        for (ItemStack drop : drops) {
            // add moves what fits out of the stack. With 5 drops and room for 2, the remaining 3
            // are popped at the position.
            if (config.dropsToInventory) player.getInventory().add(drop);
            if (!drop.isEmpty()) Block.popResource(player.level(), pos, drop);
        }
    }

    /**
     * Drops come from the ripe state before replant overwrites it, and one seed is taken out to
     * pay for the new plant. Tool wear is left to the caller.
     */
    public static boolean harvest(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (!ripe(state) || !level.mayInteract(player, pos)) return false;
        List<ItemStack> drops = Block.getDrops(state, level, pos, null, player, player.getMainHandItem());
        gather(state, drops);
        give(player, pos, drops);
        replant(level, pos, state);
        return true;
    }

    /** Takes one seed out of the drops to pay for the replant. */
    static List<ItemStack> gather(BlockState state, List<ItemStack> drops) {
        Block block = state.getBlock();
        // Only the first matching stack loses one item. If no drop is the block's own item, the
        // replant costs nothing.
        for (ItemStack drop : drops) {
            // Berries are seedless: the whole crop is the produce.
            if (drop.is(block.asItem()) && !(block instanceof SweetBerryBushBlock)) {
                drop.shrink(1);
                break;
            }
        }
        return drops;
    }

    static void replant(ServerLevel level, BlockPos pos, BlockState state) {
        // age(block) is not null here, because harvest only reaches replant for blocks that pass
        // ripe.
        Block block = state.getBlock();
        // UPDATE_ALL updates neighbours and sends the change to clients. Cocoa keeps its facing. Berry
        // bushes go back to age 1, the rest to age 0.
        level.setBlock(pos, block instanceof CropBlock crop ? seedling(crop, state)
            : state.setValue(age(block), block instanceof SweetBerryBushBlock ? 1 : 0), Block.UPDATE_ALL);
        level.playSound(null, pos, SoundEvents.CROP_BREAK, SoundSource.BLOCKS, 1.0f, 1.0f);
    }
}
