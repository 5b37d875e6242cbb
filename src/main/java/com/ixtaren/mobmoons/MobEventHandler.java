/*
 * Runs timed mob events per dimension on the server. Each level tick either starts an eligible
 * event, ends one whose saved end time has passed, or spawns extra mobs near survival players once
 * a second. Non-player entities joining a level during an event are matched to a weighted mob
 * entry, checked against caps, tagged with dimension, run id and entry index, then given effects,
 * equipment, attributes, NBT, passengers and extra AI. MobEventSavedData holds the lasting state
 * (slug, run id, end time, mob count), ACTIVE_CONFIGS caches the config, and categoryCapOverrides
 * holds the caps derived from it. Damage, drop and leave hooks find a mob's entry through its
 * tags, which match only mobs of the current run.
 */
package com.ixtaren.mobmoons;

import com.ixtaren.mobmoons.ai.AggressiveFollowGoal;
import com.ixtaren.mobmoons.ai.BridgingGoal;
import com.ixtaren.mobmoons.ai.CreeperSkyStrikeGoal;
import com.ixtaren.mobmoons.ai.DiggingGoal;
import com.ixtaren.mobmoons.ai.FlyingMobAttackGoal;
import com.ixtaren.mobmoons.ai.FollowLeaderGoal;
import com.ixtaren.mobmoons.ai.FrogTongueAttackGoal;
import com.ixtaren.mobmoons.ai.LadderCache;
import com.ixtaren.mobmoons.ai.MobEventTargetGoal;
import com.ixtaren.mobmoons.ai.PassiveMeleeAttackGoal;
import com.ixtaren.mobmoons.ai.PassiveRangedAttackGoal;
import com.ixtaren.mobmoons.ai.PillarUpGoal;
import com.ixtaren.mobmoons.ai.SharedDigProgress;
import com.ixtaren.mobmoons.ai.ShulkerTeleportAwayGoal;
import com.ixtaren.mobmoons.ai.TunnelDiggingGoal;
import com.ixtaren.mobmoons.ai.UseLadderGoal;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

/**
 * Runs the mob events of each dimension: chooses, starts, times and ends them, and keeps the
 * config of the active event at hand for the commands, goals and mixins.
 */
