package com.ixtaren.mobmoons;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;

/**
 * Holds the ModConfigSpec entries and a plain static cache for each. reload() copies spec values
 * into the caches.
 */
public class Config {
    private static final Logger LOGGER = LogUtils.getLogger();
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
    /**
     * Keeps this starting value of 16 until reload() first runs.
     */
    public static int MAX_PACK_SIZE_CACHE = 16;

    /**
     * Copies every spec value into the plain static caches and rebuilds the parsed lists and maps.
     * Lists and maps with clear() are refilled in place, and the sets are replaced with new ones.
     * Malformed entries are logged and skipped.
     */
    private static void reload() {
        // Reload all cached config values
        DEFAULT_EVENT_DURATION_MIN_CACHE = DEFAULT_EVENT_DURATION_MIN.get();
        DEFAULT_EVENT_DURATION_MAX_CACHE = DEFAULT_EVENT_DURATION_MAX.get();
        DEFAULT_EVENT_CHANCE_CACHE = DEFAULT_EVENT_CHANCE.get();
        MAX_PACK_SIZE_CACHE = MAX_PACK_SIZE.get();
        MAX_SPAWN_MULTIPLIER_CACHE = MAX_SPAWN_MULTIPLIER.get();
        MAX_MOBS_DURING_EVENT_CACHE = MAX_MOBS_DURING_EVENT.get();
        EVENT_START_SOUND_CACHE = EVENT_START_SOUND.get();
        EVENT_END_SOUND_CACHE = EVENT_END_SOUND.get();
        // Volume and pitch are configured as doubles but cached as floats.
        EVENT_SOUND_VOLUME_CACHE = EVENT_SOUND_VOLUME.get().floatValue();
        EVENT_SOUND_PITCH_CACHE = EVENT_SOUND_PITCH.get().floatValue();
        ENDERMAN_BLOCK_SPEED_MULTIPLIER_CACHE = ENDERMAN_BLOCK_SPEED_MULTIPLIER.get();
        INSTANT_ENDERMAN_AGGRO_CACHE = INSTANT_ENDERMAN_AGGRO.get();
        INSTANT_ENDERMAN_AGGRO_DISTANCE_CACHE = INSTANT_ENDERMAN_AGGRO_DISTANCE.get();
        ENDERMAN_INSTANT_AGGRO_VISION_FRACTION_CACHE = ENDERMAN_INSTANT_AGGRO_VISION_FRACTION.get();
        ENDERMAN_STARE_TELEPORT_SECONDS_CACHE = ENDERMAN_STARE_TELEPORT_SECONDS.get();
        ENDERMAN_CLEAR_PATH_CACHE = ENDERMAN_CLEAR_PATH.get();
        ENDERMAN_USE_VANILLA_HOLDABLE_CACHE = ENDERMAN_USE_VANILLA_HOLDABLE.get();
        ENDERMAN_BLOCK_LIST_IS_BLACKLIST_CACHE = ENDERMAN_BLOCK_LIST_IS_BLACKLIST.get();
        ENDERMAN_PICKUP_DELAY_SECONDS_CACHE = ENDERMAN_PICKUP_DELAY_SECONDS.get();
        ENDERMAN_PICKUP_RADIUS_CACHE = ENDERMAN_PICKUP_RADIUS.get();
        ENDERMAN_PLACE_RADIUS_CACHE = ENDERMAN_PLACE_RADIUS.get();

        // Reload enderman block list cache
        ENDERMAN_BLOCK_LIST_CACHE.clear();
        ENDERMAN_BLOCK_TAGS_CACHE.clear();
        ENDERMAN_BLOCK_TAG_KEYS_CACHE.clear();
        for (String entry : ENDERMAN_BLOCK_LIST.get()) {
            entry = entry.trim();
            if (entry.isEmpty()) continue;

            // Entries starting with "tag:" go into both tag caches with the prefix removed. Any
            // other entry is read as a single block id.
            if (entry.startsWith("tag:")) {
                String tagId = entry.substring(4); // Remove "tag:" prefix
                // tryParse returns null for a malformed id. That entry is logged and skipped
                // instead of failing the whole reload.
                Identifier rl = Identifier.tryParse(tagId);
                if (rl != null) {
                    ENDERMAN_BLOCK_TAGS_CACHE.add(rl);
                    ENDERMAN_BLOCK_TAG_KEYS_CACHE.add(TagKey.create(Registries.BLOCK, rl));
                } else {
                    LOGGER.warn("Invalid enderman block tag format: {}", entry);
                }
            } else {
                // Assume it's an individual block ID
                Identifier rl = Identifier.tryParse(entry);
                if (rl != null) {
                    ENDERMAN_BLOCK_LIST_CACHE.add(rl);
                } else {
                    LOGGER.warn("Invalid enderman block format: {}", entry);
                }
            }
        }
        // The blacklist or whitelist mode is only reported here. The block lists themselves are
        // parsed the same way in both modes.
        LOGGER.info("Loaded {} enderman blocks and {} enderman block tags (mode: {})",
                ENDERMAN_BLOCK_LIST_CACHE.size(), ENDERMAN_BLOCK_TAGS_CACHE.size(),
                ENDERMAN_BLOCK_LIST_IS_BLACKLIST_CACHE ? "blacklist" : "whitelist");

        ENDERMAN_AGGRO_TELEPORT_CHANCE_CACHE = ENDERMAN_AGGRO_TELEPORT_CHANCE.get();
        ENDERMAN_AGGRO_TELEPORT_INTERVAL_CACHE = ENDERMAN_AGGRO_TELEPORT_INTERVAL.get();
        NO_CREEPER_FUSE_CACHE = NO_CREEPER_FUSE.get();
        CREEPER_EXPLODE_DISTANCE_CACHE = CREEPER_EXPLODE_DISTANCE.get();
        CHARGED_CREEPERS_CACHE = CHARGED_CREEPERS.get();
        CREEPER_SKY_STRIKE_CACHE = CREEPER_SKY_STRIKE.get();
        CREEPER_SKY_STRIKE_CHANCE_CACHE = CREEPER_SKY_STRIKE_CHANCE.get();
        CREEPER_SKY_STRIKE_COOLDOWN_MIN_CACHE = CREEPER_SKY_STRIKE_COOLDOWN_MIN.get();
        CREEPER_SKY_STRIKE_COOLDOWN_MAX_CACHE = CREEPER_SKY_STRIKE_COOLDOWN_MAX.get();
        CREEPER_SKY_STRIKE_OFFSET_CACHE = CREEPER_SKY_STRIKE_OFFSET.get();

        // Reload digging configuration
        DIGGING_ENABLED_CACHE = DIGGING_ENABLED.get();
        DIGGING_REQUIRES_TOOL_CACHE = DIGGING_REQUIRES_TOOL.get();
        DIGGING_BLACKLIST_MODE_CACHE = DIGGING_BLACKLIST_MODE.get();
        DIGGING_ENTITIES_CACHE = DIGGING_ENTITIES.get().stream()
                .map(String::trim)
                .collect(Collectors.toSet());

        // Reload digging speeds
        DIGGING_SPEED_CACHE.clear();
        for (String entry : DIGGING_SPEEDS.get()) {
            // Limit 2 splits at the first "=" only. For example, "minecraft:zombie=1.5" maps
            // "minecraft:zombie" to 1.5. An entry without "=" is dropped without a warning, while
            // a bad number is logged.
            String[] parts = entry.split("=", 2);
            if (parts.length == 2) {
                String mobId = parts[0].trim();
                try {
                    double speed = Double.parseDouble(parts[1].trim());
                    DIGGING_SPEED_CACHE.put(mobId, speed);
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid dig speed: {}", entry);
                }
            }
        }

        // Reload digging blocks and tags
        DIGGING_BLOCKS_CACHE.clear();
        DIGGING_TAGS_CACHE.clear();
        DIGGING_TAG_KEYS_CACHE.clear();
        for (String entry : DIGGING_BLOCKS.get()) {
            entry = entry.trim();
            if (entry.isEmpty()) continue;

            // Check for blacklist marker
            boolean blacklisted = entry.startsWith("!");
            if (blacklisted) {
                entry = entry.substring(1); // Remove ! prefix
            }

            if (entry.startsWith("tag:")) {
                String tagId = entry.substring(4); // Remove "tag:" prefix
                Identifier rl = Identifier.tryParse(tagId);
                if (rl != null) {
                    DIGGING_TAGS_CACHE.add(rl);
                    DIGGING_TAG_KEYS_CACHE.add(TagKey.create(Registries.BLOCK, rl));
                } else {
                    LOGGER.warn("Invalid dig block tag format: {}", entry);
                }
            } else {
                // Assume it's an individual block ID
                // Strip block: prefix if present
                String blockId = entry.startsWith("block:") ? entry.substring(6) : entry;
                Identifier rl = Identifier.tryParse(blockId);
                if (rl != null) {
                    DIGGING_BLOCKS_CACHE.add(rl);
                } else {
                    LOGGER.warn("Invalid dig block format: {}", entry);
                }
            }
        }
        LOGGER.info("Loaded {} dig blocks and {} dig block tags", DIGGING_BLOCKS_CACHE.size(), DIGGING_TAGS_CACHE.size());
        LOGGER.info("Loaded {} mob dig speed configurations", DIGGING_SPEED_CACHE.size());

        DIGGING_REACH_CACHE = DIGGING_REACH.get();
        DIGGING_WIDTH_CACHE = DIGGING_WIDTH.get();
        DIGGING_HEIGHT_CACHE = DIGGING_HEIGHT.get();
        AUTO_SCALE_DIGGING_CACHE = AUTO_SCALE_DIGGING.get();

        // Reload tunnel digging
        TUNNEL_DIGGING_ENABLED_CACHE = TUNNEL_DIGGING_ENABLED.get();
        TUNNEL_DIGGING_MOBS_CACHE = TUNNEL_DIGGING_MOBS.get().stream()
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toSet());
        LOGGER.info("Loaded {} tunnel digging mobs", TUNNEL_DIGGING_MOBS_CACHE.size());

