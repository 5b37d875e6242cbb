/*
 * Creates server-side player entities that run on an in-memory Netty channel, registers them with
 * the server player list, then drives their combat and movement each tick and can bring some of
 * them back after death. spawnFakePlayer resolves a skin, builds the ServerPlayer, tags its
 * persistent data, places it, swaps in a listener that drops outbound packets, applies configured
 * effects, equipment, inventory and attributes, and records it per dimension in activeFakePlayers.
 * tickFakePlayers first runs due respawns, then prunes dead bots and either hands each one to
 * PlayerSimulationAI or runs the built-in chase, pathfind and attack logic. That logic keeps its
 * per-bot state in static maps keyed by UUID, which cleanupFakePlayer and clearAll empty.
 * onFakePlayerDeath decides whether a bot respawns, and if so snapshots its state into a pending
 * queue that later ticks of the same dimension consume.
 */
package com.ixtaren.mobmoons;

import com.ixtaren.mobmoons.ai.PlayerSimulationAI;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.yggdrasil.ProfileResult;
import com.mojang.logging.LogUtils;

import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/**
 * Manages fake player entities spawned by mob events.
 *
 * A fake player is a {@link ServerPlayer} backed by an
 * {@link EmbeddedChannel} so it behaves like a real player in the
 * server player-list without needing a physical network connection.
 */
public class FakePlayerManager {

    /**
     * Shared logger for spawn, respawn, skin-resolution and cleanup messages.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /* ── Constants ─────────────────────────────────────────────────────── */

    public static final String FAKE_PLAYER_TAG = "MobEventFakePlayer";

    /* ── Tracking collections ──────────────────────────────────────────── */

    private static final Map<ResourceKey<Level>, List<ServerPlayer>> activeFakePlayers = new ConcurrentHashMap<>();
    /**
     * Ticks left before each bot may attack again, keyed by bot UUID; tickAI counts it down by one
     * per call and resets it to ATTACK_INTERVAL_TICKS after a swing.
     */
    private static final Map<UUID, Integer> attackCooldowns = new ConcurrentHashMap<>();
    /**
     * UUID of the player each bot is currently chasing, keyed by bot UUID; getOrFindTarget reuses
     * it while it stays valid, so a bot does not switch targets every tick.
     */
    private static final Map<UUID, UUID> currentTargets = new ConcurrentHashMap<>();

    /* ── Minecraft-native pathfinding state ──────────────────────────── */

    /** Hidden proxy Zombie per fake player, used only for GroundPathNavigation. */
    private static final Map<UUID, Zombie> pathfindingProxies = new ConcurrentHashMap<>();
    /** Current computed path for each fake player. */
    private static final Map<UUID, Path> currentPaths = new ConcurrentHashMap<>();
    /** Ticks since the last path recompute per fake player. */
    private static final Map<UUID, Integer> pathRecomputeTimers = new ConcurrentHashMap<>();
    /** How often (in ticks) to recompute the path. */
    private static final int PATH_RECOMPUTE_INTERVAL = 20;

    /* ── Tuning ────────────────────────────────────────────────────────── */

    private static final int ATTACK_INTERVAL_TICKS = 20;
    /** Default follow range (blocks) applied to the proxy's pathfinding. */
    private static final double DEFAULT_FOLLOW_RANGE = 48.0;
    /**
     * Maximum horizontal distance for a melee swing; it is larger than the 2.5-block stop distance
     * in tickAI, so a bot that has stopped moving is already close enough to hit.
     */
    private static final double ATTACK_RANGE = 3.0;
    /**
     * Fallback speed, used only when the bot has no movement-speed attribute instance.
     */
    private static final double MOVEMENT_SPEED = 0.23;

    /* ── Inner type ────────────────────────────────────────────────────── */

    private static final List<RespawnData> PENDING_RESPAWNS = Collections.synchronizedList(new ArrayList<>());

    /**
     * Snapshot of a bot taken in onFakePlayerDeath and queued in PENDING_RESPAWNS until
     * processPendingRespawns rebuilds a new bot from it at the same position.
     */
    private static class RespawnData {
        final ResourceKey<Level> dimension;
        final String username;
        final String skinName;
        final Map<Integer, ItemStack> savedInventory;
        final Map<EquipmentSlot, ItemStack> savedEquipment;
        final CompoundTag savedSimData;
        final CompoundTag savedTags;
        final double posX, posY, posZ;
        /**
         * The only mutable field: processPendingRespawns lowers it once per tick of the matching
         * dimension and respawns when it is 1 or less.
         */
        int respawnDelay;

        RespawnData(ResourceKey<Level> dimension, String username, String skinName,
                    Map<Integer, ItemStack> savedInventory, Map<EquipmentSlot, ItemStack> savedEquipment,
                    CompoundTag savedSimData, CompoundTag savedTags,
                    double posX, double posY, double posZ, int respawnDelay) {
            this.dimension = dimension;
            this.username = username;
            this.skinName = skinName;
            this.savedInventory = savedInventory;
            this.savedEquipment = savedEquipment;
            this.savedSimData = savedSimData;
            this.savedTags = savedTags;
            this.posX = posX;
            this.posY = posY;
            this.posZ = posZ;
            this.respawnDelay = respawnDelay;
        }
    }

    /* ==================================================================
     *  Detection
     * ================================================================== */

    /**
     * Returns true when the mob config represents a fake player
     * (i.e. its {@code mobId} is the vanilla player entity type).
     */
    public static boolean isFakePlayerConfig(Config.MobConfig mc) {
        // A mob entry counts as a fake player only when its id is exactly this string; a value
        // without the namespace does not match.
        return mc.mobId().equals("minecraft:player");
    }

    /* ==================================================================
     *  Spawning
     * ================================================================== */

