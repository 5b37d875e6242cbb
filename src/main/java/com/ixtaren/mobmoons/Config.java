package com.ixtaren.mobmoons;

import com.mojang.logging.LogUtils;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;

public class Config
{
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * SPEC is built from this builder. Each static final spec value above has no initializer, so
     * Java requires it to be assigned exactly once while the class initializes.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec.IntValue DEFAULT_EVENT_DURATION_MIN;
    public static final ModConfigSpec.IntValue DEFAULT_EVENT_DURATION_MAX;
    public static final ModConfigSpec.DoubleValue DEFAULT_EVENT_CHANCE;
    public static final ModConfigSpec.IntValue MAX_PACK_SIZE;
    public static final ModConfigSpec.DoubleValue MAX_SPAWN_MULTIPLIER;
    public static final ModConfigSpec.IntValue MAX_MOBS_DURING_EVENT;
    public static final ModConfigSpec.ConfigValue<String> EVENT_START_SOUND;
    public static final ModConfigSpec.ConfigValue<String> EVENT_END_SOUND;
    public static final ModConfigSpec.DoubleValue EVENT_SOUND_VOLUME;
    public static final ModConfigSpec.DoubleValue EVENT_SOUND_PITCH;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_EVENT_MOBS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POTION_EFFECTS_ON_HIT;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISMOUNT_ON_HIT;
    public static final ModConfigSpec.DoubleValue ENDERMAN_BLOCK_SPEED_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue INSTANT_ENDERMAN_AGGRO;
    public static final ModConfigSpec.IntValue INSTANT_ENDERMAN_AGGRO_DISTANCE;
    public static final ModConfigSpec.DoubleValue ENDERMAN_INSTANT_AGGRO_VISION_FRACTION;
    public static final ModConfigSpec.IntValue ENDERMAN_STARE_TELEPORT_SECONDS;
    public static final ModConfigSpec.BooleanValue ENDERMAN_CLEAR_PATH;
    public static final ModConfigSpec.IntValue ENDERMAN_PICKUP_DELAY_SECONDS;
    public static final ModConfigSpec.IntValue ENDERMAN_PICKUP_RADIUS;
    public static final ModConfigSpec.IntValue ENDERMAN_PLACE_RADIUS;
    public static final ModConfigSpec.BooleanValue ENDERMAN_USE_VANILLA_HOLDABLE;
    public static final ModConfigSpec.BooleanValue ENDERMAN_BLOCK_LIST_IS_BLACKLIST;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ENDERMAN_BLOCK_LIST;
    public static final ModConfigSpec.DoubleValue ENDERMAN_AGGRO_TELEPORT_CHANCE;
    public static final ModConfigSpec.IntValue ENDERMAN_AGGRO_TELEPORT_INTERVAL;
    public static final ModConfigSpec.IntValue SHULKER_TELEPORT_RADIUS;
    public static final ModConfigSpec.BooleanValue NO_CREEPER_FUSE;
    public static final ModConfigSpec.IntValue CREEPER_EXPLODE_DISTANCE;
    public static final ModConfigSpec.BooleanValue CHARGED_CREEPERS;
    public static final ModConfigSpec.BooleanValue CREEPER_SKY_STRIKE;
    public static final ModConfigSpec.DoubleValue CREEPER_SKY_STRIKE_CHANCE;
    public static final ModConfigSpec.IntValue CREEPER_SKY_STRIKE_COOLDOWN_MIN;
    public static final ModConfigSpec.IntValue CREEPER_SKY_STRIKE_COOLDOWN_MAX;
    public static final ModConfigSpec.IntValue CREEPER_SKY_STRIKE_OFFSET;
    public static final ModConfigSpec.BooleanValue MOB_FOLLOW_RANGE_ENABLED;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_FOLLOW_RANGE;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_IGNORE_LINE_OF_SIGHT;
    public static final ModConfigSpec.BooleanValue SKELETON_LONG_RANGE_SHOOT;
    public static final ModConfigSpec.DoubleValue SKELETON_MAX_SHOOT_DISTANCE;
    public static final ModConfigSpec.BooleanValue ENDERMAN_NO_DAMAGE;
    public static final ModConfigSpec.IntValue AIR_SPAWN_HEIGHT;
    public static final ModConfigSpec.DoubleValue FROG_JUMP_CHANCE;
    public static final ModConfigSpec.IntValue FROG_JUMP_TICK_DELAY;
    public static final ModConfigSpec.BooleanValue DIGGING_ENABLED;
    public static final ModConfigSpec.BooleanValue DIGGING_REQUIRES_TOOL;
    public static final ModConfigSpec.BooleanValue DIGGING_BLACKLIST_MODE;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DIGGING_BLOCKS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DIGGING_ENTITIES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DIGGING_SPEEDS;
    public static final ModConfigSpec.DoubleValue DIGGING_REACH;
    public static final ModConfigSpec.IntValue DIGGING_WIDTH;
    public static final ModConfigSpec.IntValue DIGGING_HEIGHT;
    public static final ModConfigSpec.BooleanValue AUTO_SCALE_DIGGING;
    public static final ModConfigSpec.BooleanValue TUNNEL_DIGGING_ENABLED;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> TUNNEL_DIGGING_MOBS;
    public static final ModConfigSpec.BooleanValue LADDER_CLIMBING_ENABLED;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> LADDER_CLIMBING_MOBS;
    public static final ModConfigSpec.BooleanValue BRIDGE_BUILDING_ENABLED;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BRIDGE_BUILDING_MOBS;
    public static final ModConfigSpec.ConfigValue<String> BRIDGE_BUILDING_BLOCK;
    public static final ModConfigSpec.ConfigValue<String> BRIDGE_BUILDING_LADDER;
    public static final ModConfigSpec.IntValue BRIDGE_BUILDING_MAX_LENGTH;
    public static final ModConfigSpec.IntValue BRIDGE_BUILDING_MAX_HEIGHT;
    public static final ModConfigSpec.IntValue BRIDGE_BUILDING_COOLDOWN;
    public static final ModConfigSpec.IntValue BRIDGE_BUILDING_TARGET_CACHE_INTERVAL;
    public static final ModConfigSpec.IntValue PATH_CHECK_THROTTLE_TICKS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_EVENT_DIMENSIONS;
    public static final ModConfigSpec.BooleanValue TNT_PASSENGER_INSTANT_EXPLODE;
    public static final ModConfigSpec.IntValue TNT_PASSENGER_EXPLODE_DISTANCE;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> GLOBAL_PASSIVE_AGGRO;
    public static final ModConfigSpec.BooleanValue DESPAWN_EVENT_MOBS_ON_END;
    public static final ModConfigSpec.BooleanValue VALIDATE_EVENTS_ON_LOAD;
    public static final ModConfigSpec SPEC;

