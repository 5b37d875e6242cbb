/*
 * Declares the mod's config through one ModConfigSpec builder and copies each value into a plain
 * static *_CACHE field when NeoForge loads or reloads the config. reload() copies the simple
 * values first, then turns list entries into sets, maps and block TagKeys. Only after that does it
 * parse each mobEvents string with parseEventEntry and parseMobBlock, because those parsers fill
 * per-mob defaults from global caches that must already be current. Parsed events are stored in
 * MOB_EVENT_MOBS_CACHE as MobEventConfig records keyed by a slug of their name, and
 * validateAllEvents can optionally check them against the game registries. isEndermanHoldable
 * answers block pickup checks from the Enderman caches.
 */
package com.ixtaren.mobmoons;

import com.mojang.logging.LogUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.slf4j.Logger;

/**
 * Every member is static: the spec handles, their cached copies, the record types that parsed
 * events are built from, and the parsers that fill them. Nothing here creates an instance of the
 * class.
 */
public class Config
{
    /**
     * Malformed entries are reported through this logger and skipped: the parsers return null or
     * move to the next part instead of throwing, and reload() catches anything that still escapes
     * while one event entry is parsed.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Each define call below registers its key on this single builder. build() at the end of the
     * static block turns them into SPEC, so a value defined after that call would not be part of
     * the spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    
    // Event settings
    public static final ModConfigSpec.IntValue DEFAULT_EVENT_DURATION_MIN;
    /**
     * Seconds, not ticks. reload() copies the value to its cache and parseEventEntry multiplies it
     * by 20, so the default 900 becomes 18000 ticks for any event header without duration_max:.
     */
    public static final ModConfigSpec.IntValue DEFAULT_EVENT_DURATION_MAX;
    /**
     * Becomes the starting chance of every parsed event until a chance: header parameter replaces
     * it. The MobEventConfig constructor clamps the final value to 0..1 in either case.
     */
    public static final ModConfigSpec.DoubleValue DEFAULT_EVENT_CHANCE;
    /**
     * Copied into MAX_PACK_SIZE_CACHE by reload(). The spec range keeps it between 0 and 128, and
     * the cache starts at the same default, 16.
     */
    public static final ModConfigSpec.IntValue MAX_PACK_SIZE;
    /**
     * Copied unchanged into MAX_SPAWN_MULTIPLIER_CACHE. Its pre-load value of 10.0 matches the
     * spec default, so readers see the same number before and after the first reload with an
     * untouched file.
     */
    public static final ModConfigSpec.DoubleValue MAX_SPAWN_MULTIPLIER;
    /**
     * The cache for this value starts at 200 while the spec default is 250, so code that reads
     * MAX_MOBS_DURING_EVENT_CACHE before the first reload() sees 200.
     */
    public static final ModConfigSpec.IntValue MAX_MOBS_DURING_EVENT;
    
    // Sound configuration
    public static final ModConfigSpec.ConfigValue<String> EVENT_START_SOUND;
    /**
     * Held as the raw configured string. Unlike an event's sound: parameter, it gets no
     * 'minecraft:' prefix here and is not looked up in the sound registry by validateAllEvents.
     */
    public static final ModConfigSpec.ConfigValue<String> EVENT_END_SOUND;
    /**
     * The spec stores a double, and reload() narrows it with floatValue() into
     * EVENT_SOUND_VOLUME_CACHE.
     */
    public static final ModConfigSpec.DoubleValue EVENT_SOUND_VOLUME;
    /**
     * Narrowed to float the same way as the volume. It is bounded by the spec range 0.5..2.0, and
     * the default 0.8 is also the cache's pre-load value.
     */
    public static final ModConfigSpec.DoubleValue EVENT_SOUND_PITCH;
    
    // Mob behavior
    // Mob events configuration: list of per-event settings
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_EVENT_MOBS;

    // Global potion effects on hit (applies to ALL variants of a mob entity)
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POTION_EFFECTS_ON_HIT;

    // Global dismount on hit (applies to ALL variants of a mob entity)
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISMOUNT_ON_HIT;
    /**
     * Bounded to 0.1..10.0 by the spec and cached as a double. The cache starts at the spec
     * default of 5.0.
     */
    public static final ModConfigSpec.DoubleValue ENDERMAN_BLOCK_SPEED_MULTIPLIER;
    /**
     * Cached as a boolean. The distance and vision-fraction values that follow are cached into
     * their own fields, independently of this switch.
     */
    public static final ModConfigSpec.BooleanValue INSTANT_ENDERMAN_AGGRO;
    /**
     * A whole number of blocks from 0 to 10000. Its cache starts at 1000, matching the spec
     * default.
     */
    public static final ModConfigSpec.IntValue INSTANT_ENDERMAN_AGGRO_DISTANCE;
    /**
     * A fraction from 0.0 to 1.0, cached unchanged as a double. The spec default of 0.33 is also
     * the cache's pre-load value.
     */
    public static final ModConfigSpec.DoubleValue ENDERMAN_INSTANT_AGGRO_VISION_FRACTION;
    /**
     * Whole seconds, cached without conversion. The bridge target interval, by contrast, is
     * multiplied by 20 in reload().
     */
    public static final ModConfigSpec.IntValue ENDERMAN_STARE_TELEPORT_SECONDS;
    /**
     * Boolean cached into ENDERMAN_CLEAR_PATH_CACHE. Its default and the cache's pre-load value
     * are both true.
     */
    public static final ModConfigSpec.BooleanValue ENDERMAN_CLEAR_PATH;
    // Enderman pickup behavior (does not affect Enderman when aggroed)
    public static final ModConfigSpec.IntValue ENDERMAN_PICKUP_DELAY_SECONDS;
    /**
     * Whole blocks, 0..16, cached unchanged. The pickup delay above and the place radius below are
     * separate spec values with their own ranges.
     */
    public static final ModConfigSpec.IntValue ENDERMAN_PICKUP_RADIUS;
    /**
     * Whole blocks, 0..16, cached unchanged. Like the pickup radius, it starts at 1 in the cache
     * before the first reload.
     */
    public static final ModConfigSpec.IntValue ENDERMAN_PLACE_RADIUS;
    /**
     * Chooses the branch that isEndermanHoldable takes. True checks only
     * BlockTags.ENDERMAN_HOLDABLE and ignores the block list, the tag caches and the blacklist
     * flag.
     */
    public static final ModConfigSpec.BooleanValue ENDERMAN_USE_VANILLA_HOLDABLE;
    /**
     * Consulted only in isEndermanHoldable's custom branch, where it inverts the list match. With
     * the default true, only the listed blocks are refused.
     */
    public static final ModConfigSpec.BooleanValue ENDERMAN_BLOCK_LIST_IS_BLACKLIST;
    /**
     * An entry that begins with 'tag:' becomes a block TagKey; any other entry becomes a single
     * block Identifier. reload() sorts them into separate caches and logs entries that do not
     * parse.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ENDERMAN_BLOCK_LIST;
    /**
     * A probability from 0 to 1 per attempt. It is paired with the interval below, which is a
     * count of ticks (100 ticks is 5 seconds at 20 ticks per second).
     */
    public static final ModConfigSpec.DoubleValue ENDERMAN_AGGRO_TELEPORT_CHANCE;
    /**
     * Ticks, from 1 to 12000, cached unchanged. The lower bound of 1 keeps the interval from being
     * zero.
     */
    public static final ModConfigSpec.IntValue ENDERMAN_AGGRO_TELEPORT_INTERVAL;
    /**
     * Whole blocks, 0..64. The cache starts at the spec default of 3.
     */
    public static final ModConfigSpec.IntValue SHULKER_TELEPORT_RADIUS;
    
    // Creeper behavior
    public static final ModConfigSpec.BooleanValue NO_CREEPER_FUSE;
    /**
     * Whole blocks, 1..16. Its cache field starts at 2, below this spec default of 3, until
     * reload() runs.
     */
    public static final ModConfigSpec.IntValue CREEPER_EXPLODE_DISTANCE;
    // When enabled, all creepers are charged during mob events
    public static final ModConfigSpec.BooleanValue CHARGED_CREEPERS;
    // Creeper sky strike (requires no blocks above creeper AND target)
    // If true, creepers targeting players with no blocks above will occasionally launch
    // high into the air, then detonate on/after taking fatal fall damage.
    public static final ModConfigSpec.BooleanValue CREEPER_SKY_STRIKE;
    // Chance (0.0 - 1.0) per cooldown cycle that a sky strike attempt occurs
    public static final ModConfigSpec.DoubleValue CREEPER_SKY_STRIKE_CHANCE;
    // Minimum and maximum delay (in ticks) between sky strike attempt cooldown rolls
    public static final ModConfigSpec.IntValue CREEPER_SKY_STRIKE_COOLDOWN_MIN;
    /**
     * The minimum and maximum are separate spec values, each with its own 1..72000 range, so
     * nothing here requires the maximum to be at least the minimum.
     */
    public static final ModConfigSpec.IntValue CREEPER_SKY_STRIKE_COOLDOWN_MAX;
    // Max random X/Z offset in blocks for the sky strike teleport position
    public static final ModConfigSpec.IntValue CREEPER_SKY_STRIKE_OFFSET;
    
    // Mob detection/follow behavior
    public static final ModConfigSpec.BooleanValue MOB_FOLLOW_RANGE_ENABLED;
    /**
     * reload() splits each entry 'mob_id = range' on its first '=' into MOB_FOLLOW_RANGE_CACHE.
     * parseMobBlock uses that map as the follow range for a mob block that has no follow_range:
     * parameter.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_FOLLOW_RANGE;
    /**
     * Trimmed into a List rather than a Set. parseMobBlock checks it with contains against the
     * namespaced mob id, so entries must carry the namespace to match.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_IGNORE_LINE_OF_SIGHT;
    
    // Skeleton long-range shooting
    public static final ModConfigSpec.BooleanValue SKELETON_LONG_RANGE_SHOOT;
    /**
     * A double from 16 to 500 blocks. The cache starts at the spec default of 64.0.
     */
    public static final ModConfigSpec.DoubleValue SKELETON_MAX_SHOOT_DISTANCE;
    
    // Enderman behavior
    public static final ModConfigSpec.BooleanValue ENDERMAN_NO_DAMAGE;
    
    // Mob spawning
    public static final ModConfigSpec.IntValue AIR_SPAWN_HEIGHT;
    /**
     * A probability from 0 to 1, cached unchanged. The tick delay below sets the minimum spacing
     * between rolls.
     */
    public static final ModConfigSpec.DoubleValue FROG_JUMP_CHANCE;
    /**
     * Ticks, 1..200. The lower bound keeps the delay from being zero.
     */
    public static final ModConfigSpec.IntValue FROG_JUMP_TICK_DELAY;

    // Horde Digging Configuration
    public static final ModConfigSpec.BooleanValue DIGGING_ENABLED;
    /**
     * Boolean cached into DIGGING_REQUIRES_TOOL_CACHE. It defaults to false.
     */
    public static final ModConfigSpec.BooleanValue DIGGING_REQUIRES_TOOL;
    /**
     * Cached into DIGGING_BLACKLIST_MODE_CACHE. It is independent of the per-entry '!' marker,
     * which reload() handles by sending those entries to separate exclude caches.
     */
    public static final ModConfigSpec.BooleanValue DIGGING_BLACKLIST_MODE;
    /**
     * reload() sorts entries into include and exclude caches by a leading '!', and into blocks or
     * tags by the 'tag:' prefix or an optional 'block:' prefix.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DIGGING_BLOCKS;
    /**
     * reload() trims the entries into DIGGING_ENTITIES_CACHE. parseMobBlock turns horde_digging on
     * for a listed mob unless that mob's block names horde_digging itself.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DIGGING_ENTITIES;
    /**
     * Entries have the form 'mob_id = multiplier'. reload() parses them into DIGGING_SPEED_CACHE,
     * and parseMobBlock uses that map when a mob block has no dig_speed:.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DIGGING_SPEEDS;
    /**
     * Global default reach. A mob block without dig_reach: keeps -1 in its MobConfig rather than
     * this value, so the -1 means the block did not set it.
     */
    public static final ModConfigSpec.DoubleValue DIGGING_REACH;
    /**
     * Global default width, 1..9. Like reach, it is not copied into MobConfig; an unset dig_width
     * stays -1 there.
     */
    public static final ModConfigSpec.IntValue DIGGING_WIDTH;
    /**
     * Global default height, 1..9. An unset dig_height stays -1 in MobConfig.
     */
    public static final ModConfigSpec.IntValue DIGGING_HEIGHT;
    /**
     * Unlike reach, width and height, this default is copied into each MobConfig by parseMobBlock
     * when the mob block has no auto_scale_dig token.
     */
    public static final ModConfigSpec.BooleanValue AUTO_SCALE_DIGGING;
    /**
     * Boolean cached into TUNNEL_DIGGING_ENABLED_CACHE. It is separate from the per-mob
     * tunnel_digging flag that parseMobBlock fills.
     */
    public static final ModConfigSpec.BooleanValue TUNNEL_DIGGING_ENABLED;
    /**
     * Trimmed, with blank entries dropped, into a Set. A listed mob gets tunnelDigging true unless
     * its own block names tunnel_digging.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> TUNNEL_DIGGING_MOBS;
    /**
     * Boolean cached into LADDER_CLIMBING_ENABLED_CACHE. The per-mob flag is filled separately
     * from the mob list below.
     */
    public static final ModConfigSpec.BooleanValue LADDER_CLIMBING_ENABLED;
    /**
     * Trimmed, with blank entries dropped, into a Set that supplies each mob's ladderClimbing
     * default when its block does not name ladder_climbing.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> LADDER_CLIMBING_MOBS;
    /**
     * Boolean cached into BRIDGE_BUILDING_ENABLED_CACHE. The per-mob bridgeBuilding flag comes
     * from the list below or from the mob block.
     */
    public static final ModConfigSpec.BooleanValue BRIDGE_BUILDING_ENABLED;
    /**
     * Trimmed, with blank entries dropped, into a Set that supplies each mob's bridgeBuilding
     * default when its block does not name bridge_building.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BRIDGE_BUILDING_MOBS;
    /**
     * A raw block id string, cached as written. Nothing in this class checks it against the block
     * registry.
     */
    public static final ModConfigSpec.ConfigValue<String> BRIDGE_BUILDING_BLOCK;
    /**
     * A raw block id string, cached as written and not checked against the registry.
     */
    public static final ModConfigSpec.ConfigValue<String> BRIDGE_BUILDING_LADDER;
    /**
     * Whole blocks, 1..64, cached unchanged.
     */
    public static final ModConfigSpec.IntValue BRIDGE_BUILDING_MAX_LENGTH;
    /**
     * Whole blocks, 1..64, cached unchanged.
     */
    public static final ModConfigSpec.IntValue BRIDGE_BUILDING_MAX_HEIGHT;
    /**
     * Ticks between placements, 1..100, cached unchanged.
     */
    public static final ModConfigSpec.IntValue BRIDGE_BUILDING_COOLDOWN;
    /**
     * Configured in seconds. reload() stores seconds × 20 in its cache, so this is the one
     * building value that is converted to ticks.
     */
    public static final ModConfigSpec.IntValue BRIDGE_BUILDING_TARGET_CACHE_INTERVAL;
    /**
     * Ticks, 10..200, cached unchanged. The lower bound of 10 limits how often the checks can run.
     */
    public static final ModConfigSpec.IntValue PATH_CHECK_THROTTLE_TICKS;
    /**
     * reload() parses the entries into Identifiers and falls back to the overworld alone when none
     * are valid. This list is separate from each event's own dimensions: parameter.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_EVENT_DIMENSIONS;
    /**
     * Boolean cached into TNT_PASSENGER_INSTANT_EXPLODE_CACHE. It is paired with the distance
     * below.
     */
    public static final ModConfigSpec.BooleanValue TNT_PASSENGER_INSTANT_EXPLODE;
    /**
     * Whole blocks, 1..16, cached unchanged.
     */
    public static final ModConfigSpec.IntValue TNT_PASSENGER_EXPLODE_DISTANCE;
    /**
     * Entries have the form 'mob | type:damage:speed:range[:projectile]'. reload() parses them
     * into namespaced PassiveAggroConfig values that parseMobBlock uses when a block has no
     * passive_aggro:.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> GLOBAL_PASSIVE_AGGRO;
    /**
     * Boolean cached into DESPAWN_EVENT_MOBS_ON_END_CACHE. It is distinct from the per-event and
     * per-mob despawn flags that the parsers store in the records.
     */
    public static final ModConfigSpec.BooleanValue DESPAWN_EVENT_MOBS_ON_END;
    /**
     * Read last in reload(), after events are parsed. When true, validateAllEvents runs on the
     * freshly filled event map.
     */
    public static final ModConfigSpec.BooleanValue VALIDATE_EVENTS_ON_LOAD;
    /**
     * Built once from BUILDER at the end of the static block. Every ConfigValue above belongs to
     * it.
     */
    public static final ModConfigSpec SPEC;