    /**
     * Spawn a fake player entity at {@code pos}.
     *
     * @param level    the current dimension
     * @param mc       the per-mob config (username, effects, equipment, tags)
     * @param pos      world position (block level)
     * @param eventCfg the parent event config (for global defaults)
     * @return the spawned {@link ServerPlayer}, or null on failure
     */
    public static ServerPlayer spawnFakePlayer(ServerLevel level,
                                                Config.MobConfig mc,
                                                BlockPos pos,
                                                Config.MobEventConfig eventCfg) {
        // A level with no server yields null, the same result as a failed spawn.
        MinecraftServer server = level.getServer();
        if (server == null) return null;

        // An empty configured name falls back to a fixed default, and an empty skin falls back to
        // the display name, so the skin lookup always has a name.
        String username = mc.username().isEmpty() ? "Steve" : mc.username();
        String skinName = mc.skin().isEmpty() ? username : mc.skin();
        // The current nanoTime is part of the hashed input, so two bots with the same username
        // still get different name-based UUIDs, and every per-bot map in this class stays separate
        // for them.
        UUID uuid = UUID.nameUUIDFromBytes(("MobEventBot:" + username + ":" + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(uuid, username);

        // Resolve textures from the skin account name (not the display name)
        try {
            LOGGER.info("[FakePlayer] Resolving skin for '{}' (skinAccount='{}')", username, skinName);
            // Skin resolution first maps the account name to its UUID through the server profile
            // cache, then fetches that profile with signed properties and copies its textures
            // entries onto the new profile. Any miss or exception only logs a warning, and the bot
            // is still spawned without textures.
            GameProfileCache cache = server.getProfileCache();
            if (cache != null) {
                Optional<GameProfile> cached = cache.get(skinName);
                if (cached.isPresent()) {
                    LOGGER.info("[FakePlayer] Cache resolved '{}' -> UUID={}", skinName, cached.get().getId());
                    ProfileResult result = server.getSessionService().fetchProfile(cached.get().getId(), true);
                    if (result != null) {
                        for (Property prop : result.profile().getProperties().get("textures")) {
                            profile.getProperties().put("textures", prop);
                        }
                        LOGGER.info("[FakePlayer] Applied {} texture properties for '{}'", profile.getProperties().get("textures").size(), skinName);
                    } else {
                        LOGGER.warn("[FakePlayer] fetchProfile returned null for '{}'", skinName);
                    }
                } else {
                    LOGGER.warn("[FakePlayer] Could not find Mojang account '{}' in profile cache", skinName);
                }
            }
        } catch (Exception e) {
            LOGGER.warn("[FakePlayer] Could not resolve skin for '{}': {}", skinName, e.getMessage());
        }

        try {
            // Building the embedded channel with the connection as its handler gives the
            // connection a channel with no socket behind it; the channel object is not kept.
            Connection connection = new Connection(PacketFlow.SERVERBOUND);
            new EmbeddedChannel(connection);
            CommonListenerCookie cookie = CommonListenerCookie.createInitial(profile, false);

            // A temporary listener is set before placeNewPlayer so the player already has a
            // connection when it is placed.
            ServerPlayer fakePlayer = new ServerPlayer(
                    server, level, profile, ClientInformation.createDefault());

            fakePlayer.connection = new ServerGamePacketListenerImpl(
                    server, connection, fakePlayer, cookie);

            // Adding 0.5 on X and Z centres the bot on the block; Y is used as given.
            fakePlayer.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
            fakePlayer.setYRot(RANDOM.nextFloat() * 360f);

            // Persistent Data tags for identification and config
            fakePlayer.getPersistentData().putBoolean(FAKE_PLAYER_TAG, true);
            // These flags are what isFakePlayer and other code read to recognise the entity. They
            // also travel with the persistent data into RespawnData, so a respawned bot carries
            // them too.
            fakePlayer.getPersistentData().putBoolean("MobEventEntity", true);
            fakePlayer.getPersistentData().putBoolean("MobEventSpawned", true);
            fakePlayer.getPersistentData().putBoolean("MobEventActiveSpawned", true);
            fakePlayer.getPersistentData().putString("MobEventSkin", skinName);

            // indexOf relies on equals against the event's mob list; when the entry is not found
            // it returns -1 and the index tag is left out.
            int configIdx = eventCfg.mobs().indexOf(mc);
            if (configIdx >= 0) {
                fakePlayer.getPersistentData().putInt("MobEventConfigIdx", configIdx);
            }
            if (mc.despawnOnEnd()) {
                fakePlayer.getPersistentData().putBoolean("MobEventDespawnOnEnd", true);
            }
            if (mc.noLoot()) {
                fakePlayer.getPersistentData().putBoolean("MobEventNoLoot", true);
            }
            // The stored follow range is always the default here; getOrFindTarget and
            // getOrCreateProxy read it back and treat zero or less as the default as well.
            double followRange = DEFAULT_FOLLOW_RANGE;
            fakePlayer.getPersistentData().putDouble("MobEventFollowRange", followRange);
            if (mc.boss()) {
                fakePlayer.getPersistentData().putBoolean("MobEventBoss", true);
            }
            if (mc.chunkLoad()) {
                fakePlayer.getPersistentData().putBoolean("MobEventChunkLoad", true);
            }
            if (mc.playerSimulation()) {
                fakePlayer.getPersistentData().putBoolean("MobEventPlayerSim", true);
            }

            // All persistent-data tags are set before this call, so they are already present when
            // the player list takes the player in.
            server.getPlayerList().placeNewPlayer(connection, fakePlayer, cookie);

            // ── Blackhole the connection to drop all outbound packets ──────────
            fakePlayer.connection = new ServerGamePacketListenerImpl(
                server, connection, fakePlayer, cookie) {
                // Set after placement, so the listener the bot keeps is this one. send drops every
                // packet, and tick only runs the player's own doTick.
                @Override public void send(Packet<?> packet) {}
                @Override public void tick() {
                    this.player.doTick();
                }
            };

            // Force creative‑mode off
            fakePlayer.setGameMode(GameType.SURVIVAL);

            // Apply status effects, equipment and attributes from config
            applyEffects(fakePlayer, mc, eventCfg);
            // Equipment is applied before the starting inventory, so items from the inventory list
            // go into whatever slots the equipped items leave free.
            applyEquipment(fakePlayer, mc, eventCfg, level);
            applyStartingInventory(fakePlayer, mc);
            applyAttributes(fakePlayer, mc, eventCfg);

            // Track for AI ticking
            activeFakePlayers.computeIfAbsent(level.dimension(), k -> Collections.synchronizedList(new ArrayList<>()))
                    .add(fakePlayer);

            // The bot is added to the dimension's list only after every step above has succeeded;
            // if any step throws, it is never ticked by this class.
            LOGGER.info("Spawned fake player '{}' at {} for mob event", username, pos);
            return fakePlayer;

        } catch (Exception e) {
            LOGGER.error("Failed to spawn fake player '{}': {}", username, e.getMessage(), e);
            return null;
        }
    }

    /* ==================================================================
     *  AI Tick
     * ================================================================== */

    /**
     * Tick all active fake-player AI for the given level, removing
     * players that are removed or dead.
     */
    public static void tickFakePlayers(ServerLevel level) {
        // Process pending respawns
        processPendingRespawns(level);

        // No list for the dimension, or an empty one, means no bot AI runs this tick; pending
        // respawns were already handled above.
        List<ServerPlayer> players = activeFakePlayers.get(level.dimension());
        if (players == null || players.isEmpty()) {
            return;
        }

        synchronized (players) {
            // The loop runs over a copy, because a bot that dies during tickAI is removed from the
            // list by onFakePlayerDeath.
            Iterator<ServerPlayer> it = List.copyOf(players).iterator();
            // A bot that is removed or dying is cleaned up and dropped from the live list here,
            // which also covers bots that never went through onFakePlayerDeath.
            while (it.hasNext()) {
                ServerPlayer fp = it.next();
                // Dead or removed bots are cleaned up and then dropped from the list.
                if (fp.isRemoved() || fp.isDeadOrDying()) {
                    cleanupFakePlayer(level.getServer(), fp);
                    players.remove(fp);
                    continue;
                }
                tickAI(fp, level);
            }
        }
    }

    private static void processPendingRespawns(ServerLevel level) {
        // Checking isEmpty before locking skips the synchronized block on the common tick with
        // nothing queued.
        if (PENDING_RESPAWNS.isEmpty()) return;
        synchronized (PENDING_RESPAWNS) {
            Iterator<RespawnData> it = PENDING_RESPAWNS.iterator();
            while (it.hasNext()) {
                RespawnData rd = it.next();
                // Entries for other dimensions are neither counted down nor removed; they wait for
                // a tick of their own level. With the delay of 40 set on death, the entry is
                // lowered on 39 ticks of its dimension and respawned on the 40th.
                if (!rd.dimension.equals(level.dimension())) continue;
                if (rd.respawnDelay > 1) {
                    rd.respawnDelay--;
                    continue;
                }
                // The entry is removed before respawning, so a respawn that fails and logs an
                // error is not retried.
                it.remove();
                respawnSavedFakePlayer(level, rd);
            }
        }
    }

    private static void respawnSavedFakePlayer(ServerLevel level, RespawnData rd) {
        MinecraftServer server = level.getServer();
        if (server == null) return;

        String username = rd.username;
        String skinName = rd.skinName;

        // The respawned bot gets a fresh UUID, so none of the old bot's per-UUID state applies to
        // it; its simulation data is carried over through savedSimData instead.
        UUID uuid = UUID.nameUUIDFromBytes(("MobEventBot:" + username + ":" + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(uuid, username);

        try {
            // Same skin lookup as in spawnFakePlayer, without the info logging. A failure leaves
            // the profile without textures.
            GameProfileCache cache = server.getProfileCache();
            if (cache != null) {
                Optional<GameProfile> cached = cache.get(skinName);
                if (cached.isPresent()) {
                    ProfileResult result = server.getSessionService().fetchProfile(cached.get().getId(), true);
                    if (result != null) {
                        for (Property prop : result.profile().getProperties().get("textures")) {
                            profile.getProperties().put("textures", prop);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.warn("[FakePlayer] Could not resolve skin for respawned '{}': {}", skinName, e.getMessage());
        }

        try {
            Connection connection = new Connection(PacketFlow.SERVERBOUND);
            new EmbeddedChannel(connection);
            CommonListenerCookie cookie = CommonListenerCookie.createInitial(profile, false);

            ServerPlayer fakePlayer = new ServerPlayer(
                    server, level, profile, ClientInformation.createDefault());
            fakePlayer.connection = new ServerGamePacketListenerImpl(
                    server, connection, fakePlayer, cookie);

            fakePlayer.setPos(rd.posX, rd.posY, rd.posZ);

            // ── Restore persistent data before placeNewPlayer ──
            CompoundTag tags = rd.savedTags;
            // Each tag is copied so the restored player does not share tag objects with the
            // snapshot. The restore happens before placeNewPlayer, so isFakePlayer is already true
            // for the bot when it is placed.
            for (String key : tags.getAllKeys()) {
                Tag tagValue = tags.get(key);
                if (tagValue != null) {
                    fakePlayer.getPersistentData().put(key, tagValue.copy());
                }
            }

            server.getPlayerList().placeNewPlayer(connection, fakePlayer, cookie);

            // ── Blackhole the connection to drop all outbound packets ──
            fakePlayer.connection = new ServerGamePacketListenerImpl(
                server, connection, fakePlayer, cookie) {
                @Override public void send(Packet<?> packet) {}
                @Override public void tick() { this.player.doTick(); }
            };

            fakePlayer.setGameMode(GameType.SURVIVAL);

            // Restore inventory
            for (Map.Entry<Integer, ItemStack> entry : rd.savedInventory.entrySet()) {
                // Slots outside the current inventory size are skipped rather than rejected as a
                // whole; only non-empty slots were saved, so the others stay empty.
                int slot = entry.getKey();
                if (slot >= 0 && slot < fakePlayer.getInventory().getContainerSize()) {
                    fakePlayer.getInventory().setItem(slot, entry.getValue().copy());
                }
            }

            // Restore equipment
            for (Map.Entry<EquipmentSlot, ItemStack> entry : rd.savedEquipment.entrySet()) {
                // Equipment is written after the inventory, so where an equipment slot and an
                // inventory slot are the same storage, the saved equipment value is the one that
                // remains.
                fakePlayer.setItemSlot(entry.getKey(), entry.getValue().copy());
            }

            // Restore player simulation data
            PlayerSimulationAI.loadSimData(fakePlayer.getUUID(), rd.savedSimData);

            // Fully heal
            fakePlayer.setHealth(fakePlayer.getMaxHealth());

            // Unlike spawnFakePlayer, no configured effects or attributes are applied again; the
            // bot comes back with restored items, tags and simulation data and full health.
            activeFakePlayers.computeIfAbsent(level.dimension(), k -> Collections.synchronizedList(new ArrayList<>()))
                    .add(fakePlayer);

            LOGGER.info("Respawned fake player '{}' at ({}, {}, {})", username, rd.posX, rd.posY, rd.posZ);

        } catch (Exception e) {
            LOGGER.error("Failed to respawn fake player '{}': {}", username, e.getMessage(), e);
        }
    }

    /**
     * Per-tick AI for a single fake player.
     *
     * <ul>
     *   <li>If player simulation is enabled, delegate to {@link PlayerSimulationAI}</li>
     *   <li>Tick attack cooldown</li>
     *   <li>Find the nearest real player within its follow range
     *       (or anywhere in the same dimension for bosses)</li>
     *   <li>Bosses ignore distance/range limits</li>
     * </ul>
     */
    private static void tickAI(ServerPlayer fp, ServerLevel level) {
        UUID fpId = fp.getUUID();
        boolean isBoss = fp.getPersistentData().getBoolean("MobEventBoss");

        // ── Player Simulation mode: player-like AI ──────────────────────
        if (fp.getPersistentData().getBoolean("MobEventPlayerSim")) {
            // Simulation bots skip everything below, including the cooldown, targeting and
            // pathfinding maps, so those maps hold no entries for them.
            PlayerSimulationAI.tick(fp, level);
            return;
        }

        // ── 1. Tick attack cooldown ─────────────────────────────────────
        attackCooldowns.merge(fpId, 0, (old, v) -> Math.max(0, old - 1));

        // ── 2. Find target ──────────────────────────────────────────────
        Player target = getOrFindTarget(fp, level);
        // With no valid target the bot neither moves nor attacks, and travel is not called on this
        // tick.
        if (target == null) {
            return;
        }

        // If another mob/player recently hit this fake player, prioritize that
        // aggressor.
        LivingEntity combatTarget = target;
        // A living entity that hurt the bot within the last 100 ticks takes priority over the
        // chased player. This is checked only after a player target exists, and the chase target
        // stored in currentTargets is left unchanged.
        LivingEntity lastAttacker = fp.getLastHurtByMob();
        if (lastAttacker != null && lastAttacker.isAlive()
                && fp.tickCount - fp.getLastHurtByMobTimestamp() < 100) {
            combatTarget = lastAttacker;
        }

        // ── 3. Rotate toward combat target ──────────────────────────────
        // Always face the target, even during cooldown (prevents snapping back to zero)
        double dx = combatTarget.getX() - fp.getX();
        // dx, dy and dz point from the bot to the combat target and are reused below for rotation,
        // the movement decision and the attack range check.
        double dy = combatTarget.getY() - fp.getY();
        double dz = combatTarget.getZ() - fp.getZ();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // Turns the atan2 angle into Minecraft yaw, where 0 faces +Z. A target straight along +Z
        // gives atan2 of 90 degrees and yaw 0; one along +X gives 0 degrees and yaw -90.
        float yRot = (float)(Math.atan2(dz, dx) * (180f / Math.PI)) - 90f;
        float xRot = (float)(-(Math.atan2(combatTarget.getEyeY() - fp.getEyeY(), horizontalDist) * (180f / Math.PI)));
        fp.setYRot(yRot);
        fp.setXRot(xRot);
        fp.yHeadRot = yRot;

        // ── 4. Move toward combat target ────────────────────────────────
        if (horizontalDist > 2.5 || Math.abs(dy) > 2.5) {
            // The attribute value replaces the constant when present, so configured speed
            // modifiers affect both the path-following and the direct boss movement.
            double speed = MOVEMENT_SPEED;
            var speedAttr = fp.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speedAttr != null) {
                speed = speedAttr.getValue();
            }

            // A boss more than 64 blocks away skips pathfinding and heads straight at the target
            // at 1.3 times its speed; for example, a speed of 0.2 gives 0.26 blocks of horizontal
            // motion per tick.
            if (isBoss && horizontalDist > 64.0) {
                // Bosses move directly, 30% faster, when very far
                double nx = dx / horizontalDist;
                double nz = dz / horizontalDist;
                fp.setDeltaMovement(nx * speed * 1.3, fp.getDeltaMovement().y, nz * speed * 1.3);
                fp.setSprinting(true);
            } else {
                // Use Minecraft's built-in A* pathfinding via the proxy
                moveAlongPath(fp, level, combatTarget, speed, isBoss);
            }
        } else {
            fp.setDeltaMovement(0, fp.getDeltaMovement().y, 0);
        }

        // ── 5. Attack if in range and cooldown elapsed ──────────────────
        if (horizontalDist <= ATTACK_RANGE && Math.abs(dy) < 2.5) {
            // A missing entry counts as ready. After a swing the cooldown is 20, and it reaches 0
            // on the 20th following call of tickAI, so a bot attacks at most once every 20 AI
            // ticks.
            int cooldown = attackCooldowns.getOrDefault(fpId, 0);
            if (cooldown <= 0) {
                fp.attack(combatTarget);
                fp.swing(fp.getUsedItemHand());
                attackCooldowns.put(fpId, ATTACK_INTERVAL_TICKS);
            }
        }

        // Physics correction so gravity or collision changes are respected
        // but keep horizontal movement from setDeltaMovement
        fp.travel(Vec3.ZERO);
    }

    /* ── Minecraft-native pathfinding ─────────────────────────────────── */

    /**
     * Move a fake player along a Minecraft-native A* path to the target.
     * Uses an invisible Zombie proxy for {@link GroundPathNavigation}
     * pathfinding, then follows the computed path.
     */
    private static void moveAlongPath(ServerPlayer fp, ServerLevel level,
                                       LivingEntity target, double speed,
                                       boolean isBoss) {
        UUID fpId = fp.getUUID();

        Zombie proxy = getOrCreateProxy(fp, level);
        if (proxy == null) {
            // Fallback: move directly if proxy creation failed
            moveDirectly(fp, level, target, speed, isBoss);
            return;
        }

        // Sync proxy position to fake player
        proxy.setPos(fp.getX(), fp.getY(), fp.getZ());
        // The proxy is moved onto the bot every call, so any path it computes starts from where
        // the bot stands now.
        proxy.setOnGround(fp.onGround());

        // Recompute path periodically or when needed
        int timer = pathRecomputeTimers.merge(fpId, 1, Integer::sum);
        // merge starts a missing timer at 1 and adds 1 otherwise. With the interval of 20, a path
        // is rebuilt once the timer has counted up to 20 calls since the last reset, or sooner
        // when no path exists or the current one is done.
        Path path = currentPaths.get(fpId);

        // Resetting the timer at the start of every rebuild attempt means a failed attempt also
        // waits for the next interval, unless no stored path remains, in which case the next call
        // tries again at once.
        if (path == null || path.isDone() || timer >= PATH_RECOMPUTE_INTERVAL) {
            pathRecomputeTimers.put(fpId, 0);
            GroundPathNavigation nav = (GroundPathNavigation) proxy.getNavigation();
            // The second argument is the reach accuracy passed to vanilla navigation, letting the
            // path end within one block of the target.
            path = nav.createPath(target, 1);
            if (path == null) {
                // No path found — fall back to direct movement
                currentPaths.remove(fpId);
                moveDirectly(fp, level, target, speed, isBoss);
                return;
            }
            currentPaths.put(fpId, path);
        }

        // Advance past waypoints already reached
        while (!path.isDone()) {
            // Waypoints that the bot is already close to (under 0.75 on X and Z and under 1.0 on
            // Y) are skipped in one pass. Without this the bot would turn back toward a node it
            // has already passed.
            Vec3 nextPos = path.getNextEntityPos(fp);
            double adx = Math.abs(nextPos.x - fp.getX());
            double ady = Math.abs(nextPos.y - fp.getY());
            double adz = Math.abs(nextPos.z - fp.getZ());

            // If we're within 0.75 blocks horizontally and 1.0 vertically of this node, advance
            if (adx < 0.75 && adz < 0.75 && ady < 1.0) {
                path.advance();
            } else {
                break;
            }
        }

        // With the path used up this call sets no new horizontal motion. The next call rebuilds
        // the path because isDone is checked before the timer.
        if (path.isDone()) {
            // Path exhausted but target not yet reached — recompute next tick
            return;
        }

        // Follow the next waypoint
        Vec3 nextPos = path.getNextEntityPos(fp);
        // Movement is aimed at the next waypoint, not at the target, so the body yaw here
        // overrides the yaw set toward the target in tickAI for this tick.
        double wpDx = nextPos.x - fp.getX();
        double wpDy = nextPos.y - fp.getY();
        double wpDz = nextPos.z - fp.getZ();
        double wpHorizontalDist = Math.sqrt(wpDx * wpDx + wpDz * wpDz);

        // Turn body toward movement direction
        if (wpHorizontalDist > 0.1) {
            // The turn is skipped when the waypoint is almost straight above or below, where atan2
            // of tiny offsets would give an unstable yaw.
            float wpYRot = (float)(Math.atan2(wpDz, wpDx) * (180f / Math.PI)) - 90f;
            fp.setYRot(wpYRot);
            fp.yHeadRot = wpYRot;
        }

        // Auto-jump when the waypoint is above us
        if (wpDy > 0.6 && fp.onGround()) {
            // Jumping is allowed only from the ground, so the upward push is not applied again on
            // every tick while the bot is in the air.
            Vec3 current = fp.getDeltaMovement();
            fp.setDeltaMovement(current.x, 0.42, current.z);
        }

        // Horizontal motion is the unit direction to the waypoint times speed, while the vertical
        // part is kept so gravity and jumps still act.
        if (wpHorizontalDist > 0.1) {
            double nx = wpDx / wpHorizontalDist;
            double nz = wpDz / wpHorizontalDist;
            Vec3 currentMotion = fp.getDeltaMovement();
            fp.setDeltaMovement(nx * speed, currentMotion.y, nz * speed);
        }

        // Sprint when far from target (bosses always sprint)
        double targetDist = fp.distanceTo(target);
        // Sprinting depends on the distance to the final target, not to the waypoint.
        fp.setSprinting(isBoss || targetDist > 6.0);
    }

    /**
     * Simple direct movement fallback when pathfinding fails.
     */
    private static void moveDirectly(ServerPlayer fp, ServerLevel level,
                                      LivingEntity target, double speed,
                                      boolean isBoss) {
        double dx = target.getX() - fp.getX();
        double dz = target.getZ() - fp.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // At under 0.1 blocks the direction would be unreliable, so no motion is set.
        if (dist < 0.1) return;

        double nx = dx / dist;
        double nz = dz / dist;

        // Auto-jump when the block ahead blocks motion
        int bx = nx > 0.5 ? 1 : (nx < -0.5 ? -1 : 0);
        // Rounds the unit direction to a neighbouring block column: a component above 0.5 or below
        // -0.5 becomes 1 or -1. For example, nx 0.9 and nz -0.44 probe the block one step in +X;
        // nx 0.6 and nz 0.8 probe the diagonal block.
        int bz = nz > 0.5 ? 1 : (nz < -0.5 ? -1 : 0);
        if (bx == 0 && bz == 0) bx = (nx >= 0 ? 1 : -1);
        // Only the block at foot level ahead is probed; a solid block there while on the ground
        // triggers the same jump velocity that moveAlongPath uses.
        BlockPos ahead = fp.blockPosition().offset(bx, 0, bz);
        if (level.getBlockState(ahead).blocksMotion() && fp.onGround()) {
            Vec3 current = fp.getDeltaMovement();
            fp.setDeltaMovement(current.x, 0.42, current.z);
        }

        Vec3 currentMotion = fp.getDeltaMovement();
        fp.setDeltaMovement(nx * speed, currentMotion.y, nz * speed);
        fp.setSprinting(isBoss || dist > 6.0);
    }

    /**
     * Get or create the invisible pathfinding proxy for a fake player.
     */
    private static Zombie getOrCreateProxy(ServerPlayer fp, ServerLevel level) {
        UUID fpId = fp.getUUID();
        Zombie proxy = pathfindingProxies.get(fpId);

        // A proxy that was removed is replaced, so the map never hands back a dead navigator.
        if (proxy == null || proxy.isRemoved()) {
            try {
                proxy = new Zombie(EntityType.ZOMBIE, level);
                proxy.setPos(fp.getX(), fp.getY(), fp.getZ());

                // Copy the fake player's follow range so pathfinding
                // limits match the player's targeting behaviour
                double followRange = fp.getPersistentData().getDouble("MobEventFollowRange");
                // The proxy's follow range is never set below the default. A stored 32 becomes 48,
                // while a stored 64 stays 64.
                if (followRange <= 0) followRange = DEFAULT_FOLLOW_RANGE;
                var rangeAttr = proxy.getAttribute(Attributes.FOLLOW_RANGE);
                if (rangeAttr != null) {
                    rangeAttr.setBaseValue(Math.max(followRange, DEFAULT_FOLLOW_RANGE));
                }

                pathfindingProxies.put(fpId, proxy);
            } catch (Exception e) {
                LOGGER.warn("[FakePlayer] Failed to create pathfinding proxy: {}", e.getMessage());
                return null;
            }
        }

        return proxy;
    }

    /**
     * Returns the current target if still valid, otherwise finds a new one.
     * Does NOT check line-of-sight.
     */
    private static Player getOrFindTarget(ServerPlayer fp, ServerLevel level) {
        UUID fpId = fp.getUUID();
        boolean isBoss = fp.getPersistentData().getBoolean("MobEventBoss");
        double range = fp.getPersistentData().getDouble("MobEventFollowRange");
        if (range <= 0) range = DEFAULT_FOLLOW_RANGE;
        if (isBoss) range = Double.MAX_VALUE; // Bosses ignore distance

        // Check saved target
        UUID targetId = currentTargets.get(fpId);
        // A saved target is looked up again each tick because the player may have logged out, died
        // or changed mode since it was chosen.
        if (targetId != null) {
            Player existing = null;
            // Bosses look through the server-wide player list because a level-scoped lookup only
            // finds players in this level; the dimension check below still applies to them.
            if (isBoss && level.getServer() != null) {
                for (ServerPlayer sp : level.getServer().getPlayerList().getPlayers()) {
                    if (sp.getUUID().equals(targetId)) {
                        existing = sp;
                        break;
                    }
                }
            } else {
                existing = level.getPlayerByUUID(targetId);
            }

            // The saved target is kept only if it is still alive, not spectator, not creative, not
            // fake, in this dimension and, for non-bosses, within range. Otherwise a fresh search runs.
            if (existing != null && existing.isAlive() && !existing.isSpectator()
                    && !existing.isCreative() && !isFakePlayer(existing)
                    && existing.level().dimension() == fp.level().dimension()
                    && (isBoss || fp.distanceTo(existing) <= range)) {
                return existing;
            }
        }

        // Find nearest real player — bosses search the whole server player list
        Player nearest = isBoss
                ? findNearestRealPlayerGlobal(fp, level.getServer())
                : findNearestRealPlayer(fp, level, range);

        // The chosen target is remembered for later ticks. Finding none clears the entry, so a bot
        // with nobody to chase keeps no stale target.
        if (nearest != null) {
            currentTargets.put(fpId, nearest.getUUID());
        } else {
            currentTargets.remove(fpId);
        }

        return nearest;
    }

    /**
     * Find the closest real player within {@code range} blocks.
     * "Real player" = not a fake player and not in spectator/creative mode.
     * No line-of-sight check.
     */
    private static Player findNearestRealPlayer(ServerPlayer fp, ServerLevel level, double range) {
        Player nearest = null;
        // Starting the best distance at range squared means only players strictly closer than
        // range count. A range of 48 gives a limit of 2304, and on a tie the player found first is
        // kept.
        double nearestDistSq = range * range;

        for (ServerPlayer p : level.players()) {
            if (p == fp) continue;
            if (isFakePlayer(p)) continue;
            if (p.isSpectator() || p.isCreative()) continue;

            double distSq = p.distanceToSqr(fp);
            if (distSq < nearestDistSq) {
                nearestDistSq = distSq;
                nearest = p;
            }
        }

        return nearest;
    }

    /**
     * Find the closest real player among all server players in the
     * fake player's dimension, without a range limit.
     * Used for boss mobs which ignore follow range limits.
     */
    private static Player findNearestRealPlayerGlobal(ServerPlayer fp, MinecraftServer server) {
        if (server == null) return null;
        Player nearest = null;
        // Bosses start from the largest double, so any same-dimension real player qualifies
        // however far away.
        double nearestDistSq = Double.MAX_VALUE;

        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (p == fp) continue;
            if (isFakePlayer(p)) continue;
            if (p.isSpectator() || p.isCreative()) continue;
            // Only target players in the same dimension for distance calc
            if (p.level().dimension() != fp.level().dimension()) continue;

            double distSq = p.distanceToSqr(fp);
            if (distSq < nearestDistSq) {
                nearestDistSq = distSq;
                nearest = p;
            }
        }

        return nearest;
    }

    /* ==================================================================
     *  Cleanup
     * ================================================================== */

    /**
     * Remove all tracked fake players for the given level.
     */
    public static void removeAllFakePlayers(ServerLevel level) {
        // Removing the list from the map first means later ticks find no list and stop driving
        // these bots, even while cleanup is still running. Entries already waiting in
        // PENDING_RESPAWNS are kept.
        List<ServerPlayer> players = activeFakePlayers.remove(level.dimension());
        if (players == null) return;

        synchronized (players) {
            for (ServerPlayer fp : players) {
                cleanupFakePlayer(level.getServer(), fp);
            }
        }
        LOGGER.info("Removed all fake event players in {}", level.dimension().location());
    }

    /**
     * Clear a single fake player's tracking state and remove it from the server player list.
     */
    private static void cleanupFakePlayer(MinecraftServer server, ServerPlayer fp) {
        try {
            UUID fpId = fp.getUUID();
            // Every per-UUID map is emptied for this bot, along with the simulation state held by
            // PlayerSimulationAI. The proxy Zombie is only dropped from the map here.
            attackCooldowns.remove(fpId);
            currentTargets.remove(fpId);
            pathfindingProxies.remove(fpId);
            currentPaths.remove(fpId);
            pathRecomputeTimers.remove(fpId);
            PlayerSimulationAI.cleanup(fpId);
            if (server != null && server.getPlayerList() != null) {
                server.getPlayerList().remove(fp);
            }
        } catch (Exception e) {
            LOGGER.warn("Error cleaning up fake player '{}': {}", fp.getGameProfile().getName(), e.getMessage());
        }
    }

    /* ==================================================================
     *  Death / despawn hook
     * ================================================================== */

    /**
     * Called when a fake player dies.
     * Removes it from tracking and cleans up the connection/data.
     *
     * @return true if the player should respawn (player simulation + killed by non-player)
     */
    public static boolean onFakePlayerDeath(ServerPlayer fp, net.minecraft.world.damagesource.DamageSource source) {
        // Only simulation bots can respawn, and only when the killer is not a real player. Deaths
        // from mobs, other fake players, or damage with no attacking entity all count as
        // non-player kills.
        boolean isPlayerSim = fp.getPersistentData().getBoolean("MobEventPlayerSim");
        // Check whether a real player made the kill
        boolean killedByRealPlayer = false;
        net.minecraft.world.entity.Entity attacker = source.getEntity();
        if (attacker instanceof Player p && !isFakePlayer(p)) {
            killedByRealPlayer = true;
        }

        // For example, a simulation bot killed by a zombie respawns, while the same bot killed by
        // a survival player, or any non-simulation bot, is gone for good.
        boolean willRespawn = isPlayerSim && !killedByRealPlayer;

        if (willRespawn) {
            // Save all state for respawn
            Map<Integer, ItemStack> savedInv = new HashMap<>();
            // Only non-empty slots are recorded, keyed by slot index, so respawnSavedFakePlayer
            // leaves every other slot empty.
            Inventory inv = fp.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack stack = inv.getItem(i);
                if (!stack.isEmpty()) savedInv.put(i, stack.copy());
            }

            // Each equipment slot's stack is copied, so later changes to the dying entity do not
            // reach the snapshot.
            Map<EquipmentSlot, ItemStack> savedEquip = new EnumMap<>(EquipmentSlot.class);
            for (EquipmentSlot eSlot : EquipmentSlot.values()) {
                ItemStack equipped = fp.getItemBySlot(eSlot);
                if (!equipped.isEmpty()) savedEquip.put(eSlot, equipped.copy());
            }

            // Simulation state is written to a tag now, because cleanupFakePlayer below clears it
            // from PlayerSimulationAI.
            CompoundTag simTag = new CompoundTag();
            PlayerSimulationAI.saveSimData(fp.getUUID(), simTag);

            // Save persistent tags
            CompoundTag tags = fp.getPersistentData().copy();

            // The skin is taken from the saved tag when present, so a bot that had a separate skin
            // account keeps it after respawn.
            String username = fp.getGameProfile().getName();
            String skinName = tags.contains("MobEventSkin") ? tags.getString("MobEventSkin") : username;

            // The delay is counted in calls to processPendingRespawns for this dimension, which
            // happen once per tick of that level.
            PENDING_RESPAWNS.add(new RespawnData(
                    fp.level().dimension(), username, skinName, savedInv, savedEquip,
                    simTag, tags, fp.getX(), fp.getY(), fp.getZ(),
                    40 // 2 seconds delay
            ));

            LOGGER.info("Fake player '{}' died (non-player kill), will respawn with saved data", username);
        } else {
            LOGGER.info("Fake player '{}' died in {} (killed by player: {})", fp.getGameProfile().getName(),
                    fp.level().dimension().location(), killedByRealPlayer);
        }

        // The bot is removed from the live list whether or not it will respawn; any respawn comes
        // back as a new entity with a new UUID.
        ResourceKey<Level> dim = fp.level().dimension();
        List<ServerPlayer> players = activeFakePlayers.get(dim);
        if (players != null) {
            synchronized (players) {
                players.remove(fp);
            }
        }
        // The cast relies on bots living only in server levels, which holds for every bot this
        // class creates.
        net.minecraft.server.MinecraftServer server = ((ServerLevel) fp.level()).getServer();
        cleanupFakePlayer(server, fp);
        return willRespawn;
    }

    /* ==================================================================
     *  Queries
     * ================================================================== */

    public static boolean isFakePlayer(Player player) {
        // Detection rests only on the persistent-data flag, so any player carrying that tag counts
        // as fake, and none of the target searches will pick it.
        return player.getPersistentData().getBoolean(FAKE_PLAYER_TAG);
    }

    public static boolean hasActiveFakePlayers(ResourceKey<Level> dim) {
        // Counts only bots still in the live list; bots waiting in the respawn queue are not
        // included.
        List<ServerPlayer> players = activeFakePlayers.get(dim);
        return players != null && !players.isEmpty();
    }

    public static int getActiveFakePlayerCount(ResourceKey<Level> dim) {
        // The count may include bots that are dead but not yet pruned, since pruning happens in
        // tickFakePlayers.
        List<ServerPlayer> players = activeFakePlayers.get(dim);
        return players == null ? 0 : players.size();
    }

    /**
     * Clear ALL tracking state.
     */
    public static void clearAll() {
        // Each list is cleared under its own lock so a tick holding that lock finishes before the
        // list is emptied.
        for (Map.Entry<ResourceKey<Level>, List<ServerPlayer>> entry : activeFakePlayers.entrySet()) {
            List<ServerPlayer> players = entry.getValue();
            if (players != null) {
                synchronized (players) {
                    players.clear();
                }
            }
        }
        // Only tracking state is reset here; the bots themselves are not removed from the server
        // player list by this method.
        activeFakePlayers.clear();
        attackCooldowns.clear();
        currentTargets.clear();
        pathfindingProxies.clear();
        currentPaths.clear();
        pathRecomputeTimers.clear();
        PENDING_RESPAWNS.clear();
        PlayerSimulationAI.clearAll();
    }

    /* ==================================================================
     *  Configurable helpers (effects, equipment, attributes)
     * ================================================================== */

    private static final Random RANDOM = new Random();

    /**
     * Event-wide effects are added before the mob's own ones, so per-mob entries are applied last.
     */
    private static void applyEffects(ServerPlayer fp, Config.MobConfig mc, Config.MobEventConfig eventCfg) {
        for (Config.EventEffect ee : eventCfg.globalEffects()) {
            applyEffect(fp, ee);
        }
        for (Config.EventEffect ee : mc.effects()) {
            applyEffect(fp, ee);
        }
    }

    private static void applyEffect(ServerPlayer fp, Config.EventEffect ee) {
        // A bare id gets the minecraft namespace, so "speed" is looked up as "minecraft:speed". An
        // unparsable or unknown id is silently skipped.
        net.minecraft.resources.ResourceLocation effectId = net.minecraft.resources.ResourceLocation.tryParse(
                ee.id().contains(":") ? ee.id() : "minecraft:" + ee.id());
        if (effectId == null) return;
        Optional<Holder.Reference<MobEffect>> holder = BuiltInRegistries.MOB_EFFECT.getHolder(effectId);
        if (holder.isEmpty()) return;
        // The effect is created as non-ambient with particles visible.
        fp.addEffect(new MobEffectInstance(holder.get(), ee.duration(), ee.amplifier(), false, true));
    }

    private static void applyEquipment(ServerPlayer fp, Config.MobConfig mc, Config.MobEventConfig eventCfg, ServerLevel level) {
        // Global first, then per-mob overrides
        for (Map.Entry<EquipmentSlot, Config.Equipment> entry : eventCfg.globalEquipment().slots().entrySet()) {
            // Global equipment goes in first and per-mob equipment second, so a slot set in both
            // ends up with the per-mob item.
            equipSlot(fp, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<EquipmentSlot, Config.Equipment> entry : mc.equipmentSet().slots().entrySet()) {
            equipSlot(fp, entry.getKey(), entry.getValue());
        }
    }

    private static void equipSlot(ServerPlayer fp, EquipmentSlot slot, Config.Equipment equip) {
        net.minecraft.resources.ResourceLocation itemId = net.minecraft.resources.ResourceLocation.tryParse(
                equip.itemId().contains(":") ? equip.itemId() : "minecraft:" + equip.itemId());
        if (itemId == null) return;
        Optional<net.minecraft.world.item.Item> itemOpt = BuiltInRegistries.ITEM.getOptional(itemId);
        if (itemOpt.isEmpty()) return;
        // Each equipped stack holds a single item; unknown or unparsable item ids leave the slot
        // unchanged.
        ItemStack stack = new ItemStack(itemOpt.get());

        fp.setItemSlot(slot, stack);
    }

    private static void applyStartingInventory(ServerPlayer fp, Config.MobConfig mc) {
        for (Config.InventoryItem invItem : mc.startingInventory()) {
            net.minecraft.resources.ResourceLocation itemId = net.minecraft.resources.ResourceLocation.tryParse(
                    invItem.itemId().contains(":") ? invItem.itemId() : "minecraft:" + invItem.itemId());
            if (itemId == null) continue;
            Optional<net.minecraft.world.item.Item> itemOpt = BuiltInRegistries.ITEM.getOptional(itemId);
            if (itemOpt.isEmpty()) {
                LOGGER.warn("[FakePlayer] Unknown item in starting inventory: {}", invItem.itemId());
                continue;
            }
            // Unlike equipment, starting items use the configured count and are added to the first
            // free inventory space.
            ItemStack stack = new ItemStack(itemOpt.get(), invItem.count());
            // A false result from add means the stack was not fully stored; this is only logged
            // and the remaining items are still tried.
            if (!fp.getInventory().add(stack)) {
                LOGGER.warn("[FakePlayer] Could not add {} to {}'s inventory (full)", invItem.itemId(), fp.getGameProfile().getName());
            }
        }
    }

    private static void applyAttributes(ServerPlayer fp, Config.MobConfig mc, Config.MobEventConfig eventCfg) {
        // Only per-mob attributes are applied; each one goes through applyAttribute in list order.
        for (Config.AttributeConfig ac : mc.attributes()) {
            applyAttribute(fp, ac);
        }
    }

    private static void applyAttribute(ServerPlayer fp, Config.AttributeConfig ac) {
        net.minecraft.resources.ResourceLocation attrId = net.minecraft.resources.ResourceLocation.tryParse(
                ac.attributeId().contains(":") ? ac.attributeId() : "minecraft:" + ac.attributeId());
        if (attrId == null) return;
        Optional<Holder.Reference<net.minecraft.world.entity.ai.attributes.Attribute>> attrHolder =
                BuiltInRegistries.ATTRIBUTE.getHolder(attrId);
        if (attrHolder.isEmpty()) return;
        net.minecraft.world.entity.ai.attributes.AttributeInstance inst = fp.getAttribute(attrHolder.get());
        if (inst == null) return;
        // The modifier id comes from the configured attribute id with ':' replaced by '_', so
        // "max_health" gives "mobmadness:event_max_health". The same attribute spelled with and
        // without a namespace therefore produces two different modifier ids.
        net.minecraft.resources.ResourceLocation modId = net.minecraft.resources.ResourceLocation.tryParse(
                "mobmadness:event_" + ac.attributeId().replace(":", "_"));
        if (modId == null) return;
        net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation op;
        // Operation names are matched case-insensitively in both short and full forms; any other
        // name leaves the attribute untouched.
        switch (ac.operation().toLowerCase()) {
            case "add", "add_value" -> op = net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE;
            case "multiply_base", "add_multiplied_base" -> op = net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
            case "multiply_total", "add_multiplied_total" -> op = net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;
            default -> { return; }
        }
        // Remove existing modifier with same ID
        inst.removeModifier(modId);
        // The old modifier with this id is removed first, so applying the same attribute again
        // replaces its value instead of stacking a second modifier.
        inst.addPermanentModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(modId, ac.value(), op));
    }

}
