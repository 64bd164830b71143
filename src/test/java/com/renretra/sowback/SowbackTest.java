/*
 * Tests the Sowback mod end to end on the loader and world classes on the classpath. Each test
 * launches the loader afresh, which clears listeners and reloads config, builds blocks in a
 * ServerLevel, then acts through a ServerPlayer's useBlock and breakBlock or advances the server
 * with tick. Checks read the level's blocks and dropped item entities, the player's inventory,
 * containers found at block positions, and text those classes print to System.out, which output
 * captures. Config cases write sowback.json into the game's config folder before launch. Scarecrow
 * cases read the registry through Scarecrow.known and build a second server on the same world
 * folder to see what was saved.
 */
package com.renretra.sowback;

import static net.minecraft.world.InteractionResult.PASS;
import static net.minecraft.world.InteractionResult.SUCCESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import com.google.gson.JsonParser;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test loads the mod as the loader does, opens a world and acts as a player in it. */
class SowbackTest {
    /**
     * AT is a plant spot one block above ground at y 0; FAR, at x 40, lies in chunk 2 (40 >> 4),
     * so unloading its chunk leaves AT's chunk 0 loaded.
     */
    static final BlockPos AT = new BlockPos(0, 1, 0), FAR = new BlockPos(40, 1, 0);
    static final Direction UP = Direction.UP;
    /**
     * JUnit gives each test its own empty folder, so config files and saved worlds never leak
     * between tests.
     */
    @TempDir
    Path game;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    /**
     * Every test starts with a launch that writes no config; tests calling start(config) again
     * replace server, level and player with new ones.
     */
    @BeforeEach
    void start() throws Exception {
        start(null);
    }

    void start(String config) throws Exception {
        // The file must exist before launch, since Sowback.config already holds its values right
        // after start; null leaves any earlier file in place.
        if (config != null) Files.writeString(Files.createDirectories(game.resolve("config")).resolve("sowback.json"), config);
        FabricLoader.launch(game);
        // A new server on the same world folder sees whatever an earlier start in this test saved
        // there, while its level starts with no blocks.
        server = new MinecraftServer(game.resolve("world"));
        level = server.overworld();
        player = new ServerPlayer(level, new BlockPos(0, 1, -5));
    }

    static BlockPos pos(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    static BlockState wheat(int age) {
        return ((CropBlock) Blocks.WHEAT).getStateForAge(age);
    }

    void set(BlockPos pos, Block block) {
        set(pos, block.defaultBlockState());
    }

    void set(BlockPos pos, BlockState state) {
        level.setBlockAndUpdate(pos, state);
    }

    void crop(BlockPos pos, BlockState state) {
        set(pos.below(), Blocks.FARMLAND);
        set(pos, state);
    }

    BlockState at(BlockPos pos) {
        return level.getBlockState(pos);
    }

    /**
     * Returns the very stack put in the hand, so a test can watch its count and damage change in
     * place.
     */
    ItemStack hold(Item item, int count) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        return player.getMainHandItem();
    }

