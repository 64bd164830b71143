// Stand-in for Minecraft's server: one level, its players and the tick count.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldFolder;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    /**
     * Makes the world folder if missing; unlike Minecraft, no saved level is read, so every server
     * starts with an empty overworld.
     */
    public MinecraftServer(Path worldFolder) throws IOException {
        this.worldFolder = Files.createDirectories(worldFolder);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.path()).normalize();
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Only the overworld exists; Minecraft's server also has the Nether and the End.
     */
    public List<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /**
     * A tick here only raises the counter, ticks each dropped item and fires the end-of-tick
     * event; Minecraft's tick also runs blocks, other entities, chunks and the start-of-tick
     * event.
     */
    public void tick() {
        tickCount++;
        overworld.entities.forEach(ItemEntity::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
