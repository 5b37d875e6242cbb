// Stand-in for the optional simplayer mod's com.ixtaren.simplayer.FakePlayerManager: fake players are stand-in
// ServerPlayers added to the level and tagged MobEventFakePlayer, tracked per level; their simulated play is not
// rebuilt.
package com.ixtaren.simplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FakePlayerManager {
    private static final Map<ResourceKey<Level>, List<ServerPlayer>> ACTIVE = new HashMap<>();
    private static final Map<ResourceKey<Level>, List<String>> SAVED_FOR_UNLOAD = new HashMap<>();
    private static final Set<ResourceKey<Level>> NO_RESPAWN = new HashSet<>();

    public static ServerPlayer spawnFakePlayer(ServerLevel level, SpawnConfig config, BlockPos pos) {
        String name = config.username() == null || config.username().isEmpty() ? "Bot" : config.username();
        ServerPlayer player = new ServerPlayer(level, name);
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        player.getPersistentData().putBoolean("MobEventFakePlayer", true);
        player.getPersistentData().putBoolean("MobEventPlayerSim", config.playerSimulation());
        if (!level.addFreshEntity(player)) return null;
        ACTIVE.computeIfAbsent(level.dimension(), k -> new ArrayList<>()).add(player);
        NO_RESPAWN.remove(level.dimension());
        return player;
    }

    /** Their simulated play is not rebuilt: a tick only stops tracking the fake players that left the level. */
    public static void tickFakePlayers(ServerLevel level) {
        List<ServerPlayer> players = ACTIVE.get(level.dimension());
        if (players != null) players.removeIf(ServerPlayer::isRemoved);
    }

    public static void removeAllFakePlayers(ServerLevel level) {
        List<ServerPlayer> players = ACTIVE.remove(level.dimension());
        if (players != null) players.forEach(ServerPlayer::discard);
    }

    public static void markFakePlayersNoRespawn(ServerLevel level) {
        NO_RESPAWN.add(level.dimension());
    }

    /** Returns whether the fake player will respawn: simulated players do, unless a real player killed them. */
    public static boolean onFakePlayerDeath(ServerPlayer player, DamageSource source) {
        ACTIVE.getOrDefault(player.level().dimension(), new ArrayList<>()).remove(player);
        boolean killedByRealPlayer = source.getEntity() instanceof Player killer
                && !killer.getPersistentData().getBooleanOr("MobEventFakePlayer", false);
        return player.getPersistentData().getBooleanOr("MobEventPlayerSim", false) && !killedByRealPlayer
                && !NO_RESPAWN.contains(player.level().dimension());
    }

    /** Keeps the names of the level's fake players for its next load and stops tracking them. */
    public static void saveFakePlayersForUnload(ServerLevel level) {
        List<ServerPlayer> players = ACTIVE.remove(level.dimension());
        if (players != null) {
            SAVED_FOR_UNLOAD.put(level.dimension(), players.stream().map(ServerPlayer::getScoreboardName).toList());
        }
    }

    public static void clearAll() {
        ACTIVE.clear();
        SAVED_FOR_UNLOAD.clear();
        NO_RESPAWN.clear();
    }
}