    static {
        
        // Mob event settings
        DEFAULT_EVENT_DURATION_MIN = BUILDER
            .comment("Default minimum duration for mob events in seconds (used if not specified per-event)")
            .defineInRange("defaultEventDurationMin", 300, 60, 86400);
        
        // The range of 60..86400 seconds means a default event lasts from 1200 to 1728000 ticks
        // once parseEventEntry multiplies by 20.
        DEFAULT_EVENT_DURATION_MAX = BUILDER
            .comment("Default maximum duration for mob events in seconds (used if not specified per-event)")
            .defineInRange("defaultEventDurationMax", 900, 60, 86400);
        
        // Inclusive 0..1. An event's own chance: value is clamped to the same range by the
        // MobEventConfig constructor.
        DEFAULT_EVENT_CHANCE = BUILDER
            .comment("Default chance for mob events when randomly selecting the next event (0.0 - 1.0, used if not specified per-event)")
            .defineInRange("defaultEventChance", 1.0, 0.0, 1.0);
        
        // The cache is an int that reload() copies directly. The upper bound is 128 per spawn
        // attempt.
        MAX_PACK_SIZE = BUILDER
            .comment("Maximum pack size per spawn attempt during mob events (0 = unlimited)")
            .defineInRange("maxPackSize", 16, 0, 128);
        
        // A double in 0..100. The cache keeps full double precision.
        MAX_SPAWN_MULTIPLIER = BUILDER
            .comment("Maximum spawn multiplier applied to any mob during mob events (0 = unlimited)")
            .defineInRange("maxSpawnMultiplier", 10.0, 0.0, 100.0);
        // The range allows up to 20000. The spec default of 250 differs from the cache's pre-load
        // value of 200.
        MAX_MOBS_DURING_EVENT = BUILDER
            .comment("Maximum number of mobs alive during a mob event (0 = unlimited)")
            .defineInRange("maxMobsDuringEvent", 250, 0, 20000);
        
        // Sound configuration
        EVENT_START_SOUND = BUILDER
            .comment("Sound to play when a mob event starts. Format: 'namespace:sound_id' (e.g., 'minecraft:block.beacon.activate', 'minecraft:entity.wither.spawn')")
            .define("eventStartSound", "minecraft:block.beacon.activate");
        
        // A plain define, so any string is accepted. Format checking happens only where the string
        // is used.
        EVENT_END_SOUND = BUILDER
            .comment("Sound to play when a mob event ends. Format: 'namespace:sound_id' (e.g., 'minecraft:block.beacon.deactivate')")
            .define("eventEndSound", "minecraft:block.beacon.deactivate");
        
        // A double from 0 to 1, narrowed to float when cached.
        EVENT_SOUND_VOLUME = BUILDER
            .comment("Volume of event start/end sounds (0.0 - 1.0)")
            .defineInRange("eventSoundVolume", 1.0, 0.0, 1.0);
        
        // A double from 0.5 to 2.0, narrowed to float when cached.
        EVENT_SOUND_PITCH = BUILDER
            .comment("Pitch of event start/end sounds (0.5 - 2.0, 1.0 = normal)")
            .defineInRange("eventSoundPitch", 0.8, 0.5, 2.0);
        
        // Each default string is one event. parseEventEntry splits it on ' ;' (space, then
        // semicolon) into blocks and each block on '|', so neither sequence may appear inside an
        // nbt: value. The element validator only checks that each element is a String.
        MOB_EVENT_MOBS = BUILDER
            .comment(
                "Mob Events format: list of event strings; each string describes one event with a header and optional mob blocks.\n\n" +
                "EVENT HEADER PARAMS (before first ';'):\n" +
                "  duration_min:<seconds>  - Minimum event duration\n" +
                "  duration_max:<seconds>  - Maximum event duration\n" +
                "  chance:<0.0-1.0>        - Event selection weight\n" +
                "  allow_normal:<multiplier> - Normal mob spawn multiplier during event (0 = none)\n" +
                "  special_ai:<true|false>  - Enable custom AI behaviors for event mobs\n" +
                "  sound:<namespace:sound>  - Sound to play on event start\n" +
                "  min_days:<days>          - Minimum in-game days before event can occur\n" +
                "  weather:<clear|rain|thunder> - Required weather condition\n" +
                "  starter:<true|false>     - Event available from day 0\n" +
                "  despawn                  - Despawn event mobs when event ends\n" +
                "  dimensions:<dim1,dim2>   - Allowed dimensions (comma-separated)\n" +
                "  required_mods:<mod1,mod2> - Required mods for event to load\n" +
                "  <effect>:<level>:<duration> - Potion effect applied to ALL mobs in event\n\n" +
                "MOB BLOCK PARAMS (after ';', format: mob_id | [air|water|land] | spawnMultiplier | params...):\n" +
                "  cap:<number>             - Max alive count for this mob variant\n" +
                "  weight:<number>          - Spawn weight relative to other variants\n" +
                "  group:<name>             - Shared cap group name\n" +
                "  <effect>:<level>:<duration> - Potion effect (speed, strength, haste, resistance, etc.)\n" +
                "  attribute:<id>:<op>:<value> - Attribute modifier (op: add_value, add_multiplied_base, multiply_total)\n" +
                "  nbt:<key>:<value>        - NBT data applied on spawn\n" +
                "  weapon:<item>:<enchant>:<level>[:<enchant>:<level>...] - Held weapon\n" +
                "  armor_helmet/chestplate/leggings/boots:<item>:<enchant>:<level> - Armor pieces\n" +
                "  passenger:<mob_id>       - Mob riding on top\n" +
                "  passenger_effect:<effect>:<level>:<duration> - Potion for passenger\n" +
                "  passenger_nbt:<key>:<value> - NBT for passenger\n" +
                "  passenger_attribute:<id>:<op>:<value> - Attribute modifier for passenger\n" +
                "  passive_aggro:<melee|projectile>:<damage>:<speed>:<range>[:<projectile_id>] - Make passive mobs attack\n" +
                "  potion_on_hit:<effect>:<level>:<duration> - Apply potion effect when mob hits player\n" +
                "  horde_digging             - Enable horde dig-through-blocks AI\n" +
                "  tunnel_digging            - Enable tunnel digging AI\n" +
                "  ladder_climbing:<true|false> - Enable/disable enhanced ladder climbing\n" +
                "  bridge_building:<true|false> - Enable/disable bridging and pillaring AI\n" +
                "  dig_speed:<multiplier>   - Digging speed multiplier\n" +
                "  dig_reach:<blocks>       - Digging reach distance\n" +
                "  dig_width:<blocks>       - Dig tunnel width\n" +
                "  dig_height:<blocks>      - Dig tunnel height\n" +
                "  auto_scale_dig:<true|false> - Auto-scale dig dimensions to entity size\n" +
                "  follow_range:<blocks>    - Custom detection/follow range\n" +
                "  ignore_los:<true|false>  - Ignore line-of-sight for targeting\n" +
                "  dismount_on_hit:<true|false> - Knock riders off mounts on hit\n" +
                "  no_loot:<true|false>     - Disable loot drops\n" +
                "  leader:<follower_count>  - Make this mob a leader with N followers\n" +
                "  leader_min_dist:<blocks> - Min distance followers keep from leader\n" +
                "  leader_stay_dist:<blocks> - Preferred follow distance\n" +
                "  leader_max_dist:<blocks> - Max distance before teleporting to leader\n" +
                "  player_sim               - Spawn as simulated player\n" +
                "  username:<name>          - Simulated player name\n" +
                "  skin:<uuid>              - Simulated player skin\n" +
                "  bot_profile:<profile>    - Simulated player AI profile\n" +
                "  min_food:<level>         - Minimum food level for sim player\n" +
                "  inventory:<items>        - Starting inventory for sim player\n" +
                "  despawn:<true|false>     - Per-mob despawn override"
            )
            .defineList(
                "mobEvents",
                List.of(
                    "Blood Moon | duration_min:600 | duration_max:1200 | chance:0.5 | allow_normal:2.0 | special_ai:true | dimensions:minecraft:overworld  ; minecraft:phantom | air | 0.1 | cap:1",
                    "Vanilla | duration_min:600 | duration_max:1200 | chance:2.0 | allow_normal:1.0 | special_ai:false | starter:true",
                    "Wolf Event | duration_min:300 | duration_max:600 | chance:0.5 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld " +
                            "; minecraft:wolf | 2.0 | cap:20 | speed:1:6000 | passive_aggro:melee:3.0:1.5:2.0 | weight:4.0 " +
                            "; minecraft:wolf | 0.5 | cap:1 | speed:2:6000 | strength:3:6000 | attribute:minecraft:scale:multiply_total:0.7 | attribute:minecraft:attack_damage:multiply_total:3.0 | attribute:minecraft:max_health:multiply_total:2.0 | passive_aggro:melee:6.0:1.2:2.0 | leader:8 | leader_min_dist:3 | leader_stay_dist:8 | leader_max_dist:32 | weight:0.1",
                    "Rabies | duration_min:300 | duration_max:600 | chance:0.5 | allow_normal:0 | special_ai:true | starter:true | dimensions:minecraft:overworld | sound:minecraft:entity.wolf.growl | speed:2:6000 " +
                            "; minecraft:pig | 1.0 | cap:1 | passive_aggro:melee:2.0:1.3:2.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:cow | 1.0 | cap:1 | passive_aggro:melee:3.0:1.0:2.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:sheep | 1.0 | cap:1 | passive_aggro:melee:2.5:1.1:2.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:chicken | 1.0 | cap:1 | passive_aggro:melee:1.5:1.8:1.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:horse | 1.0 | cap:1 | passive_aggro:melee:4.0:1.4:3.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:donkey | 1.0 | cap:1 | passive_aggro:melee:3.5:1.1:2.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:mule | 1.0 | cap:1 | passive_aggro:melee:3.0:1.2:2.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:rabbit | 1.0 | cap:1 | passive_aggro:melee:1.0:2.5:1.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:mooshroom | 1.0 | cap:1 | passive_aggro:melee:3.0:1.0:2.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:cat | 1.0 | cap:1 | passive_aggro:melee:1.5:2.0:3.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:ocelot | 1.0 | cap:1 | passive_aggro:melee:2.0:1.6:3.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:fox | 1.0 | cap:1 | passive_aggro:melee:2.5:1.5:2.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:wolf | 1.0 | cap:1 | passive_aggro:melee:3.5:1.3:3.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:llama | 1.0 | cap:1 | passive_aggro:projectile:2.5:1.0:10.0:minecraft:llama_spit | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:panda | 1.0 | cap:1 | passive_aggro:melee:4.5:0.8:2.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:polar_bear | 1.0 | cap:1 | passive_aggro:melee:5.0:0.9:3.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:goat | 1.0 | cap:1 | passive_aggro:melee:4.0:1.3:3.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:camel | 1.0 | cap:1 | passive_aggro:melee:3.5:1.0:3.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:armadillo | 1.0 | cap:1 | passive_aggro:melee:2.0:1.4:2.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:sniffer | 1.0 | cap:1 | passive_aggro:melee:3.0:0.7:2.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:parrot | air | 1.0 | cap:1 | passive_aggro:melee:1.5:2.0:4.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:bat | air | 1.0 | cap:1 | passive_aggro:melee:1.0:2.5:4.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:bee | air | 1.0 | cap:1 | passive_aggro:melee:2.0:1.8:5.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:allay | air | 1.0 | cap:1 | passive_aggro:melee:1.5:1.6:4.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:squid | water | 1.0 | cap:1 | passive_aggro:melee:1.5:1.0:2.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:glow_squid | water | 1.0 | cap:1 | passive_aggro:melee:2.0:1.0:2.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:dolphin | water | 1.0 | cap:1 | passive_aggro:melee:3.5:1.5:4.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:axolotl | water | 1.0 | cap:1 | passive_aggro:melee:2.0:1.4:3.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:turtle | 1.0 | cap:1 | passive_aggro:melee:2.5:0.6:1.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:frog | 1.0 | cap:1 | passive_aggro:melee:2.0:1.3:3.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:salmon | water | 1.0 | cap:1 | passive_aggro:melee:1.5:1.5:2.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:cod | water | 1.0 | cap:1 | passive_aggro:melee:1.0:1.3:2.0 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:tropical_fish | water | 1.0 | cap:1 | passive_aggro:melee:1.5:1.6:2.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:pufferfish | water | 1.0 | cap:1 | passive_aggro:melee:3.0:0.8:1.5 | potion_on_hit:hunger:0:72000 " +
                            "; minecraft:strider | 1.0 | cap:1 | passive_aggro:melee:2.5:1.0:2.0 | potion_on_hit:hunger:0:72000",
                    "Mountain Lions | duration_min:300 | duration_max:600 | chance:0.15 | min_days:10 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.ocelot.ambient " +
                            "; minecraft:ocelot | 3.0 | cap:15 | speed:3:6000 | strength:2:6000 | jump_boost:2:6000 | passive_aggro:melee:3.0:1.4:4.0 | weight:4.0 " +
                            "; minecraft:ocelot | 1.5 | cap:5 | speed:4:6000 | strength:3:6000 | jump_boost:3:6000 | attribute:minecraft:movement_speed:multiply_total:1.5 | passive_aggro:melee:2.5:1.6:3.5 | weight:1.0",
                    "Glow Tide | duration_min:180 | duration_max:480 | chance:0.1 | min_days:10 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.glow_squid.ambient " +
                            "; minecraft:glow_squid | water | 5.0 | cap:20 | speed:2:6000 | passive_aggro:melee:2.5:1.3:3.5 | weight:4.0 " +
                            "; minecraft:glow_squid | water | 2.0 | cap:8 | speed:3:6000 | strength:1:6000 | attribute:minecraft:movement_speed:multiply_total:1.5 | passive_aggro:melee:3.0:1.4:4.0 | weight:1.0",
                    "Creeper Event | duration_min:300 | duration_max:600 | chance:0.8 | min_days:10 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld ; minecraft:creeper | 2.0 | cap:20 | speed:2:6000 | darkness:0:6000 ; minecraft:zombie | 0.1 | cap:1 | nbt:IsBaby:1b | speed:2:6000 | passenger:minecraft:creeper | weight:0.1 ; minecraft:zombie | 0.05 | cap:1 | nbt:IsBaby:1b | speed:2:6000 | passenger:minecraft:creeper | passenger_nbt:powered:1b | weight:0.02",
                    "Skeleton Event | duration_min:300 | duration_max:600 | chance:1.0 | min_days:10 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld ; minecraft:skeleton | 2.0 | cap:25 | speed:1:6000 | weapon:bow:power:2",
                    "Zombie Event | duration_min:300 | duration_max:600 | chance:1.0 | min_days:10 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld ; minecraft:zombie | 3.0 | cap:30 | strength:1:6000",
                    "Spider Event | duration_min:300 | duration_max:600 | chance:1.0 | min_days:10 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | speed:3:6000 " +
                            "; minecraft:spider | 1.0 | cap:8 | strength:2:6000 | ladder_climbing:false | weight:2.0 " +
                            "; minecraft:spider | 2.0 | cap:8 | strength:1:6000 | attribute:minecraft:scale:multiply_total:-0.67 | ladder_climbing:false | weight:2.0 " +
                            "; minecraft:cave_spider | 2.0 | cap:15 | attribute:minecraft:scale:multiply_total:-0.3 | ladder_climbing:false | weight:2.0 " +
                            "; minecraft:cave_spider | 4.0 | cap:15 | attribute:minecraft:scale:multiply_total:-0.67 | ladder_climbing:false | weight:2.0 " +
                            "; minecraft:spider | 0.1 | cap:1 | strength:3:6000 | attribute:minecraft:scale:multiply_total:2.0 | attribute:minecraft:max_health:multiply_total:3.0 | horde_digging | tunnel_digging | ladder_climbing:false | dig_reach:5.0 | dig_width:3 | dig_height:3 | leader:10 | leader_min_dist:5 | leader_stay_dist:12 | leader_max_dist:40 | weight:0.1",
                    "Bull Run | duration_min:300 | duration_max:600 | chance:0.1 | min_days:10 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:item.goat_horn.sound.0 " +
                            "| speed:5:6000 ; minecraft:cow | 1.0 | cap:10 | passive_aggro:melee:2.0:1.2:3.0",
                    "Cats And Dogs | duration_min:300 | duration_max:600 | chance:0.2 | min_days:10 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld " +
                            "; minecraft:wolf | 2.0 | cap:10 | speed:1:6000 | passive_aggro:melee:2.5:1.4:3.5 ; minecraft:cat | 1.0 | cap:20 | speed:1:6000 | passive_aggro:melee:2.0:1.3:3.0",
                    "Calm Belt | duration_min:600 | duration_max:2400 | chance:0.1 | min_days:10 | allow_normal:0.1 | special_ai:false",
                    "Fox Hunt | duration_min:300 | duration_max:600 | chance:0.3 | min_days:10 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.fox.ambient " +
                            "; minecraft:fox | 3.0 | cap:3 | speed:3:6000 | strength:1:6000 | passive_aggro:melee:4.0:1.4:2.0 | attribute:minecraft:scale:multiply_total:-0.5",
                    "Rolled Up | duration_min:180 | duration_max:480 | chance:0.25 | min_days:10 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld " +
                            "| sound:minecraft:entity.armadillo.roll " +
                            "; minecraft:armadillo | 4.0 | cap:3 | weight:1.0 | speed:3:6000 | strength:2:6000 | resistance:1:6000 " +
                            "; minecraft:armadillo | 2.0 | cap:1 | weight:0.1 | speed:3:6000 | strength:1:6000 | resistance:1:6000 " +
                            "| attribute:minecraft:movement_speed:multiply_total:2",
                    "Boat Raiders | duration_min:300 | duration_max:600 | chance:0.3 | min_days:10 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | required_mods:boatmobs | sound:minecraft:entity.boat.paddle_water " +
                            "; minecraft:oak_boat | water | 3.0 | cap:15 | passenger:minecraft:skeleton | passenger_effect:speed:1:6000 | weight:3.0 " +
                            "; minecraft:oak_boat | water | 2.0 | cap:10 | passenger:minecraft:zombie | passenger_effect:strength:1:6000 | weight:2.0 " +
                            "; minecraft:oak_boat | water | 1.5 | cap:8 | passenger:minecraft:pillager | passenger_effect:speed:1:6000 | weight:1.5 " +
                            "; minecraft:oak_boat | water | 2.0 | cap:10 | weight:1.0 " +
                            "; minecraft:oak_boat | water | 1.0 | cap:5 | passenger:minecraft:drowned | passenger_effect:water_breathing:0:6000 | passenger_effect:strength:2:6000 | weapon:trident | weight:0.5",
                    "Egg Hunt | duration_min:300 | duration_max:600 | chance:0.4 | min_days:10 | allow_normal:0 | special_ai:true | despawn | dimensions:minecraft:overworld | sound:minecraft:entity.rabbit.ambient " +
                            "; minecraft:rabbit | 3.0 | cap:1 | speed:2:6000 | passive_aggro:melee:2.0:2.0:3.0 | weight:8.0 " +
                            "; minecraft:item | air | 2.0 | cap:30 | nbt:Item:{id:\"minecraft:egg\",count:1} | group:eggs | weight:5.0 " +
                            "; minecraft:item | air | 2.0 | cap:20 | nbt:Item:{id:\"minecraft:sniffer_egg\",count:1} | group:eggs | weight:3.0 " +
                            "; minecraft:item | air | 2.0 | cap:20 | nbt:Item:{id:\"minecraft:turtle_egg\",count:1} | group:eggs | weight:3.0 " +
                            "; mobmoons:random_spawn_egg | air | 1.0 | cap:3 | group:eggs | weight:0.01",
                    "Frog Plague | duration_min:180 | duration_max:480 | chance:0.4 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.frog.ambient " +
                            "; minecraft:frog | 4.0 | cap:15 | nbt:variant:minecraft:temperate | speed:2:6000 | strength:2:6000 | jump_boost:3:6000 | passive_aggro:melee:3.5:1.2:4.0 | weight:4.0 " +
                            "; minecraft:frog | 2.0 | cap:8 | nbt:variant:minecraft:warm | speed:3:6000 | passive_aggro:projectile:2.5:1.0:16.0:minecraft:arrow | weight:2.0 " +
                            "; minecraft:frog | 1.5 | cap:5 | nbt:variant:minecraft:cold | speed:4:6000 | strength:3:6000 | jump_boost:5:6000 | attribute:minecraft:movement_speed:multiply_total:2.0 | attribute:minecraft:scale:multiply_total:-0.3 | passive_aggro:melee:2.5:0.8:5.0 | weight:1.0 " +
                            "; minecraft:frog | 0.3 | cap:1 | nbt:variant:minecraft:temperate | speed:3:6000 | strength:4:6000 | jump_boost:4:6000 | attribute:minecraft:scale:multiply_total:2.0 | attribute:minecraft:max_health:multiply_total:3.0 | attribute:minecraft:attack_damage:multiply_total:2.0 | passive_aggro:melee:8.0:0.4:5.0 | leader:5 | leader_min_dist:5 | leader_stay_dist:12 | leader_max_dist:40 | weight:0.2 " +
                            "; minecraft:frog | 0.3 | cap:1 | nbt:variant:minecraft:warm | speed:3:6000 | attribute:minecraft:scale:multiply_total:2.0 | attribute:minecraft:max_health:multiply_total:3.0 | passive_aggro:projectile:5.0:0.5:20.0:minecraft:arrow | leader:5 | leader_min_dist:5 | leader_stay_dist:12 | leader_max_dist:40 | weight:0.2 " +
                            "; minecraft:frog | 0.3 | cap:1 | nbt:variant:minecraft:cold | speed:4:6000 | strength:4:6000 | jump_boost:5:6000 | attribute:minecraft:scale:multiply_total:2.0 | attribute:minecraft:max_health:multiply_total:3.0 | attribute:minecraft:movement_speed:multiply_total:2.0 | passive_aggro:melee:6.0:0.3:6.0 | leader:5 | leader_min_dist:5 | leader_stay_dist:12 | leader_max_dist:40 | weight:0.15",
                    "Llama Revenge | duration_min:300 | duration_max:600 | chance:0.3 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.llama.ambient " +
                            "; minecraft:llama | 3.0 | cap:20 | speed:2:6000 | strength:2:6000 | weight:4.0 | passive_aggro:projectile:2.0:2.0:10.0:minecraft:llama_spit " +
                            "; minecraft:trader_llama | 2.0 | cap:10 | speed:2:6000 | strength:2:6000 | weight:3.0 | passive_aggro:projectile:2.0:2.0:10.0:minecraft:llama_spit " +
                            "; minecraft:llama | 1.0 | cap:5 | speed:3:6000 | strength:3:6000 | attribute:minecraft:max_health:multiply_total:1.5 | weight:1.0 | passive_aggro:melee:3.0:1.5:4.0",
                    "Lightning Drowned | duration_min:300 | duration_max:600 | chance:0.6 | min_days:5 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld " +
                            "| weather:thunder | sound:minecraft:entity.lightning_bolt.thunder " +
                            "; minecraft:nautilus | water | 0.4 | cap:4 | speed:2:6000 | passenger:minecraft:drowned | passenger_effect:water_breathing:0:6000 | weight:0.8 " +
                            "; minecraft:drowned | land | 1.0 | cap:12 | weapon:trident:channeling:1 | weight:2.0 " +
                            "; minecraft:drowned | water | 3.0 | cap:20 | weapon:trident:channeling:1 | weight:4.0 " +
                            "; minecraft:drowned | water | 1.0 | cap:10 | speed:1:6000 | weapon:trident:channeling:1 | weight:1.0 " +
                            "; minecraft:camel_husk | 0.1 | cap:3 | speed:2:6000 | strength:2:6000 | weapon:iron_spear:sharpness:3:lunge:2 | passenger:minecraft:drowned | passenger:minecraft:drowned | passenger_effect:strength:1:6000 | weight:0.08 " +
                            "; minecraft:drowned | water | 0.5 | cap:5 | weapon:trident:channeling:1 | weight:0.3 " +
                            "; minecraft:creeper | land | 1.5 | cap:5 | nbt:powered:1b | weight:2.0 " +
                            "; minecraft:phantom | air | 0.2 | cap:3 | passenger:minecraft:drowned | passenger_effect:water_breathing:0:6000 | passenger_effect:strength:1:6000 | weight:0.15",
                    "Enderman Event | duration_min:300 | duration_max:600 | chance:0.8 | min_days:20 | allow_normal:0 | special_ai:true ; minecraft:enderman | 2.0 | cap:20 | speed:2:6000",
                    "Illager Event | duration_min:300 | duration_max:600 | chance:0.7 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:item.goat_horn.sound.2 ; minecraft:pillager | 2.0 | cap:15 | speed:1:6000 ; minecraft:vindicator | 2.0 | cap:15 | haste:1:6000",
                    "Lava Chicken | duration_min:300 | duration_max:600 | chance:0.1 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:music_disc.lava_chicken | fire_resistance:0:12000 " +
                            "; minecraft:chicken | 3.0 | cap:25 | speed:1:6000 | fire_resistance:0:12000 | passive_aggro:melee:2.0:1.2:3.0 | weight:50.0 " +
                            "; minecraft:chicken | 2.5 | cap:10 | speed:2:6000 | strength:1:6000 | fire_resistance:0:12000 | passive_aggro:melee:3.0:1.4:3.0 | weight:15.0 " +
                            "; minecraft:chicken | 2.0 | cap:5 | speed:2:6000 | strength:2:6000 | fire_resistance:0:12000 | passive_aggro:melee:4.0:1.5:4.0 | weight:8.0 " +
                            "; minecraft:chicken | 1.5 | cap:5 | speed:1:6000 | fire_resistance:0:12000 | passive_aggro:projectile:4.0:0.8:16.0:minecraft:small_fireball | weight:4.0 " +
                            "; minecraft:chicken | 0.5 | cap:2 | speed:1:6000 | strength:1:6000 | fire_resistance:0:12000 | passive_aggro:projectile:6.0:0.6:20.0:minecraft:fireball | weight:1.0 " +
                            "; minecraft:chicken | 3.0 | speed:2:6000 | cap:5 | passenger:minecraft:stray | passenger_effect:invisibility:0:72000 | weight:0.5",
                    "Skeleton Cavalry | duration_min:300 | duration_max:600 | chance:0.4 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.horse.death ; minecraft:skeleton_horse | 1.5 | cap:15 | passenger:minecraft:skeleton | speed:2:6000",
                    "Spider Jockeys | duration_min:300 | duration_max:600 | chance:0.4 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.spider.ambient ; minecraft:spider | 2.0 | cap:20 | passenger:minecraft:skeleton | weight:2.0 ; minecraft:cave_spider | 1.5 | cap:15 | passenger:minecraft:skeleton | weight:1.0",
                    "Ghost Event | duration_min:300 | duration_max:900 | chance:0.5 | min_days:20 | allow_normal:1.0 | special_ai:true | dimensions:minecraft:overworld | speed:1:6000 | invisibility:1:6000",
                    "Phantom Event | duration_min:300 | duration_max:600 | chance:0.7 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | speed:1:6000 ; minecraft:phantom | air | 1.0 | cap:30",
                    "Wind Siege | duration_min:300 | duration_max:900 | chance:0.4 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.breeze.wind_burst ; minecraft:breeze | air | 2.0 | cap:20 | jump_boost:3:6000 | weight:2.0 ; minecraft:vex | air | 2.0 | cap:30 | speed:2:6000 | strength:1:6000 | attribute:minecraft:scale:multiply_total:-0.5 | weight:2.0 ; minecraft:phantom | air | 1.0 | cap:15 | speed:1:6000 | weight:1.0",
                    "Swamp Siege | duration_min:300 | duration_max:600 | chance:0.5 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.bogged.ambient ; minecraft:bogged | 2.5 | cap:35 | speed:1:6000 | poison:0:6000 | weight:3.0 ; minecraft:witch | 1.0 | cap:15 | speed:1:6000 | weight:2.0 ; minecraft:slime | 2.0 | cap:20 | speed:1:6000 | poison:0:6000 | weight:1.0",
                    "Desert Siege | duration_min:300 | duration_max:900 | chance:0.4 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.armadillo.ambient ; minecraft:armadillo | 2.0 | cap:25 | speed:2:6000 | strength:2:6000 | weight:2.0 ; minecraft:husk | 2.5 | cap:35 | speed:1:6000 | strength:1:6000 | weight:3.0 ; minecraft:stray | 1.5 | cap:20 | speed:1:6000 | weight:1.0",
                    "Sun Baked | duration_min:600 | duration_max:1200 | chance:0.3 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.camel.ambient ; minecraft:falling_block | air | 0.1 | cap:1 | nbt:BlockState:{Name:\"minecraft:sand\"} | nbt:Time:1 | weight:1.0 ; minecraft:camel_husk | 2.0 | cap:20 | speed:2:6000 | strength:2:6000 | fire_resistance:0:12000 | passenger:minecraft:parched | passenger_effect:fire_resistance:0:12000 | passenger_effect:strength:1:6000 | weight:3.0 ; minecraft:husk | 2.5 | cap:15 | speed:1:6000 | fire_resistance:0:12000 | weight:2.0 ; minecraft:skeleton | 1.5 | cap:5 | fire_resistance:0:12000 | weapon:iron_spear:sharpness:2:lunge:2 | weight:1.0",
                    "Goat Charge | duration_min:180 | duration_max:480 | chance:0.4 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.goat.screaming.ambient ; minecraft:goat | 3.0 | cap:2 | speed:3:6000 | strength:2:6000 | jump_boost:3:6000 | passive_aggro:melee:5.0:1.5:3.0",
                    "Undead Event | duration_min:600 | duration_max:1200 | chance:0.5 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | speed:1:6000 ; minecraft:zombie | 2.0 | cap:30 | speed:2:6000 | weapon:iron_sword:sharpness:5 | armor_chestplate:iron_chestplate:protection:4 ; minecraft:skeleton | 2.5 | cap:30 | fire_resistance:0:6000 | weapon:bow:power:3:infinity:1",
                    "Heavy Snow | duration_min:600 | duration_max:1200 | chance:0.3 | min_days:20 | allow_normal:1.0 | special_ai:false | dimensions:minecraft:overworld ; minecraft:falling_block | air | 0.1 | cap:50 | nbt:BlockState:{Name:\"minecraft:snow_block\"} | nbt:Time:1 ; minecraft:snow_golem | 2.0 | cap:20 | speed:1:6000 | weight:2.0 ; minecraft:snow_golem | 1.0 | cap:8 | speed:2:6000 | strength:1:6000 | attribute:minecraft:movement_speed:multiply_total:1.5 | weight:1.0",
                    "Pufferfish Plague | duration_min:300 | duration_max:600 | chance:0.6 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.puffer_fish.blow_up ; minecraft:pufferfish | water | 5.0 | cap:5 | speed:2:6000 | poison:2:6000 | passive_aggro:melee:2.5:1.4:4.0 | weight:5.0 ; minecraft:pufferfish | water | 1.0 | cap:1 | speed:3:6000 | poison:2:6000 | passenger:minecraft:bogged | passenger_effect:water_breathing:0:12000 | passenger_effect:poison:1:6000 | passive_aggro:melee:3.0:1.6:5.0 | weight:1.0",
                    "Dolphin Blitz | duration_min:300 | duration_max:600 | chance:0.5 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.dolphin.ambient ; minecraft:dolphin | water | 3.0 | cap:5 | speed:3:6000 | strength:2:6000 | passive_aggro:melee:3.0:1.5:3.0 | weight:4.0 ; minecraft:dolphin | water | 1.0 | cap:2 | speed:4:6000 | strength:3:6000 | passenger:minecraft:drowned | passenger_effect:strength:2:6000 | passenger_effect:speed:3:6000 | passive_aggro:melee:4.0:1.5:4.0 | weight:2.0 ; minecraft:dolphin | water | 0.5 | cap:1 | speed:4:6000 | passenger:minecraft:skeleton | passenger_effect:water_breathing:0:12000 | passenger_effect:speed:3:6000 | passive_aggro:melee:5.0:1.4:5.0 | weight:1.0",
                    "Tropical Poison | duration_min:180 | duration_max:480 | chance:0.5 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.puffer_fish.ambient " +
                            "; minecraft:tropical_fish | water | 6.0 | cap:5 | speed:3:6000 | poison:1:6000 | passive_aggro:melee:2.8:1.4:4.0 | weight:5.0 " +
                            "; minecraft:pufferfish | water | 3.0 | cap:1 | speed:2:6000 | poison:2:6000 | passive_aggro:melee:3.0:1.5:4.5 | weight:3.0 " +
                            "; minecraft:tropical_fish | water | 1.0 | cap:2 | speed:4:6000 | poison:2:6000 | attribute:minecraft:movement_speed:multiply_total:1.5 | passive_aggro:melee:3.2:1.6:5.0 | weight:1.0",
                    "Salmon Run | duration_min:180 | duration_max:480 | chance:0.4 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.salmon.ambient " +
                            "; minecraft:salmon | water | 6.0 | cap:5 | speed:4:6000 | strength:1:6000 | passive_aggro:melee:2.8:1.3:4.0 | weight:5.0 " +
                            "; minecraft:salmon | water | 2.0 | cap:1 | speed:5:6000 | strength:2:6000 | attribute:minecraft:movement_speed:multiply_total:1.5 | passive_aggro:melee:3.2:1.5:4.5 | weight:2.0 " +
                            "; minecraft:cod | water | 4.0 | cap:2 | speed:3:6000 | strength:1:6000 | passive_aggro:melee:3.0:1.4:4.0 | weight:3.0",
                    "Sea Mines | duration_min:300 | duration_max:600 | chance:0.3 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:ambient.underwater.enter ; minecraft:nautilus | water | 2.0 | cap:3 | speed:2:6000 | attribute:minecraft:movement_speed:multiply_total:2 | attribute:minecraft:scale:multiply_total:-0.9 | passive_aggro:melee:3.0:1.4:4.5 | passenger:minecraft:tnt | passenger_nbt:fuse:400 | weight:3.0",
                    "Miasma | duration_min:600 | duration_max:1800 | chance:0.2 | min_days:20 | allow_normal:0.5 | special_ai:true | sound:minecraft:entity.witch.ambient " +
                            "; minecraft:area_effect_cloud | land | 2.0 | cap:50 | nbt:potion_contents:{custom_effects:[{id:\"minecraft:poison\",amplifier:1,duration:200}]} | nbt:Radius:4.0 | nbt:Duration:1200 | slow_falling:0:6000 | weight:3.0 " +
                            "; minecraft:area_effect_cloud | land | 1.0 | cap:50 | nbt:potion_contents:{custom_effects:[{id:\"minecraft:wither\",amplifier:0,duration:100}]} | nbt:Radius:3.0 | nbt:Duration:1200 | slow_falling:0:6000 | weight:2.0",
                    "Rapture | duration_min:300 | duration_max:600 | chance:0.15 | min_days:20 | allow_normal:0 | special_ai:false | dimensions:minecraft:overworld | sound:minecraft:entity.witch.throw ; minecraft:area_effect_cloud | land | 2.0 | cap:50 | nbt:potion_contents:{custom_effects:[{id:\"minecraft:levitation\",amplifier:1,duration:1200}]} | nbt:Radius:6.0 | nbt:Duration:1200 | slow_falling:0:6000 | weight:3.0",
                    "Creaking | duration_min:300 | duration_max:600 | chance:0.3 | min_days:35 | allow_normal:0 | special_ai:true | sound:minecraft:item.goat_horn.sound.4 " +
                            "; minecraft:creaking | 3.0 | cap:20 | speed:3:6000 | strength:4:6000 | attribute:minecraft:movement_speed:multiply_total:3.0 | attribute:minecraft:attack_damage:multiply_total:4.0 | weight:3.0 " +
                            "; minecraft:creaking | 1.5 | cap:8 | speed:3:6000 | strength:4:6000 | attribute:minecraft:movement_speed:multiply_total:4.0 | attribute:minecraft:attack_damage:multiply_total:6.0 | attribute:minecraft:max_health:multiply_total:2.0 | attribute:minecraft:scale:multiply_total:0.5 | leader:6 | leader_min_dist:4 | leader_stay_dist:10 | leader_max_dist:36 | weight:1.0",
                    "Silverfish Infestation | duration_min:300 | duration_max:600 | chance:0.6 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.silverfish.ambient " +
                            "; minecraft:silverfish | 4.0 | cap:60 | speed:2:6000 | infested:4:6000 | weight:6.0 " +
                            "; minecraft:silverfish | 2.5 | cap:25 | speed:3:6000 | infested:4:6000 | strength:1:6000 | weight:2.5 " +
                            "; minecraft:silverfish | 1.0 | cap:10 | speed:3:6000 | infested:4:6000 | strength:2:6000 | attribute:minecraft:max_health:multiply_total:1.5 | attribute:minecraft:scale:multiply_total:1.0 | leader:10 | leader_min_dist:3 | leader_stay_dist:8 | leader_max_dist:32 | weight:1.0 " +
                            "; minecraft:endermite | 2.0 | cap:20 | speed:2:6000 | infested:4:6000 | attribute:minecraft:scale:multiply_total:0.5 | weight:1.5",
                    "Slime Surge | duration_min:300 | duration_max:600 | chance:0.5 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.slime.squish " +
                            "; minecraft:slime | air | 5.0 | cap:50 | slow_falling:0:6000 | oozing:4:6000 | weight:6.0 " +
                            "; minecraft:slime | air | 2.5 | cap:20 | slow_falling:0:6000 | oozing:4:6000 | strength:1:6000 | nbt:Size:3 | weight:3.0 " +
                            "; minecraft:slime | air | 1.5 | cap:10 | slow_falling:0:6000 | oozing:4:6000 | strength:2:6000 | nbt:Size:4 | attribute:minecraft:max_health:multiply_total:1.5 | leader:8 | leader_min_dist:5 | leader_stay_dist:12 | leader_max_dist:40 | weight:2.0 " +
                            "; minecraft:area_effect_cloud | land | 3.0 | cap:30 | nbt:potion_contents:{custom_effects:[{id:\"minecraft:oozing\",amplifier:4,duration:600}]} | nbt:Radius:4.0 | nbt:Duration:1200 | weight:4.0 " +
                            "; minecraft:slime | air | 0.4 | cap:4 | slow_falling:0:6000 | oozing:4:6000 | nbt:Size:3 | passenger:minecraft:bogged | passenger_effect:oozing:4:6000 | passenger_effect:slow_falling:0:6000 | weight:0.5",
                    "Mysterious Event | duration_min:300 | duration_max:600 | chance:0.01 | min_days:35 | allow_normal:1.0 | special_ai:true | dimensions:minecraft:overworld ; minecraft:shulker | 0.0001 | cap:1 | no_loot:0.001 | weight:0.01",
                    "Apocalypse Event | duration_min:600 | duration_max:1200 | chance:0.1 | min_days:35 | allow_normal:2.0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:item.goat_horn.sound.5 ; minecraft:ravager | 0.01 | cap:3 | speed:2:6000 | attribute:minecraft:scale:multiply_total:0.5 ; minecraft:warden | 0.005 | cap:2 | speed:2:6000 ; minecraft:ghast | air | 0.1 | cap:5 | invisibility:0:6000",
                    "Magic Event | duration_min:300 | duration_max:600 | chance:0.8 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld ; minecraft:illusioner | 0.5 | cap:15 ; minecraft:evoker | 0.5 | cap:15 ; minecraft:witch | 0.5 | cap:15 ; minecraft:vex | 0.1 | cap:20",
                    "Angry Birds | duration_min:300 | duration_max:600 | chance:0.1 | min_days:35 | allow_normal:0 | special_ai:true " +
                            "; minecraft:parrot | air | 1.0 | cap:20 | passive_aggro:melee:3.0:1.5:5.0 | weight:2.0 " +
                            "; minecraft:parrot | air | 1.0 | cap:5 | speed:3:6000 | attribute:minecraft:flying_speed:multiply_total:2 | passive_aggro:melee:2.5:1.4:4.0 | passenger:minecraft:tnt | passenger_nbt:fuse:600 | weight:0.2",
                    "Lord of the Flies | duration_min:300 | duration_max:600 | chance:0.5 | min_days:35 | allow_normal:0 | dimensions:minecraft:overworld | sound:minecraft:entity.witch.celebrate " +
                            "; minecraft:villager | 1.0 | weight:10.0 | cap:5 | nbt:Age:-24000 | nbt:VillagerData:{profession:\"minecraft:none\",level:1,type:\"minecraft:savanna\"} | passive_aggro:melee:2.0:1.2:3.5 " +
                            "; minecraft:bat | air | 1.0 | weight:1.0 | cap:2 | passenger:minecraft:villager | passenger_nbt:Age:-24000 | passenger_nbt:VillagerData:{profession:\"minecraft:none\",level:1,type:\"minecraft:savanna\"} | passive_aggro:projectile:2.5:1.0:20.0:minecraft:arrow " +
                            "; minecraft:cat | 1.0 | weight:1.0 | cap:3 | passenger:minecraft:villager | passenger_nbt:Age:-24000 | passenger_nbt:VillagerData:{profession:\"minecraft:none\",level:1,type:\"minecraft:savanna\"} | passive_aggro:melee:2.5:1.4:4.0 " +
                            "; minecraft:cat | 0.5 | weight:0.2 | cap:2 | speed:1:6000 | passive_aggro:projectile:3.0:1.2:20.0:minecraft:arrow | passenger:minecraft:villager | passenger_nbt:Age:-24000 | passenger_nbt:VillagerData:{profession:\"minecraft:none\",level:1,type:\"minecraft:savanna\"} | passenger_effect:speed:1:6000",
                    "Evil Mountings | duration_min:900 | duration_max:1800 | chance:0.15 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.ravager.roar " +
                            "; minecraft:camel_husk | 2.0 | cap:20 | speed:2:6000 | passenger:minecraft:parched | passenger_effect:strength:2:6000 | passenger_effect:speed:1:6000 | weight:3.0 " +
                            "; minecraft:zombie_horse | 2.0 | cap:20 | speed:2:6000 | passenger:minecraft:zombie | passenger_effect:strength:2:6000 | weight:3.0 " +
                            "; minecraft:skeleton_horse | 1.5 | cap:15 | speed:2:6000 | passenger:minecraft:stray | passenger_effect:speed:1:6000 | weight:2.0 " +
                            "; minecraft:zombie_nautilus | water | 2.0 | cap:10 | armor_chestplate:iron_nautilus_chestplate:protection:3 | passenger:minecraft:drowned | passenger_effect:strength:1:6000 | weight:2.0 " +
                            "; minecraft:vindicator | 1.5 | cap:15 | weapon:diamond_spear:sharpness:4:lunge:2 | strength:2:6000 | weight:1.0",
                    "Polar Bear Uprising | duration_min:300 | duration_max:600 | chance:0.2 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.polar_bear.warning ; minecraft:polar_bear | 2.0 | cap:20 | strength:3:6000 | speed:2:6000 | passive_aggro:melee:4.0:1.4:4.5 | attribute:minecraft:scale:multiply_total:0.3",
                    "Bee Swarm | duration_min:180 | duration_max:480 | chance:0.5 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.bee.loop_aggressive ; minecraft:bee | air | 4.0 | cap:30 | speed:1:6000 | passive_aggro:melee:2.5:1.6:6.0 | attribute:minecraft:scale:multiply_total:0.5",
                    "Bat Swarm | duration_min:180 | duration_max:480 | chance:0.5 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.bat.loop ; minecraft:bat | air | 4.0 | cap:30 | speed:1:6000 | passive_aggro:melee:1.8:2.0:5.0",
                    "Panda Pandemonium | duration_min:300 | duration_max:600 | chance:0.15 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.panda.sneeze ; minecraft:panda | 2.0 | cap:1 | strength:3:6000 | speed:2:6000 | passive_aggro:melee:8.0:0.8:2.0 | attribute:minecraft:scale:multiply_total:0.5",
                    "Golem Uprising | duration_min:600 | duration_max:1200 | chance:0.15 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | sound:minecraft:entity.iron_golem.attack " +
                            "; minecraft:iron_golem | 1.5 | cap:2 | strength:3:6000 | speed:1:6000 | attribute:minecraft:scale:multiply_total:0.3 | leader:5 | leader_min_dist:4 | leader_stay_dist:10 | leader_max_dist:36 | weight:4.0 " +
                            "; minecraft:copper_golem | 3.0 | cap:3 | speed:2:6000 | strength:1:6000 | weight:5.0 " +
                            "; minecraft:copper_golem | 1.5 | cap:1 | speed:2:6000 | strength:1:6000 | passenger:minecraft:tnt | passenger_nbt:fuse:600 | weight:0.5 " +
                            "; minecraft:copper_golem | air | 0.3 | cap:1 | speed:3:6000 | strength:2:6000 | slow_falling:0:6000 | attribute:minecraft:movement_speed:multiply_total:2 | armor_chestplate:iron_chestplate:protection:3 | passenger:minecraft:tnt | passenger_nbt:fuse:600 | weight:0.1",
                    "Acid Rain | duration_min:300 | duration_max:600 | chance:0.4 | min_days:35 | allow_normal:0 | special_ai:true | weather:rain | dimensions:minecraft:overworld | sound:minecraft:entity.witch.throw " +
                            "; minecraft:splash_potion | air | 3.0 | cap:30 | nbt:Item:{id:\"minecraft:splash_potion\",count:1,components:{\"minecraft:potion_contents\":{custom_effects:[{id:\"minecraft:poison\",amplifier:0,duration:200}]}}} | weight:5.0 " +
                            "; minecraft:splash_potion | air | 1.5 | cap:30 | nbt:Item:{id:\"minecraft:splash_potion\",count:1,components:{\"minecraft:potion_contents\":{custom_effects:[{id:\"minecraft:poison\",amplifier:1,duration:200}]}}} | weight:2.0",
                    "Glass Storm | duration_min:300 | duration_max:600 | chance:0.35 | min_days:35 | allow_normal:0 | special_ai:true | weather:rain | dimensions:minecraft:overworld | sound:minecraft:entity.witch.throw " +
                            "; minecraft:splash_potion | air | 4.0 | cap:50 | nbt:Item:{id:\"minecraft:splash_potion\",count:1,components:{\"minecraft:potion_contents\":{custom_effects:[{id:\"minecraft:instant_damage\",amplifier:0,duration:1}]}}} | weight:4.0 " +
                            "; minecraft:splash_potion | air | 1.5 | cap:30 | nbt:Item:{id:\"minecraft:splash_potion\",count:1,components:{\"minecraft:potion_contents\":{custom_effects:[{id:\"minecraft:instant_damage\",amplifier:1,duration:1}]}}} | weight:2.0 " +
                            "; minecraft:falling_block | air | 3.0 | cap:3 | nbt:BlockState:{Name:\"minecraft:glass\"} | nbt:Time:1 | weight:3.0 " +
                            "; minecraft:falling_block | air | 2.0 | cap:3 | nbt:BlockState:{Name:\"minecraft:glass_pane\"} | nbt:Time:1 | weight:2.0",
                    "FLOOD | duration_min:600 | duration_max:1200 | chance:0.3 | min_days:50 | allow_normal:1.0 | special_ai:true | weather:rain | dimensions:minecraft:overworld " +
                            "; minecraft:falling_block | air | 0.1 | cap:50 | nbt:BlockState:{Name:\"minecraft:water\"} | nbt:Time:1 | weight:2.0 " +
                            "; minecraft:salmon | air | 0.1 | cap:10 | slow_falling:0:6000 | speed:3:6000 | attribute:minecraft:movement_speed:multiply_total:1.5 | passive_aggro:melee:3.2:1.4:4.2 | weight:0.1",
                    "Nether Invasion | duration_min:600 | duration_max:1200 | chance:0.01 | min_days:50 | allow_normal:0 | special_ai:true | sound:minecraft:item.goat_horn.sound.7 " +
                            "; minecraft:falling_block | air | 0.1 | cap:10 | nbt:BlockState:{Name:\"minecraft:netherrack\"} | nbt:Time:1 | weight:1.0 " +
                            "; minecraft:falling_block | air | 0.1 | cap:3 | nbt:BlockState:{Name:\"minecraft:lava\"} | nbt:Time:1 | weight:1.0 " +
                            "; minecraft:zombified_piglin | 3.0 | cap:35 | speed:1:6000 | strength:1:6000 | fire_resistance:0:12000 | weight:6.0 " +
                            "; minecraft:zombified_piglin | 2.0 | cap:15 | speed:2:6000 | strength:2:6000 | fire_resistance:0:12000 | weapon:golden_sword:sharpness:3:fire_aspect:1 | armor_chestplate:golden_chestplate:protection:3 | weight:2.0 " +
                            "; minecraft:zombified_piglin | 1.0 | cap:5 | speed:2:6000 | strength:3:6000 | fire_resistance:0:12000 | weapon:golden_spear:sharpness:4:lunge:2:fire_aspect:2 | armor_helmet:golden_helmet:protection:3 | armor_chestplate:golden_chestplate:protection:4:fire_protection:2 | armor_leggings:golden_leggings:protection:3 | armor_boots:golden_boots:protection:2 | weight:0.5 " +
                            "; minecraft:wither_skeleton | 2.5 | cap:25 | speed:1:6000 | strength:2:6000 | fire_resistance:0:12000 | no_loot | weight:5.0 " +
                            "; minecraft:wither_skeleton | 1.5 | cap:10 | speed:2:6000 | strength:3:6000 | fire_resistance:0:12000 | no_loot | weapon:iron_sword:sharpness:4:fire_aspect:2 | armor_chestplate:iron_chestplate:protection:3 | weight:1.5 " +
                            "; minecraft:wither_skeleton | 0.8 | cap:4 | speed:2:6000 | strength:3:6000 | fire_resistance:0:12000 | no_loot | weapon:iron_spear:sharpness:5:lunge:3:fire_aspect:2 | armor_helmet:iron_helmet:protection:3 | armor_chestplate:iron_chestplate:protection:4 | armor_leggings:iron_leggings:protection:3 | armor_boots:iron_boots:protection:3 | weight:0.3 " +
                            "; minecraft:magma_cube | 3.0 | cap:30 | speed:1:6000 | strength:1:6000 | fire_resistance:0:12000 | weight:5.0 " +
                            "; minecraft:magma_cube | 1.5 | cap:10 | speed:2:6000 | strength:2:6000 | fire_resistance:0:12000 | attribute:minecraft:max_health:multiply_total:1.5 | weight:1.5 " +
                            "; minecraft:blaze | air | 2.0 | cap:25 | speed:1:6000 | strength:1:6000 | fire_resistance:0:12000 | no_loot | weight:4.0 " +
                            "; minecraft:blaze | air | 1.0 | cap:8 | speed:2:6000 | strength:3:6000 | fire_resistance:0:12000 | no_loot | attribute:minecraft:max_health:multiply_total:2.0 | weight:1.0 " +
                            "; minecraft:piglin | 2.0 | cap:20 | speed:1:6000 | fire_resistance:0:12000 | nbt:IsImmuneToZombification:1 | weight:4.0 " +
                            "; minecraft:piglin | 1.5 | cap:8 | speed:2:6000 | strength:1:6000 | fire_resistance:0:12000 | nbt:IsImmuneToZombification:1 | weapon:golden_spear:sharpness:3:lunge:2:fire_aspect:1 | armor_chestplate:golden_chestplate:protection:2 | weight:1.5 " +
                            "; minecraft:piglin_brute | 1.5 | cap:15 | speed:1:6000 | strength:2:6000 | fire_resistance:0:12000 | nbt:IsImmuneToZombification:1 | weapon:golden_axe:sharpness:3 | weight:3.0 " +
                            "; minecraft:piglin_brute | 0.8 | cap:6 | speed:2:6000 | strength:3:6000 | fire_resistance:0:12000 | nbt:IsImmuneToZombification:1 | weapon:golden_axe:sharpness:5:fire_aspect:2 | armor_helmet:golden_helmet:protection:3:fire_protection:2 | armor_chestplate:golden_chestplate:protection:4:fire_protection:3 | armor_leggings:golden_leggings:protection:3 | armor_boots:golden_boots:protection:3 | weight:0.8 " +
                            "; minecraft:hoglin | 2.0 | cap:15 | speed:2:6000 | strength:2:6000 | fire_resistance:0:12000 | nbt:IsImmuneToZombification:1 | weight:3.0 " +
                            "; minecraft:hoglin | 1.0 | cap:5 | speed:3:6000 | strength:3:6000 | fire_resistance:0:12000 | nbt:IsImmuneToZombification:1 | attribute:minecraft:max_health:multiply_total:1.5 | weight:0.8 " +
                            "; minecraft:ghast | air | 1.0 | cap:10 | fire_resistance:0:12000 | speed:1:6000 | no_loot | weight:2.0 " +
                            "; minecraft:zoglin | 1.5 | cap:10 | speed:2:6000 | strength:2:6000 | fire_resistance:0:12000 | weight:2.0 " +
                            "; minecraft:zoglin | 0.8 | cap:4 | speed:3:6000 | strength:3:6000 | fire_resistance:0:12000 | attribute:minecraft:max_health:multiply_total:1.5 | weight:0.5 " +
                            "; minecraft:strider | 1.5 | cap:15 | speed:2:6000 | fire_resistance:0:12000 | passenger:minecraft:zombified_piglin | passenger_effect:fire_resistance:0:12000 | passenger_effect:strength:1:6000 | weight:2.0 " +
                            "; minecraft:strider | 1.0 | cap:5 | speed:3:6000 | fire_resistance:0:12000 | passenger:minecraft:piglin_brute | passenger_nbt:IsImmuneToZombification:1 | passenger_effect:fire_resistance:0:12000 | passenger_effect:strength:2:6000 | passenger_effect:speed:1:6000 | weight:0.8 " +
                            "; minecraft:wither_skeleton | 1.0 | cap:3 | speed:2:6000 | strength:3:6000 | fire_resistance:0:12000 | no_loot | weapon:iron_spear:sharpness:5:lunge:3:fire_aspect:2 | armor_helmet:iron_helmet:protection:4 | armor_chestplate:iron_chestplate:protection:4 | armor_leggings:iron_leggings:protection:4 | armor_boots:iron_boots:protection:4 | passenger:minecraft:blaze | passenger_effect:fire_resistance:0:12000 | passenger_effect:strength:2:6000 | weight:0.3",
                    "Skyfall Cataclysm | duration_min:1200 | duration_max:2400 | chance:0.02 | min_days:100 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | weather:thunder | sound:minecraft:item.goat_horn.sound.3 " +
                            "; minecraft:falling_block | air | 0.2 | cap:1 | nbt:BlockState:{Name:\"minecraft:tnt\"} | nbt:Time:1 | weight:0.01 " +
                            "; minecraft:tnt | air | 0.12 | cap:25 | nbt:fuse:40 | weight:1.5 " +
                            "; minecraft:tnt | air | 0.02 | cap:1 | nbt:fuse:160 | weight:0.2 " +
                            "; minecraft:tnt | air | 0.02 | cap:1 | nbt:fuse:1600 | weight:0.2 " +
                            "; minecraft:small_fireball | air | 0.5 | cap:20 | weight:2.0 " +
                            "; minecraft:fireball | air | 0.3 | cap:10 | weight:1.0",
                    // Dimension-specific events
                    "Blaze Inferno | duration_min:300 | duration_max:600 | chance:0.5 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:the_nether | sound:minecraft:entity.blaze.ambient " +
                            "; minecraft:blaze | air | 3.0 | cap:25 | speed:1:6000 | strength:1:6000 | weight:4.0 " +
                            "; minecraft:blaze | air | 1.5 | cap:10 | speed:2:6000 | strength:2:6000 | attribute:minecraft:max_health:multiply_total:1.5 | weight:2.0 " +
                            "; minecraft:magma_cube | 2.5 | cap:20 | speed:1:6000 | strength:1:6000 | weight:3.0 " +
                            "; minecraft:magma_cube | 1.0 | cap:8 | speed:2:6000 | strength:2:6000 | nbt:Size:3 | weight:1.0 " +
                            "; minecraft:wither_skeleton | 1.5 | cap:10 | speed:1:6000 | strength:2:6000 | no_loot | weight:2.0",
                    "Piglin Warband | duration_min:300 | duration_max:600 | chance:0.4 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:the_nether | sound:minecraft:entity.piglin.angry " +
                            "; minecraft:piglin | 3.0 | cap:20 | speed:1:6000 | nbt:IsImmuneToZombification:1 | weight:4.0 " +
                            "; minecraft:piglin | 2.0 | cap:10 | speed:2:6000 | strength:1:6000 | nbt:IsImmuneToZombification:1 | weapon:golden_sword:sharpness:2 | armor_chestplate:golden_chestplate:protection:2 | weight:2.0 " +
                            "; minecraft:piglin_brute | 1.5 | cap:8 | speed:1:6000 | strength:2:6000 | nbt:IsImmuneToZombification:1 | weapon:golden_axe:sharpness:3 | weight:2.0 " +
                            "; minecraft:hoglin | 2.0 | cap:10 | speed:2:6000 | strength:2:6000 | nbt:IsImmuneToZombification:1 | weight:3.0 " +
                            "; minecraft:hoglin | 0.8 | cap:4 | speed:3:6000 | strength:3:6000 | nbt:IsImmuneToZombification:1 | attribute:minecraft:max_health:multiply_total:1.5 | weight:1.0",
                    "Shulker Assault | duration_min:300 | duration_max:600 | chance:0.4 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:the_end | sound:minecraft:entity.shulker.open " +
                            "; minecraft:shulker | 2.0 | cap:15 | weight:3.0 " +
                            "; minecraft:shulker | 1.0 | cap:8 | strength:1:6000 | attribute:minecraft:max_health:multiply_total:1.5 | weight:1.5 " +
                            "; minecraft:endermite | 4.0 | cap:30 | speed:2:6000 | strength:1:6000 | weight:4.0 " +
                            "; minecraft:endermite | 2.0 | cap:15 | speed:3:6000 | strength:2:6000 | attribute:minecraft:movement_speed:multiply_total:1.5 | attribute:minecraft:scale:multiply_total:-0.3 | weight:2.0",
                    "Ender Swarm | duration_min:300 | duration_max:600 | chance:0.5 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:the_end | sound:minecraft:entity.enderman.scream " +
                            "; minecraft:enderman | 3.0 | cap:30 | speed:2:6000 | strength:1:6000 | weight:4.0 " +
                            "; minecraft:enderman | 1.5 | cap:15 | speed:3:6000 | strength:2:6000 | attribute:minecraft:max_health:multiply_total:1.5 | weight:2.0 " +
                            "; minecraft:enderman | 0.8 | cap:5 | speed:3:6000 | strength:3:6000 | attribute:minecraft:max_health:multiply_total:2.0 | attribute:minecraft:movement_speed:multiply_total:2.0 | attribute:minecraft:scale:multiply_total:0.5 | leader:6 | leader_min_dist:4 | leader_stay_dist:10 | leader_max_dist:36 | weight:0.8 " +
                            "; minecraft:phantom | air | 1.5 | cap:10 | speed:2:6000 | weight:2.0",
                    // Mod-specific events (require mods to be installed)
                    "Wild Stampede | duration_min:300 | duration_max:600 | chance:0.25 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | required_mods:alexsmobs | sound:minecraft:entity.ravager.roar " +
                            "; alexsmobs:grizzly_bear | 2.0 | cap:12 | speed:2:6000 | strength:2:6000 | passive_aggro:melee:5.0:1.3:3.0 | weight:3.0 " +
                            "; alexsmobs:moose | 1.5 | cap:8 | speed:3:6000 | strength:3:6000 | passive_aggro:melee:6.0:1.2:3.5 | weight:2.0 " +
                            "; alexsmobs:gorilla | 1.0 | cap:6 | speed:2:6000 | strength:2:6000 | passive_aggro:melee:4.0:1.4:3.0 | weight:2.0",
                    "Reptile Rising | duration_min:300 | duration_max:600 | chance:0.2 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | required_mods:alexsmobs | sound:minecraft:entity.hoglin.angry " +
                            "; alexsmobs:crocodile | 2.5 | cap:10 | speed:2:6000 | strength:2:6000 | weight:3.0 " +
                            "; alexsmobs:komodo_dragon | 2.0 | cap:8 | speed:2:6000 | strength:1:6000 | poison:1:6000 | weight:2.5 " +
                            "; alexsmobs:rattlesnake | 3.0 | cap:15 | speed:3:6000 | poison:0:6000 | weight:2.0",
                    "Shark Frenzy | duration_min:300 | duration_max:600 | chance:0.15 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | required_mods:alexsmobs | sound:minecraft:ambient.underwater.enter " +
                            "; alexsmobs:hammerhead_shark | water | 2.0 | cap:8 | speed:3:6000 | strength:2:6000 | weight:3.0 " +
                            "; alexsmobs:lobster | water | 3.0 | cap:15 | speed:2:6000 | passive_aggro:melee:2.0:1.5:3.0 | weight:2.0 " +
                            "; alexsmobs:mantis_shrimp | water | 2.5 | cap:8 | speed:3:6000 | strength:3:6000 | weight:2.0",
                    "Twilight Incursion | duration_min:300 | duration_max:600 | chance:0.3 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | required_mods:twilightforest | sound:minecraft:item.goat_horn.sound.6 " +
                            "; twilightforest:redcap | 2.5 | cap:20 | speed:2:6000 | strength:1:6000 | no_loot | weight:3.0 " +
                            "; twilightforest:kobold | 3.0 | cap:25 | speed:3:6000 | no_loot | weight:3.0 " +
                            "; twilightforest:skeleton_druid | 1.5 | cap:12 | speed:1:6000 | no_loot | weight:2.0 " +
                            "; twilightforest:swarm_spider | 4.0 | cap:30 | speed:2:6000 | no_loot | weight:2.0 " +
                            "; twilightforest:hedge_spider | 2.0 | cap:15 | speed:2:6000 | strength:1:6000 | no_loot | weight:1.5",
                    "Dark Forest Siege | duration_min:300 | duration_max:600 | chance:0.2 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | required_mods:twilightforest | sound:minecraft:item.goat_horn.sound.4 " +
                            "; twilightforest:minotaur | 1.5 | cap:10 | speed:2:6000 | strength:2:6000 | no_loot | weight:2.0 " +
                            "; twilightforest:death_tome | air | 2.0 | cap:15 | speed:2:6000 | no_loot | weight:2.5 " +
                            "; twilightforest:fire_beetle | 2.5 | cap:12 | speed:2:6000 | fire_resistance:0:6000 | no_loot | weight:2.0 " +
                            "; twilightforest:wraith | air | 1.5 | cap:10 | speed:3:6000 | no_loot | weight:1.5 " +
                            "; twilightforest:maze_slime | 3.0 | cap:20 | speed:1:6000 | strength:1:6000 | no_loot | weight:2.0",
                    "Aether Breach | duration_min:300 | duration_max:600 | chance:0.25 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | required_mods:aether | sound:minecraft:entity.parrot.fly " +
                            "; aether:cockatrice | air | 2.0 | cap:10 | speed:2:6000 | no_loot | weight:3.0 " +
                            "; aether:zephyr | air | 1.5 | cap:8 | speed:3:6000 | no_loot | weight:2.0 " +
                            "; aether:swet | 3.0 | cap:20 | speed:2:6000 | jump_boost:2:6000 | no_loot | weight:3.0 " +
                            "; aether:sentry | 2.0 | cap:15 | speed:1:6000 | strength:1:6000 | no_loot | weight:2.0",
                    "Mythical Hunt | duration_min:300 | duration_max:600 | chance:0.2 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | required_mods:iceandfire | sound:minecraft:entity.parrot.ambient " +
                            "; iceandfire:hippogryph | air | 1.5 | cap:8 | speed:3:6000 | passive_aggro:melee:5.0:1.3:4.0 | no_loot | weight:2.0 " +
                            "; iceandfire:stymphalian_bird | air | 2.5 | cap:12 | speed:2:6000 | no_loot | weight:3.0 " +
                            "; iceandfire:cockatrice | 2.0 | cap:10 | speed:2:6000 | no_loot | weight:2.0",
                    "Troll Raid | duration_min:300 | duration_max:600 | chance:0.15 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | required_mods:iceandfire | sound:minecraft:entity.iron_golem.attack " +
                            "; iceandfire:troll | 1.5 | cap:8 | speed:2:6000 | strength:3:6000 | no_loot | weight:3.0 " +
                            "; iceandfire:cyclops | 0.5 | cap:3 | speed:1:6000 | strength:4:6000 | no_loot | weight:1.0",
                    "Abyssal Tide | duration_min:300 | duration_max:600 | chance:0.2 | min_days:35 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | required_mods:cataclysm | sound:minecraft:entity.elder_guardian.ambient " +
                            "; cataclysm:deepling | 3.0 | cap:20 | speed:2:6000 | strength:1:6000 | no_loot | weight:3.0 " +
                            "; cataclysm:deepling_brute | 1.5 | cap:10 | speed:1:6000 | strength:2:6000 | no_loot | weight:2.0 " +
                            "; cataclysm:deepling_priest | 1.0 | cap:5 | speed:1:6000 | no_loot | weight:1.5",
                    "Tribal Warfare | duration_min:300 | duration_max:600 | chance:0.2 | min_days:20 | allow_normal:0 | special_ai:true | dimensions:minecraft:overworld | required_mods:mowziesmobs | sound:minecraft:entity.evoker.prepare_attack " +
                            "; mowziesmobs:barakoa | 3.0 | cap:20 | speed:2:6000 | strength:1:6000 | no_loot | weight:3.0 " +
                            "; mowziesmobs:foliaath | 1.5 | cap:8 | speed:1:6000 | no_loot | weight:2.0 " +
                            "; mowziesmobs:naga | 1.0 | cap:5 | speed:3:6000 | strength:2:6000 | no_loot | weight:1.5"
                ),
                o -> o instanceof String
            );

        // One element may hold several 'mob | effect' pairs separated by ';'. reload() collects
        // all effects for the same mob id into one list.
        POTION_EFFECTS_ON_HIT = BUILDER
            .comment(
                "GLOBAL potion effects on hit: applies to ALL variants of a mob entity during any mob event with special_ai enabled.\n" +
                "For per-mob-variant effects, use 'potion_on_hit:effect_id:amplifier:duration' in the mob entry within mobEvents instead.\n" +
                "Format: 'mob_id | effect_id:amplifier:duration'\n" +
                "- effect_id: Effect resource location (namespace optional, defaults to minecraft:)\n" +
                "- amplifier: Effect amplifier (0 = level I, 1 = level II, etc.)\n" +
                "- duration: Effect duration in ticks (20 ticks = 1 second)\n" +
                "Examples:\n" +
                "- 'minecraft:phantom | levitation:1:1200'\n" +
                "- 'minecraft:cave_spider | poison:1:100'\n" +
                "- 'minecraft:husk | hunger:0:140'\n"
            )
            .defineList(
                "potionEffectsOnHit",
                List.of(
                    "minecraft:phantom | levitation:1:1200",
                    "minecraft:shulker | levitation:12:1200",
                    "minecraft:glow_squid | glowing:1:1200",
                    "minecraft:frog | poison:0:100"
                ),
                o -> o instanceof String
            );

        // Plain mob ids. reload() trims them into a Set, and parseMobBlock sets dismountOnHit for
        // a listed mob whose block does not already set it true.
        DISMOUNT_ON_HIT = BUILDER
            .comment(
                "GLOBAL dismount on hit: applies to ALL variants of a mob entity during any mob event with special_ai enabled.\n" +
                "For per-mob-variant dismount, use 'dismount_on_hit' in the mob entry within mobEvents instead."
            )
            .defineList(
                "dismountOnHit",
                List.of(
                    "minecraft:phantom",
                    "minecraft:shulker"
                ),
                o -> o instanceof String
            );
        
        // Bounded 0.1..10.0 with a default of 5.0. The cache holds the same 5.0 until reload()
        // runs.
        ENDERMAN_BLOCK_SPEED_MULTIPLIER = BUILDER
            .comment("Speed multiplier for Enderman block pick-up/place (1.0 = vanilla, >1 = faster)")
            .defineInRange("endermanBlockSpeedMultiplier", 5.0, 0.1, 10.0);
        
        // A plain boolean define with no range. reload() copies it into
        // INSTANT_ENDERMAN_AGGRO_CACHE.
        INSTANT_ENDERMAN_AGGRO = BUILDER
            .comment("Make Enderman aggro instantly on player look (no 5-tick delay)")
            .define("instantEndermanAggro", true);
        // The underscored literals 1_000 and 10_000 are 1000 and 10000 blocks.
        INSTANT_ENDERMAN_AGGRO_DISTANCE = BUILDER
            .comment("Maximum distance for instant Enderman aggro on stare (blocks). 0 to disable.")
            .defineInRange("instantEndermanAggroDistance", 1_000, 0, 10_000);
        // A fraction of the screen from 0 to 1. The default 0.33 is cached unchanged.
        ENDERMAN_INSTANT_AGGRO_VISION_FRACTION = BUILDER
            .comment("Fraction of the player's screen (center) where Endermen instantly aggro without needing a pumpkin. 0.33 = center 1/3 of screen, 1.0 = entire screen, 0.0 = disabled (use vanilla stare check).")
            .defineInRange("endermanInstantAggroVisionFraction", 0.33, 0.0, 1.0);
        
        // Range 0..120 seconds, cached without unit conversion.
        ENDERMAN_STARE_TELEPORT_SECONDS = BUILDER
            .comment("Seconds a player must continuously stare at an aggroed Enderman before it teleports behind them (0 = disabled)")
            .defineInRange("endermanStareTeleportSeconds", 5, 0, 120);
        
        // A plain boolean define. Its cache starts true, like the default.
        ENDERMAN_CLEAR_PATH = BUILDER
            .comment("When aggroed Endermen can't reach a player, they will pick up blocking blocks, teleport away to place them, and return instantly")
            .define("endermanClearPath", true);
        // Seconds, 0..60, cached unchanged as an int.
        ENDERMAN_PICKUP_DELAY_SECONDS = BUILDER
            .comment("Delay in seconds between non-aggro Enderman pickup attempts (0 = no delay). Applies only to non-aggro behavior.")
            .defineInRange("endermanPickupDelaySeconds", 1, 0, 60);
        // Blocks, 0..16. With the default of 1, the search reaches one block horizontally from the
        // Enderman.
        ENDERMAN_PICKUP_RADIUS = BUILDER
            .comment("Horizontal radius (blocks) from the Enderman to search for blocks to pick up when non-aggro")
            .defineInRange("endermanPickupRadius", 1, 0, 16);
        // Blocks, 0..16, cached unchanged.
        ENDERMAN_PLACE_RADIUS = BUILDER
            .comment("Horizontal radius (blocks) around teleport location where the Enderman will attempt to place carried blocks when non-aggro")
            .defineInRange("endermanPlaceRadius", 1, 0, 16);
        // Defaults to false, so isEndermanHoldable uses the custom list unless this is switched
        // on.
        ENDERMAN_USE_VANILLA_HOLDABLE = BUILDER
            .comment("If true, Endermen use the vanilla ENDERMAN_HOLDABLE tag to determine which blocks they can pick up. If false, uses the custom whitelist/blacklist below.")
            .define("endermanUseVanillaHoldable", false);
        
        // Defaults to true, so the default list below refuses its three blocks and allows every
        // other non-air registered block.
        ENDERMAN_BLOCK_LIST_IS_BLACKLIST = BUILDER
            .comment("If true, the endermanBlockList is a blacklist (blocks Endermen CANNOT pick up). If false, it's a whitelist (only blocks Endermen CAN pick up).")
            .define("endermanBlockListIsBlacklist", true);
        
        // The default entries name three single blocks and no tags, so
        // ENDERMAN_BLOCK_TAG_KEYS_CACHE is empty after the first reload() with an unchanged file.
        ENDERMAN_BLOCK_LIST = BUILDER
            .comment(
                "List of blocks for Enderman picking behavior (whitelist or blacklist based on endermanBlockListIsBlacklist).\n" +
                "Format: 'modid:blockname' for specific blocks, or 'tag:modid:tagname' for block tags.\n" +
                "Examples:\n" +
                "- 'minecraft:bedrock'\n" +
                "- 'minecraft:obsidian'\n" +
                "- 'tag:minecraft:dirt'\n"
            )
            .defineList(
                "endermanBlockList",
                List.of(
                    "minecraft:bedrock",
                    "minecraft:obsidian",
                    "minecraft:crying_obsidian"
                ),
                o -> o instanceof String
            );
        
        // A probability from 0 to 1. The default 0.05 is one success in twenty attempts on
        // average.
        ENDERMAN_AGGRO_TELEPORT_CHANCE = BUILDER
            .comment("Chance (0.0 - 1.0) for an aggroed Enderman to teleport directly to the player each interval (default 0.05 = 5%)")
            .defineInRange("endermanAggroTeleportChance", 0.05, 0.0, 1.0);
        // 1..12000 ticks, which is 0.05 seconds to 10 minutes at 20 ticks per second.
        ENDERMAN_AGGRO_TELEPORT_INTERVAL = BUILDER
            .comment("Interval in ticks between teleport attempts when Enderman is aggroed (default 100 = 5 seconds, 20 ticks = 1 second)")
            .defineInRange("endermanAggroTeleportInterval", 100, 1, 12000);

        // Blocks, 0..64, cached unchanged.
        SHULKER_TELEPORT_RADIUS = BUILDER
            .comment("Radius (blocks) where shulkers will teleport away from the player when too close (0 = disabled)")
            .defineInRange("shulkerTeleportRadius", 3, 0, 64);
        
        // Creeper behavior
        NO_CREEPER_FUSE = BUILDER
            .comment("Enable instant proximity explosions for creepers (no fuse)")
            .define("noCreeperFuse", true);
        
        // Whole blocks, 1..16. Its cache field starts at 2, below this default of 3, until
        // reload() runs.
        CREEPER_EXPLODE_DISTANCE = BUILDER
            .comment("Distance at which creepers explode instantly (blocks)")
            .defineInRange("creeperExplodeDistance", 3, 1, 16);

        // A plain boolean define. Its cache starts true.
        CHARGED_CREEPERS = BUILDER
            .comment("All creepers are charged during mob events.")
            .define("chargedCreepers", true);

        // A plain boolean define. The chance, cooldown and offset values below are cached
        // independently of it.
        CREEPER_SKY_STRIKE = BUILDER
            .comment("If enabled, creepers with no blocks above them targeting a player with no blocks above them will jump high into the air, teleport 100 blocks above the target, and detonate on/after taking fatal fall damage.")
            .define("creeperSkyStrike", true);
        // A probability from 0 to 1 per cooldown cycle, cached unchanged.
        CREEPER_SKY_STRIKE_CHANCE = BUILDER
            .comment("Chance (0.0 to 1.0) of a sky strike attempt triggering each cooldown cycle (default 0.25 = 25%)")
            .defineInRange("creeperSkyStrikeChance", 0.25, 0.0, 1.0);
        // 150 ticks is 7.5 seconds at 20 ticks per second. The minimum and maximum are independent
        // spec values.
        CREEPER_SKY_STRIKE_COOLDOWN_MIN = BUILDER
            .comment("Minimum cooldown in ticks between sky strike attempt rolls (default 150 = 7.5 seconds)")
            .defineInRange("creeperSkyStrikeCooldownMin", 150, 1, 72000);
        // 600 ticks is 30 seconds. The range is the same 1..72000 as the minimum's.
        CREEPER_SKY_STRIKE_COOLDOWN_MAX = BUILDER
            .comment("Maximum cooldown in ticks between sky strike attempt rolls (default 600 = 30 seconds)")
            .defineInRange("creeperSkyStrikeCooldownMax", 600, 1, 72000);
        // Blocks, 0..64, cached unchanged as an int.
        CREEPER_SKY_STRIKE_OFFSET = BUILDER
            .comment("Maximum random X/Z offset in blocks for the sky strike teleport position (default 12, range -offset to +offset on each axis)")
            .defineInRange("creeperSkyStrikeOffset", 12, 0, 64);

        // Mob follow range (detection range for aggro)
        MOB_FOLLOW_RANGE_ENABLED = BUILDER
            .comment("Enable custom follow/detection range for mobs")
            .define("mobFollowRangeEnabled", true);
        
        // A value such as '128' without a decimal point still parses, because reload() uses
        // Double.parseDouble. Ids are stored as written, so they need the namespace to match
        // parseMobBlock's lookup.
        MOB_FOLLOW_RANGE = BUILDER
            .comment(
                "Custom follow range: 'mob_id = range_blocks'. " +
                "Passive mobs wont aggro without having a configured attack in its mob entry."
            )
            .defineList(
                "mobFollowRange",
                List.of(
                    "minecraft:zombie = 64.0",
                    "minecraft:skeleton = 128.0",
                    "minecraft:pillager = 128",
                    "minecraft:vindicator = 128",
                    "minecraft:creeper = 32.0",
                    "minecraft:chicken = 32.0",
                    "minecraft:cow = 128.0",
                    "minecraft:parrot = 64.0",
                    "minecraft:spider = 128.0",
                    "minecraft:wolf = 32.0",
                    "minecraft:cave_spider = 128.0",
                    "minecraft:bat = 128.0",
                    "minecraft:ghast = 128.0"
                ),
                o -> o instanceof String
            );
        
        // Mobs that ignore line-of-sight (essentially pathfind through walls).
        MOB_IGNORE_LINE_OF_SIGHT = BUILDER
            .comment("Mobs that ignore line-of-sight (path through walls)")
            .defineList(
                "mobIgnoreLineOfSight",
                List.of(
                    "minecraft:zombie",
                    "minecraft:spider",
                    "minecraft:bat",
                    "minecraft:parrot",
                    "minecraft:pillager",
                    "minecraft:vindicator"
                ),
                o -> o instanceof String
            );
        
        // Skeleton long-range shooting
        SKELETON_LONG_RANGE_SHOOT = BUILDER
            .comment("Enable long-range skeleton shooting")
            .define("skeletonLongRangeShoot", true);
        
        // A double from 16 to 500 blocks, cached unchanged.
        SKELETON_MAX_SHOOT_DISTANCE = BUILDER
            .comment("Maximum skeleton shoot distance (blocks)")
            .defineInRange("skeletonMaxShootDistance", 64.0, 16.0, 500.0);
        
        // Enderman behavior
        ENDERMAN_NO_DAMAGE = BUILDER
            .comment("Disable fall and water damage for Endermen")
            .define("endermanNoDamage", true);
        
        // Air spawn height (for mobs with 'air' spawn condition)
        AIR_SPAWN_HEIGHT = BUILDER
            .comment("Minimum number of air blocks required below spawn point for 'air' spawn condition (1-255)")
            .defineInRange("airSpawnHeight", 10, 1, 255);

        // A double from 0 to 1, cached unchanged.
        FROG_JUMP_CHANCE = BUILDER
            .comment("Chance per tick for event frogs to hop while chasing a target (0.0 - 1.0)")
            .defineInRange("frogJumpChance", 0.05, 0.0, 1.0);

        // Ticks, 1..200, cached unchanged.
        FROG_JUMP_TICK_DELAY = BUILDER
            .comment("Minimum tick delay between each frog jump attempt/roll")
            .defineInRange("frogJumpTickDelay", 20, 1, 200);

        // Horde Digging Configuration
        DIGGING_ENABLED = BUILDER
            .comment("Enable Horde Digging AI - Mobs that mindlessly dig towards their target similar to ESM, but contribute/share dig progress when mining the same blocks and are affected by haste, mining fatigue and other similar potion effects. Custom dig speed per mob in config 'mob_id = dig_speed'")
            .define("hordeDiggingEnabled", true);

        // Defaults to false. The cache keeps the same value before loading.
        DIGGING_REQUIRES_TOOL = BUILDER
            .comment("Mobs need a tool to dig")
            .define("hordeDiggingRequiresTool", false);

        // Decides whether the included block caches are an allow list or a deny list. The '!'
        // entries are kept in their own exclude caches in both modes.
        DIGGING_BLACKLIST_MODE = BUILDER
            .comment("If true, hordeDiggingBlocks/tags are blacklist. If false, whitelist.")
            .define("hordeDiggingBlacklistMode", false);

        // Tag entries use 'tag:' and single blocks use 'block:'; the defaults also prefix two
        // block entries with '!'. Obsidian belongs to the pickaxe-mineable tag listed first, so in
        // whitelist mode the '!' entry is what keeps it out: '!' entries are never dug. Only
        // the String type of each entry is checked here.
        DIGGING_BLOCKS = BUILDER
            .comment("Blocks/tags mobs can dig. Use 'tag:modid:tagname' or 'block:modid:blockname'.")
            .defineList(
                "hordeDiggingBlocks",
                List.of(
                    "tag:minecraft:mineable/pickaxe",
                    "tag:minecraft:mineable/shovel",
                    "tag:minecraft:mineable/axe",
                    "tag:minecraft:logs",
                    "tag:minecraft:leaves",
                    "tag:minecraft:dirt",
                    "tag:minecraft:sand",
                    "!block:minecraft:bedrock",
                    "!block:minecraft:obsidian"
                ),
                o -> o instanceof String
            );

        // reload() trims these into DIGGING_ENTITIES_CACHE without dropping blank strings, unlike
        // the tunnel, ladder and bridge lists.
        DIGGING_ENTITIES = BUILDER
            .comment("Mobs that can use Horde Digging")
            .defineList(
                "hordeDiggingEntities",
                List.of(
                    "minecraft:zombie",
                    "minecraft:pillager",
                    "minecraft:nautilus",
                    "minecraft:piglin_brute",
                    "minecraft:silverfish",
                    "minecraft:parrot"
                ),
                o -> o instanceof String
            );

        // 'minecraft:zombie = 0.1' splits on its first '=' into the id 'minecraft:zombie' and 0.1.
        // An entry without '=' is dropped without a warning.
        DIGGING_SPEEDS = BUILDER
            .comment("Custom dig speed per mob: 'mob_id = speed_multiplier' (1.0 = normal, higher = faster)")
            .defineList(
                "hordeDiggingSpeed",
                List.of(
                    "minecraft:zombie = 0.1",
                    "minecraft:pillager = 1.2",
                    "minecraft:husk = 0.9",
                    "minecraft:drowned = 1.1",
                    "minecraft:nautilus = 0.1",
                    "minecraft:piglin_brute = 1.0",
                    "minecraft:silverfish = 0.1",
                    "minecraft:parrot = 0.1"
                ),
                o -> o instanceof String
            );

        // A double from 1 to 16 blocks, cached as DIGGING_REACH_CACHE.
        DIGGING_REACH = BUILDER
            .comment("Default reach distance for digging AI (blocks). Larger mobs may need longer reach to dig blocks in front of them. Per-mob override: dig_reach:X")
            .defineInRange("hordeDiggingReach", 2.0, 1.0, 16.0);

        // An int from 1 to 9, cached as DIGGING_WIDTH_CACHE.
        DIGGING_WIDTH = BUILDER
            .comment("Default width of blocks to dig at once. Higher values let mobs carve wider tunnels. Per-mob override: dig_width:X")
            .defineInRange("hordeDiggingWidth", 1, 1, 9);

        // An int from 1 to 9. The default of 2 matches the cache's pre-load value.
        DIGGING_HEIGHT = BUILDER
            .comment("Default height of blocks to dig at once. Higher values let mobs carve taller tunnels. Per-mob override: dig_height:X")
            .defineInRange("hordeDiggingHeight", 2, 1, 9);

        // Copied into every MobConfig whose block does not name auto_scale_dig, so changing it
        // changes all such mobs on the next reload.
        AUTO_SCALE_DIGGING = BUILDER
            .comment("When enabled, mobs automatically scale their dig width, height and reach based on their entity size so they can fit through the holes they dig. Per-mob override: auto_scale_dig")
            .define("autoScaleDigging", false);

        // Tunnel Digging Configuration (aggressive digging towards targets)
        TUNNEL_DIGGING_ENABLED = BUILDER
            .comment("Enable Tunnel Digging AI - Mobs will dig tunnels towards their target when path is blocked")
            .define("tunnelDiggingEnabled", true);

        // The defaults overlap with the horde digging list (nautilus, piglin_brute, silverfish,
        // parrot), so those mobs get both flags unless their blocks override them.
        TUNNEL_DIGGING_MOBS = BUILDER
            .comment("Mobs that can dig tunnels towards targets. Default: pillager-type mobs")
            .defineList(
                "tunnelDiggingMobs",
                List.of(
                    "minecraft:pillager",
                    "minecraft:vindicator",
                    "minecraft:evoker",
                    "minecraft:illusioner",
                    "minecraft:ravager",
                    "minecraft:nautilus",
                    "minecraft:piglin_brute",
                    "minecraft:silverfish",
                    "minecraft:parrot"
                ),
                o -> o instanceof String
            );

        // Ladder Climbing Configuration (enhanced ladder use)
        LADDER_CLIMBING_ENABLED = BUILDER
            .comment("Enable enhanced ladder climbing - Mobs will use ladders to reach destinations (climb like spiders)")
            .define("ladderClimbingEnabled", true);

        // 'minecraft:zombie' appears twice in the defaults. reload() collects the list into a Set,
        // which keeps one copy.
        LADDER_CLIMBING_MOBS = BUILDER
            .comment("Mobs that can climb ladders like spiders climb walls. Default: all vanilla mobs")
            .defineList(
                "ladderClimbingMobs",
                List.of(
                    "minecraft:zombie",
                    "minecraft:skeleton",
                    "minecraft:creeper",
                    "minecraft:spider",
                    "minecraft:cave_spider",
                    "minecraft:enderman",
                    "minecraft:witch",
                    "minecraft:pillager",
                    "minecraft:vindicator",
                    "minecraft:evoker",
                    "minecraft:illusioner",
                    "minecraft:ravager",
                    "minecraft:vex",
                    "minecraft:phantom",
                    "minecraft:drowned",
                    "minecraft:husk",
                    "minecraft:stray",
                    "minecraft:wither_skeleton",
                    "minecraft:blaze",
                    "minecraft:ghast",
                    "minecraft:magma_cube",
                    "minecraft:slime",
                    "minecraft:silverfish",
                    "minecraft:endermite",
                    "minecraft:guardian",
                    "minecraft:elder_guardian",
                    "minecraft:shulker",
                    "minecraft:hoglin",
                    "minecraft:zoglin",
                    "minecraft:piglin",
                    "minecraft:piglin_brute",
                    "minecraft:zombie",
                    "minecraft:zombified_piglin",
                    "minecraft:warden",
                    "minecraft:wolf",
                    "minecraft:fox",
                    "minecraft:bee",
                    "minecraft:iron_golem",
                    "minecraft:snow_golem",
                    "minecraft:cow",
                    "minecraft:pig",
                    "minecraft:sheep",
                    "minecraft:chicken",
                    "minecraft:horse",
                    "minecraft:donkey",
                    "minecraft:mule",
                    "minecraft:llama",
                    "minecraft:trader_llama",
                    "minecraft:cat",
                    "minecraft:ocelot",
                    "minecraft:rabbit",
                    "minecraft:polar_bear",
                    "minecraft:panda",
                    "minecraft:villager",
                    "minecraft:wandering_trader",
                    "minecraft:goat",
                    "minecraft:axolotl",
                    "minecraft:glow_squid",
                    "minecraft:squid",
                    "minecraft:dolphin",
                    "minecraft:turtle",
                    "minecraft:cod",
                    "minecraft:salmon",
                    "minecraft:pufferfish",
                    "minecraft:tropical_fish",
                    "minecraft:strider",
                    "minecraft:allay",
                    "minecraft:frog",
                    "minecraft:tadpole",
                    "minecraft:wither",
                    "minecraft:ender_dragon",
                    "minecraft:camel",
                    "minecraft:sniffer",
                    "minecraft:breeze",
                    "minecraft:bogged",
                    "minecraft:armadillo"
                ),
                o -> o instanceof String
            );

        // Bridge Building / Pillaring Configuration (Epic Siege Mod style)
        BRIDGE_BUILDING_ENABLED = BUILDER
            .comment("Enable Pillaring/Bridging AI (Epic Siege Mod style) - Mobs will pillar up or bridge across to reach targets")
            .define("bridgeBuildingEnabled", true);

        // Trimmed, with blank entries dropped, into BRIDGE_BUILDING_MOBS_CACHE.
        BRIDGE_BUILDING_MOBS = BUILDER
            .comment("Mobs that can pillar up and bridge across gaps. Default: humanoid illagers")
            .defineList(
                "bridgeBuildingMobs",
                List.of(
                    "minecraft:vindicator",
                    "minecraft:pillager",
                    "minecraft:evoker",
                    "minecraft:illusioner",
                    "minecraft:piglin_brute"
                ),
                o -> o instanceof String
            );

        // A plain string define. Only the ConfigValue type limits what can be entered.
        BRIDGE_BUILDING_BLOCK = BUILDER
            .comment("Block to use for pillaring and bridging. Format: 'modid:blockname' (default: minecraft:cobblestone)")
            .define("bridgeBuildingBlock", "minecraft:cobblestone");

        // A plain string define, cached as written.
        BRIDGE_BUILDING_LADDER = BUILDER
            .comment("Ladder block to use for building ladders. Format: 'modid:blockname' (default: minecraft:ladder)")
            .define("bridgeBuildingLadder", "minecraft:ladder");

        // 1..64 blocks.
        BRIDGE_BUILDING_MAX_LENGTH = BUILDER
            .comment("Maximum length of a bridge a mob can build (blocks)")
            .defineInRange("bridgeBuildingMaxLength", 16, 1, 64);

        // 1..64 blocks.
        BRIDGE_BUILDING_MAX_HEIGHT = BUILDER
            .comment("Maximum height of a ladder a mob can build (blocks)")
            .defineInRange("bridgeBuildingMaxHeight", 16, 1, 64);

        // Ticks between placements. 10 ticks is half a second at 20 ticks per second.
        BRIDGE_BUILDING_COOLDOWN = BUILDER
            .comment("Ticks between block placements when building (20 = 1 second)")
            .defineInRange("bridgeBuildingCooldown", 10, 1, 100);

        // Seconds here. reload() stores seconds × 20, so the default of 30 is cached as 600 ticks
        // and the maximum of 120 as 2400.
        BRIDGE_BUILDING_TARGET_CACHE_INTERVAL = BUILDER
            .comment("Seconds between target position updates when building. Higher values = more consistent building direction, less lag. (default: 30)")
            .defineInRange("bridgeBuildingTargetCacheInterval", 30, 1, 120);

        // Ticks, 10..200. The default of 40 is about 2 seconds.
        PATH_CHECK_THROTTLE_TICKS = BUILDER
            .comment("Ticks between expensive pathfinding checks in building AI. Higher = less lag, lower = more responsive but more CPU intensive and redundant structure. (default: 40, about 2 seconds)")
            .defineInRange("pathCheckThrottleTicks", 40, 10, 200);

        // Parsed by reload() into Identifiers. Blank and unparsable entries are dropped, and an
        // empty result becomes the overworld alone.
        MOB_EVENT_DIMENSIONS = BUILDER
            .comment("Dimensions where mob events can occur. Use dimension resource locations (e.g., 'minecraft:overworld', 'minecraft:the_nether', 'minecraft:the_end')")
            .defineList(
                "mobEventDimensions",
                List.of(
                    "minecraft:overworld",
                    "minecraft:the_nether",
                    "minecraft:the_end"
                ),
                o -> o instanceof String
            );

        // A plain boolean define, paired with the distance below.
        TNT_PASSENGER_INSTANT_EXPLODE = BUILDER
            .comment("TNT riding any mob will explode instantly when within the configured distance of a player")
            .define("tntPassengerInstantExplode", true);

        // Whole blocks, 1..16.
        TNT_PASSENGER_EXPLODE_DISTANCE = BUILDER
            .comment("Distance in blocks at which TNT passengers instantly explode near a player")
            .defineInRange("tntPassengerExplodeDistance", 2, 1, 16);

        // Global passive aggro (applies to ALL mob events)
        GLOBAL_PASSIVE_AGGRO = BUILDER
            .comment(
                "Global passive mob attack list. Applies to ALL mob events. Per-mob-entry passive_aggro in mob events overrides this.\n" +
                "Format: 'mob_id | type:damage:speed:range[:projectile_id]'\n" +
                "- type: melee or projectile\n" +
                "- damage: attack damage\n" +
                "- speed: attack speed multiplier\n" +
                "- range: attack range in blocks\n" +
                "- projectile_id: (optional, required for projectile type) projectile entity ID\n" +
                "Examples:\n" +
                "- 'minecraft:cow | melee:2.0:1.2:3.0'\n" +
                "- 'minecraft:chicken | projectile:3.0:0.8:16.0:minecraft:small_fireball'\n"
            )
            .defineList(
                "globalPassiveAggro",
                List.of(),
                obj -> obj instanceof String
            );

        // A global switch, cached separately from each event's despawn header flag and each mob's
        // despawn: flag.
        DESPAWN_EVENT_MOBS_ON_END = BUILDER
                .comment("When enabled, all mobs spawned by mob events will be despawned when the event ends.")
                .define("despawnEventMobsOnEnd", false);

        // When true, reload() calls validateAllEvents after parsing. Validation only logs.
        VALIDATE_EVENTS_ON_LOAD = BUILDER
                .comment("When enabled, all mob event configs are validated on load and any issues are logged as warnings.\nThis helps identify misconfigured events (unknown mob IDs, invalid values, etc.) before they fail at runtime.")
                .define("validateEventsOnLoad", true);

        // Freezes every key defined above into SPEC. It must remain the last statement so that
        // every handle exists before the spec is built.
        SPEC = BUILDER.build();
    }

