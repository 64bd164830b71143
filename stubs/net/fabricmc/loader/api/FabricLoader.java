// Stand-in for the Fabric loader: reads fabric.mod.json and starts each main entrypoint.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.Event;

public final class FabricLoader {
    private static FabricLoader instance;
    private final Path gameDir;

    private FabricLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static FabricLoader getInstance() {
        // Null until launch has run, whereas Fabric's loader instance exists for the whole game.
        return instance;
    }

    public Path getConfigDir() {
        try {
            return Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Fabric's public loader has no such method: each call clears every event's listeners,
     * replaces the instance with one rooted at gameDir and initializes the entrypoints again, so
     * it can run many times in one JVM.
     */
    public static void launch(Path gameDir) throws Exception {
        Event.clearAll();
        instance = new FabricLoader(gameDir);
        try (Reader in = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"))) {
            // Only entrypoints written as plain class-name strings are read, from the single
            // fabric.mod.json on the classpath; Fabric also accepts object entries naming an
            // adapter and a value.
            for (JsonElement main : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(main.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }
}