public class MobEventHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Shared by all dimensions; it rolls event choice and duration, while spawn positions and
     * entry picks use the level's own random.
     */
    private static final Random RANDOM = new Random();

    // Persistent data of event mobs: the dimension, the run of the event (its id in MobEventSavedData) and the
    // index of the mob entry they were set up from.
    private static final String EVENT_ENTITY_TAG = "MobEventEntity";
    private static final String DIMENSION_TAG = "MobEventDimension";
    private static final String EVENT_ID_TAG = "MobEventId";
    private static final String CONFIG_INDEX_TAG = "MobEventConfigIdx";
    /**
     * Written only when the entry sets despawnOnEnd, and read by despawnEventMobs.
     */
    private static final String DESPAWN_TAG = "MobEventDespawnOnEnd";
    /**
     * Marks riders made by spawnPassenger, so that their own join skips the event set-up. They
     * carry the dimension and despawn tags but no event id, so they are never counted as event
     * mobs, yet they are still discarded with the dimension's mobs.
     */
    private static final String PASSENGER_TAG = "MobEventPassenger";

    // Handler spawning: once a second, at 8 to 24 blocks from each survival player, 10 tries to
    // find a position that meets the entry's condition.
    private static final int SPAWN_INTERVAL_TICKS = 20;
    private static final double SPAWN_MIN_DISTANCE = 8.0;
    private static final double SPAWN_MAX_DISTANCE = 24.0;
    private static final int SPAWN_POSITION_TRIES = 10;

    // The config of the active event per dimension; rebuilt from MobEventSavedData after a restart.
    private static final Map<ResourceKey<Level>, Config.MobEventConfig> ACTIVE_CONFIGS = new ConcurrentHashMap<>();
    // Raised category caps, recomputed when an event starts or ends; read by MobCategoryMixin.
    private static volatile Map<MobCategory, Integer> categoryCapOverrides = Map.of();

    /**
     * What /currentmobevent shows: whether the dimension has an event, and its display name.
     */
    public record MobEventState(boolean isActive, String eventName) {}

    /**
     * Goes by the saved data, so it is true right after a restart, before ACTIVE_CONFIGS has been
     * rebuilt. Client levels give false.
     */
    public static boolean hasActiveEvent(Level level) {
        return level instanceof ServerLevel serverLevel
                && MobEventSavedData.get(serverLevel).hasActiveEvent(serverLevel.dimension());
    }

    public static Config.MobEventConfig getActiveEventConfig(ServerLevel level) {
        ResourceKey<Level> dim = level.dimension();
        Config.MobEventConfig config = ACTIVE_CONFIGS.get(dim);
        // Null either when no event runs or when the saved slug is no longer a key of
        // MOB_EVENT_MOBS_CACHE; in the second case the lookup is retried on every call.
        if (config == null) {
            // After a restart only the saved slug is left; the config comes back from the cache.
            String slug = MobEventSavedData.get(level).getActiveEvent(dim);
            config = slug == null ? null : Config.MOB_EVENT_MOBS_CACHE.get(slug);
            if (config != null) {
                ACTIVE_CONFIGS.put(dim, config);
                // The caps depend on ACTIVE_CONFIGS, so they must be rebuilt whenever an entry is
                // put back.
                recomputeCategoryCaps();
            }
        }
        return config;
    }

    public static void clearActiveEventConfig(ResourceKey<Level> dim) {
        // The removed config only supplies the event-wide despawn flag; when it was never cached,
        // only the global setting and the per-mob tags decide.
        Config.MobEventConfig config = ACTIVE_CONFIGS.remove(dim);
        // Recomputed before the despawn, so the natural spawner stops using the raised caps as the
        // event mobs go.
        recomputeCategoryCaps();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerLevel level = server == null ? null : server.getLevel(dim);
        if (level != null) {
            if (SimPlayerCompat.isLoaded()) {
                SimPlayerCompat.Handler.markFakePlayersNoRespawn(level);
                SimPlayerCompat.Handler.removeAllFakePlayers(level);
            }
            despawnEventMobs(level, config != null && config.despawnOnEnd());
        }
    }

    /**
     * Discards the dimension's event mobs that the global setting, the event or their own entry
     * send away when the event ends.
     */
    private static void despawnEventMobs(ServerLevel level, boolean eventDespawns) {
        String dimId = level.dimension().identifier().toString();
        // A copy: in the game getAllEntities is a live view, and discarding changes it.
        List<Entity> entities = new ArrayList<>();
        level.getAllEntities().forEach(entities::add);
        for (Entity entity : entities) {
            CompoundTag data = entity.getPersistentData();
            // Mobs are matched by dimension only, not by run id, so flagged leftovers of earlier
            // runs in this dimension go as well.
            if (dimId.equals(data.getStringOr(DIMENSION_TAG, ""))
                    && (Config.DESPAWN_EVENT_MOBS_ON_END_CACHE || eventDespawns || data.getBooleanOr(DESPAWN_TAG, false))) {
                entity.discard();
            }
        }
    }

    public static MobEventState getState(ServerLevel level) {
        String slug = MobEventSavedData.get(level).getActiveEvent(level.dimension());
        // With no saved slug the dimension counts as idle, whatever ACTIVE_CONFIGS still holds.
        if (slug == null) return new MobEventState(false, "");
        Config.MobEventConfig config = getActiveEventConfig(level);
        // A saved slug whose config cannot be found still reports an active event, shown under the
        // raw slug.
        return new MobEventState(true, config != null ? config.displayName() : slug);
    }

    /**
     * "minecraft:the_nether" gives "The Nether".
     */
    public static String getDimensionName(ResourceKey<Level> dim) {
        StringBuilder name = new StringBuilder();
        // Only the path is used; the namespace is dropped, so "mymod:deep_caves" gives "Deep
        // Caves".
        for (String word : dim.identifier().getPath().split("_")) {
            // Doubled or edge underscores give empty words, which are skipped instead of adding
            // extra spaces.
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    public static boolean isWearingPumpkin(Player player) {
        // Only a carved pumpkin in the head slot counts; any other helmet or head item does not.
        return player.getItemBySlot(EquipmentSlot.HEAD).is(Items.CARVED_PUMPKIN);
    }

    public static int getCategoryCapOverride(MobCategory category) {
        // A category without a raised cap gives 0.
        return categoryCapOverrides.getOrDefault(category, 0);
    }

    public static void startRandomEvent(ServerLevel level) {
        // Chosen before anything is cleared, so when nothing is eligible the running event keeps
        // going.
        String slug = chooseNextEvent(level);
        if (slug == null) {
            LOGGER.info("No eligible mob event for {}", level.dimension().identifier());
            return;
        }
        MobEventSavedData savedData = MobEventSavedData.get(level);
        ResourceKey<Level> dim = level.dimension();
        if (savedData.hasActiveEvent(dim)) {
            String oldKey = savedData.getActiveEvent(dim);
            Config.MobEventConfig oldConfig = Config.MOB_EVENT_MOBS_CACHE.get(oldKey);
            String oldName = oldConfig != null ? oldConfig.displayName() : oldKey;
            // A replaced event only gets the " fades..." line; the end sound of endEvent is not
            // played.
            announce(level, oldName, " fades...");
            // Both stores are cleared, and the old event's mobs despawned, before the new event's
            // run id is written.
            savedData.clearActiveEvent(dim);
            clearActiveEventConfig(dim);
        }
        startEvent(level, slug, Config.MOB_EVENT_MOBS_CACHE.get(slug));
    }

    /**
     * config must be non-null, as it is read at once; it is stored under slug, which is what the
     * saved data keeps.
     */
    public static void startEvent(ServerLevel level, String slug, Config.MobEventConfig config) {
        MobEventSavedData savedData = MobEventSavedData.get(level);
        ResourceKey<Level> dim = level.dimension();
        // Rolled once and used both for the end time and for the forced weather, so the weather
        // lasts as long as the event.
        int duration = config.getRandomDurationTicks(RANDOM);
        savedData.setActiveEvent(dim, slug);
        // A fresh run id: mobs tagged by an earlier run stop matching isEventMobOf, so they are no
        // longer counted, capped or given on-hit effects.
        savedData.setEventId(dim, UUID.randomUUID().toString());
        // For example, at game time 1000 with a rolled duration of 24000 the event ends once the
        // remaining ticks reach 0, at 25000.
        savedData.setEventEndTime(dim, level.getGameTime() + duration);
        // The count restarts at 0, since mobs of the previous run no longer match this run.
        savedData.setEventMobCount(dim, 0);
        ACTIVE_CONFIGS.put(dim, config);

        announce(level, config.displayName(), " begins!");
        // The event's own start sound wins; the global one is used only when the event gives none.
        playSoundToPlayers(level, config.startSound() != null ? config.startSound() : Config.EVENT_START_SOUND_CACHE);

        if (config.hasForcedWeather()) {
            // setWeatherParameters takes the clear time, the rain time, raining and thundering.
            // "clear" gives clear sky, "rain" rain without thunder, and any other value rain with
            // thunder when the event asks for it.
            switch (config.forcedWeather()) {
                case "clear" -> level.setWeatherParameters(duration, 0, false, false);
                case "rain" -> level.setWeatherParameters(0, duration, true, false);
                default -> level.setWeatherParameters(0, duration, true, config.isThunderingWeather());
            }
        }
        // Called after ACTIVE_CONFIGS holds the new config, so its multipliers are included.
        recomputeCategoryCaps();
        LOGGER.info("Started mob event {} in {} for {} ticks", slug, dim.identifier(), duration);
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Nothing runs on the client or before the config has loaded.
        if (!(event.getLevel() instanceof ServerLevel level) || !Config.isConfigLoaded) return;
        if (SimPlayerCompat.isLoaded()) {
            SimPlayerCompat.Handler.tickFakePlayers(level);
        }
        MobEventSavedData savedData = MobEventSavedData.get(level);
        ResourceKey<Level> dim = level.dimension();
        if (savedData.hasActiveEvent(dim)) {
            // Fetched before the timeout check so that, after a restart, the config and caps are
            // rebuilt on the first tick.
            Config.MobEventConfig config = getActiveEventConfig(level);
            if (savedData.getRemainingTicks(dim, level.getGameTime()) <= 0) {
                endEvent(level);
                // Returns so that no spawning happens on the tick the event ends.
                return;
            }
            if (Config.TNT_PASSENGER_INSTANT_EXPLODE_CACHE) {
                primeTntPassengersNearPlayers(level);
            }
            // Spawns only on game ticks divisible by 20. An event whose config cannot be found
            // still times out but spawns nothing.
            if (config != null && level.getGameTime() % SPAWN_INTERVAL_TICKS == 0) {
                spawnNearPlayers(level, config);
            }
        } else if (Config.MOB_EVENT_DIMENSIONS_CACHE.contains(dim.identifier())) {
            String slug = chooseNextEvent(level);
            if (slug != null) {
                startEvent(level, slug, Config.MOB_EVENT_MOBS_CACHE.get(slug));
            }
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Players are left out here; fake players get their tags and cap check in spawnFakePlayer.
        if (!(event.getLevel() instanceof ServerLevel level) || event.getEntity() instanceof Player) return;
        Entity entity = event.getEntity();
        CompoundTag data = entity.getPersistentData();
        ResourceKey<Level> dim = level.dimension();
        MobEventSavedData savedData = MobEventSavedData.get(level);
        if (data.getBooleanOr(EVENT_ENTITY_TAG, false)) {
            // Set up once: a mob of the running event loaded back from disk is counted again and,
            // as the game does not save goals, gets its event AI back.
            Config.MobConfig mc = getEventMobConfig(level, entity);
            if (mc != null) {
                // Pairs with the decrement in onEntityLeaveLevel when the mob unloads, so the
                // count follows the event mobs that are loaded.
                savedData.incrementEventMobCount(dim);
                Config.MobEventConfig config = getActiveEventConfig(level);
                // config cannot be null here, since mc was found through it.
                if (config.specialAi() && entity instanceof Mob mob) addGoals(mob, config, mc);
            }
            return;
        }
        // Only fresh mobs get the event set-up, not those loading with their chunk.
        if (event.loadedFromDisk() || data.getBooleanOr(PASSENGER_TAG, false)) return;
        Config.MobEventConfig config = getActiveEventConfig(level);
        if (config == null) return;
        // A random, weighted entry for this entity type; types the event does not list return null
        // and join unchanged.
        Config.MobConfig mc = config.getWeightedConfigForMob(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString(), level.getRandom());
        if (mc == null) return;
        int index = config.mobs().indexOf(mc);
        // Cancelling stops the entity from joining at all, so a full cap also holds back natural
        // spawns of that type.
        if (isCapReached(level, config, mc, index)) {
            event.setCanceled(true);
            return;
        }
        markEventMob(level, entity, index);
        setUpEventMob(level, entity, config, mc);
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        // A follower that leaves frees its slot with its leader.
        String leaderUuid = event.getEntity().getPersistentData().getStringOr("MobEventLeaderUUID", "");
        if (!leaderUuid.isEmpty()) {
            FollowLeaderGoal.decrementFollowerCount(UUID.fromString(leaderUuid));
        }
        // Only mobs of the current run are subtracted, matching the runs that were added.
        if (event.getLevel() instanceof ServerLevel level && isEventMobOf(event.getEntity(), level)) {
            MobEventSavedData.get(level).decrementEventMobCount(level.dimension());
            if (event.getEntity().getPersistentData().getBooleanOr("MobEventLeader", false)) {
                FollowLeaderGoal.onLeaderRemoved(event.getEntity().getUUID());
            }
        }
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        // Applies to every enderman, whether or not an event runs.
        if (victim instanceof EnderMan && Config.ENDERMAN_NO_DAMAGE_CACHE
                && (event.getSource().is(DamageTypes.FALL) || event.getSource().is(DamageTypes.DROWN))) {
            event.setCanceled(true);
            return;
        }
        // Only when the fall would kill a creeper carrying the SkyStrikeFalling tag.
        if (victim instanceof Creeper creeper && event.getSource().is(DamageTypes.FALL)
                && event.getAmount() >= creeper.getHealth()
                && creeper.getPersistentData().getBooleanOr("SkyStrikeFalling", false)
                && creeper.level() instanceof ServerLevel creeperLevel) {
            // The sky strike ends in an explosion where the creeper lands.
            event.setCanceled(true);
            // Strength 3, doubled to 6 for a powered creeper; the MOB interaction lets the game's
            // mob rules decide what blocks break.
            creeperLevel.explode(creeper, creeper.getX(), creeper.getY(), creeper.getZ(),
                    3.0F * (creeper.isPowered() ? 2.0F : 1.0F), Level.ExplosionInteraction.MOB);
            // Discarded, not killed, so no death handling or drops follow.
            creeper.discard();
            return;
        }
        if (!(victim instanceof Player player) || !(victim.level() instanceof ServerLevel level)) return;
        // getEntity is the causing entity, so arrows shot by an event skeleton count as its hits;
        // a null source returns null.
        Config.MobConfig mc = getEventMobConfig(level, event.getSource().getEntity());
        if (mc == null) return;
        applyEffects(player, mc.potionEffectsOnHit());
        if (mc.dismountOnHit()) {
            player.stopRiding();
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        Config.MobConfig mc = getEventMobConfig(level, event.getEntity());
        // The drops stay only when the roll falls under the keep chance.
        if (mc != null && mc.noLoot() && level.getRandom().nextDouble() >= mc.noLootDropChance()) {
            // With noLootDropChance 0.25, a roll of 0.6 cancels the drops and a roll of 0.1 keeps
            // them, so about one death in four drops loot.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Fake player deaths are passed to the compat handler; real players are left alone.
        if (event.getEntity() instanceof ServerPlayer player && SimPlayerCompat.isLoaded() && SimPlayerCompat.isFakePlayer(player)) {
            SimPlayerCompat.Handler.onFakePlayerDeath(player, event.getSource());
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            if (SimPlayerCompat.isLoaded()) {
                // Saved before the per-level caches below are cleared.
                SimPlayerCompat.Handler.saveFakePlayersForUnload(level);
            }
            // Each of these caches is keyed by level, so clearing them keeps the unloaded level
            // from being held.
            SharedDigProgress.clearLevel(level);
            LadderCache.clearLevel(level);
            DiggingGoal.clearLevel(level);
            TunnelDiggingGoal.clearLevel(level);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The static state would outlive the server within one JVM, so it is reset before a next
        // world can read it.
        ACTIVE_CONFIGS.clear();
        categoryCapOverrides = Map.of();
        FollowLeaderGoal.clearAll();
        if (SimPlayerCompat.isLoaded()) {
            SimPlayerCompat.Handler.clearAll();
        }
    }

    /**
     * Near each survival player: the entries the natural spawner leaves out (air, land and water)
     * and, with simplayer loaded, the fake players. An entry gets as many tries as its spawn
     * multiplier (clamped by the maximum spawn multiplier), the fraction as a chance; the caps
     * apply as the mob joins.
     */
    private static void spawnNearPlayers(ServerLevel level, Config.MobEventConfig config) {
        // A copy, as spawning a fake player may change the level's player list while it is walked.
        for (ServerPlayer player : List.copyOf(level.players())) {
            // Fake players do not attract spawns of their own.
            if (player.isCreative() || player.isSpectator() || SimPlayerCompat.isFakePlayer(player)) continue;
            for (Config.MobConfig mc : config.mobs()) {
                boolean fakePlayer = SimPlayerCompat.isFakePlayerConfig(mc);
                // Fake-player entries need the mod; other entries with the DEFAULT condition are
                // left to the natural spawner, which gets the raised caps.
                if (fakePlayer ? !SimPlayerCompat.isLoaded() : mc.spawnCondition() == Config.SpawnCondition.DEFAULT) continue;
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.tryParse(mc.mobId())).orElse(null);
                if (type == null) continue;
                // A positive maximum clamps the multiplier; 0 or less leaves it as given.
                double rate = Config.MAX_SPAWN_MULTIPLIER_CACHE > 0 ? Math.min(mc.spawnMultiplier(), Config.MAX_SPAWN_MULTIPLIER_CACHE) : mc.spawnMultiplier();
                // The whole part gives sure tries and the fraction a chance of one more: 2.3 gives
                // 2 tries and a third 30% of the time, 0.4 gives one try 40% of the time.
                int tries = (int) rate + (level.getRandom().nextDouble() < rate - (int) rate ? 1 : 0);
                for (int i = 0; i < tries; i++) {
                    // Fake players without a condition need ground, like land mobs.
                    BlockPos pos = findSpawnPosition(level, player, fakePlayer && mc.spawnCondition() == Config.SpawnCondition.DEFAULT ? Config.SpawnCondition.LAND : mc.spawnCondition());
                    if (pos == null) continue;
                    if (fakePlayer) {
                        spawnFakePlayer(level, config, mc, pos);
                    } else {
                        // Created but not yet in the world; addFreshEntity below fires the join
                        // hook, which checks the caps and, if several entries share this type, may
                        // pick a different entry than mc.
                        Entity entity = type.create(level, EntitySpawnReason.EVENT);
                        if (entity == null) continue;
                        // Centred on the block so the mob stands in the middle of it.
                        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                        if (entity instanceof Mob mob) {
                            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.EVENT, null);
                        }
                        level.addFreshEntity(entity);
                    }
                }
            }
        }
    }

    /**
     * AIR: the position and AIR_SPAWN_HEIGHT air blocks below it; LAND: solid ground under two
     * air blocks; WATER: a water block. Null when no try finds one.
     */
    private static BlockPos findSpawnPosition(ServerLevel level, Player player, Config.SpawnCondition condition) {
        // Each try takes a random point on a ring around the player; after ten failures the caller
        // gets null.
        for (int attempt = 0; attempt < SPAWN_POSITION_TRIES; attempt++) {
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
            // The distance is uniform from 8 to 24 blocks, which puts positions more densely near
            // the inner edge.
            double distance = SPAWN_MIN_DISTANCE + level.getRandom().nextDouble() * (SPAWN_MAX_DISTANCE - SPAWN_MIN_DISTANCE);
            int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
            int playerY = player.getBlockY();
            if (condition == Config.SpawnCondition.AIR) {
                // For example, with an air height of 10 and a random 3, y is the player's block Y
                // plus 13.
                BlockPos pos = new BlockPos(x, playerY + Config.AIR_SPAWN_HEIGHT_CACHE + level.getRandom().nextInt(8), z);
                // Points above the build limit are rejected at once.
                boolean clear = pos.getY() <= level.getMaxY();
                // Checks the point and AIR_SPAWN_HEIGHT blocks below it; with a height of 10 that
                // is 11 blocks, and any non-air block fails the try.
                for (int below = 0; below <= Config.AIR_SPAWN_HEIGHT_CACHE && clear; below++) {
                    clear = level.getBlockState(pos.below(below)).isAir();
                }
                if (clear) return pos;
                continue;
            }
            // Scans the column from 8 above to 8 below the player's block Y, top down, so the
            // highest match is taken.
            for (int y = playerY + 8; y >= playerY - 8; y--) {
                BlockPos pos = new BlockPos(x, y, z);
                // Water includes flowing water, as it is the same block. Land needs a solid block
                // below and two air blocks, so taller mobs may not fit.
                if (condition == Config.SpawnCondition.WATER ? level.getBlockState(pos).is(Blocks.WATER)
                        : level.getBlockState(pos.below()).isSolid() && level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir()) {
                    return pos;
                }
            }
        }
        return null;
    }

    /**
     * A fake player from simplayer, counted and tagged as an event mob of the entry; the caps are
     * checked here, as players skip the join set-up.
     */
    private static void spawnFakePlayer(ServerLevel level, Config.MobEventConfig config, Config.MobConfig mc, BlockPos pos) {
        // Players return early from the join hook, so the cap must be checked before the spawn.
        int index = config.mobs().indexOf(mc);
        if (isCapReached(level, config, mc, index)) return;
        ServerPlayer fakePlayer = SimPlayerCompat.Handler.spawnFakePlayer(level, mc, pos, config);
        // Null when the compat handler could not spawn one; nothing is tagged or counted then.
        if (fakePlayer != null) {
            markEventMob(level, fakePlayer, index);
        }
    }

    /**
     * Tags an entity as an event mob of the level's dimension and of this run of its event, set
     * up from the entry at index, and counts it.
     */
    private static void markEventMob(ServerLevel level, Entity entity, int index) {
        CompoundTag data = entity.getPersistentData();
        data.putBoolean(EVENT_ENTITY_TAG, true);
        data.putString(DIMENSION_TAG, level.dimension().identifier().toString());
        // The run id is read now, so the mob belongs to the run active at tagging.
        data.putString(EVENT_ID_TAG, MobEventSavedData.get(level).getEventId(level.dimension()));
        data.putInt(CONFIG_INDEX_TAG, index);
        // The first count of a fresh mob; reloads are counted again in onEntityJoinLevel.
        MobEventSavedData.get(level).incrementEventMobCount(level.dimension());
    }

    /**
     * TNT riding a mob within the set distance of a survival player goes off at once.
     */
    private static void primeTntPassengersNearPlayers(ServerLevel level) {
        double distance = Config.TNT_PASSENGER_EXPLODE_DISTANCE_CACHE;
        // Walks every entity on each tick of an active event while the setting is on.
        for (Entity entity : level.getAllEntities()) {
            // Any TNT riding a mob counts, not only riders set up by an event; a fuse already at 0
            // is skipped.
            if (entity instanceof PrimedTnt tnt && tnt.getVehicle() instanceof Mob && tnt.getFuse() > 0) {
                Player player = level.getNearestPlayer(tnt.getX(), tnt.getY(), tnt.getZ(), distance, true);
                if (player != null) {
                    // A fuse of 0 makes it explode on its next tick.
                    tnt.setFuse(0);
                }
            }
        }
    }

    /**
     * True for a mob of the dimension's running event; mobs left from an earlier event are not.
     */
    private static boolean isEventMobOf(Entity entity, ServerLevel level) {
        CompoundTag data = entity.getPersistentData();
        String eventId = MobEventSavedData.get(level).getEventId(level.dimension());
        return data.getBooleanOr(EVENT_ENTITY_TAG, false)
                && level.dimension().identifier().toString().equals(data.getStringOr(DIMENSION_TAG, ""))
                && eventId != null && eventId.equals(data.getStringOr(EVENT_ID_TAG, ""));
    }

    /**
     * The active event's entry that an event mob of this level was set up from, or null.
     */
    private static Config.MobConfig getEventMobConfig(ServerLevel level, Entity entity) {
        if (entity == null || !isEventMobOf(entity, level)) return null;
        Config.MobEventConfig config = getActiveEventConfig(level);
        // -1 when untagged; an index past the end, for example after the event's mob list was
        // shortened, gives null.
        int index = entity.getPersistentData().getIntOr(CONFIG_INDEX_TAG, -1);
        return config == null || index < 0 || index >= config.mobs().size() ? null : config.mobs().get(index);
    }

    /**
     * True when the event as a whole, the entry or the entry's group has no room for one more
     * mob. A group shares the entry's cap among all its entries.
     */
    private static boolean isCapReached(ServerLevel level, Config.MobEventConfig config, Config.MobConfig mc, int index) {
        ResourceKey<Level> dim = level.dimension();
        // The event-wide limit applies first, when set above 0; it uses the saved count, not a
        // scan.
        if (Config.MAX_MOBS_DURING_EVENT_CACHE > 0
                && MobEventSavedData.get(level).getEventMobCount(dim) >= Config.MAX_MOBS_DURING_EVENT_CACHE) {
            return true;
        }
        int cap = mc.getEffectiveCap();
        // An entry cap of 0 or less means no entry or group limit.
        if (cap <= 0) return false;
        int variantCount = 0;
        int groupCount = 0;
        // Scans every entity in the level, counting only mobs of the current run.
        for (Entity other : level.getAllEntities()) {
            Config.MobConfig otherMc = getEventMobConfig(level, other);
            if (otherMc == null) continue;
            if (other.getPersistentData().getIntOr(CONFIG_INDEX_TAG, -1) == index) variantCount++;
            // An empty group never counts, so entries without a group are limited by their own
            // count only.
            if (!mc.group().isEmpty() && mc.group().equals(otherMc.group())) groupCount++;
        }
        // The cap of the entry being checked is used for its group too: with cap 5 and a group
        // holding 3 zombies and 2 skeletons, a new zombie is refused though its own count is 3.
        return variantCount >= cap || groupCount >= cap;
    }

    private static void setUpEventMob(ServerLevel level, Entity entity, Config.MobEventConfig config, Config.MobConfig mc) {
        if (entity instanceof LivingEntity living) {
            // Global effects and equipment go first, so an entry's item replaces a global item in
            // the same slot.
            applyEffects(living, config.globalEffects());
            applyEffects(living, mc.effects());
            applyEquipment(level, living, config.globalEquipment());
            applyEquipment(level, living, mc.equipmentSet());
            applyAttributes(living, mc.attributes());
        }
        // Works on any entity, living or not.
        applyNbt(level, entity, mc.nbtTags());
        for (String passengerId : mc.passengers()) {
            // Every passenger id in the list gets the entry's passenger effects, attributes and
            // NBT.
            spawnPassenger(level, entity, passengerId, mc);
        }

        // Read by the goals; numbers only when the entry gives them.
        CompoundTag data = entity.getPersistentData();
        // Negative dig and leader numbers and non-positive speeds or follower counts mean unset,
        // so no key is written and the goals use their own defaults.
        if (mc.despawnOnEnd()) data.putBoolean(DESPAWN_TAG, true);
        if (mc.digReach() >= 0) data.putDouble("MobEventDigReach", mc.digReach());
        if (mc.digWidth() >= 0) data.putInt("MobEventDigWidth", mc.digWidth());
        if (mc.digHeight() >= 0) data.putInt("MobEventDigHeight", mc.digHeight());
        if (mc.diggingSpeed() > 0) data.putDouble("MobEventDigSpeed", mc.diggingSpeed());
        // The boolean keys are always written, so a false entry value overwrites a true one left
        // in the data.
        data.putBoolean("MobEventAutoScaleDig", mc.autoScaleDig());
        data.putBoolean("MobEventLadderClimbing", mc.ladderClimbing());
        data.putBoolean("MobEventBridgeBuilding", mc.bridgeBuilding());
        data.putBoolean("MobEventLeader", mc.isLeader());
        if (mc.maxFollowers() > 0) data.putInt("MobEventMaxFollowers", mc.maxFollowers());
        if (mc.leaderMinDist() >= 0) data.putDouble("MobEventLeaderMinDist", mc.leaderMinDist());
        if (mc.leaderStayDist() >= 0) data.putDouble("MobEventLeaderStayDist", mc.leaderStayDist());
        if (mc.leaderMaxDist() >= 0) data.putDouble("MobEventLeaderMaxDist", mc.leaderMaxDist());

        // The goals are not saved with the mob, so the same call is repeated when an event mob is
        // loaded again.
        if (config.specialAi() && entity instanceof Mob mob) {
            addGoals(mob, config, mc);
        }
    }

    /**
     * The event's extra AI for one mob, as its entry and the enable switches allow.
     */
    private static void addGoals(Mob mob, Config.MobEventConfig config, Config.MobConfig mc) {
        // Set before AggressiveFollowGoal below reads FOLLOW_RANGE, so that goal gets the entry's
        // range.
        if (Config.MOB_FOLLOW_RANGE_ENABLED_CACHE && mc.followRange() > 0 && mob.getAttribute(Attributes.FOLLOW_RANGE) != null) {
            mob.getAttribute(Attributes.FOLLOW_RANGE).setBaseValue(mc.followRange());
        }
        if (mob instanceof PathfinderMob pathfinder) {
            pathfinder.targetSelector.addGoal(1, new MobEventTargetGoal(pathfinder, mc.ignoreLineOfSight()));
            // Each extra goal needs both the entry's flag and the global switch.
            if (mc.hordeDigging() && Config.DIGGING_ENABLED_CACHE) pathfinder.goalSelector.addGoal(2, new DiggingGoal(pathfinder));
            if (mc.tunnelDigging() && Config.TUNNEL_DIGGING_ENABLED_CACHE) pathfinder.goalSelector.addGoal(2, new TunnelDiggingGoal(pathfinder));
            if (mc.ladderClimbing() && Config.LADDER_CLIMBING_ENABLED_CACHE) pathfinder.goalSelector.addGoal(1, new UseLadderGoal(pathfinder));
            if (mc.bridgeBuilding() && Config.BRIDGE_BUILDING_ENABLED_CACHE) {
                pathfinder.goalSelector.addGoal(2, new PillarUpGoal(pathfinder));
                pathfinder.goalSelector.addGoal(2, new BridgingGoal(pathfinder));
            }
            // Added to every pathfinding mob of an event that has any leader entry, leaders
            // included.
            if (config.mobs().stream().anyMatch(Config.MobConfig::isLeader)) {
                pathfinder.goalSelector.addGoal(4, new FollowLeaderGoal(pathfinder));
            }
        }
        mc.passiveAggro().ifPresent(aggro -> {
            // The attack damage base is set only for mobs that have the attribute; the goals also
            // get the damage directly.
            if (mob.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
                mob.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(aggro.damage());
            }
            // Frogs get a tongue attack, other pathfinding mobs a melee goal, and the rest a
            // flying attack goal.
            if (aggro.type() == Config.AggroType.MELEE) {
                if (mob instanceof Frog frog) {
                    frog.goalSelector.addGoal(3, new FrogTongueAttackGoal(frog, aggro.speed(), (float) aggro.range(), (float) aggro.damage()));
                } else if (mob instanceof PathfinderMob pathfinder) {
                    pathfinder.goalSelector.addGoal(3, new PassiveMeleeAttackGoal(pathfinder, aggro.speed(), aggro.range(), (float) aggro.damage()));
                } else {
                    mob.goalSelector.addGoal(3, new FlyingMobAttackGoal(mob, aggro.speed(), (float) aggro.damage()));
                }
            } else if (mob instanceof PathfinderMob pathfinder) {
                // Ranged aggro needs a pathfinding mob and a projectile id that resolves. Each
                // candidate type is created once just to test that it is a Projectile; that entity
                // is never added to the world.
                aggro.projectile().flatMap(id -> BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.tryParse(id)))
                        .filter(type -> type.create(mob.level(), EntitySpawnReason.EVENT) instanceof Projectile)
                        .ifPresent(type -> {
                            @SuppressWarnings("unchecked")
                            EntityType<? extends Projectile> projectile = (EntityType<? extends Projectile>) type;
                            pathfinder.goalSelector.addGoal(3, new PassiveRangedAttackGoal(pathfinder, aggro.speed(), (float) aggro.range(), aggro.damage(), projectile));
                        });
            }
        });
        if (mob instanceof PathfinderMob pathfinder) {
            // After the attack goals: keeps after the target it has, within its follow range.
            pathfinder.goalSelector.addGoal(5, new AggressiveFollowGoal(pathfinder, 1.0, (float) pathfinder.getAttributeValue(Attributes.FOLLOW_RANGE)));
        }
        if (mob instanceof Creeper creeper) {
            // Creepers and shulkers get these goals whatever their entry says.
            creeper.goalSelector.addGoal(1, new CreeperSkyStrikeGoal(creeper));
        }
        if (mob instanceof Shulker shulker) {
            shulker.goalSelector.addGoal(1, new ShulkerTeleportAwayGoal(shulker));
        }
        if (mob instanceof AbstractSkeleton skeleton && Config.SKELETON_LONG_RANGE_SHOOT_CACHE) {
            // The bow goal keeps its range from when it was made, so it is replaced by a longer one.
            skeleton.goalSelector.getAvailableGoals().stream()
                    .filter(wrapped -> wrapped.getGoal() instanceof RangedBowAttackGoal)
                    .toList()
                    .forEach(wrapped -> skeleton.goalSelector.removeGoal(wrapped.getGoal()));
            // Priority 4, speed 1.0, one shot every 20 ticks, up to the configured distance.
            skeleton.goalSelector.addGoal(4, new RangedBowAttackGoal<>(skeleton, 1.0, 20, (float) Config.SKELETON_MAX_SHOOT_DISTANCE_CACHE));
        }
    }

    private static void applyEffects(LivingEntity living, List<Config.EventEffect> effects) {
        for (Config.EventEffect effect : effects) {
            // Unknown effect ids are skipped without a warning; the amplifier counts from 0, so 1
            // gives level II.
            BuiltInRegistries.MOB_EFFECT.get(Identifier.tryParse(effect.id())).ifPresent(
                    holder -> living.addEffect(new MobEffectInstance(holder, effect.duration(), effect.amplifier())));
        }
    }

    private static void applyEquipment(ServerLevel level, LivingEntity living, Config.EquipmentSet equipment) {
        // Enchantments come from the level's registries, as they are data-driven.
        HolderLookup<Enchantment> enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        for (Map.Entry<EquipmentSlot, Config.Equipment> entry : equipment.slots().entrySet()) {
            var item = BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(entry.getValue().itemId()));
            if (item.isEmpty()) {
                LOGGER.warn("Unknown event equipment item: {}", entry.getValue().itemId());
                continue;
            }
            ItemStack stack = new ItemStack(item.get());
            // Unknown enchantment ids are skipped without a warning.
            entry.getValue().enchants().forEach((id, enchantLevel) -> {
                Identifier enchantId = Identifier.tryParse(id);
                if (enchantId != null) {
                    enchantments.get(ResourceKey.create(Registries.ENCHANTMENT, enchantId)).ifPresent(h -> stack.enchant(h, enchantLevel));
                }
            });
            // Replaces whatever the slot held, including gear from finalizeSpawn.
            living.setItemSlot(entry.getKey(), stack);
        }
    }

    /**
     * base sets the base value; add, multiply_base and multiply_total add a modifier named
     * mobmadness:event_<attribute path>. Health is filled up to a changed maximum.
     */
    private static void applyAttributes(LivingEntity living, List<Config.AttributeConfig> attributes) {
        for (Config.AttributeConfig attr : attributes) {
            Identifier id = Identifier.tryParse(attr.attributeId());
            AttributeInstance instance = BuiltInRegistries.ATTRIBUTE.get(id).map(living::getAttribute).orElse(null);
            // Skipped when the attribute id is unknown or the entity lacks that attribute.
            if (instance == null) continue;
            AttributeModifier.Operation operation = switch (attr.operation()) {
                case "add" -> AttributeModifier.Operation.ADD_VALUE;
                case "multiply_base" -> AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
                case "multiply_total" -> AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;
                // Any other operation name, such as "base", sets the base value.
                default -> null;
            };
            if (operation == null) {
                instance.setBaseValue(attr.value());
            } else {
                // The modifier id depends only on the attribute path, so applying it again
                // replaces the old modifier instead of stacking.
                instance.addOrReplacePermanentModifier(new AttributeModifier(
                        Identifier.fromNamespaceAndPath(MobEvents.MODID, "event_" + id.getPath()), attr.value(), operation));
            }
        }
        if (!attributes.isEmpty()) {
            // For example, raising max health from 20 to 40 leaves the mob at 40 health, not 20.
            living.setHealth(living.getMaxHealth());
        }
    }

    /**
     * Merges the keys into what the entity saves and loads it back. A value is read as a boolean,
     * a number (with an optional b, s, l, f or d suffix) or else a string.
     */
    private static void applyNbt(ServerLevel level, Entity entity, Map<String, String> nbtTags) {
        if (nbtTags.isEmpty()) return;
        // The entity is saved in full, so its other keys stay as they were when it is loaded back.
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        entity.saveWithoutId(output);
        CompoundTag saved = output.buildResult();
        // Keys land at the top level only; values are never parsed into nested tags.
        nbtTags.forEach((key, raw) -> {
            String value = raw.trim();
            // Only exact lowercase true and false are booleans.
            if (value.equals("true") || value.equals("false")) {
                saved.putBoolean(key, Boolean.parseBoolean(value));
                return;
            }
            try {
                // The value without its last character, parsed when that character is a suffix:
                // "3b" gives byte 3 and "1.5F" float 1.5.
                String number = value.substring(0, Math.max(0, value.length() - 1));
                switch (value.isEmpty() ? ' ' : Character.toLowerCase(value.charAt(value.length() - 1))) {
                    case 'b' -> saved.putByte(key, Byte.parseByte(number));
                    case 's' -> saved.putShort(key, Short.parseShort(number));
                    case 'l' -> saved.putLong(key, Long.parseLong(number));
                    case 'f' -> saved.putFloat(key, Float.parseFloat(number));
                    case 'd' -> saved.putDouble(key, Double.parseDouble(number));
                    // Without a suffix, "2.5" becomes a double and "5" an int; "1e5" has no dot,
                    // fails the int parse and falls through to a string.
                    default -> {
                        if (value.contains(".")) saved.putDouble(key, Double.parseDouble(value));
                        else saved.putInt(key, Integer.parseInt(value));
                    }
                }
            } catch (NumberFormatException e) {
                // Anything that fails to parse is a string, with surrounding quotes removed:
                // "\"hi\"" gives hi, and a lone "d" fails as a double and stays "d".
                saved.putString(key, value.length() > 1 && value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value);
            }
        });
        // Loading the merged tag is what applies the new keys to the live entity.
        entity.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), saved));
    }

    private static void spawnPassenger(ServerLevel level, Entity vehicle, String passengerId, Config.MobConfig mc) {
        var type = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.tryParse(passengerId));
        if (type.isEmpty()) {
            LOGGER.warn("Unknown event passenger: {}", passengerId);
            return;
        }
        // JOCKEY is the spawn reason for riders; finalizeSpawn below uses the vehicle's block for
        // difficulty.
        Entity passenger = type.get().create(level, EntitySpawnReason.JOCKEY);
        if (passenger == null) return;
        passenger.setPos(vehicle.getX(), vehicle.getY(), vehicle.getZ());
        if (passenger instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(vehicle.blockPosition()), EntitySpawnReason.JOCKEY, null);
        }
        CompoundTag data = passenger.getPersistentData();
        // Tagged before it joins, so the join hook returns early for it.
        data.putBoolean(PASSENGER_TAG, true);
        data.putString(DIMENSION_TAG, level.dimension().identifier().toString());
        if (mc.despawnOnEnd()) data.putBoolean(DESPAWN_TAG, true);
        if (passenger instanceof LivingEntity living) {
            applyEffects(living, mc.passengerEffects());
            applyAttributes(living, mc.passengerAttributes());
        }
        applyNbt(level, passenger, mc.passengerNbtTags());
        // Added to the world only when it could mount; otherwise it is dropped without joining.
        if (passenger.startRiding(vehicle)) {
            level.addFreshEntity(passenger);
        }
    }

    /**
     * Ends the dimension's event on timeout: announces it, plays the end sound and clears both
     * stores.
     */
    private static void endEvent(ServerLevel level) {
        MobEventSavedData savedData = MobEventSavedData.get(level);
        ResourceKey<Level> dim = level.dimension();
        // Called only while an event is active, so a slug is expected here.
        String slug = savedData.getActiveEvent(dim);
        Config.MobEventConfig config = Config.MOB_EVENT_MOBS_CACHE.get(slug);
        String name = config != null ? config.displayName() : slug;
        // Announced and sounded before the stores are cleared and the mobs despawned.
        announce(level, name, " ends!");
        playSoundToPlayers(level, Config.EVENT_END_SOUND_CACHE);
        savedData.clearActiveEvent(dim);
        clearActiveEventConfig(dim);
        LOGGER.info("Mob event {} ended in {}", slug, dim.identifier());
    }

    /**
     * Picks among the events that may run in the level's dimension now, weighted by their
     * chance. Returns null when none may run.
     */
    private static String chooseNextEvent(ServerLevel level) {
        // Days come from the overworld's day time whatever the level: a day time of 50000 gives
        // day 2.
        long day = level.getServer().overworld().getDayTime() / 24000L;
        List<String> eligible = new ArrayList<>();
        double totalWeight = 0.0;
        for (Map.Entry<String, Config.MobEventConfig> entry : Config.MOB_EVENT_MOBS_CACHE.entrySet()) {
            Config.MobEventConfig config = entry.getValue();
            if (config.canRunInDimension(level.dimension()) && config.areRequiredModsLoaded()
                    && (config.starter() || day >= config.minDays())) {
                eligible.add(entry.getKey());
                totalWeight += config.chance();
            }
        }
        // Also null when every eligible event has a chance of 0.
        if (totalWeight <= 0.0) return null;
        double roll = RANDOM.nextDouble() * totalWeight;
        for (String slug : eligible) {
            // Weighted pick: with A at 1 and B at 3 the total is 4; a roll of 2.5 minus 1 is 1.5,
            // minus 3 is -1.5, so B is chosen.
            roll -= Config.MOB_EVENT_MOBS_CACHE.get(slug).chance();
            if (roll < 0) return slug;
        }
        // Reached only when rounding leaves the roll at or above 0 after the last subtraction.
        return eligible.get(eligible.size() - 1);
    }

    /**
     * "The <event> <what>" to every player, as the command announces an ending.
     */
    private static void announce(ServerLevel level, String eventName, String what) {
        // Sent to every player on the server, not only those in this dimension.
        level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("The ").append(Component.literal(eventName).withStyle(ChatFormatting.DARK_RED)).append(what), false);
    }

    private static void playSoundToPlayers(ServerLevel level, String soundId) {
        Identifier id = Identifier.tryParse(soundId);
        // An unknown sound is logged and nothing plays.
        var sound = BuiltInRegistries.SOUND_EVENT.getOptional(id);
        if (sound.isEmpty()) {
            LOGGER.warn("Unknown event sound: {}", soundId);
            return;
        }
        for (ServerPlayer player : level.players()) {
            // One sound at each player's block in this level, with no source player, so each
            // nearby player hears it; players close together may hear it several times.
            level.playSound(null, player.blockPosition(), sound.get(), SoundSource.AMBIENT, Config.EVENT_SOUND_VOLUME_CACHE, Config.EVENT_SOUND_PITCH_CACHE);
        }
    }

    /**
     * Each category's vanilla cap scaled by the largest spawn multiplier among the active
     * events' mobs of that category, clamped by the maximum spawn multiplier (0 = no clamp).
     */
    private static void recomputeCategoryCaps() {
        // Cleared first, so the vanilla caps read below are not already raised by the mixin.
        categoryCapOverrides = Map.of();
        // The largest multiplier per category, merged across every dimension with an active
        // config.
        Map<MobCategory, Double> largest = new EnumMap<>(MobCategory.class);
        for (Config.MobEventConfig config : ACTIVE_CONFIGS.values()) {
            for (Config.MobConfig mob : config.mobs()) {
                var type = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.tryParse(mob.mobId()));
                if (type.isEmpty()) continue;
                double multiplier = mob.spawnMultiplier();
                // The clamp matches the one in spawnNearPlayers.
                if (Config.MAX_SPAWN_MULTIPLIER_CACHE > 0) multiplier = Math.min(multiplier, Config.MAX_SPAWN_MULTIPLIER_CACHE);
                largest.merge(type.get().getCategory(), multiplier, Math::max);
            }
        }
        Map<MobCategory, Integer> caps = new EnumMap<>(MobCategory.class);
        largest.forEach((category, multiplier) -> {
            int vanilla = category.getMaxInstancesPerChunk();
            // For example, a cap of 70 with a multiplier of 1.5 gives 105, and 0.5 lowers it to
            // 35; categories without a positive vanilla cap get no override.
            if (vanilla > 0) caps.put(category, (int) Math.ceil(vanilla * multiplier));
        });
        categoryCapOverrides = caps;
    }
}