    /**
     * Runs reload() only for a config whose mod id equals 'mobmadness'. A loading event for any
     * other id leaves every cache at its current value.
     */
    public static void onLoad(final ModConfigEvent.Loading event) {
        if (event.getConfig().getModId().equals("mobmadness")) {
            reload();
        }
    }
    
    /**
     * Uses the same mod-id filter as onLoad, so a config change picked up at runtime rebuilds
     * every cache, including MOB_EVENT_MOBS_CACHE, through the same reload() path.
     */
    public static void onReload(final ModConfigEvent.Reloading event) {
        if (event.getConfig().getModId().equals("mobmadness")) {
            reload();
        }
    }

    /**
     * Set by parseMobBlock from the optional part after the mob id: 'air', 'land', or 'water' with
     * its alias 'sea'. It is DEFAULT when that part is the multiplier instead.
     */
    public enum SpawnCondition {
        DEFAULT,
        AIR,
        LAND,
        WATER
    }

    /**
     * Both parsers read it with valueOf on the upper-cased first passive_aggro token, so 'melee'
     * and 'Projectile' match, while any other word throws IllegalArgumentException and is caught.
     */
    public enum AggroType {
        MELEE, PROJECTILE
    }

    /**
     * Built by parseEffect. The amplifier and duration are the last two integer tokens, and the id
     * keeps or gains a namespace, so 'speed:2:6000' becomes minecraft:speed, 2, 6000.
     */
    public record EventEffect(String id, int amplifier, int duration) {}
    /**
     * parseEquipment fills itemId with a namespace. enchants maps an enchantment id to its level,
     * and a repeated enchantment keeps the last level given.
     */
    public record Equipment(String itemId, Map<String, Integer> enchants) {}
    /**
     * Holds one Equipment per slot. The parsers fill a HashMap, so a second weapon: or armor part
     * for the same slot replaces the first.
     */
    public record EquipmentSet(Map<EquipmentSlot, Equipment> slots) {}
    /**
     * Pairs a parsed slot with its Equipment so parseEquipment can return both. The callers put it
     * straight into their slot map.
     */
    public record SlotEquipment(EquipmentSlot slot, Equipment equipment) {}
    /**
     * For records built by parseAttributeConfig, the operation is always one of base, add,
     * multiply_base or multiply_total in lower case, because anything else returns null.
     */
    public record AttributeConfig(String attributeId, String operation, double value) {}