    public enum SpawnCondition {
        DEFAULT,
        AIR,
        LAND,
        WATER
    }

    public enum AggroType {
        MELEE, PROJECTILE
    }

    public record EventEffect(String id, int amplifier, int duration) {}
    public record Equipment(String itemId, Map<String, Integer> enchants) {}
    public record EquipmentSet(Map<EquipmentSlot, Equipment> slots) {}
    public record SlotEquipment(EquipmentSlot slot, Equipment equipment) {}
    public record AttributeConfig(String attributeId, String operation, double value) {}

    public record PassiveAggroConfig(AggroType type, double damage, double speed, double range, Optional<String> projectile) {}

    public record InventoryItem(String itemId, int count) {}

    /**
     * Unlike MobEventConfig, this record applies no defaults, clamping or copying. Each field
     * holds exactly what was passed in, including null or mutable lists.
     */
    public record MobConfig(
            String mobId,
            float spawnMultiplier,
            SpawnCondition spawnCondition,
            List<EventEffect> effects,
            EquipmentSet equipmentSet,
            double spawnWeight,
            int spawnCap,
            List<String> passengers,
            List<EventEffect> passengerEffects,
            Map<String, String> nbtTags,
            Map<String, String> passengerNbtTags,
            List<AttributeConfig> attributes,
            List<AttributeConfig> passengerAttributes,
            Optional<PassiveAggroConfig> passiveAggro,
            boolean noLoot,
            double noLootDropChance,
            boolean hordeDigging,
            boolean tunnelDigging,
            boolean ladderClimbing,
            boolean bridgeBuilding,
            double followRange,
            boolean ignoreLineOfSight,
            List<EventEffect> potionEffectsOnHit,
            boolean dismountOnHit,
            double diggingSpeed,
            double digReach,
            int digWidth,
            int digHeight,
            boolean autoScaleDig,
            boolean despawnOnEnd,
            boolean isLeader,
            int maxFollowers,
            double leaderMinDist,
            double leaderStayDist,
            double leaderMaxDist,
            String group,
            String username,
            String skin,
            boolean chunkLoad,
            boolean hardCap,
            boolean boss,
            boolean playerSimulation,
            List<InventoryItem> startingInventory,
            String botProfile,
            int minFoodLevel
    ) {
        public int getEffectiveCap() {
            return spawnCap;
        }
    }

