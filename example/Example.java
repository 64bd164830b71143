// Example: starts Sowback through the stand-in loader; a player right-clicks a ripe wheat.
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;

public class Example {
    public static void main(String[] args) throws Exception {
        Path game = Files.createTempDirectory("sowback");
        // Launching first clears every event's listeners and runs each main entrypoint named in
        // fabric.mod.json, so their listeners are in place before the player clicks.
        FabricLoader.launch(game);
        ServerLevel level = new MinecraftServer(game.resolve("world")).overworld();
        for (int x = 0; x < 3; x++) {
            level.setBlockAndUpdate(new BlockPos(x, 0, 0), Blocks.FARMLAND.defaultBlockState());
            // Each wheat stands on the farmland one block lower; age 7 is wheat's top age, so all
            // three are ripe.
            level.setBlockAndUpdate(new BlockPos(x, 1, 0), ((CropBlock) Blocks.WHEAT).getStateForAge(7));
        }
        ServerPlayer player = new ServerPlayer(level, new BlockPos(1, 1, 2));
        BlockPos wheat = new BlockPos(1, 1, 0);
        // Prints the first non-PASS answer from the use-block listeners or the held item; the
        // lines after show what reached the inventory and the wheat's age afterwards.
        System.out.println("right-click: " + player.useBlock(wheat, Direction.SOUTH));
        player.getInventory().items.stream().filter(s -> !s.isEmpty()).forEach(s -> System.out.println("inventory: " + s));
        System.out.println("wheat age: " + level.getBlockState(wheat).getValue(CropBlock.AGE));
    }
}