    /**
     * The parsers skip a PROJECTILE entry that has no id, so every PROJECTILE config they build
     * has projectile present. A MELEE entry also gets one when extra tokens follow the range.
     */
    public record PassiveAggroConfig(AggroType type, double damage, double speed, double range, Optional<String> projectile) {}

    /**
     * count is 1 when the inventory: part has no count token.
     */
    public record InventoryItem(String itemId, int count) {}

    /**
     * parseMobBlock fills these fields positionally in one constructor call. Several neighbouring
     * booleans and doubles share a type, so a swapped argument would still compile. -1 in
     * followRange, diggingSpeed, digReach, digWidth, digHeight and the three leader distances
     * means no value was given. spawnCap is 0 without cap:. Lists and maps are stored exactly as
     * passed, without copying.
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
        // Returns spawnCap as parsed: 0 when the mob block had no cap: part, otherwise the integer
        // given, including a negative one.
        public int getEffectiveCap() {
            return spawnCap;
        }
    }

    /**
     * Describes one parsed mobEvents entry. The compact constructor below normalises the name,
     * lists, counts, durations, chance and weather, so every instance satisfies those bounds
     * however it was built.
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
         * Runs before the fields are assigned, so each reassignment replaces the incoming
         * argument. List.copyOf gives unmodifiable copies and throws on a null element. The
         * MobConfig records inside keep their own mutable lists.
         */
        public MobEventConfig {
            // A null or blank name becomes 'Unknown Event', and any other name is trimmed.
            // parseEventEntry never passes null, because it returns early when no name was found.
            displayName = (displayName == null || displayName.trim().isEmpty()) ? "Unknown Event" : displayName.trim();
            mobs = mobs == null ? List.of() : List.copyOf(mobs);
            globalEffects = globalEffects == null ? List.of() : List.copyOf(globalEffects);
            dimensions = dimensions == null ? List.of() : List.copyOf(dimensions);
            requiredMods = requiredMods == null ? List.of() : List.copyOf(requiredMods);
            // A negative min_days value is raised to 0.
            minDays = Math.max(0, minDays);
            // A missing equipment set becomes an empty one, so callers can read slots() without a
            // null check.
            globalEquipment = globalEquipment == null ? new EquipmentSet(Map.of()) : globalEquipment;
            // A negative allow_normal: value such as -1 becomes 0, which makes allowNormalSpawns()
            // return false.
            normalSpawnMultiplier = Math.max(0.0f, normalSpawnMultiplier);
            // Ticks, with a minimum of 1, so a header duration_min:0 becomes 1 tick.
            durationMinTicks = Math.max(1, durationMinTicks);
            // Computed after the minimum is fixed, so the maximum is never below the minimum.
            // parseEventEntry has already swapped reversed pairs.
            durationMaxTicks = Math.max(durationMinTicks, durationMaxTicks);
            // Clamps to 0..1, so the default 'Vanilla' event's chance:2.0 is stored as 1.0 and
            // chance:-3 as 0.0.
            chance = Math.max(0.0, Math.min(1.0, chance));
            // Trimmed and lower-cased. Only clear, rain and thunder survive the check below; any
            // other value becomes the empty string, meaning no weather requirement.
            forcedWeather = forcedWeather == null ? "" : forcedWeather.trim().toLowerCase();
            if (!forcedWeather.isEmpty() && !forcedWeather.equals("clear") && !forcedWeather.equals("rain") && !forcedWeather.equals("thunder")) {
                forcedWeather = "";
            }
        }