    /**
     * Every field is normalized by the compact constructor below. Code reading these values does
     * not need to repeat null or range checks.
     */
    public record MobEventConfig(
            String displayName,
            float normalSpawnMultiplier,
            boolean specialAi,
            int durationMinTicks,
            int durationMaxTicks,
            double chance,
            String startSound,
            List<EventEffect> globalEffects,
            EquipmentSet globalEquipment,
            List<MobConfig> mobs,
            int minDays,
            String forcedWeather,
            boolean starter,
            List<String> dimensions,
            List<String> requiredMods,
            boolean despawnOnEnd
    ) {
        /**
         * Every instance passes through here, so callers can rely on a non-blank display name,
         * non-null immutable lists, a non-null equipment set, and the numeric ranges set below.
         * List.copyOf throws on null elements, and later changes to the caller's list do not reach
         * the record.
         */
        public MobEventConfig {
            displayName = (displayName == null || displayName.trim().isEmpty()) ? "Unknown Event" : displayName.trim();
            mobs = mobs == null ? List.of() : List.copyOf(mobs);
            globalEffects = globalEffects == null ? List.of() : List.copyOf(globalEffects);
            dimensions = dimensions == null ? List.of() : List.copyOf(dimensions);
            requiredMods = requiredMods == null ? List.of() : List.copyOf(requiredMods);
            minDays = Math.max(0, minDays);
            globalEquipment = globalEquipment == null ? new EquipmentSet(Map.of()) : globalEquipment;
            // Negative multipliers become 0, and 0 turns off normal spawns in allowNormalSpawns.
            normalSpawnMultiplier = Math.max(0.0f, normalSpawnMultiplier);
            durationMinTicks = Math.max(1, durationMinTicks);
            // This runs after the minimum has been raised to at least 1, so the result always
            // satisfies 1 <= durationMinTicks <= durationMaxTicks. For example, min 0 and max -5
            // become 1 and 1.
            durationMaxTicks = Math.max(durationMinTicks, durationMaxTicks);
            // Out-of-range chances are clamped rather than rejected: 1.5 becomes 1.0 and -0.2
            // becomes 0.0.
            chance = Math.max(0.0, Math.min(1.0, chance));
            // Weather is trimmed and lowercased before the check, so " Rain " is kept as "rain".
            // Any value other than clear, rain or thunder becomes "", which means no forced
            // weather.
            forcedWeather = forcedWeather == null ? "" : forcedWeather.trim().toLowerCase();
            if (!forcedWeather.isEmpty() && !forcedWeather.equals("clear") && !forcedWeather.equals("rain") && !forcedWeather.equals("thunder")) {
                forcedWeather = "";
            }
        }

        /**
         * The constructor clamps the multiplier to at least 0, so this is false only when the
         * multiplier is exactly 0.
         */
        public boolean allowNormalSpawns() {
            return this.normalSpawnMultiplier > 0.0f;
        }

        /**
         * Ids are compared with exact, case-sensitive string equality.
         */
        public boolean hasMob(String mobId) {
            return mobs.stream().anyMatch(m -> m.mobId.equals(mobId));
        }

        public List<MobConfig> getConfigsForMob(String mobId) {
            return mobs.stream().filter(m -> m.mobId.equals(mobId)).toList();
        }

        /**
         * Several entries may share one mob id. Each is picked in proportion to its spawnWeight.
         * With weights 1 and 3 the total is 4, and the roll falls in [0, 4). A roll below 1 picks
         * the first entry (25%), otherwise the second. Returns null when no entry matches.
         */
        public MobConfig getWeightedConfigForMob(String mobId, RandomSource random) {
            List<MobConfig> configs = getConfigsForMob(mobId);
            if (configs.isEmpty()) return null;
            // A single match is returned without reading its weight, so even a zero weight still
            // applies.
            if (configs.size() == 1) return configs.get(0);

            double totalWeight = configs.stream().mapToDouble(MobConfig::spawnWeight).sum();
            double roll = random.nextDouble() * totalWeight;
            double cumulative = 0.0;

            for (MobConfig config : configs) {
                cumulative += config.spawnWeight;
                if (roll < cumulative) {
                    return config;
                }
            }

            // This is reached when the roll is never below the running sum. That happens, for
            // example, when all weights are 0: the roll is 0 and 0 < 0 is false. It also covers
            // floating rounding at the top of the range. The last entry is returned in that case.
            return configs.get(configs.size() - 1);
        }

        public boolean hasForcedWeather() {
            // The constructor maps unknown values to "", so true here means exactly clear, rain or
            // thunder.
            return forcedWeather != null && !forcedWeather.isEmpty();
        }

        public boolean isThunderingWeather() {
            return "thunder".equals(forcedWeather);
        }

        /**
         * An empty list allows every dimension. Otherwise the full identifier string must match
         * exactly, namespace included, such as "minecraft:overworld".
         */
        public boolean canRunInDimension(ResourceKey<Level> dim) {
            if (dimensions.isEmpty()) return true;
            String dimId = dim.identifier().toString();
            return dimensions.contains(dimId);
        }

        /**
         * An empty list needs no mods. One id that is not loaded is enough to return false.
         */
        public boolean areRequiredModsLoaded() {
            if (requiredMods.isEmpty()) return true;
            for (String modId : requiredMods) {
                if (!ModList.get().isLoaded(modId)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Both bounds are inclusive. With min 300 and max 900, nextInt(601) yields 0..600, so the
         * result is 300..900. Because the constructor guarantees max >= min, the early return only
         * handles equal bounds.
         */
        public int getRandomDurationTicks(Random random) {
            if (durationMinTicks >= durationMaxTicks) return durationMinTicks;
            return durationMinTicks + random.nextInt(durationMaxTicks - durationMinTicks + 1);
        }

        /**
         * This assumes 20 ticks per second. Integer division drops partial seconds, so 1250 ticks
         * gives 62 seconds, shown as "1 minute 2 seconds". A value of 19 ticks gives "0 seconds".
         * Zero seconds are left out once there is at least one minute, so 1200 ticks gives "1
         * minute".
         */
        public static String formatDuration(int ticks) {
            int totalSeconds = ticks / 20;
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            if (minutes > 0) {
                String minSuffix = minutes == 1 ? "" : "s";
                String secPart = seconds > 0 ? " " + seconds + " second" + (seconds == 1 ? "" : "s") : "";
                return minutes + " minute" + minSuffix + secPart;
            }
            return seconds + " second" + (seconds == 1 ? "" : "s");
        }
    }

    /**
     * These are mutable static copies that start with the values shown here. Code reading them
     * gets these defaults until they are reassigned. isConfigLoaded starts false alongside them.
     */
    public static int DEFAULT_EVENT_DURATION_MIN_CACHE = 300;
    public static int DEFAULT_EVENT_DURATION_MAX_CACHE = 900;
    public static double DEFAULT_EVENT_CHANCE_CACHE = 1.0;
    public static int MAX_PACK_SIZE_CACHE = 16;
    public static double MAX_SPAWN_MULTIPLIER_CACHE = 10.0;
    public static int MAX_MOBS_DURING_EVENT_CACHE = 200;
    public static String EVENT_START_SOUND_CACHE = "minecraft:block.beacon.activate";
    public static String EVENT_END_SOUND_CACHE = "minecraft:block.beacon.deactivate";
    public static float EVENT_SOUND_VOLUME_CACHE = 1.0f;
    public static float EVENT_SOUND_PITCH_CACHE = 0.8f;
    /**
     * The map reference is final, but its contents are mutable. Entries are changed in place
     * rather than by swapping the map.
     */
    public static final Map<String, MobEventConfig> MOB_EVENT_MOBS_CACHE = new java.util.HashMap<>();
    public static double ENDERMAN_BLOCK_SPEED_MULTIPLIER_CACHE = 5.0;
    public static boolean INSTANT_ENDERMAN_AGGRO_CACHE = true;
    public static int INSTANT_ENDERMAN_AGGRO_DISTANCE_CACHE = 1000;
    public static double ENDERMAN_INSTANT_AGGRO_VISION_FRACTION_CACHE = 0.33;
    public static int ENDERMAN_STARE_TELEPORT_SECONDS_CACHE = 5;
    public static boolean ENDERMAN_CLEAR_PATH_CACHE = true;
    public static int ENDERMAN_PICKUP_DELAY_SECONDS_CACHE = 1;
    public static int ENDERMAN_PICKUP_RADIUS_CACHE = 1;
    public static int ENDERMAN_PLACE_RADIUS_CACHE = 1;
    public static boolean ENDERMAN_USE_VANILLA_HOLDABLE_CACHE = false;
    public static boolean ENDERMAN_BLOCK_LIST_IS_BLACKLIST_CACHE = true;
    // Block ids, tag ids and resolved tag keys are cached separately
    public static Set<Identifier> ENDERMAN_BLOCK_LIST_CACHE = new HashSet<>();
    public static Set<Identifier> ENDERMAN_BLOCK_TAGS_CACHE = new HashSet<>();
    public static Set<net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block>> ENDERMAN_BLOCK_TAG_KEYS_CACHE = new HashSet<>();

    public static double ENDERMAN_AGGRO_TELEPORT_CHANCE_CACHE = 0.05;
    public static int ENDERMAN_AGGRO_TELEPORT_INTERVAL_CACHE = 100;
    public static int SHULKER_TELEPORT_RADIUS_CACHE = 3;
    public static boolean NO_CREEPER_FUSE_CACHE = true;
    public static int CREEPER_EXPLODE_DISTANCE_CACHE = 2;
    public static boolean CHARGED_CREEPERS_CACHE = true;
    public static boolean CREEPER_SKY_STRIKE_CACHE = true;
    public static double CREEPER_SKY_STRIKE_CHANCE_CACHE = 0.25;
    public static int CREEPER_SKY_STRIKE_COOLDOWN_MIN_CACHE = 150;
    public static int CREEPER_SKY_STRIKE_COOLDOWN_MAX_CACHE = 600;
    public static int CREEPER_SKY_STRIKE_OFFSET_CACHE = 12;
    /**
     * Unlike the neighbouring HashMap fields, this is a ConcurrentHashMap, so it rejects null keys
     * and null values.
     */
    public static final Map<String, List<EventEffect>> POTION_EFFECTS_ON_HIT_CACHE = new java.util.concurrent.ConcurrentHashMap<>();
    public static Set<String> DISMOUNT_ON_HIT_CACHE = new HashSet<>();
    public static boolean DIGGING_ENABLED_CACHE = true;
    public static boolean DIGGING_REQUIRES_TOOL_CACHE = false;
    public static boolean DIGGING_BLACKLIST_MODE_CACHE = false;
    public static Set<Identifier> DIGGING_BLOCKS_CACHE = new HashSet<>();
    public static Set<Identifier> DIGGING_TAGS_CACHE = new HashSet<>();
    public static Set<net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block>> DIGGING_TAG_KEYS_CACHE = new HashSet<>();
    public static Set<String> DIGGING_ENTITIES_CACHE = new HashSet<>();
    public static Map<String, Double> DIGGING_SPEED_CACHE = new HashMap<>();
    public static double DIGGING_REACH_CACHE = 2.0;
    public static int DIGGING_WIDTH_CACHE = 1;
    public static int DIGGING_HEIGHT_CACHE = 2;
    public static boolean AUTO_SCALE_DIGGING_CACHE = false;
    public static boolean TUNNEL_DIGGING_ENABLED_CACHE = true;
    public static Set<String> TUNNEL_DIGGING_MOBS_CACHE = new HashSet<>();
    public static boolean LADDER_CLIMBING_ENABLED_CACHE = true;
    public static Set<String> LADDER_CLIMBING_MOBS_CACHE = new HashSet<>();
    public static boolean BRIDGE_BUILDING_ENABLED_CACHE = true;
    public static Set<String> BRIDGE_BUILDING_MOBS_CACHE = new HashSet<>();
    public static String BRIDGE_BUILDING_BLOCK_CACHE = "minecraft:cobblestone";
    public static String BRIDGE_BUILDING_LADDER_CACHE = "minecraft:ladder";
    public static int BRIDGE_BUILDING_MAX_LENGTH_CACHE = 16;
    public static int BRIDGE_BUILDING_MAX_HEIGHT_CACHE = 16;
    public static int BRIDGE_BUILDING_COOLDOWN_CACHE = 10;
    public static int BRIDGE_BUILDING_TARGET_CACHE_INTERVAL_CACHE = 600;
    public static int PATH_CHECK_THROTTLE_TICKS_CACHE = 40;
    public static boolean MOB_FOLLOW_RANGE_ENABLED_CACHE = true;
    public static Map<String, Double> MOB_FOLLOW_RANGE_CACHE = new HashMap<>();
    /**
     * List.of() is immutable, so this default can only be replaced as a whole. Calling add on it
     * throws UnsupportedOperationException.
     */
    public static List<String> MOB_IGNORE_LINE_OF_SIGHT_CACHE = List.of();
    public static boolean SKELETON_LONG_RANGE_SHOOT_CACHE = true;
    public static double SKELETON_MAX_SHOOT_DISTANCE_CACHE = 64.0;
    /**
     * Set.of() is immutable as well, so the empty default must be replaced rather than filled in
     * place.
     */
    public static Set<Identifier> MOB_EVENT_DIMENSIONS_CACHE = Set.of();
    public static boolean ENDERMAN_NO_DAMAGE_CACHE = true;
    public static int AIR_SPAWN_HEIGHT_CACHE = 3;
    public static double FROG_JUMP_CHANCE_CACHE = 0.05;
    public static int FROG_JUMP_TICK_DELAY_CACHE = 20;
    public static boolean TNT_PASSENGER_INSTANT_EXPLODE_CACHE = true;
    public static int TNT_PASSENGER_EXPLODE_DISTANCE_CACHE = 2;
    public static final Map<String, PassiveAggroConfig> GLOBAL_PASSIVE_AGGRO_CACHE = new HashMap<>();
    public static boolean DESPAWN_EVENT_MOBS_ON_END_CACHE = false;
    public static boolean VALIDATE_EVENTS_ON_LOAD_CACHE = true;
    public static boolean isConfigLoaded = false;

}
