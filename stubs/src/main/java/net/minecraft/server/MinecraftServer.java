// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: three levels, the player list and the commands; each
// tick advances the levels and posts the NeoForge tick events. Console output goes to the given sink. The game time and
// day time are kept in <world>/level.toml, as level.dat keeps them.
package net.minecraft.server;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer implements CommandSource {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final Consumer<String> console;
    private final Path levelFile;

    public MinecraftServer(Path worldDir, Consumer<String> console) {
        this.console = console;
        ServerLifecycleHooks.setCurrentServer(this);
        this.levelFile = worldDir.resolve("level.toml");
        CommentedConfig levelData = Files.exists(levelFile)
                ? TomlFormat.instance().createParser().parse(levelFile, FileNotFoundAction.THROW_ERROR)
                : TomlFormat.instance().createConfig();
        long time = levelData.<Number>getOrElse("Time", 0L).longValue();
        long dayTime = levelData.<Number>getOrElse("DayTime", 0L).longValue();
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldDir.resolve("data"), time, dayTime));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldDir.resolve("DIM-1").resolve("data"), time, dayTime));
        levels.put(Level.END, new ServerLevel(this, Level.END, worldDir.resolve("DIM1").resolve("data"), time, dayTime));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console: permission level 4, in the overworld. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), 4, null);
    }

    public void log(String line) {
        console.accept(line);
    }

    @Override
    public void sendSystemMessage(Component message) {
        log(message.getString());
    }

    public void tickServer() {
        for (ServerLevel level : getAllLevels()) {
            level.tick();
            // Only LevelTickEvent.Post is posted, once per level, while Minecraft with NeoForge
            // also posts ServerTickEvent.Pre and Post and LevelTickEvent.Pre.
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
    }

    /** Stops: posts ServerStoppingEvent, saves every level's data, then unloads the levels. */
    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        saveAllData();
        // No ServerStoppedEvent follows here, unlike NeoForge, which posts it once the server has
        // stopped.
        getAllLevels().forEach(level -> NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level)));
    }

    public void saveAllData() {
        CommentedConfig levelData = TomlFormat.instance().createConfig();
        // Only the overworld's game and day time are saved, and all three levels get them back on
        // load. Chunks and entities are not saved.
        levelData.set("Time", overworld().getGameTime());
        levelData.set("DayTime", overworld().getDayTime());
        try {
            Files.createDirectories(levelFile.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        TomlFormat.instance().createWriter().write(levelData, levelFile, WritingMode.REPLACE);
        for (ServerLevel level : getAllLevels()) {
            level.getDataStorage().saveAndJoin();
        }
    }
}