        /**
         * A multiplier of exactly 0 disables normal spawns. Any positive value, even the 0.1 of
         * the Calm Belt default, keeps them on.
         */
        public boolean allowNormalSpawns() {
            return this.normalSpawnMultiplier > 0.0f;
        }

        /**
         * Compares against the namespaced id that parseMobBlock stored, so 'zombie' without
         * 'minecraft:' does not match.
         */
        public boolean hasMob(String mobId) {
            return mobs.stream().anyMatch(m -> m.mobId.equals(mobId));
        }

        /**
         * Returns every variant with that id in entry order, for example both wolf blocks of Wolf
         * Event. Stream.toList gives an unmodifiable list.
         */
        public List<MobConfig> getConfigsForMob(String mobId) {
            return mobs.stream().filter(m -> m.mobId.equals(mobId)).toList();
        }

        /**
         * Picks a variant in proportion to spawnWeight. With Wolf Event's weights 4.0 and 0.1 the
         * total is 4.1, so a roll of 3.9 falls below the first cumulative sum of 4.0 and picks the
         * first variant, while 4.05 passes it and picks the second. Returns null for an unknown id
         * and skips the roll when there is only one variant.
         */
        public MobConfig getWeightedConfigForMob(String mobId, RandomSource random) {
            List<MobConfig> configs = getConfigsForMob(mobId);
            if (configs.isEmpty()) return null;
            if (configs.size() == 1) return configs.get(0);

            // Weights are summed as given, including zero or negative ones.
            double totalWeight = configs.stream().mapToDouble(MobConfig::spawnWeight).sum();
            double roll = random.nextDouble() * totalWeight;
            double cumulative = 0.0;

            for (MobConfig config : configs) {
                cumulative += config.spawnWeight;
                if (roll < cumulative) {
                    return config;
                }
            }

            // Reached when no cumulative sum exceeds the roll. For example, if every weight is 0
            // the roll is 0.0 and '0 < 0' never holds, so the last variant is returned.
            return configs.get(configs.size() - 1);
        }

        /**
         * The constructor turns null into "", so the null check only matters for an instance that
         * reaches here without that normalisation.
         */
        public boolean hasForcedWeather() {
            return forcedWeather != null && !forcedWeather.isEmpty();
        }

        /**
         * Only the exact lower-case string 'thunder' counts, which the constructor guarantees
         * after normalising.
         */
        public boolean isThunderingWeather() {
            return "thunder".equals(forcedWeather);
        }

        /**
         * An empty list allows every dimension. Otherwise the key's identifier string must equal a
         * stored entry, and parseEventEntry prefixed bare entries with 'minecraft:', so
         * 'the_nether' in the config matches minecraft:the_nether.
         */
        public boolean canRunInDimension(ResourceKey<Level> dim) {
            if (dimensions.isEmpty()) return true;
            String dimId = dim.identifier().toString();
            return dimensions.contains(dimId);
        }

        /**
         * Every listed id must be loaded according to ModList; an empty list passes. The default
         * Boat Raiders entry lists boatmobs, so it runs only when that mod is present.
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
         * Both ends are inclusive: min 6000 and max 12000 gives 6000 + nextInt(6001), which is
         * 6000..12000. When the two are equal, the minimum is returned without drawing from the
         * Random.
         */
        public int getRandomDurationTicks(Random random) {
            if (durationMinTicks >= durationMaxTicks) return durationMinTicks;
            return durationMinTicks + random.nextInt(durationMaxTicks - durationMinTicks + 1);
        }

        /**
         * Counts whole seconds at 20 ticks each and drops the remainder. 12345 ticks is 617 s,
         * shown as '10 minutes 17 seconds'; 1220 ticks gives '1 minute 1 second'; 2400 gives '2
         * minutes'; fewer than 20 ticks gives '0 seconds'.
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
     * Each *_CACHE field holds these literals until the first reload() overwrites it, and
     * isConfigLoaded tells whether that has happened.
     */
    public static int DEFAULT_EVENT_DURATION_MIN_CACHE = 300;
    public static int DEFAULT_EVENT_DURATION_MAX_CACHE = 900;
    public static double DEFAULT_EVENT_CHANCE_CACHE = 1.0;
    public static int MAX_PACK_SIZE_CACHE = 16;
    public static double MAX_SPAWN_MULTIPLIER_CACHE = 10.0;
    /**
     * Starts at 200, while the spec default it is replaced with on load is 250.
     */
    public static int MAX_MOBS_DURING_EVENT_CACHE = 200;
    public static String EVENT_START_SOUND_CACHE = "minecraft:block.beacon.activate";
    public static String EVENT_END_SOUND_CACHE = "minecraft:block.beacon.deactivate";
    public static float EVENT_SOUND_VOLUME_CACHE = 1.0f;
    public static float EVENT_SOUND_PITCH_CACHE = 0.8f;
    /**
     * Keyed by the event slug from parseEventEntry. As a HashMap, its iteration order is not the
     * config order, and a later entry with the same slug replaces an earlier one. reload() clears
     * and refills this same instance.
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
    /**
     * Starts true, matching the spec default, so isEndermanHoldable treats the empty pre-load list
     * as a blacklist that refuses nothing but air and unregistered blocks.
     */
    public static boolean ENDERMAN_BLOCK_LIST_IS_BLACKLIST_CACHE = true;
    // Block ids, tag ids and resolved tag keys are cached separately
    public static Set<Identifier> ENDERMAN_BLOCK_LIST_CACHE = new HashSet<>();
    /**
     * Tag identifiers as written after 'tag:', used for the count in the load log.
     * isEndermanHoldable matches against the TagKey set below instead.
     */
    public static Set<Identifier> ENDERMAN_BLOCK_TAGS_CACHE = new HashSet<>();
    /**
     * Built from the same identifiers with Registries.BLOCK. isEndermanHoldable tests a block
     * state against each key until one matches.
     */
    public static Set<net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block>> ENDERMAN_BLOCK_TAG_KEYS_CACHE = new HashSet<>();

