// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a level on the server with its entities, players,
// weather and saved data; sounds are written to the server console.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final java.util.Map<BlockPos, Integer> breakingProgress = new java.util.HashMap<>();
    private int clearWeatherTime;
    private int weatherTime;
    private boolean raining;
    private boolean thundering;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataDir, long gameTime, long dayTime) {
        super(dimension);
        this.gameTime = gameTime;
        this.dayTime = dayTime;
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    /** Adds the entity as the game does: EntityJoinLevelEvent first, and a cancelled join keeps it out. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) return false;
        entities.add(entity);
        if (entity instanceof ServerPlayer player) players.add(player);
        return true;
    }

    /** Called by Entity.remove. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) {
            players.remove(entity);
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    /** The local difficulty is not rebuilt: an instance that tells nothing. */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }

    public Iterable<Entity> getAllEntities() {
        // Returns a snapshot copy, so killing or adding entities during the loop does not affect
        // it. Minecraft returns a live view.
        return List.copyOf(entities);
    }

    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(e -> e.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /** Progress 0 to 9 shows a crack on the block; any other value clears it. */
    @Override
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        if (progress >= 0 && progress < 10) {
            breakingProgress.put(pos.immutable(), progress);
        } else {
            // Clearing the crack only updates this map. Minecraft also sends the break progress to
            // nearby players.
            breakingProgress.remove(pos);
        }
    }

    public Integer getBreakingProgress(BlockPos pos) {
        return breakingProgress.get(pos);
    }

    /** Explosions are written to the console; blocks and entities around are left as they are. */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        BlockPos pos = BlockPos.containing(x, y, z);
        server.log("[explosion] power " + radius + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " in "
                + dimension().identifier());
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.weatherTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean isThundering() {
        return thundering;
    }

    /** One game tick: time moves on and forced weather runs out. */
    public void tick() {
        gameTime++;
        // Day time always advances here. Minecraft advances it only while the doDaylightCycle game
        // rule is on.
        dayTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
        } else if (weatherTime > 0 && --weatherTime == 0) {
            raining = false;
            thundering = false;
        }
    }

    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        BlockPos pos = BlockPos.containing(x, y, z);
        server.log("[sound] " + sound.location() + " (" + source.name().toLowerCase() + ", volume " + volume + ", pitch "
                + pitch + ") at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " in " + dimension().identifier());
    }
}