    /**
     * Only inventory.items is summed; ServerPlayer keeps its hands in a separate array, so held
     * stacks are not counted here.
     */
    int count(Item item) {
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Sums every dropped item entity of that item in the level, wherever it lies.
     */
    int dropped(Item item) {
        return level.entities.stream().filter(e -> e.getItem().is(item)).mapToInt(e -> e.getItem().getCount()).sum();
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    /**
     * The previous stream is restored in finally, so an assertion failing inside action still
     * leaves System.out working; the captured text holds the printed sounds, particles and
     * action-bar messages.
     */
    static String output(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    // Job 1: config

    @Test
    void configKeepsChangedKeysAndFallsBackToDefaults() throws Exception {
        start("{\"sowLimit\": 5}");
        assertEquals(5, Sowback.config.sowLimit);
        Path file = game.resolve("config/sowback.json");
        // Launch leaves the written key in the file rather than overwriting it.
        assertTrue(Files.readString(file).contains("\"sowLimit\": 5"));
        Files.delete(file);
        start(null);
        // Comparing parsed trees ignores spacing and key order; JsonParser reads the unquoted keys
        // leniently.
        assertEquals(JsonParser.parseString("{dropsToInventory: true, sowLimit: 81, selfPlantSeconds: 8, scarecrows: true,"
            + " scarecrowRadius: 6, scarecrowSeconds: 10, scarecrowCrops: 4}"), JsonParser.parseString(Files.readString(file)));
        // Loading 5 first means a bad file that kept the earlier value would show 5 instead of the
        // default 81.
        start("{\"sowLimit\": 5}");
        for (String bad : new String[] {"", "null", "{sowLimit: "}) {
            start(bad);
            assertEquals(81, Sowback.config.sowLimit, bad);
        }
    }

    // Jobs 2 and 3: right-click and break harvest

    @Test
    void rightClickHarvestsRipeWheatAndReplantsIt() {
        crop(AT, wheat(7));
        // The harvest's sound shows up as a printed sound line containing block.crop.break.
        assertTrue(output(() -> assertEquals(SUCCESS, player.useBlock(AT, UP))).contains("block.crop.break"));
        assertEquals(1, count(Items.WHEAT));
        assertEquals(1, count(Items.WHEAT_SEEDS));
        assertEquals(wheat(0), at(AT));
        set(AT, wheat(6));
        // At age 6 the click passes and the crop is untouched.
        assertEquals(PASS, player.useBlock(AT, UP));
        assertEquals(wheat(6), at(AT));
    }

    @Test
    void otherPlantsGoBackToTheirFirstAgeKeepingTheirFacing() {
        // cocoa is the age-0 state facing east, so the later equality proves the reset kept the
        // facing.
        BlockState cocoa = Blocks.COCOA.defaultBlockState().setValue(CocoaBlock.FACING, Direction.EAST);
        set(pos(0, 0, 0), Blocks.SOUL_SAND);
        set(pos(0, 1, 0), Blocks.NETHER_WART.defaultBlockState().setValue(NetherWartBlock.AGE, 3));
        set(pos(2, 1, 0), cocoa.setValue(CocoaBlock.AGE, 2));
        set(pos(4, 1, 0), Blocks.SWEET_BERRY_BUSH.defaultBlockState().setValue(SweetBerryBushBlock.AGE, 3));
        for (int x = 0; x < 6; x += 2) player.useBlock(pos(x, 1, 0), UP);
        assertEquals(Blocks.NETHER_WART.defaultBlockState(), at(pos(0, 1, 0)));
        assertEquals(cocoa, at(pos(2, 1, 0)));
        // The bush goes back to age 1, not 0, and its two berries go to the inventory.
        assertEquals(Blocks.SWEET_BERRY_BUSH.defaultBlockState().setValue(SweetBerryBushBlock.AGE, 1), at(pos(4, 1, 0)));
        assertEquals(2, count(Items.SWEET_BERRIES));
    }

    @Test
    void produceFallsAtThePlantWithoutDropsToInventory() throws Exception {
        start("{\"dropsToInventory\": false}");
        crop(AT, wheat(7));
        player.useBlock(AT, UP);
        assertEquals(0, count(Items.WHEAT));
        assertEquals(1, dropped(Items.WHEAT));
        // The first item dropped lies at the plant's own block position.
        assertEquals(AT, level.entities.getFirst().blockPosition());
    }

    @Test
    void breakingRipeCropHarvestsItUnlessSneakingOrCreative() {
        crop(AT, wheat(7));
        // false means the break was cancelled, yet the crop was harvested into the inventory and
        // replanted at age 0.
        assertFalse(player.breakBlock(AT));
        assertEquals(wheat(0), at(AT));
        assertEquals(1, count(Items.WHEAT));
        set(AT, wheat(7));
        player.sneaking = true;
        assertTrue(player.breakBlock(AT) && at(AT).isAir());
        // Sneaking skips the harvest: the block breaks to air and its ordinary drops fall, two
        // seeds.
        assertEquals(2, dropped(Items.WHEAT_SEEDS));
        set(AT, wheat(7));
        player.sneaking = false;
        player.creative = true;
        assertTrue(player.breakBlock(AT) && at(AT).isAir());
        // Still two seeds: the creative break drops nothing, so these are the ones from the
        // sneaking break.
        assertEquals(2, dropped(Items.WHEAT_SEEDS));
    }

    // Jobs 4, 5 and 6: hoe area, stalk cut and fruit pick

    @Test
    void hoeReachGrowsWithTierAndEfficiency() {
        Item[] tools = {Items.WOODEN_HOE, Items.STONE_HOE, Items.IRON_HOE, Items.GOLDEN_HOE, Items.COPPER_HOE, Items.DIAMOND_HOE, Items.NETHERITE_HOE, Items.SHEARS};
        int[] reach = {0, 1, 1, 1, 1, 2, 3, 0};
        for (int i = 0; i < tools.length; i++) {
            ItemStack tool = new ItemStack(tools[i]);
            assertEquals(reach[i], Sowback.reach(tool));
            tool.enchant(Enchantments.EFFICIENCY, 5);
            // Efficiency V adds one to a nonzero reach, so diamond goes from 2 to 3, while wooden
            // hoe and shears stay at 0.
            assertEquals(reach[i] == 0 ? 0 : reach[i] + 1, Sowback.reach(tool));
        }
    }

    @Test
    void diamondHoeHarvestsItsSquareForOneDurabilityPoint() {
        // Ripe wheat over x -3..3 and z -2..2, 35 crops in all.
        for (BlockPos at : BlockPos.betweenClosed(pos(-3, 1, -2), pos(3, 1, 2))) crop(at, wheat(7));
        ItemStack hoe = hold(Items.DIAMOND_HOE, 1);
        assertEquals(SUCCESS, player.useBlock(AT, UP));
        // Reach 2 gives a 5x5 square around AT, x and z from -2 to 2, so 25 of the 35 are
        // harvested and x 3 stays ripe.
        assertEquals(25, count(Items.WHEAT));
        assertEquals(wheat(7), at(pos(3, 1, 0)));
        // Everything in the square is now age 0, so a second click passes.
        assertEquals(PASS, player.useBlock(AT, UP));
        // The whole square cost the hoe one point of damage, not 25.
        assertEquals(1, hoe.getDamageValue());
    }

    @Test
    void stalkCutKeepsTheBottomBlockAndPassesForTheSameItem() {
        for (int y = 1; y <= 3; y++) set(pos(0, y, 0), Blocks.SUGAR_CANE);
        // Clicking the middle of a three-tall cane keeps the bottom block and drops the two above
        // it as item entities.
        assertEquals(SUCCESS, player.useBlock(pos(0, 2, 0), Direction.NORTH));
        assertTrue(at(AT).is(Blocks.SUGAR_CANE) && at(AT.above()).isAir());
        assertEquals(2, dropped(Items.SUGAR_CANE));
        // A one-block cane has nothing above its base to cut, so the click passes.
        assertEquals(PASS, player.useBlock(AT, Direction.NORTH));
        ItemStack cane = hold(Items.SUGAR_CANE, 2);
        player.useBlock(AT, UP);
        player.useBlock(AT.above(), UP);
        // Holding cane, both clicks fall to the item's own use instead of cutting, so the stalk
        // ends at y 3 and both canes are spent.
        assertTrue(at(pos(0, 3, 0)).is(Blocks.SUGAR_CANE) && cane.isEmpty());
    }

    @Test
    void emptyHandPicksOnlyFruitThatAStemFaces() {
        set(AT, Blocks.MELON);
        set(pos(1, 1, 0), Blocks.ATTACHED_STEM.defaultBlockState().setValue(AttachedStemBlock.FACING, Direction.WEST));
        set(pos(0, 1, 3), Blocks.PUMPKIN);
        set(pos(1, 1, 3), Blocks.ATTACHED_STEM.defaultBlockState().setValue(AttachedStemBlock.FACING, Direction.NORTH));
        // The stem at x 1 faces west, at x 0, the melon; the stem at (1, 1, 3) faces north, at (1,
        // 1, 2), not the pumpkin.
        assertEquals(SUCCESS, player.useBlock(AT, UP));
        // The melon is removed, the stem is left standing and three slices go to the inventory.
        assertTrue(at(AT).isAir() && at(pos(1, 1, 0)).is(Blocks.ATTACHED_STEM));
        assertEquals(3, count(Items.MELON_SLICE));
        assertEquals(PASS, player.useBlock(pos(0, 1, 3), UP));
    }

    // Jobs 7, 8 and 9: sneak-sow, sneak bone meal and patch census

    // Lays the 3x3 patch in soil unless null, and counts the wheat on it.
    int sown(Block soil) {
        int n = 0;
        for (BlockPos at : BlockPos.betweenClosed(pos(0, 0, 0), pos(2, 0, 2))) {
            if (soil != null) set(at, soil);
            if (at(at.above()).is(Blocks.WHEAT)) n++;
        }
        return n;
    }

    @Test
    void sneakSowPlantsTheConnectedSoilPatch() {
        sown(Blocks.FARMLAND);
        set(pos(4, 0, 0), Blocks.FARMLAND);
        player.sneaking = true;
        ItemStack seeds = hold(Items.WHEAT_SEEDS, 5);
        assertTrue(output(() -> assertEquals(SUCCESS, player.useBlock(pos(1, 0, 1), UP))).contains("crop.plant"));
        // Five seeds sow five of the nine spots and use up the stack.
        assertEquals(5, sown(null));
        assertTrue(seeds.isEmpty());
        seeds = hold(Items.WHEAT_SEEDS, 20);
        player.useBlock(pos(1, 1, 1), UP);
        assertEquals(9, sown(null));
        // Only the four empty spots take seeds, 20 - 4 = 16; the lone farmland stays bare.
        assertEquals(16, seeds.getCount());
        assertTrue(at(pos(4, 1, 0)).isAir());
    }

    @Test
    void sneakSowStopsAtSowLimitAndSowsNothingOffItsSoil() throws Exception {
        start("{\"sowLimit\": 3}");
        sown(Blocks.FARMLAND);
        player.sneaking = true;
        hold(Items.WHEAT_SEEDS, 20);
        // Clicking the corner soil sows only three spots, the configured limit.
        player.useBlock(AT.below(), UP);
        assertEquals(3, sown(null));
        // Turning the patch to dirt leaves the three crops standing, since setting a block here
        // runs no neighbour updates.
        sown(Blocks.DIRT);
        assertEquals(PASS, player.useBlock(pos(2, 0, 2), UP));
        // 20 - 3 = 17: the click on dirt spent nothing.
        assertEquals(17, player.getMainHandItem().getCount());
    }

    @Test
    void sneakBoneMealGrowsThePatchForOneMealEach() {
        int[] ages = {0, 7, 1, 6}, grown = {2, 7, 3, 7};
        for (int x = 0; x < 4; x++) crop(pos(x, 1, 0), wheat(ages[x]));
        player.sneaking = true;
        ItemStack meal = hold(Items.BONE_MEAL, 10);
        player.useBlock(AT, UP);
        for (int x = 0; x < 4; x++) assertEquals(wheat(grown[x]), at(pos(x, 1, 0)));
        // Each of the three unripe crops costs one meal, 10 - 3 = 7; the ripe one costs none and
        // the age-6 crop stops at 7.
        assertEquals(7, meal.getCount());
    }

    @Test
    void sneakingEmptyHandShowsThePatchCensus() {
        int[] ages = {7, 7, 3, 0};
        for (int x = 0; x < 4; x++) crop(pos(x, 1, 0), wheat(ages[x]));
        crop(pos(0, 1, 3), wheat(2));
        player.sneaking = true;
        // Ages 7, 7, 3 and 0 make 17 of 28 possible, 60.7%, shown as 61%; the click does not
        // change the crop.
        assertEquals("[action bar] Wheat: 4 in this patch, 2 ripe, 2 growing, 61% grown", output(() -> player.useBlock(pos(2, 1, 0), UP)).strip());
        assertEquals(wheat(3), at(pos(2, 1, 0)));
        // The crop at z 3 is separated from the row, so it stands alone: age 2 of 7 is 28.6%,
        // shown as 29%.
        assertEquals("[action bar] Wheat: 1 stands here, 0 ripe, 1 growing, 29% grown", output(() -> player.useBlock(pos(0, 1, 3), UP)).strip());
    }

    // Job 10: self-planting

    @Test
    void droppedSeedPlantsItselfAfterSelfPlantSeconds() throws Exception {
        set(pos(0, 0, 0), Blocks.FARMLAND);
        set(pos(2, 0, 0), Blocks.FARMLAND);
        Block.popResource(level, AT, new ItemStack(Items.WHEAT_SEEDS, 3));
        Block.popResource(level, pos(2, 0, 0), new ItemStack(Items.WHEAT_SEEDS, 1));
        Block.popResource(level, pos(4, 1, 0), new ItemStack(Items.WHEAT_SEEDS, 1));
        // The default 8 seconds is 160 ticks, so at tick 159 nothing is planted yet.
        ticks(159);
        assertTrue(at(AT).isAir());
        ticks(1);
        assertEquals(wheat(0), at(AT));
        // A seed dropped inside the farmland block plants on top of it.
        assertEquals(wheat(0), at(pos(2, 1, 0)));
        // Three seeds remain: two left from the stack of three, and the one over bare ground at x
        // 4.
        assertEquals(3, dropped(Items.WHEAT_SEEDS));
        // A zero delay turns self-planting off; this relaunch has a new, empty level, so the
        // farmland is laid again.
        start("{\"selfPlantSeconds\": 0}");
        set(pos(0, 0, 0), Blocks.FARMLAND);
        Block.popResource(level, AT, new ItemStack(Items.WHEAT_SEEDS, 1));
        ticks(400);
        assertTrue(at(AT).isAir());
    }

    // Job 11: scarecrows

    Set<Long> known(MinecraftServer server) {
        // Reads the overworld's entry, positions packed with asLong, and an empty set when the
        // world has none.
        return Scarecrow.known(server).getOrDefault("minecraft:overworld", Set.of());
    }

    /**
     * Places hay, an optional store east of it, and ripe wheat in a row from two blocks west and
     * three south; returns the block entity east of the hay, null when there is none.
     */
    Container farm(BlockPos hay, Block store, int ripe) {
        set(hay, Blocks.HAY_BLOCK);
        if (store != null) set(hay.relative(Direction.EAST), store);
        for (int x = 0; x < ripe; x++) crop(hay.offset(x - 2, 0, 3), wheat(7));
        return level.getBlockEntity(hay.relative(Direction.EAST));
    }

    /**
     * Only what the following tick prints is returned, where the test looks for the new
     * scarecrow's particles and sound.
     */
    String build(BlockPos hay) {
        hold(Items.CARVED_PUMPKIN, 1);
        player.useBlock(hay, UP);
        return output(server::tick);
    }

    static int stored(Container store, Item item) {
        int n = 0;
        for (int i = 0; i < store.getContainerSize(); i++) if (store.getItem(i).is(item)) n += store.getItem(i).getCount();
        return n;
    }

    @Test
    void builtScarecrowRegistersAndIsSavedWithItsWorld() throws Exception {
        farm(AT, null, 0);
        String shown = build(AT);
        assertTrue(shown.contains("happy_villager") && shown.contains("villager.work_farmer"));
        set(pos(5, 2, 0), Blocks.JACK_O_LANTERN);
        hold(Items.HAY_BLOCK, 1);
        player.useBlock(pos(5, 1, 1), Direction.NORTH);
        set(pos(9, 1, 0), Blocks.HAY_BLOCK);
        set(pos(9, 2, 0), Blocks.PUMPKIN);
        hold(Items.SHEARS, 1);
        player.useBlock(pos(9, 2, 0), Direction.NORTH);
        server.tick();
        Set<Long> three = Set.of(AT.asLong(), pos(5, 1, 0).asLong(), pos(9, 1, 0).asLong());
        assertEquals(three, known(server));
        // The same three positions come back from a fresh server on the same world folder, so the
        // registry was saved.
        assertEquals(three, known(new MinecraftServer(game.resolve("world"))));
    }

    @Test
    void scarecrowHarvestsIntoItsChestEveryPeriod() {
        Container chest = farm(AT, Blocks.CHEST, 6);
        build(AT);
        ticks(5);
        // Building took one tick, so after five more, six in all, nothing has been harvested.
        assertEquals(0, stored(chest, Items.WHEAT));
        server.tick();
        // On the seventh tick four of the six ripe crops are taken, the default scarecrowCrops,
        // each giving the chest one wheat and one seed.
        assertEquals(4, stored(chest, Items.WHEAT));
        assertEquals(4, stored(chest, Items.WHEAT_SEEDS));
        int replanted = 0;
        for (int x = 0; x < 6; x++) if (at(pos(x - 2, 1, 3)).equals(wheat(0))) replanted++;
        assertEquals(4, replanted);
    }

    @Test
    void storeRulesBarrelBelowPartialStacksFirstAndNoStore() {
        farm(AT, null, 1);
        set(AT.below(), Blocks.BARREL);
        Container chest = farm(pos(20, 1, 0), Blocks.CHEST, 2);
        // Shears fill slots 2 to 26 of the chest's 27, leaving slot 1 free and slot 0 one short of
        // a full 64 wheat.
        for (int i = 2; i < 27; i++) chest.setItem(i, new ItemStack(Items.SHEARS));
        chest.setItem(0, new ItemStack(Items.WHEAT, 63));
        farm(FAR, null, 1);
        build(AT);
        build(pos(20, 1, 0));
        build(FAR);
        // Three builds ticked three times, so these four reach tick 7, where the previous test saw
        // its harvest.
        ticks(4);
        assertEquals(1, stored(level.getBlockEntity(AT.below()), Items.WHEAT));
        assertEquals(64, stored(chest, Items.WHEAT));
        assertEquals(1, stored(chest, Items.WHEAT_SEEDS));
        // FAR has neither a chest east nor a barrel below, so its crop stays ripe.
        assertEquals(wheat(7), at(FAR.offset(-2, 0, 3)));
    }

    @Test
    void brokenScarecrowIsForgottenAndUnloadedOneKept() throws Exception {
        farm(AT, null, 0);
        farm(FAR, null, 0);
        build(AT);
        build(FAR);
        player.breakBlock(AT.above());
        set(FAR.above(), Blocks.AIR);
        // FAR's pumpkin is set to air without a break, then its chunk is marked unloaded; the
        // saved registry still holding FAR shows that entry was kept.
        level.unloadChunk(FAR.getX() >> 4, 0);
        ticks(5);
        assertEquals(Set.of(FAR.asLong()), known(new MinecraftServer(game.resolve("world"))));
    }

    @Test
    void scarecrowsOffNeitherRegisterNorWork() throws Exception {
        farm(AT, null, 0);
        build(AT);
        // The relaunch loads the saved AT entry; the pumpkin is then set straight onto its hay
        // without a click.
        start("{\"scarecrows\": false}");
        Container chest = farm(AT, Blocks.CHEST, 2);
        set(AT.above(), Blocks.CARVED_PUMPKIN);
        farm(FAR, null, 0);
        build(FAR);
        // One build tick plus six reaches tick 7, yet FAR is not registered and the chest at AT
        // stays empty.
        ticks(6);
        assertEquals(Set.of(AT.asLong()), known(server));
        assertEquals(0, stored(chest, Items.WHEAT));
    }
}