    /**
     * A probability from 0 to 1, starting at the spec default of 0.05.
     */
    public static double ENDERMAN_AGGRO_TELEPORT_CHANCE_CACHE = 0.05;
    /**
     * Ticks, starting at the spec default of 100.
     */
    public static int ENDERMAN_AGGRO_TELEPORT_INTERVAL_CACHE = 100;
    /**
     * Blocks, starting at the spec default of 3.
     */
    public static int SHULKER_TELEPORT_RADIUS_CACHE = 3;
    public static boolean NO_CREEPER_FUSE_CACHE = true;
    /**
     * Starts at 2, while the spec default it is replaced with on load is 3.
     */
    public static int CREEPER_EXPLODE_DISTANCE_CACHE = 2;
    public static boolean CHARGED_CREEPERS_CACHE = true;
    public static boolean CREEPER_SKY_STRIKE_CACHE = true;
    public static double CREEPER_SKY_STRIKE_CHANCE_CACHE = 0.25;
    public static int CREEPER_SKY_STRIKE_COOLDOWN_MIN_CACHE = 150;
    public static int CREEPER_SKY_STRIKE_COOLDOWN_MAX_CACHE = 600;
    public static int CREEPER_SKY_STRIKE_OFFSET_CACHE = 12;
    /**
     * A ConcurrentHashMap, unlike its neighbours. Keys are mob ids exactly as written in
     * potionEffectsOnHit, and values are the effects collected for that mob.
     */
    public static final Map<String, List<EventEffect>> POTION_EFFECTS_ON_HIT_CACHE = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Reassigned to a new set on each reload() rather than cleared, so a reference taken before
     * the reload keeps the old contents.
     */
    public static Set<String> DISMOUNT_ON_HIT_CACHE = new HashSet<>();
    public static boolean DIGGING_ENABLED_CACHE = true;
    public static boolean DIGGING_REQUIRES_TOOL_CACHE = false;
    public static boolean DIGGING_BLACKLIST_MODE_CACHE = false;
    /**
     * Single block ids to dig. Entries prefixed with '!' go to DIGGING_EXCLUDED_BLOCKS_CACHE
     * instead.
     */
    public static Set<Identifier> DIGGING_BLOCKS_CACHE = new HashSet<>();
    /**
     * Holds block ids from '!block:' or '!' entries. reload() adds to it in both whitelist and
     * blacklist modes.
     */
    public static Set<Identifier> DIGGING_EXCLUDED_BLOCKS_CACHE = new HashSet<>();
    /**
     * Identifiers of included tags only. Excluded tags are kept solely as TagKeys in
     * DIGGING_EXCLUDED_TAG_KEYS_CACHE.
     */
    public static Set<Identifier> DIGGING_TAGS_CACHE = new HashSet<>();
    /**
     * TagKeys for the included tags, one for each entry in DIGGING_TAGS_CACHE.
     */
    public static Set<net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block>> DIGGING_TAG_KEYS_CACHE = new HashSet<>();
    /**
     * TagKeys from '!tag:' entries. There is no matching Identifier set for them.
     */
    public static Set<net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block>> DIGGING_EXCLUDED_TAG_KEYS_CACHE = new HashSet<>();
    /**
     * Reassigned on every reload(). Entries are trimmed but kept even when blank.
     */
    public static Set<String> DIGGING_ENTITIES_CACHE = new HashSet<>();
    /**
     * Cleared and refilled in place by reload(). A repeated mob id keeps the later speed.
     */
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
    /**
     * Ticks, not seconds: 600 is the 30-second default after reload() multiplies by 20.
     */
    public static int BRIDGE_BUILDING_TARGET_CACHE_INTERVAL_CACHE = 600;
    public static int PATH_CHECK_THROTTLE_TICKS_CACHE = 40;
    public static boolean MOB_FOLLOW_RANGE_ENABLED_CACHE = true;
    public static Map<String, Double> MOB_FOLLOW_RANGE_CACHE = new HashMap<>();
    /**
     * A List, not a Set. It starts empty and is replaced as a whole on each reload.
     */
    public static List<String> MOB_IGNORE_LINE_OF_SIGHT_CACHE = List.of();
    public static boolean SKELETON_LONG_RANGE_SHOOT_CACHE = true;
    public static double SKELETON_MAX_SHOOT_DISTANCE_CACHE = 64.0;
    /**
     * Holds Identifiers, not strings. It starts empty, and reload() falls back to the overworld
     * alone when nothing valid is configured.
     */
    public static Set<Identifier> MOB_EVENT_DIMENSIONS_CACHE = Set.of();
    public static boolean ENDERMAN_NO_DAMAGE_CACHE = true;
    /**
     * Starts at 3, while the spec default it is replaced with on load is 10.
     */
    public static int AIR_SPAWN_HEIGHT_CACHE = 3;
    public static double FROG_JUMP_CHANCE_CACHE = 0.05;
    public static int FROG_JUMP_TICK_DELAY_CACHE = 20;
    public static boolean TNT_PASSENGER_INSTANT_EXPLODE_CACHE = true;
    public static int TNT_PASSENGER_EXPLODE_DISTANCE_CACHE = 2;
    /**
     * Keys are namespaced, because reload() prefixes 'minecraft:' onto bare ids, so
     * parseMobBlock's lookup by its namespaced mob id matches.
     */
    public static final Map<String, PassiveAggroConfig> GLOBAL_PASSIVE_AGGRO_CACHE = new HashMap<>();
    public static boolean DESPAWN_EVENT_MOBS_ON_END_CACHE = false;
    public static boolean VALIDATE_EVENTS_ON_LOAD_CACHE = true;
    /**
     * Set true only as the last step of reload(). An exception that escapes reload() earlier
     * leaves it false.
     */
    public static boolean isConfigLoaded = false;

    /**
     * Copies every spec value into its cache and rebuilds the derived sets and maps. Order
     * matters: the global lists that parseMobBlock reads (digging, tunnel, ladder, bridge, follow
     * range, line of sight, potion on hit, dismount, dig speed, auto-scale, passive aggro) and the
     * default event duration and chance are refreshed before the mobEvents strings are parsed.
     * Parsing events earlier would build them from stale values.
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
        // Clearing all three before refilling keeps entries from the old and new lists from
        // mixing.
        ENDERMAN_BLOCK_TAGS_CACHE.clear();
        ENDERMAN_BLOCK_TAG_KEYS_CACHE.clear();
        // 'tag:minecraft:dirt' goes to both tag caches as minecraft:dirt, while
        // 'minecraft:obsidian' goes to the block cache. Blank entries are skipped and entries that
        // do not parse are logged.
        for (String entry : ENDERMAN_BLOCK_LIST.get()) {
            entry = entry.trim();
            if (entry.isEmpty()) continue;

            if (entry.startsWith("tag:")) {
                String tagId = entry.substring(4); // Remove "tag:" prefix
                Identifier rl = Identifier.tryParse(tagId);
                if (rl != null) {
                    ENDERMAN_BLOCK_TAGS_CACHE.add(rl);
                    // TagKey.create does no registry lookup, so a tag that no block belongs to is
                    // accepted and never matches.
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
        // Counts tag identifiers rather than keys. Both sets receive the same entries, so the
        // numbers agree.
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
        // Trimmed but not filtered for blank strings, unlike the tunnel, ladder and bridge sets
        // below. The result replaces the previous set object.
        DIGGING_ENTITIES_CACHE = DIGGING_ENTITIES.get().stream()
                .map(String::trim)
                .collect(Collectors.toSet());

        // Reload digging speeds
        DIGGING_SPEED_CACHE.clear();
        // Each 'id = value' entry is split on its first '=' only. An entry without '=' yields one
        // part and is skipped silently, while a bad number is logged and skipped.
        for (String entry : DIGGING_SPEEDS.get()) {
            String[] parts = entry.split("=", 2);
            if (parts.length == 2) {
                String mobId = parts[0].trim();
                try {
                    double speed = Double.parseDouble(parts[1].trim());
                    // A repeated mob id keeps the later speed.
                    DIGGING_SPEED_CACHE.put(mobId, speed);
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid dig speed: {}", entry);
                }
            }
        }

        // Reload digging blocks and tags
        DIGGING_BLOCKS_CACHE.clear();
        // All five digging caches are cleared before the loop, so nothing from the previous list
        // survives.
        DIGGING_EXCLUDED_BLOCKS_CACHE.clear();
        DIGGING_TAGS_CACHE.clear();
        DIGGING_TAG_KEYS_CACHE.clear();
        DIGGING_EXCLUDED_TAG_KEYS_CACHE.clear();
        // Each entry goes through three decisions in order: a leading '!' marks it excluded, then
        // 'tag:' selects a tag, and otherwise an optional 'block:' is stripped.
        // '!block:minecraft:bedrock' therefore lands in DIGGING_EXCLUDED_BLOCKS_CACHE as
        // minecraft:bedrock, and 'tag:minecraft:logs' lands in both included tag caches.
        for (String entry : DIGGING_BLOCKS.get()) {
            entry = entry.trim();
            if (entry.isEmpty()) continue;

            // Check for blacklist marker
            boolean blacklisted = entry.startsWith("!");
            // The '!' is removed before the prefix checks, so '!tag:' and '!block:' are recognised
            // like their included forms.
            if (blacklisted) {
                entry = entry.substring(1); // Remove ! prefix
            }

            if (entry.startsWith("tag:")) {
                String tagId = entry.substring(4); // Remove "tag:" prefix
                Identifier rl = Identifier.tryParse(tagId);
                // Excluded tags are stored only as TagKeys, so DIGGING_TAGS_CACHE holds included
                // tags alone.
                if (rl != null && blacklisted) {
                    DIGGING_EXCLUDED_TAG_KEYS_CACHE.add(TagKey.create(Registries.BLOCK, rl));
                } else if (rl != null) {
                    DIGGING_TAGS_CACHE.add(rl);
                    DIGGING_TAG_KEYS_CACHE.add(TagKey.create(Registries.BLOCK, rl));
                } else {
                    LOGGER.warn("Invalid dig block tag format: {}", entry);
                }
            } else {
                // Assume it's an individual block ID
                // Strip block: prefix if present
                String blockId = entry.startsWith("block:") ? entry.substring(6) : entry;
                // A plain 'minecraft:stone' without 'block:' is accepted the same way.
                Identifier rl = Identifier.tryParse(blockId);
                if (rl != null) {
                    (blacklisted ? DIGGING_EXCLUDED_BLOCKS_CACHE : DIGGING_BLOCKS_CACHE).add(rl);
                } else {
                    LOGGER.warn("Invalid dig block format: {}", entry);
                }
            }
        }
        // Both counts cover included entries only. Excluded blocks and tags are not counted here.
        LOGGER.info("Loaded {} dig blocks and {} dig block tags", DIGGING_BLOCKS_CACHE.size(), DIGGING_TAGS_CACHE.size());
        LOGGER.info("Loaded {} mob dig speed configurations", DIGGING_SPEED_CACHE.size());

        DIGGING_REACH_CACHE = DIGGING_REACH.get();
        DIGGING_WIDTH_CACHE = DIGGING_WIDTH.get();
        DIGGING_HEIGHT_CACHE = DIGGING_HEIGHT.get();
        AUTO_SCALE_DIGGING_CACHE = AUTO_SCALE_DIGGING.get();

        // Reload tunnel digging
        TUNNEL_DIGGING_ENABLED_CACHE = TUNNEL_DIGGING_ENABLED.get();
        // Trimmed, with blank strings dropped, then collected into a new Set that replaces the old
        // one.
        TUNNEL_DIGGING_MOBS_CACHE = TUNNEL_DIGGING_MOBS.get().stream()
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toSet());
        LOGGER.info("Loaded {} tunnel digging mobs", TUNNEL_DIGGING_MOBS_CACHE.size());

        // Reload ladder climbing
        LADDER_CLIMBING_ENABLED_CACHE = LADDER_CLIMBING_ENABLED.get();
        // Collected into a Set, so the duplicate zombie entry of the defaults is counted once in
        // the log.
        LADDER_CLIMBING_MOBS_CACHE = LADDER_CLIMBING_MOBS.get().stream()
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toSet());
        LOGGER.info("Loaded {} ladder climbing mobs", LADDER_CLIMBING_MOBS_CACHE.size());

        // Reload bridge building
        BRIDGE_BUILDING_ENABLED_CACHE = BRIDGE_BUILDING_ENABLED.get();
        // Same trimming and filtering as the tunnel and ladder lists.
        BRIDGE_BUILDING_MOBS_CACHE = BRIDGE_BUILDING_MOBS.get().stream()
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toSet());
        // Block ids are cached as raw strings; nothing here checks them against the block
        // registry.
        BRIDGE_BUILDING_BLOCK_CACHE = BRIDGE_BUILDING_BLOCK.get();
        BRIDGE_BUILDING_LADDER_CACHE = BRIDGE_BUILDING_LADDER.get();
        BRIDGE_BUILDING_MAX_LENGTH_CACHE = BRIDGE_BUILDING_MAX_LENGTH.get();
        BRIDGE_BUILDING_MAX_HEIGHT_CACHE = BRIDGE_BUILDING_MAX_HEIGHT.get();
        BRIDGE_BUILDING_COOLDOWN_CACHE = BRIDGE_BUILDING_COOLDOWN.get();
        // Configured in seconds, cached in ticks
        BRIDGE_BUILDING_TARGET_CACHE_INTERVAL_CACHE = BRIDGE_BUILDING_TARGET_CACHE_INTERVAL.get() * 20;
        PATH_CHECK_THROTTLE_TICKS_CACHE = PATH_CHECK_THROTTLE_TICKS.get();
        // Logs the interval from the spec in seconds, not the tick value just cached.
        LOGGER.info("Loaded {} bridge building mobs, using block: {} and ladder: {}, target cache interval: {}s, path throttle: {} ticks",
                BRIDGE_BUILDING_MOBS_CACHE.size(), BRIDGE_BUILDING_BLOCK_CACHE, BRIDGE_BUILDING_LADDER_CACHE, BRIDGE_BUILDING_TARGET_CACHE_INTERVAL.get(), PATH_CHECK_THROTTLE_TICKS_CACHE);

        // Reload mob event dimension whitelist
        MOB_EVENT_DIMENSIONS_CACHE = MOB_EVENT_DIMENSIONS.get().stream()
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .map(Identifier::tryParse)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        // Blank and unparsable entries are dropped, and an empty result falls back to the
        // overworld, so this set is never empty after reload().
        if (MOB_EVENT_DIMENSIONS_CACHE.isEmpty()) {
            MOB_EVENT_DIMENSIONS_CACHE = Set.of(Identifier.parse("minecraft:overworld"));
            LOGGER.warn("No valid mob event dimensions configured, defaulting to overworld");
        }
        LOGGER.info("Loaded {} mob event dimensions", MOB_EVENT_DIMENSIONS_CACHE.size());

        // Reload mob follow range modifications
        MOB_FOLLOW_RANGE_ENABLED_CACHE = MOB_FOLLOW_RANGE_ENABLED.get();
        // Cleared in place before the map is refilled, so follow ranges for mobs removed from the
        // list do not linger.
        MOB_FOLLOW_RANGE_CACHE.clear();
        // 'minecraft:pillager = 128' yields 128.0, and entries without '=' are skipped silently.
        // Ids are stored as written, and parseMobBlock looks them up by namespaced id.
        for (String entry : MOB_FOLLOW_RANGE.get()) {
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
        // Splitting on ';' lets one element carry several pairs: 'minecraft:frog | poison:0:100;
        // minecraft:bat | glowing:0:20' gives two entries. Each pair is then split on its first
        // '|' into id and effect.
        for (String entry : POTION_EFFECTS_ON_HIT.get()) {
            // Multiple entries can be in one config line, separated by ;
            String[] mobBlocks = entry.split(";");
            // Blank pieces, such as the one after a trailing ';', are skipped.
            for (String mobBlock : mobBlocks) {
                mobBlock = mobBlock.trim();
                if (mobBlock.isEmpty()) continue;

                // The limit of 2 keeps any further '|' inside the effect text, where parseEffect
                // will then fail on it.
                String[] blockParts = mobBlock.split("\\|", 2);
                if (blockParts.length != 2) {
                    LOGGER.warn("Invalid potion effect on hit entry (missing |): {}", mobBlock);
                    continue;
                }
                // The mob id is kept exactly as written, without the 'minecraft:' default that the
                // global passive aggro list applies. parseMobBlock looks it up by namespaced id,
                // so a bare id here never matches an event mob.
                String mobId = blockParts[0].trim();
                String effectStr = blockParts[1].trim();

                // 'levitation:1:1200' becomes minecraft:levitation, amplifier 1, 1200 ticks.
                EventEffect effect = parseEffect(effectStr);
                if (effect == null) {
                    LOGGER.warn("Failed to parse potion effect on hit: {}", effectStr);
                    continue;
                }

                // Effects for a repeated mob id accumulate in order instead of replacing each
                // other.
                POTION_EFFECTS_ON_HIT_CACHE.computeIfAbsent(mobId, k -> new ArrayList<>()).add(effect);
            }
        }
        // Counts mob ids, not individual effects.
        LOGGER.info("Loaded {} potion effects on hit configurations", POTION_EFFECTS_ON_HIT_CACHE.size());

        // Reload dismount on hit
        DISMOUNT_ON_HIT_CACHE = DISMOUNT_ON_HIT.get().stream()
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toSet());
        // Logs the set itself, so every configured id appears in the log.
        LOGGER.info("Dismount on hit mobs: {}", DISMOUNT_ON_HIT_CACHE);

        // Reload mob ignore line of sight
        MOB_IGNORE_LINE_OF_SIGHT_CACHE = MOB_IGNORE_LINE_OF_SIGHT.get().stream()
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toList());

        // Copied unchanged. These scalar settings do not affect event parsing, so their place
        // after the list parsing does not matter.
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
        // Uses the same ';' and '|' splitting as potion effects on hit, then splits the aggro text
        // on ':'. 'melee:2.0:1.2:3.0' gives four tokens and no projectile;
        // 'projectile:3.0:0.8:16.0:minecraft:small_fireball' gives six, and tokens 4 onward are
        // rejoined with ':' into 'minecraft:small_fireball'.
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
                // 'cow | melee:...' is stored under minecraft:cow, which matches the namespaced id
                // that parseMobBlock looks up.
                if (!mobId.contains(":")) {
                    mobId = "minecraft:" + mobId;
                }
                String aggroStr = blockParts[1].trim();

                String[] tokens = aggroStr.split(":");
                if (tokens.length < 4) {
                    LOGGER.warn("Invalid global passive aggro format (expected type:damage:speed:range[:projectile_id]): {}", aggroStr);
                    continue;
                }

                try {
                    // valueOf throws IllegalArgumentException for an unknown type, and
                    // NumberFormatException is a subclass of it, so the single catch below covers
                    // a bad type and bad numbers alike.
                    AggroType type = AggroType.valueOf(tokens[0].trim().toUpperCase());
                    double damage = Double.parseDouble(tokens[1].trim());
                    double speed = Double.parseDouble(tokens[2].trim());
                    double range = Double.parseDouble(tokens[3].trim());
                    Optional<String> projectile = Optional.empty();

                    if (type == AggroType.PROJECTILE) {
                        // A projectile type with exactly four tokens is skipped. continue moves on
                        // to the next piece of this element.
                        if (tokens.length <= 4) {
                            LOGGER.warn("Projectile global passive aggro requires a projectile ID: {}", aggroStr);
                            continue;
                        }
                        projectile = Optional.of(String.join(":", Arrays.copyOfRange(tokens, 4, tokens.length)).trim());
                    } else if (tokens.length > 4) {
                        projectile = Optional.of(String.join(":", Arrays.copyOfRange(tokens, 4, tokens.length)).trim());
                    }

                    // A later entry for the same mob id replaces the earlier config.
                    GLOBAL_PASSIVE_AGGRO_CACHE.put(mobId, new PassiveAggroConfig(type, damage, speed, range, projectile));
                } catch (IllegalArgumentException e) {
                    LOGGER.warn("Invalid global passive aggro entry {}: {}", aggroStr, e.getMessage());
                }
            }
        }
        LOGGER.info("Loaded {} global passive aggro configurations", GLOBAL_PASSIVE_AGGRO_CACHE.size());

        // Reload mob event configurations from mob_event_mobs
        MOB_EVENT_MOBS_CACHE.clear();
        // Read only after every global cache above is current, because parseMobBlock copies from
        // them.
        List<? extends String> mobEventEntries = MOB_EVENT_MOBS.get();
        // Each entry is parsed inside its own try, so anything thrown while parsing one entry is
        // logged with its message and the loop continues with the next.
        if (mobEventEntries != null && !mobEventEntries.isEmpty()) {
            for (String entry : mobEventEntries) {
                try {
                    parseEventEntry(entry);
                } catch (Exception e) {
                    LOGGER.error("Invalid mob event entry '{}': {}", entry, e.getMessage());
                }
            }
        }
        LOGGER.info("Loaded {} mob event configurations", MOB_EVENT_MOBS_CACHE.size());

        // Log count of all mob configs with passive_aggro
        int aggroCount = 0;
        // Counts MobConfig variants, so two wolf variants in one event count as two, whether their
        // aggro came from the mob block or from the global list.
        for (MobEventConfig event : MOB_EVENT_MOBS_CACHE.values()) {
            for (MobConfig mob : event.mobs()) {
                if (mob.passiveAggro().isPresent()) aggroCount++;
            }
        }
        LOGGER.info("Total mob configs with passive_aggro: {}", aggroCount);

        // Reload validation setting
        VALIDATE_EVENTS_ON_LOAD_CACHE = VALIDATE_EVENTS_ON_LOAD.get();
        // Runs after MOB_EVENT_MOBS_CACHE is refilled, because validation walks that map. It only
        // logs and never removes an event.
        if (VALIDATE_EVENTS_ON_LOAD_CACHE) {
            validateAllEvents();
        }

        // Reached only when every step above completed without an uncaught exception.
        isConfigLoaded = true;
    }

    /**
     * Walks each cached event, collects human-readable issues into a list, and logs them as one
     * warning block per event, followed by a summary line. Events stay in the cache whatever is
     * found.
     */
    private static void validateAllEvents() {
        int totalIssues = 0;

        for (Map.Entry<String, MobEventConfig> entry : MOB_EVENT_MOBS_CACHE.entrySet()) {
            String slug = entry.getKey();
            MobEventConfig evt = entry.getValue();
            List<String> issues = new ArrayList<>();

            // An event without mobs is still valid, as the default 'Vanilla' and 'Calm Belt'
            // entries show, but it is reported here.
            if (evt.mobs().isEmpty()) {
                issues.add("Event has no mob entries defined - nothing will spawn");
            }

            // Only a stored chance of exactly 0.0 reaches this, because the constructor clamps to
            // 0..1; for example, 'chance:-1' is stored as 0.0 and reported here.
            if (evt.chance() <= 0) {
                issues.add("Event chance is " + evt.chance() + " - event will never be selected");
            }

            if (evt.durationMinTicks() <= 0) {
                issues.add("Event duration_min is 0 or negative");
            }

            // startSound is null when the header had no sound:, and then nothing is checked.
            // Otherwise the id must parse and exist in the sound registry.
            if (evt.startSound() != null && !evt.startSound().isEmpty()) {
                Identifier soundId = Identifier.tryParse(evt.startSound());
                if (soundId == null) {
                    issues.add("Invalid sound ID format: '" + evt.startSound() + "'");
                } else if (BuiltInRegistries.SOUND_EVENT.getOptional(soundId).isEmpty()) {
                    issues.add("Unknown sound ID: '" + evt.startSound() + "' - sound won't play");
                }
            }

            // Only the syntax of each id is checked; no dimension registry is consulted.
            if (!evt.dimensions().isEmpty()) {
                for (String dim : evt.dimensions()) {
                    Identifier dimId = Identifier.tryParse(dim);
                    if (dimId == null) {
                        issues.add("Invalid dimension ID format: '" + dim + "'");
                    }
                }
            }

            // Repeats the check of areRequiredModsLoaded for each id, so every missing mod is
            // named separately.
            if (!evt.requiredMods().isEmpty()) {
                for (String modId : evt.requiredMods()) {
                    if (!ModList.get().isLoaded(modId)) {
                        issues.add("Required mod '" + modId + "' is not loaded - event will be skipped");
                    }
                }
            }

            // Accumulates every variant's weight, zero and negative ones included, for the total
            // check after the loop.
            double totalWeight = 0;
            for (int i = 0; i < evt.mobs().size(); i++) {
                MobConfig mc = evt.mobs().get(i);
                // 'Mob #1' is 1-based and counts mob blocks in parse order.
                String mobPrefix = "Mob #" + (i + 1) + " (" + mc.mobId() + "): ";

                // mobmoons:random_spawn_egg is exempt from the entity registry lookup; every other
                // mob id must exist in ENTITY_TYPE.
                if (!mc.mobId().equals("mobmoons:random_spawn_egg")) {
                    Identifier mobLoc = Identifier.tryParse(mc.mobId());
                    if (mobLoc == null) {
                        issues.add(mobPrefix + "Invalid entity ID format");
                    } else if (BuiltInRegistries.ENTITY_TYPE.getOptional(mobLoc).isEmpty()) {
                        issues.add(mobPrefix + "Unknown entity type - this mob won't spawn");
                    }
                }

                // A weight of 0 or less is reported per variant, in addition to the event-wide
                // total check.
                if (mc.spawnWeight() <= 0) {
                    issues.add(mobPrefix + "Spawn weight is " + mc.spawnWeight() + " - will never be selected");
                }
                totalWeight += mc.spawnWeight();

                // spawnMultiplier is the float after the optional spawn condition; a value of 0 or
                // less is reported.
                if (mc.spawnMultiplier() <= 0) {
                    issues.add(mobPrefix + "Spawn multiplier is " + mc.spawnMultiplier() + " - will not spawn");
                }

                // Passenger ids were prefixed with 'minecraft:' when bare, so 'passenger:skeleton'
                // is checked as minecraft:skeleton.
                for (String passengerId : mc.passengers()) {
                    Identifier pLoc = Identifier.tryParse(passengerId);
                    if (pLoc == null) {
                        issues.add(mobPrefix + "Invalid passenger ID format: '" + passengerId + "'");
                    } else if (BuiltInRegistries.ENTITY_TYPE.getOptional(pLoc).isEmpty()) {
                        issues.add(mobPrefix + "Unknown passenger entity: '" + passengerId + "'");
                    }
                }

                if (mc.passiveAggro().isPresent()) {
                    PassiveAggroConfig aggro = mc.passiveAggro().get();
                    // Only a PROJECTILE entry's projectile id is checked; an id attached to a
                    // melee entry is not.
                    if (aggro.type() == AggroType.PROJECTILE && aggro.projectile().isPresent()) {
                        String projId = aggro.projectile().get();
                        Identifier projLoc = Identifier.tryParse(projId);
                        if (projLoc == null) {
                            issues.add(mobPrefix + "Invalid projectile ID format: '" + projId + "'");
                        } else if (BuiltInRegistries.ENTITY_TYPE.getOptional(projLoc).isEmpty()) {
                            issues.add(mobPrefix + "Unknown projectile entity: '" + projId + "'");
                        }
                    }
                    // Damage and range of 0 or less are reported independently of the aggro type.
                    if (aggro.damage() <= 0) {
                        issues.add(mobPrefix + "Passive aggro damage is " + aggro.damage() + " - no damage dealt");
                    }
                    // Range is reported independently of damage, so an entry can produce both
                    // warnings.
                    if (aggro.range() <= 0) {
                        issues.add(mobPrefix + "Passive aggro range is " + aggro.range() + " - won't target anything");
                    }
                }

                // Only the syntax of the id is checked; the attribute registry is not consulted.
                for (AttributeConfig attr : mc.attributes()) {
                    Identifier attrLoc = Identifier.tryParse(attr.attributeId());
                    if (attrLoc == null) {
                        issues.add(mobPrefix + "Invalid attribute ID format: '" + attr.attributeId() + "'");
                    }
                }

                if (mc.isLeader() && mc.maxFollowers() <= 0) {
                    issues.add(mobPrefix + "Leader with maxFollowers=" + mc.maxFollowers() + " - no followers will follow");
                }

                for (Map.Entry<String, String> nbt : mc.nbtTags().entrySet()) {
                    if (nbt.getKey().isEmpty() || nbt.getValue().isEmpty()) {
                        issues.add(mobPrefix + "Empty NBT tag key or value");
                    }
                }
            }

            // Skips events without mobs, which the first check already reported.
            if (totalWeight <= 0 && !evt.mobs().isEmpty()) {
                issues.add("Total spawn weight across all mobs is 0 - nothing can be selected");
            }

            // Events without issues log nothing here; only the summary line below mentions them.
            if (!issues.isEmpty()) {
                totalIssues += issues.size();
                LOGGER.warn("=== Mob Event Validation: '{}' ({}) - {} issue(s) ===", evt.displayName(), slug, issues.size());
                for (String issue : issues) {
                    LOGGER.warn("  - {}", issue);
                }
            }
        }

        // The summary uses the map size, so it counts slugs rather than configured strings when
        // two names share a slug.
        if (totalIssues == 0) {
            LOGGER.info("Mob event validation: All {} events passed with no issues", MOB_EVENT_MOBS_CACHE.size());
        } else {
            LOGGER.warn("Mob event validation complete: {} total issue(s) found across {} events. Check warnings above.", totalIssues, MOB_EVENT_MOBS_CACHE.size());
        }
    }

