/*
 * Test base that writes config/mobmadness-common.toml under a temporary run directory JUnit gives
 * each test, then builds a Main over that directory with a callback that appends every console
 * line to console. A test must call start or startWith before the other helpers, which all reach
 * the server through main. run and tick empty console before acting, so run returns only what its
 * command printed. A running server is stopped before the next one is built and again after each
 * test.
 */
package com.ixtaren.mobmoons;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server as the README does, with a config file holding the given settings and events. */
abstract class ServerTestBase {
    @TempDir
    Path runDir;
    final List<String> console = new ArrayList<>();
    Main main;

    Main start(String dimensions, String... events) throws IOException {
        return startWith("mobEventDimensions = [" + dimensions + "]", events);
    }

    /** settings: lines of the config file besides mobEvents. */
    Main startWith(String settings, String... events) throws IOException {
        Path file = runDir.resolve("config/mobmadness-common.toml");
        Files.createDirectories(file.getParent());
        // Events "a" and "b" become mobEvents = ['a', 'b'], followed by the settings lines.
        String list = Arrays.stream(events).map(e -> "'" + e + "'").collect(Collectors.joining(", "));
        Files.writeString(file, "mobEvents = [" + list + "]\n" + settings + "\n");
        // Stops a server left from an earlier start in this test, so only the new one runs.
        stop();
        main = new Main(runDir, console::add);
        return main;
    }

    @AfterEach
    void stop() {
        // main is null when the test never started a server.
        if (main != null) main.getServer().stopServer();
    }

    String run(String command) {
        console.clear();
        main.runCommand(command);
        // Lines are joined with newlines, giving an empty string when the command printed nothing.
        return String.join("\n", console);
    }

    void tick(int ticks) {
        console.clear();
        for (int i = 0; i < ticks; i++) main.tick();
    }

    ServerLevel overworld() {
        return main.getServer().overworld();
    }

    /** Adds a new entity to the overworld as the game does; null when its join was refused. */
    <T extends Entity> T summon(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(overworld(), EntitySpawnReason.COMMAND);
        entity.setPos(x, y, z);
        return overworld().addFreshEntity(entity) ? entity : null;
    }

    List<Entity> entities() {
        List<Entity> all = new ArrayList<>();
        overworld().getAllEntities().forEach(all::add);
        return all;
    }
}