        // Reload ladder climbing
        LADDER_CLIMBING_ENABLED_CACHE = LADDER_CLIMBING_ENABLED.get();
        LADDER_CLIMBING_MOBS_CACHE = LADDER_CLIMBING_MOBS.get().stream()
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toSet());
        LOGGER.info("Loaded {} ladder climbing mobs", LADDER_CLIMBING_MOBS_CACHE.size());

        // Reload bridge building
        BRIDGE_BUILDING_ENABLED_CACHE = BRIDGE_BUILDING_ENABLED.get();
        BRIDGE_BUILDING_MOBS_CACHE = BRIDGE_BUILDING_MOBS.get().stream()
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toSet());
        BRIDGE_BUILDING_BLOCK_CACHE = BRIDGE_BUILDING_BLOCK.get();
        BRIDGE_BUILDING_LADDER_CACHE = BRIDGE_BUILDING_LADDER.get();
        BRIDGE_BUILDING_MAX_LENGTH_CACHE = BRIDGE_BUILDING_MAX_LENGTH.get();
        BRIDGE_BUILDING_MAX_HEIGHT_CACHE = BRIDGE_BUILDING_MAX_HEIGHT.get();
        BRIDGE_BUILDING_COOLDOWN_CACHE = BRIDGE_BUILDING_COOLDOWN.get();
        // Configured in seconds, cached in ticks
        BRIDGE_BUILDING_TARGET_CACHE_INTERVAL_CACHE = BRIDGE_BUILDING_TARGET_CACHE_INTERVAL.get() * 20;
        PATH_CHECK_THROTTLE_TICKS_CACHE = PATH_CHECK_THROTTLE_TICKS.get();
        LOGGER.info("Loaded {} bridge building mobs, using block: {} and ladder: {}, target cache interval: {}s, path throttle: {} ticks",
                BRIDGE_BUILDING_MOBS_CACHE.size(), BRIDGE_BUILDING_BLOCK_CACHE, BRIDGE_BUILDING_LADDER_CACHE, BRIDGE_BUILDING_TARGET_CACHE_INTERVAL.get(), PATH_CHECK_THROTTLE_TICKS_CACHE);

        // Reload mob event dimension whitelist
        MOB_EVENT_DIMENSIONS_CACHE = MOB_EVENT_DIMENSIONS.get().stream()
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .map(Identifier::tryParse)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        // An empty list, or one where no entry parses, falls back to the overworld alone, so this
        // set is never empty after reload. Set.of makes the fallback set immutable.
        if (MOB_EVENT_DIMENSIONS_CACHE.isEmpty()) {
            MOB_EVENT_DIMENSIONS_CACHE = Set.of(Identifier.parse("minecraft:overworld"));
            LOGGER.warn("No valid mob event dimensions configured, defaulting to overworld");
        }
        LOGGER.info("Loaded {} mob event dimensions", MOB_EVENT_DIMENSIONS_CACHE.size());

        // Reload mob follow range modifications
        MOB_FOLLOW_RANGE_ENABLED_CACHE = MOB_FOLLOW_RANGE_ENABLED.get();
        MOB_FOLLOW_RANGE_CACHE.clear();
        for (String entry : MOB_FOLLOW_RANGE.get()) {
            // Same "id=value" format as the dig speeds; "minecraft:zombie=64" caches 64.0.
            String[] parts = entry.split("=", 2);
            if (parts.length == 2) {
                String mobId = parts[0].trim();
                try {
                    double range = Double.parseDouble(parts[1].trim());
                    MOB_FOLLOW_RANGE_CACHE.put(mobId, range);
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid follow range: {}", entry);
                }
            }
        }

        // Reload potion effects on hit
        POTION_EFFECTS_ON_HIT_CACHE.clear();
        // Unchecked cast from List<? extends String> so the entries can be read as String.
        List<String> potionEntries = (List<String>) POTION_EFFECTS_ON_HIT.get();
        for (String entry : potionEntries) {
            // Multiple entries can be in one config line, separated by ;
            String[] mobBlocks = entry.split(";");
            for (String mobBlock : mobBlocks) {
                mobBlock = mobBlock.trim();
                if (mobBlock.isEmpty()) continue;

                String[] blockParts = mobBlock.split("\\|", 2);
                if (blockParts.length != 2) {
                    LOGGER.warn("Invalid potion effect on hit entry (missing |): {}", mobBlock);
                    continue;
                }
                String mobId = blockParts[0].trim();
                String effectStr = blockParts[1].trim();

                EventEffect effect = parseEffect(effectStr);
                if (effect == null) {
                    LOGGER.warn("Failed to parse potion effect on hit: {}", effectStr);
                    continue;
                }

                // Effects accumulate per mob id in config order, so the same mob may appear in
                // several entries and keeps all their effects.
                POTION_EFFECTS_ON_HIT_CACHE.computeIfAbsent(mobId, k -> new ArrayList<>()).add(effect);
            }
        }
        // This counts distinct mob ids, not the total number of effects.
        LOGGER.info("Loaded {} potion effects on hit configurations", POTION_EFFECTS_ON_HIT_CACHE.size());

        // Reload dismount on hit
        DISMOUNT_ON_HIT_CACHE = DISMOUNT_ON_HIT.get().stream()
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toSet());
        LOGGER.info("Dismount on hit mobs: {}", DISMOUNT_ON_HIT_CACHE);

        // Reload mob ignore line of sight
        MOB_IGNORE_LINE_OF_SIGHT_CACHE = MOB_IGNORE_LINE_OF_SIGHT.get().stream()
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toList());

        SKELETON_LONG_RANGE_SHOOT_CACHE = SKELETON_LONG_RANGE_SHOOT.get();
        SKELETON_MAX_SHOOT_DISTANCE_CACHE = SKELETON_MAX_SHOOT_DISTANCE.get();

        ENDERMAN_NO_DAMAGE_CACHE = ENDERMAN_NO_DAMAGE.get();

        SHULKER_TELEPORT_RADIUS_CACHE = SHULKER_TELEPORT_RADIUS.get();

        AIR_SPAWN_HEIGHT_CACHE = AIR_SPAWN_HEIGHT.get();

        FROG_JUMP_CHANCE_CACHE = FROG_JUMP_CHANCE.get();
        FROG_JUMP_TICK_DELAY_CACHE = FROG_JUMP_TICK_DELAY.get();

        // Reload TNT passenger settings
        TNT_PASSENGER_INSTANT_EXPLODE_CACHE = TNT_PASSENGER_INSTANT_EXPLODE.get();
        TNT_PASSENGER_EXPLODE_DISTANCE_CACHE = TNT_PASSENGER_EXPLODE_DISTANCE.get();

        DESPAWN_EVENT_MOBS_ON_END_CACHE = DESPAWN_EVENT_MOBS_ON_END.get();

        // Reload global passive aggro
        GLOBAL_PASSIVE_AGGRO_CACHE.clear();
        for (String entry : GLOBAL_PASSIVE_AGGRO.get()) {
            String[] mobBlocks = entry.split(";");
            for (String mobBlock : mobBlocks) {
                mobBlock = mobBlock.trim();
                if (mobBlock.isEmpty()) continue;

                String[] blockParts = mobBlock.split("\\|", 2);
                if (blockParts.length != 2) {
                    LOGGER.warn("Invalid global passive aggro entry (missing |): {}", mobBlock);
                    continue;
                }
                String mobId = blockParts[0].trim();
                // Only this list adds a default namespace, so "zombie" is stored as
                // "minecraft:zombie". The other mob lists keep ids exactly as written.
                if (!mobId.contains(":")) {
                    mobId = "minecraft:" + mobId;
                }
                String aggroStr = blockParts[1].trim();

                // Split on every colon, so a namespaced projectile id is broken up and rejoined
                // from token 4 onward. For example, "projectile:2:1.5:16:minecraft:arrow" gives
                // type PROJECTILE, damage 2.0, speed 1.5, range 16.0 and projectile
                // "minecraft:arrow". Fewer than four tokens is rejected.
                String[] tokens = aggroStr.split(":");
                if (tokens.length < 4) {
                    LOGGER.warn("Invalid global passive aggro format (expected type:damage:speed:range[:projectile_id]): {}", aggroStr);
                    continue;
                }

                // Both an unknown type name from valueOf and a bad number from parseDouble land in
                // the IllegalArgumentException catch, since NumberFormatException is a subclass.
                // Either way only this one entry is skipped.
                try {
                    AggroType type = AggroType.valueOf(tokens[0].trim().toUpperCase());
                    double damage = Double.parseDouble(tokens[1].trim());
                    double speed = Double.parseDouble(tokens[2].trim());
                    double range = Double.parseDouble(tokens[3].trim());
                    Optional<String> projectile = Optional.empty();

                    // Only PROJECTILE requires the fifth part. Other types keep a projectile id if
                    // one is given and otherwise leave it empty.
                    if (type == AggroType.PROJECTILE) {
                        if (tokens.length <= 4) {
                            LOGGER.warn("Projectile global passive aggro requires a projectile ID: {}", aggroStr);
                            continue;
                        }
                        projectile = Optional.of(String.join(":", Arrays.copyOfRange(tokens, 4, tokens.length)).trim());
                    } else if (tokens.length > 4) {
                        projectile = Optional.of(String.join(":", Arrays.copyOfRange(tokens, 4, tokens.length)).trim());
                    }

                    // A later entry for the same mob id replaces an earlier one.
                    GLOBAL_PASSIVE_AGGRO_CACHE.put(mobId, new PassiveAggroConfig(type, damage, speed, range, projectile));
                } catch (IllegalArgumentException e) {
                    LOGGER.warn("Invalid global passive aggro entry {}: {}", aggroStr, e.getMessage());
                }
            }
        }
        LOGGER.info("Loaded {} global passive aggro configurations", GLOBAL_PASSIVE_AGGRO_CACHE.size());

        // Reload mob event configurations from mob_event_mobs
        MOB_EVENT_MOBS_CACHE.clear();
        // A null or empty list leaves the event cache empty.
        List<String> mobEventEntries = (List<String>) MOB_EVENT_MOBS.get();
        if (mobEventEntries != null && !mobEventEntries.isEmpty()) {
            for (String entry : mobEventEntries) {
                try {
                    // A failing entry is logged and skipped, and the remaining entries still load.
                    parseEventEntry(entry);
                } catch (Exception e) {
                    LOGGER.error("Invalid mob event entry '{}': {}", entry, e.getMessage());
                }
            }
        }
        LOGGER.info("Loaded {} mob event configurations", MOB_EVENT_MOBS_CACHE.size());

        // Log count of all mob configs with passive_aggro
        int aggroCount = 0;
        // Counts mob configs with passive aggro across every loaded event.
        for (MobEventConfig event : MOB_EVENT_MOBS_CACHE.values()) {
            for (MobConfig mob : event.mobs()) {
                if (mob.passiveAggro().isPresent()) aggroCount++;
            }
        }
        LOGGER.info("Total mob configs with passive_aggro: {}", aggroCount);

        // Reload validation setting
        VALIDATE_EVENTS_ON_LOAD_CACHE = VALIDATE_EVENTS_ON_LOAD.get();
        // Validation runs only after every cache above has been rebuilt.
        if (VALIDATE_EVENTS_ON_LOAD_CACHE) {
            validateAllEvents();
        }

        // Set last, so the flag becomes true only when reload() gets through every step without
        // throwing.
        isConfigLoaded = true;
    }

}