    // --- Event parsing ---

    private static void parseEventEntry(String raw) {
        // Splits the raw entry on ' ;' (space, semicolon) with limit -1, which keeps empty
        // trailing blocks; the length check below then skips them. A ';' with no space before it
        // does not split, so 'a;b' stays one block.
        String[] blocks = raw.split(" ;", -1);

        // Null until a header block is found. The first block whose first part fails
        // Identifier.tryParse becomes the header.
        String displayName = null;
        // 0 leaves normal spawns off unless allow_normal: sets a value.
        float normalSpawnMultiplier = 0f;
        // Starts true. Boolean.parseBoolean in the header replaces it, and the current value is
        // passed to each parseMobBlock call.
        boolean specialAi = true;
        // The cached default in seconds times 20, so the default 300 gives 6000 ticks. reload()
        // refreshes these caches before parsing, so the defaults are current.
        int durationMinTicks = DEFAULT_EVENT_DURATION_MIN_CACHE * 20;
        int durationMaxTicks = DEFAULT_EVENT_DURATION_MAX_CACHE * 20;
        double chance = DEFAULT_EVENT_CHANCE_CACHE;
        // Stays null when the header has no sound:, which validateAllEvents treats as nothing to
        // check.
        String startSound = null;
        // 0 unless min_days: gives a value. The MobEventConfig constructor raises negative values
        // to 0.
        int minDays = 0;
        // The empty string means no weather requirement, both here and after the constructor
        // normalises it.
        String forcedWeather = "";
        boolean starter = false;
        boolean despawnOnEnd = false;
        // An empty list lets the event run in every dimension, according to canRunInDimension.
        List<String> dimensions = new ArrayList<>();
        // An empty list means no mods are required, according to areRequiredModsLoaded.
        List<String> requiredMods = new ArrayList<>();

        // Effects and equipment that follow the header parameters apply to the event as a whole
        // and end up in globalEffects and globalEquipment.
        List<EventEffect> globalEffects = new ArrayList<>();
        Map<EquipmentSlot, Equipment> globalEquipmentMap = new HashMap<>();
        List<MobConfig> mobs = new ArrayList<>();

        // Blocks are handled in order, so the header must come before the blocks that are meant to
        // be read as mobs.
        for (String block : blocks) {
            // The -1 limit keeps empty parts produced by trailing '|' characters, and every part
            // is trimmed before it is inspected.
            String[] parts = block.split("\\|", -1);
            for (int i = 0; i < parts.length; i++) {
                parts[i] = parts[i].trim();
            }

            // A block with fewer than two parts, such as an empty trailing block or a bare name,
            // is ignored, so a header needs at least one parameter or mob after its name.
            if (parts.length < 2) continue;

            // The header test is that parts[0] fails Identifier.tryParse. 'Blood Moon' fails on
            // the space and 'FLOOD' on its capitals, so both are names, whereas a lowercase single
            // word like 'flood' would parse and be read as a mob id. Only the first such block
            // counts.
            if (displayName == null && Identifier.tryParse(parts[0]) == null) {
                displayName = parts[0];
                // Parameters start right after the name, at index 1.
                int paramIdx = 1;
                // Reads known header parameters in order and stops at the first part that is not
                // one. From then on, header keywords are no longer recognised in this block.
                while (paramIdx < parts.length) {
                    String param = parts[paramIdx].trim();
                    if (param.startsWith("duration_min:")) {
                        try {
                            // substring(13) drops 'duration_min:', and the seconds are converted
                            // to ticks, so 600 becomes 12000.
                            int val = Integer.parseInt(param.substring(13).trim());
                            durationMinTicks = val * 20;
                        } catch (NumberFormatException e) {
                            LOGGER.warn("Invalid duration_min value: {}", param);
                        }
                    } else if (param.startsWith("duration_max:")) {
                        try {
                            int val = Integer.parseInt(param.substring(13).trim());
                            // 0 or a negative value passes here. The MobEventConfig constructor
                            // later keeps the maximum at or above the minimum.
                            durationMaxTicks = val * 20;
                        } catch (NumberFormatException e) {
                            LOGGER.warn("Invalid duration_max value: {}", param);
                        }
                    } else if (param.startsWith("chance:")) {
                        try {
                            // A number outside 0..1 is accepted here and clamped by the
                            // constructor.
                            chance = Double.parseDouble(param.substring(7).trim());
                        } catch (NumberFormatException e) {
                            LOGGER.warn("Invalid chance value: {}", param);
                        }
                    } else if (param.startsWith("allow_normal:")) {
                        // Accepts a number or a boolean: '2.0' becomes 2.0, 'true' becomes 1.0,
                        // and any other non-number, 'false' included, becomes 0.0.
                        String val = param.substring(13).trim();
                        try {
                            normalSpawnMultiplier = Float.parseFloat(val);
                        } catch (NumberFormatException e) {
                            boolean boolVal = Boolean.parseBoolean(val);
                            normalSpawnMultiplier = boolVal ? 1.0f : 0.0f;
                        }
                    } else if (param.startsWith("special_ai:")) {
                        // parseBoolean returns true only for 'true' in any letter case, so any
                        // other word disables special AI.
                        specialAi = Boolean.parseBoolean(param.substring(11).trim());
                    } else if (param.startsWith("sound:")) {
                        String soundId = param.substring(6).trim();
                        // 'entity.wolf.growl' becomes 'minecraft:entity.wolf.growl'; an id that
                        // already has a colon is kept as is.
                        if (!soundId.contains(":")) soundId = "minecraft:" + soundId;
                        startSound = soundId;
                    } else if (param.startsWith("min_days:")) {
                        try {
                            // An unparsable value is logged and leaves min_days at its previous
                            // value.
                            minDays = Integer.parseInt(param.substring(9).trim());
                        } catch (NumberFormatException e) {
                            LOGGER.warn("Invalid min_days value: {}", param);
                        }
                    } else if (param.startsWith("weather:")) {
                        // Lower-cased, so 'Thunder' is accepted. An unknown value is logged and
                        // cleared, which means no weather requirement.
                        forcedWeather = param.substring("weather:".length()).trim().toLowerCase();
                        if (!forcedWeather.equals("clear") && !forcedWeather.equals("rain") && !forcedWeather.equals("thunder")) {
                            LOGGER.warn("Invalid weather value for event {}: {}", displayName != null ? displayName : raw, forcedWeather);
                            forcedWeather = "";
                        }
                    } else if (param.startsWith("starter:")) {
                        starter = Boolean.parseBoolean(param.substring(8).trim());
                    } else if (param.equals("despawn") || param.startsWith("despawn:")) {
                        // A bare 'despawn' enables it; 'despawn:true' enables it, and
                        // 'despawn:false' or any other word disables it.
                        despawnOnEnd = param.equals("despawn") || Boolean.parseBoolean(param.substring("despawn:".length()).trim());
                    } else if (param.startsWith("dimensions:")) {
                        // 'dimensions:minecraft:overworld' keeps everything after the first
                        // 'dimensions:'. Commas separate several ids, and bare names get
                        // 'minecraft:', so 'the_end' becomes minecraft:the_end.
                        String dimList = param.substring(11).trim();
                        for (String d : dimList.split(",")) {
                            String dimId = d.trim();
                            if (!dimId.isEmpty()) {
                                if (!dimId.contains(":")) dimId = "minecraft:" + dimId;
                                dimensions.add(dimId);
                            }
                        }
                    } else if (param.startsWith("required_mods:")) {
                        // Commas separate mod ids, and blank ones are dropped. No namespace is
                        // added, since these are mod ids.
                        String modList = param.substring("required_mods:".length()).trim();
                        for (String m : modList.split(",")) {
                            String modId = m.trim();
                            if (!modId.isEmpty()) {
                                requiredMods.add(modId);
                            }
                        }
                    } else {
                        // An unknown part ends the parameter scan without advancing paramIdx, so
                        // the loop below starts at that same part.
                        break;
                    }
                    paramIdx++;
                }

                // Remaining parts are tried first as an effect, then as equipment. The first part
                // that is neither starts a mob block inside this same block, as in 'Name |
                // chance:1 | minecraft:zombie | 2.0', and ends the scan.
                int nextIdx = paramIdx;
                while (nextIdx < parts.length) {
                    String item = parts[nextIdx].trim();
                    // Here 'speed:2:6000' becomes a global effect, while 'weapon:bow:power:2'
                    // fails the effect parse because 'power' is not an integer and is taken as
                    // global equipment.
                    EventEffect effect = parseEffect(item);
                    if (effect != null) {
                        globalEffects.add(effect);
                    } else {
                        SlotEquipment eq = parseEquipment(item);
                        if (eq != null) {
                            // A second global item for the same slot replaces the first.
                            globalEquipmentMap.put(eq.slot(), eq.equipment());
                        } else {
                            // parseMobBlock reads from nextIdx to the end of the parts, so
                            // everything after the mob id belongs to that mob.
                            MobConfig mobConfig = parseMobBlock(parts, nextIdx, specialAi);
                            if (mobConfig != null) {
                                mobs.add(mobConfig);
                            }
                            break;
                        }
                    }
                    nextIdx++;
                }
            } else {
                // Any block after the header, or any block that appears before a header, is read
                // as a mob block starting at its first part.
                MobConfig mobConfig = parseMobBlock(parts, 0, specialAi);
                if (mobConfig != null) {
                    mobs.add(mobConfig);
                }
            }
        }

        // Without a header the whole entry is dropped, including any mobs already parsed from its
        // blocks.
        if (displayName == null) {
            LOGGER.warn("Skipping invalid event entry without display name: {}", raw);
            return;
        }

        // Reversed durations are swapped rather than rejected: duration_min:900 with
        // duration_max:300 gives 6000..18000 ticks.
        if (durationMinTicks > durationMaxTicks) {
            int temp = durationMinTicks;
            durationMinTicks = durationMaxTicks;
            durationMaxTicks = temp;
        }

        // Lower-cases the name, turns runs of whitespace into '_', and drops any other character
        // outside a-z, 0-9 and '_'. 'Lord of the Flies' becomes 'lord_of_the_flies' and 'FLOOD'
        // becomes 'flood'. Two names with the same slug collide, and the later entry replaces the
        // earlier one.
        String slug = displayName.toLowerCase()
                .replaceAll("\\s+", "_")
                .replaceAll("[^a-z0-9_]", "");
        // The arguments follow the record's component order. The constructor clamps and copies the
        // lists built above.
        MOB_EVENT_MOBS_CACHE.put(slug, new MobEventConfig(
                displayName, normalSpawnMultiplier, specialAi,
                durationMinTicks, durationMaxTicks,
                chance,
                startSound,
                globalEffects,
                new EquipmentSet(globalEquipmentMap),
                mobs,
                minDays,
                forcedWeather,
                starter,
                dimensions,
                requiredMods,
                despawnOnEnd
        ));
    }

    /**
     * Reads one mob from parts, starting at startIdx: the mob id, an optional spawn condition, a
     * required float multiplier, then any number of parameters in any order. Returns null, with a
     * log message, when the multiplier is missing or does not parse. After the loop, unset per-mob
     * values are filled from the global caches that reload() refreshed before calling.
     */
    private static MobConfig parseMobBlock(String[] parts, int startIdx, boolean specialAi) {
        // Needs at least the id and one more part, so a block containing only 'minecraft:zombie'
        // returns null without a log message.
        if (startIdx + 1 >= parts.length)
            return null;

        String mobId = parts[startIdx].trim();
        SpawnCondition spawnCondition = SpawnCondition.DEFAULT;
        int nextIdx = startIdx + 1;

        // Check for spawn condition
        String condStr = parts[nextIdx].trim().toLowerCase();
        // 'air', 'land', 'water' or 'sea' uses up one part. Any other value is left for the
        // multiplier parse, so the condition is optional: 'minecraft:zombie | 3.0' gives DEFAULT
        // and 3.0.
        if (condStr.equals("air")) {
            spawnCondition = SpawnCondition.AIR;
            nextIdx++;
        } else if (condStr.equals("land")) {
            spawnCondition = SpawnCondition.LAND;
            nextIdx++;
        } else if (condStr.equals("water") || condStr.equals("sea")) {
            spawnCondition = SpawnCondition.WATER;
            nextIdx++;
        }

        // 'minecraft:phantom | air' has no part left for the multiplier after the condition and is
        // rejected.
        if (nextIdx >= parts.length) {
            LOGGER.error("Missing multiplier for mob '{}'", mobId);
            return null;
        }

        float multiplier;
        try {
            // A non-number here, for example a misspelled condition such as 'aire', fails this
            // parse and drops the whole mob.
            multiplier = Float.parseFloat(parts[nextIdx].trim());
        } catch (NumberFormatException e) {
            LOGGER.error("Invalid multiplier '{}' for mob '{}'", parts[nextIdx], mobId);
            return null;
        }

        int afterMultiplier = nextIdx + 1;
        List<EventEffect> effects = new ArrayList<>();
        List<EventEffect> passengerEffects = new ArrayList<>();
        Map<EquipmentSlot, Equipment> equipmentMap = new HashMap<>();
        // The defaults are weight 1.0 and cap 0. The numeric overrides below start at -1 and are
        // either filled from global values after the loop or stay -1 to mean unset.
        double spawnWeight = 1.0;
        int spawnCap = 0;
        List<String> passengers = new ArrayList<>();
        // Insertion-ordered, so nbt keys keep the order in which they were written. A repeated key
        // keeps the later value in the first key's position.
        Map<String, String> nbtTags = new LinkedHashMap<>();
        Map<String, String> passengerNbtTags = new LinkedHashMap<>();
        List<AttributeConfig> attributes = new ArrayList<>();
        List<AttributeConfig> passengerAttributes = new ArrayList<>();
        Optional<PassiveAggroConfig> passiveAggro = Optional.empty();
        boolean noLoot = false;
        double noLootDropChance = 0.0;
        boolean hordeDigging = false;
        boolean tunnelDigging = false;
        boolean ladderClimbing = false;
        boolean bridgeBuilding = false;
        // These four markers record that the block named the flag at all, so an explicit false, as
        // in 'ladder_climbing:false', is not overridden by the global mob lists after the loop.
        boolean hordeDiggingSet = false;
        boolean tunnelDiggingSet = false;
        boolean ladderClimbingSet = false;
        boolean bridgeBuildingSet = false;
        double followRange = -1.0;
        boolean ignoreLineOfSight = false;
        List<EventEffect> potionEffectsOnHit = new ArrayList<>();
        boolean dismountOnHit = false;
        double diggingSpeed = -1.0;
        double digReach = -1.0;
        int digWidth = -1;
        int digHeight = -1;
        boolean autoScaleDig = false;
        boolean autoScaleDigSet = false;
        boolean despawnOnEnd = false;
        boolean isLeader = false;
        int maxFollowers = 0;
        double leaderMinDist = -1.0;
        double leaderStayDist = -1.0;
        double leaderMaxDist = -1.0;
        String group = "";
        String username = "";
        String skin = "";
        boolean chunkLoad = false;
        boolean hardCap = false;
        boolean boss = false;

        boolean playerSimulation = false;
        List<InventoryItem> startingInventory = new ArrayList<>();
        // Stays 'progress' unless a bot_profile: part replaces it.
        String botProfile = "progress";
        int minFoodLevel = 6;

        // Parameters are checked against a fixed order of prefixes. A later duplicate of a
        // single-valued parameter overwrites the earlier one, while list-valued ones such as
        // passenger:, nbt:, attribute: and effects accumulate.
        for (int i = afterMultiplier; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.startsWith("weight:")) {
                try {
                    // 'weight:0.1' gives 0.1. An unparsable weight keeps 1.0 after the warning.
                    spawnWeight = Double.parseDouble(part.substring(7).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid weight value: {}", part);
                }
            } else if (part.startsWith("cap:")) {
                try {
                    // cap: must be an integer; 'cap:2.5' is logged and leaves the cap at 0.
                    spawnCap = Integer.parseInt(part.substring(4).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid cap value: {}", part);
                }
            } else if (part.startsWith("passenger_effect:")) {
                // 'passenger_effect:water_breathing:0:6000' yields minecraft:water_breathing. An
                // invalid effect is dropped without a warning, unlike potion_on_hit:.
                String effectStr = part.substring(17).trim();
                EventEffect effect = parseEffect(effectStr);
                if (effect != null) {
                    passengerEffects.add(effect);
                }
            } else if (part.startsWith("passenger_nbt:")) {
                String nbtStr = part.substring(14).trim();
                // Splits at the first colon only, so 'passenger_nbt:VillagerData:{profession:...}'
                // keeps the whole braced value. Both the key and the value must be non-empty.
                int colonIdx = nbtStr.indexOf(':');
                if (colonIdx > 0 && colonIdx < nbtStr.length() - 1) {
                    passengerNbtTags.put(nbtStr.substring(0, colonIdx), nbtStr.substring(colonIdx + 1));
                } else {
                    LOGGER.warn("Invalid passenger_nbt tag format (expected passenger_nbt:key:value): {}", part);
                }
            } else if (part.startsWith("passenger_attribute:")) {
                AttributeConfig attr = parseAttributeConfig(part.substring(20).trim());
                if (attr != null) {
                    passengerAttributes.add(attr);
                } else {
                    LOGGER.warn("Invalid passenger_attribute format (expected passenger_attribute:id:operation:value): {}", part);
                }
            } else if (part.startsWith("passive_aggro:")) {
                // 'melee:3.0:1.5:2.0' gives type, damage, speed and range. A projectile id such as
                // 'minecraft:llama_spit' spans tokens 4 and 5 and is rejoined with ':'.
                String[] tokens = part.substring(14).trim().split(":");
                if (tokens.length < 4) {
                    LOGGER.warn("Invalid passive_aggro format (expected passive_aggro:type:damage:speed:range[:projectile_id]): {}", part);
                } else {
                    try {
                        // One catch handles both an unknown type from valueOf and a bad number,
                        // since NumberFormatException extends IllegalArgumentException.
                        AggroType type = AggroType.valueOf(tokens[0].trim().toUpperCase());
                        double damage = Double.parseDouble(tokens[1].trim());
                        double speed = Double.parseDouble(tokens[2].trim());
                        double range = Double.parseDouble(tokens[3].trim());
                        Optional<String> projectile = Optional.empty();
                        if (type == AggroType.PROJECTILE) {
                            if (tokens.length <= 4) {
                                LOGGER.warn("Projectile passive_aggro requires a projectile ID: {}", part);
                                // continue skips to the next part of this mob block, and any
                                // earlier passive_aggro stays in effect.
                                continue;
                            }
                            projectile = Optional.of(String.join(":", Arrays.copyOfRange(tokens, 4, tokens.length)).trim());
                        } else if (tokens.length > 4) {
                            projectile = Optional.of(String.join(":", Arrays.copyOfRange(tokens, 4, tokens.length)).trim());
                        }
                        // A second passive_aggro part replaces the first.
                        passiveAggro = Optional.of(new PassiveAggroConfig(type, damage, speed, range, projectile));
                    } catch (IllegalArgumentException e) {
                        LOGGER.warn("Invalid passive_aggro entry {}: {}", part, e.getMessage());
                    }
                }
            } else if (part.startsWith("passenger:")) {
                // Passenger format: passenger:mobId (e.g., passenger:minecraft:baby_zombie)
                String passengerId = part.substring(10).trim();
                // 'passenger:skeleton' becomes minecraft:skeleton. Each repeated passenger: part
                // adds one rider, as with the two drowned on the camel_husk variant in Lightning
                // Drowned.
                if (!passengerId.contains(":")) {
                    passengerId = "minecraft:" + passengerId;
                }
                passengers.add(passengerId);
            } else if (part.startsWith("nbt:")) {
                // NBT format: nbt:key:value (e.g., nbt:IsBaby:true)
                String nbtStr = part.substring(4).trim();
                // Splits at the first colon, so 'nbt:IsBaby:1b' gives IsBaby with '1b', and
                // 'nbt:Item:{id:\"minecraft:egg\",count:1}' keeps its braces intact. The value is
                // stored as text.
                int colonIdx = nbtStr.indexOf(':');
                if (colonIdx > 0 && colonIdx < nbtStr.length() - 1) {
                    nbtTags.put(nbtStr.substring(0, colonIdx), nbtStr.substring(colonIdx + 1));
                } else {
                    LOGGER.warn("Invalid nbt tag format (expected nbt:key:value): {}", part);
                }
            } else if (part.startsWith("attribute:")) {
                // Attribute format: attribute:id:operation:value (e.g., attribute:minecraft:generic.max_health:add_base:20.0)
                AttributeConfig attr = parseAttributeConfig(part.substring(10).trim());
                // A null from parseAttributeConfig, for example for an unknown operation, is
                // logged a second time here with the full part.
                if (attr != null) {
                    attributes.add(attr);
                } else {
                    LOGGER.warn("Invalid attribute format (expected attribute:id:operation:value): {}", part);
                }
            } else if (part.equals("horde_digging") || part.startsWith("horde_digging:")) {
                // Horde digging: horde_digging or horde_digging:true/false
                hordeDiggingSet = true;
                // A bare 'horde_digging' means true; 'horde_digging:false' sets false and still
                // marks the flag as set.
                if (part.equals("horde_digging")) {
                    hordeDigging = true;
                } else {
                    hordeDigging = Boolean.parseBoolean(part.substring("horde_digging:".length()).trim());
                }
            } else if (part.equals("tunnel_digging") || part.startsWith("tunnel_digging:")) {
                tunnelDiggingSet = true;
                if (part.equals("tunnel_digging")) {
                    tunnelDigging = true;
                } else {
                    tunnelDigging = Boolean.parseBoolean(part.substring("tunnel_digging:".length()).trim());
                }
            } else if (part.equals("ladder_climbing") || part.startsWith("ladder_climbing:")) {
                ladderClimbingSet = true;
                if (part.equals("ladder_climbing")) {
                    ladderClimbing = true;
                } else {
                    ladderClimbing = Boolean.parseBoolean(part.substring("ladder_climbing:".length()).trim());
                }
            } else if (part.equals("bridge_building") || part.startsWith("bridge_building:")) {
                bridgeBuildingSet = true;
                if (part.equals("bridge_building")) {
                    bridgeBuilding = true;
                } else {
                    bridgeBuilding = Boolean.parseBoolean(part.substring("bridge_building:".length()).trim());
                }
            } else if (part.equals("no_loot")) {
                // A bare no_loot sets the drop chance to 0.0. 'no_loot:0.001' keeps that value,
                // and 'no_loot:1.5' is clamped to 1.0.
                noLoot = true;
                noLootDropChance = 0.0;
            } else if (part.startsWith("no_loot:")) {
                noLoot = true;
                String chanceStr = part.substring("no_loot:".length()).trim();
                try {
                    // 'no_loot:true' is not a number, so it lands in the catch and becomes chance
                    // 0.0 with a warning.
                    noLootDropChance = Double.parseDouble(chanceStr);
                    if (noLootDropChance < 0.0 || noLootDropChance > 1.0) {
                        LOGGER.warn("no_loot chance {} for mob '{}' is out of range [0.0, 1.0], clamping.",
                                noLootDropChance, mobId);
                        noLootDropChance = Math.max(0.0, Math.min(1.0, noLootDropChance));
                    }
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid no_loot chance value: {}", part);
                    noLootDropChance = 0.0; // Fallback to always do no loot
                }
            } else if (part.startsWith("follow_range:")) {
                try {
                    // No range check is made; a negative value here is later treated like an unset
                    // one by the global fallback test.
                    followRange = Double.parseDouble(part.substring("follow_range:".length()).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid follow_range value: {}", part);
                }
            } else if (part.equals("ignore_los") || part.startsWith("ignore_los:")) {
                // ignore_los has no 'set' marker, so an explicit 'ignore_los:false' still becomes
                // true after the loop when the mob is in MOB_IGNORE_LINE_OF_SIGHT_CACHE.
                if (part.equals("ignore_los")) {
                    ignoreLineOfSight = true;
                } else {
                    ignoreLineOfSight = Boolean.parseBoolean(part.substring("ignore_los:".length()).trim());
                }
            } else if (part.startsWith("potion_on_hit:")) {
                String effectStr = part.substring("potion_on_hit:".length()).trim();
                // Each valid potion_on_hit: part adds an effect. Any part present prevents the
                // global list from being used for this mob.
                EventEffect effect = parseEffect(effectStr);
                if (effect != null) {
                    potionEffectsOnHit.add(effect);
                } else {
                    LOGGER.warn("Invalid potion_on_hit effect: {}", part);
                }
            } else if (part.equals("dismount_on_hit") || part.startsWith("dismount_on_hit:")) {
                // Like ignore_los, dismount_on_hit has no 'set' marker, so the global dismount
                // list can turn it on but not off.
                if (part.equals("dismount_on_hit")) {
                    dismountOnHit = true;
                } else {
                    dismountOnHit = Boolean.parseBoolean(part.substring("dismount_on_hit:".length()).trim());
                }
            } else if (part.startsWith("dig_speed:")) {
                try {
                    // A negative dig_speed: value is treated like an unset one by the global
                    // fallback after the loop.
                    diggingSpeed = Double.parseDouble(part.substring("dig_speed:".length()).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid dig_speed value: {}", part);
                }
            } else if (part.startsWith("dig_reach:")) {
                try {
                    digReach = Double.parseDouble(part.substring("dig_reach:".length()).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid dig_reach value: {}", part);
                }
            } else if (part.startsWith("dig_width:")) {
                try {
                    digWidth = Integer.parseInt(part.substring("dig_width:".length()).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid dig_width value: {}", part);
                }
            } else if (part.startsWith("dig_height:")) {
                try {
                    digHeight = Integer.parseInt(part.substring("dig_height:".length()).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid dig_height value: {}", part);
                }
            } else if (part.equals("auto_scale_dig") || part.startsWith("auto_scale_dig:")) {
                autoScaleDigSet = true;
                // A bare 'auto_scale_dig' means true. Either form marks the flag as set, so
                // AUTO_SCALE_DIGGING_CACHE is not applied.
                if (part.equals("auto_scale_dig")) {
                    autoScaleDig = true;
                } else {
                    autoScaleDig = Boolean.parseBoolean(part.substring("auto_scale_dig:".length()).trim());
                }
            } else if (part.equals("despawn") || part.startsWith("despawn:")) {
                // Same rule as the header despawn: bare or 'true' enables it, and any other value
                // disables it.
                despawnOnEnd = part.equals("despawn") || Boolean.parseBoolean(part.substring("despawn:".length()).trim());
            } else if (part.equals("leader") || part.startsWith("leader:")) {
                // 'leader' and 'leader:true' give 5 followers and 'leader:8' gives 8.
                // 'leader:false' or 'leader:0' turns leadership off, and an unparsable value keeps
                // leadership with 5 followers after a warning.
                isLeader = true;
                if (part.startsWith("leader:")) {
                    String leaderVal = part.substring("leader:".length()).trim();
                    if (leaderVal.equalsIgnoreCase("true")) {
                        maxFollowers = 5;
                    } else if (leaderVal.equalsIgnoreCase("false")) {
                        isLeader = false;
                        maxFollowers = 0;
                    } else {
                        try {
                            maxFollowers = Integer.parseInt(leaderVal);
                            if (maxFollowers <= 0) {
                                isLeader = false;
                                maxFollowers = 0;
                            }
                        } catch (NumberFormatException e) {
                            LOGGER.warn("Invalid leader value: {}", part);
                            maxFollowers = 5;
                        }
                    }
                } else {
                    maxFollowers = 5; // Default followers if "leader" is used
                }
            } else if (part.startsWith("leader_min_dist:")) {
                try {
                    // The three leader distances are independent doubles. A value that does not
                    // parse leaves -1 in place.
                    leaderMinDist = Double.parseDouble(part.substring("leader_min_dist:".length()).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid leader_min_dist value: {}", part);
                }
            } else if (part.startsWith("leader_stay_dist:")) {
                try {
                    leaderStayDist = Double.parseDouble(part.substring("leader_stay_dist:".length()).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid leader_stay_dist value: {}", part);
                }
            } else if (part.startsWith("leader_max_dist:")) {
                try {
                    leaderMaxDist = Double.parseDouble(part.substring("leader_max_dist:".length()).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid leader_max_dist value: {}", part);
                }
            } else if (part.startsWith("group:")) {
                // 'group:eggs' puts the Egg Hunt item variants under one name. The text is kept as
                // written.
                group = part.substring("group:".length()).trim();
            } else if (part.startsWith("username:")) {
                username = part.substring("username:".length()).trim();
            } else if (part.startsWith("skin:")) {
                skin = part.substring("skin:".length()).trim();
            } else if (part.equals("chunk_load")) {
                // chunk_load, hard_cap and boss are bare flags with no ':value' form. 'boss:false'
                // matches none of the checks and falls through to the equipment and effect
                // parsers, where it is ignored.
                chunkLoad = true;
            } else if (part.equals("hard_cap")) {
                hardCap = true;
            } else if (part.equals("boss")) {
                boss = true;
            } else if (part.equals("player_sim") || part.startsWith("player_sim:")) {
                // A bare player_sim means true, and the ':value' form parses a boolean.
                if (part.equals("player_sim")) {
                    playerSimulation = true;
                } else {
                    playerSimulation = Boolean.parseBoolean(part.substring("player_sim:".length()).trim());
                }
            } else if (part.startsWith("bot_profile:")) {
                // Lower-cased, and it switches playerSimulation on. A later 'player_sim:false' can
                // still switch it off, because parts are read left to right.
                botProfile = part.substring("bot_profile:".length()).trim().toLowerCase();
                playerSimulation = true; // Auto-enable if profile is set
            } else if (part.startsWith("min_food:")) {
                try {
                    // An unparsable value is logged and leaves the default of 6.
                    minFoodLevel = Integer.parseInt(part.substring("min_food:".length()).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid min_food value: {}", part);
                }
            } else if (part.startsWith("inventory:")) {
                // Format: inventory:item_id:count
                String[] invParts = part.substring("inventory:".length()).split(":");
                // With two parts the second is always the count: 'inventory:bread:4' gives
                // minecraft:bread × 4, and 'inventory:bread' gives minecraft:bread × 1.
                if (invParts.length >= 1) {
                    // Three parts are namespace:item:count, so "minecraft:bread:16" keeps its namespace.
                    int countIdx = invParts.length >= 3 ? 2 : 1;
                    String itemId = countIdx == 2 ? invParts[0].trim() + ":" + invParts[1].trim() : invParts[0].trim();
                    if (!itemId.contains(":")) itemId = "minecraft:" + itemId;
                    try {
                        // A non-integer count drops the item with a warning.
                        int count = invParts.length > countIdx ? Integer.parseInt(invParts[countIdx].trim()) : 1;
                        startingInventory.add(new InventoryItem(itemId, count));
                    } catch (NumberFormatException e) {
                        LOGGER.warn("Invalid inventory count: {}", part);
                    }
                }
            } else {
                // Unrecognised parts are tried as equipment, then as an effect such as
                // 'speed:2:6000'. A part that is neither, such as a misspelled keyword, is ignored
                // without a warning.
                SlotEquipment eq = parseEquipment(part);
                if (eq != null) {
                    equipmentMap.put(eq.slot(), eq.equipment());
                } else {
                    EventEffect effect = parseEffect(part);
                    if (effect != null) {
                        effects.add(effect);
                    }
                }
            }
        }

        // A bare mob id gains 'minecraft:', and every global lookup below uses this namespaced
        // form.
        String finalMobId = mobId.contains(":") ? mobId : "minecraft:" + mobId;
        // The global digging list applies only when the block did not name horde_digging.
        // Likewise, the Spider Event's explicit 'ladder_climbing:false' keeps spiders from
        // inheriting the ladder list default.
        if (!hordeDiggingSet && !hordeDigging && DIGGING_ENTITIES_CACHE.contains(finalMobId)) {
            hordeDigging = true;
        }
        if (!tunnelDiggingSet && !tunnelDigging && TUNNEL_DIGGING_MOBS_CACHE.contains(finalMobId)) {
            tunnelDigging = true;
        }
        if (!ladderClimbingSet && !ladderClimbing && LADDER_CLIMBING_MOBS_CACHE.contains(finalMobId)) {
            ladderClimbing = true;
        }
        if (!bridgeBuildingSet && !bridgeBuilding && BRIDGE_BUILDING_MOBS_CACHE.contains(finalMobId)) {
            bridgeBuilding = true;
        }
        // -1 marks the follow range as unset, so 'minecraft:skeleton' without follow_range: gets
        // 128.0 from the defaults.
        if (followRange < 0 && MOB_FOLLOW_RANGE_CACHE.containsKey(finalMobId)) {
            followRange = MOB_FOLLOW_RANGE_CACHE.get(finalMobId);
        }
        // Only switches the flag on. A listed mob always ends with true.
        if (!ignoreLineOfSight && MOB_IGNORE_LINE_OF_SIGHT_CACHE.contains(finalMobId)) {
            ignoreLineOfSight = true;
        }
        // Per-mob potion_on_hit effects replace the global list entirely. The global list is
        // copied, so later changes to one list do not reach the other.
        if (potionEffectsOnHit.isEmpty() && POTION_EFFECTS_ON_HIT_CACHE.containsKey(finalMobId)) {
            potionEffectsOnHit = new ArrayList<>(POTION_EFFECTS_ON_HIT_CACHE.get(finalMobId));
        }
        // Only switches the flag on, as for line of sight.
        if (!dismountOnHit && DISMOUNT_ON_HIT_CACHE.contains(finalMobId)) {
            dismountOnHit = true;
        }
        // A zombie with no dig_speed: gets 0.1 from the default speeds.
        if (diggingSpeed < 0 && DIGGING_SPEED_CACHE.containsKey(finalMobId)) {
            diggingSpeed = DIGGING_SPEED_CACHE.get(finalMobId);
        }
        // Applies the global setting only when the block said nothing, so an explicit
        // 'auto_scale_dig:false' holds.
        if (!autoScaleDigSet) {
            autoScaleDig = AUTO_SCALE_DIGGING_CACHE;
        }
        // A mob block's own passive_aggro wins. Otherwise the global config object is reused;
        // records are immutable, so sharing it is unobservable.
        if (passiveAggro.isEmpty() && GLOBAL_PASSIVE_AGGRO_CACHE.containsKey(finalMobId)) {
            passiveAggro = Optional.of(GLOBAL_PASSIVE_AGGRO_CACHE.get(finalMobId));
        }

        // digReach, digWidth, digHeight and the leader distances are passed through unchanged, so
        // they are -1 when not given.
        return new MobConfig(finalMobId, multiplier, spawnCondition, effects, new EquipmentSet(equipmentMap),
                spawnWeight, spawnCap, passengers, passengerEffects, nbtTags, passengerNbtTags, attributes,
                passengerAttributes, passiveAggro, noLoot, noLootDropChance, hordeDigging, tunnelDigging,
                ladderClimbing, bridgeBuilding, followRange, ignoreLineOfSight,
                potionEffectsOnHit, dismountOnHit, diggingSpeed, digReach, digWidth, digHeight, autoScaleDig, despawnOnEnd,
                isLeader, maxFollowers, leaderMinDist, leaderStayDist, leaderMaxDist, group, username, skin, chunkLoad, hardCap, boss,
                playerSimulation, startingInventory, botProfile, minFoodLevel);
    }

    /**
     * Parses '[namespace:]id:operation:value' by taking the last two colon tokens as value and
     * operation and joining the rest as the id. 'minecraft:scale:multiply_total:0.7' yields
     * minecraft:scale, multiply_total, 0.7, and 'max_health:add:4' yields minecraft:max_health.
     */
    private static AttributeConfig parseAttributeConfig(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        
        // Format: [namespace:]attribute_id:operation:value
        // Split from the end since value is always last
        String[] parts = raw.split(":");
        // Fewer than three tokens cannot hold an id, an operation and a value.
        if (parts.length < 3) {
            return null;
        }
        
        String valueStr = parts[parts.length - 1];
        // Lower-cased, so 'MULTIPLY_TOTAL' passes the check below.
        String operation = parts[parts.length - 2].toLowerCase();
        
        // Reconstruct attribute ID (handle namespace:attribute format)
        StringBuilder idBuilder = new StringBuilder();
        for (int i = 0; i < parts.length - 2; i++) {
            if (i > 0) idBuilder.append(":");
            idBuilder.append(parts[i]);
        }
        String attributeId = idBuilder.toString();
        
        // If no namespace provided, default to minecraft:
        if (!attributeId.contains(":")) {
            attributeId = "minecraft:" + attributeId;
        }
        
        // Validate operation
        if (!operation.equals("base") && !operation.equals("add") && !operation.equals("multiply_base") && !operation.equals("multiply_total")) {
            // Any operation outside the four accepted words returns null here, and the caller logs
            // the part again.
            LOGGER.warn("Invalid attribute operation '{}' (expected base, add, multiply_base, or multiply_total)", operation);
            return null;
        }
        
        // Parse value
        try {
            // '-0.67' parses, so negative multipliers such as the ones that shrink the small
            // spider variants are kept.
            double value = Double.parseDouble(valueStr);
            return new AttributeConfig(attributeId, operation, value);
        } catch (NumberFormatException e) {
            LOGGER.warn("Invalid attribute value '{}'", valueStr);
            return null;
        }
    }
    // --- Parsers ---
    private static EventEffect parseEffect(String raw) {
        // Returns null for null or blank input. Every caller reads null as 'not an effect' and
        // moves on to another interpretation or drops the part.
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        // 'speed:2:6000' splits into three tokens and 'minecraft:speed:2:6000' into four.
        String[] parts = raw.trim().split(":");
        // Two tokens, as in 'cap:5' or 'boss:false', are never read as an effect.
        if (parts.length < 3) {
            return null; // require namespace:id:amplifier:duration or id:amplifier:duration
        }
        // amplifier and duration are always last two parts
        int amplifier, duration;
        try {
            // Both trailing tokens must be integers. 'weapon:bow:power:2' fails on 'power', and
            // 'speed:1.5:600' fails because 1.5 is not an integer.
            amplifier = Integer.parseInt(parts[parts.length - 2]);
            duration = Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            return null; // not an effect, e.g. an item with an enchantment
        }
        String effectId;
        // Exactly three tokens means a bare id, which is prefixed with 'minecraft:'.
        if (parts.length == 3) {
            // id:amplifier:duration means minecraft:id
            effectId = "minecraft:" + parts[0];
        } else {
            // Reconstruct namespace:id (e.g. minecraft:speed)
            StringBuilder sb = new StringBuilder();
            // With more tokens, the leading ones are rejoined, so a namespaced id keeps its own
            // namespace.
            for (int i = 0; i < parts.length - 2; i++) {
                if (i > 0) sb.append(":");
                sb.append(parts[i]);
            }
            effectId = sb.toString();
        }
        return new EventEffect(effectId, amplifier, duration);
    }

    /**
     * Maps a weapon: or armor_*: prefix, or its global_ variant, to a slot and reads the rest as
     * an item followed by enchantment:level pairs. Returns null for any other prefix, which
     * callers use to try the next parser.
     */
    private static SlotEquipment parseEquipment(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        
        String trimmed = raw.trim();
        EquipmentSlot slot = null;
        String remaining = null;
        
        // Each branch strips exactly its prefix by length, for example 7 characters for 'weapon:'.
        if (trimmed.startsWith("weapon:")) {
            slot = EquipmentSlot.MAINHAND;
            remaining = trimmed.substring(7);
        } else if (trimmed.startsWith("global_weapon:")) {
            slot = EquipmentSlot.MAINHAND;
            remaining = trimmed.substring(14);
        } else if (trimmed.startsWith("armor_helmet:")) {
            slot = EquipmentSlot.HEAD;
            remaining = trimmed.substring(13);
        } else if (trimmed.startsWith("global_armor_helmet:")) {
            slot = EquipmentSlot.HEAD;
            remaining = trimmed.substring(20);
        } else if (trimmed.startsWith("armor_chestplate:")) {
            slot = EquipmentSlot.CHEST;
            remaining = trimmed.substring(17);
        } else if (trimmed.startsWith("global_armor_chestplate:")) {
            slot = EquipmentSlot.CHEST;
            remaining = trimmed.substring(24);
        } else if (trimmed.startsWith("armor_leggings:")) {
            slot = EquipmentSlot.LEGS;
            remaining = trimmed.substring(15);
        } else if (trimmed.startsWith("global_armor_leggings:")) {
            slot = EquipmentSlot.LEGS;
            remaining = trimmed.substring(22);
        } else if (trimmed.startsWith("armor_boots:")) {
            slot = EquipmentSlot.FEET;
            remaining = trimmed.substring(12);
        } else if (trimmed.startsWith("global_armor_boots:")) {
            slot = EquipmentSlot.FEET;
            remaining = trimmed.substring(19);
        } else {
            return null; // unknown prefix
        }
        
        // The remainder may mix namespaced and bare ids, so the split tokens are classified by
        // whether they look like integers.
        String[] eqParts = remaining.split(":");
        if (eqParts.length == 0) {
            return null;
        }
        
        // An id keeps its namespace when the part after its path is not a level, as in
        // "minecraft:iron_sword:minecraft:sharpness:2"; a bare id gets "minecraft:".
        int i = eqParts.length == 2 || (eqParts.length > 2 && !eqParts[2].matches("-?\\d+")) ? 2 : 1;
        // In 'bow:power:2', token 2 is the level, so i is 1 and the item is minecraft:bow.
        // 'minecraft:trident' has two tokens and is read as namespace:item. 'trident' alone
        // becomes minecraft:trident with no enchantments.
        String itemId = i == 2 ? eqParts[0] + ":" + eqParts[1] : "minecraft:" + eqParts[0];
        Map<String, Integer> enchants = new HashMap<>();
        
        // Walks pairs starting at i, so 'iron_spear:sharpness:3:lunge:2' gives minecraft:sharpness
        // 3 and minecraft:lunge 2. When the token after an enchantment is not a number and more
        // tokens follow, the two are joined as namespace:enchantment and i steps past the extra
        // token.
        for (; i + 1 < eqParts.length; i += 2) {
            String enchantId = "minecraft:" + eqParts[i];
            if (!eqParts[i + 1].matches("-?\\d+") && i + 2 < eqParts.length) enchantId = eqParts[i] + ":" + eqParts[++i];
            try {
                // A non-integer level drops that pair silently, and a trailing token without a
                // level is left out by the loop bound.
                int level = Integer.parseInt(eqParts[i + 1]);
                enchants.put(enchantId, level);
            } catch (NumberFormatException ignored) {}
        }
        
        return new SlotEquipment(slot, new Equipment(itemId, enchants));
    }
    // --- Enderman helpers ---
    public static boolean isEndermanHoldable(BlockState state) {
        // Use vanilla ENDERMAN_HOLDABLE tag if enabled, otherwise use custom logic
        if (ENDERMAN_USE_VANILLA_HOLDABLE_CACHE) {
            // Vanilla mode consults only the block tag; the list, the tag caches and the blacklist
            // flag are not read.
            return state.is(BlockTags.ENDERMAN_HOLDABLE);
        } else {
            // BuiltInRegistries.BLOCK.getKey gives the block's id for the list lookup, while tags
            // are tested against the state itself.
            var blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            // Custom mode reports an unregistered block or air as not holdable, even in blacklist mode.
            if (blockId == null || state.isAir()) {
                return false;
            }
            // Check if block matches any configured blocks/tags
            boolean matchesList = ENDERMAN_BLOCK_LIST_CACHE.contains(blockId);
            boolean matchesTag = false;
            // Stops at the first matching tag. With no tags cached, as with the defaults, only the
            // id list decides.
            for (TagKey<Block> tagKey : ENDERMAN_BLOCK_TAG_KEYS_CACHE) {
                if (state.is(tagKey)) {
                    matchesTag = true;
                    break;
                }
            }
            // With the default blacklist of bedrock, obsidian and crying obsidian, dirt does not
            // match and is holdable, while obsidian matches and is refused. In whitelist mode the
            // same list would allow only those three blocks.
            boolean matches = matchesList || matchesTag;
            // Invert logic if blacklist mode is enabled
            return ENDERMAN_BLOCK_LIST_IS_BLACKLIST_CACHE ? !matches : matches;
        }
    }

    /**
     * Drops everything up to and including the first ':' and turns underscores into spaces, so
     * 'minecraft:cave_spider' gives 'cave spider'. Without a colon, indexOf returns -1, so the
     * whole id is kept.
     */
    private static String formatMobName(String id) {
        return id.substring(id.indexOf(':') + 1).replace('_', ' ');
    }
}
