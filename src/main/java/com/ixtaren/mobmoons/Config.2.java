package com.ixtaren.mobmoons;
import java.util.List;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds every setting of the mod as a static handle on a single ModConfigSpec. The string passed
 * to each define call is that setting's key in the file. Renaming a key leaves the old entry
 * unrecognised, and the new key falls back to its default, so the user's existing value for it is
 * lost. Range checks here apply to single values only; no setting is checked against another.
 */
public class Config {
    /**
     * Static initializers run in textual order, so this builder must stay declared above the
     * static block. If it were moved below, BUILDER would still be null when the first define call
     * runs, and class loading would fail.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    
    // Event settings
    public static final ModConfigSpec.IntValue DEFAULT_EVENT_DURATION_MIN;
    public static final ModConfigSpec.IntValue DEFAULT_EVENT_DURATION_MAX;
    public static final ModConfigSpec.DoubleValue DEFAULT_EVENT_CHANCE;
    public static final ModConfigSpec.IntValue MAX_PACK_SIZE;
    /**
     * This is a double, unlike the integer caps beside it, so fractional ceilings are accepted.
     */
    public static final ModConfigSpec.DoubleValue MAX_SPAWN_MULTIPLIER;
    public static final ModConfigSpec.IntValue MAX_MOBS_DURING_EVENT;
    
    // Sound configuration
    public static final ModConfigSpec.ConfigValue<String> EVENT_START_SOUND;
    public static final ModConfigSpec.ConfigValue<String> EVENT_END_SOUND;
    public static final ModConfigSpec.DoubleValue EVENT_SOUND_VOLUME;
    /**
     * One pitch value is shared by both EVENT_START_SOUND and EVENT_END_SOUND.
     */
    public static final ModConfigSpec.DoubleValue EVENT_SOUND_PITCH;
    
    // Mob behavior
    // Mob events configuration: list of per-event settings
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_EVENT_MOBS;

    // Global potion effects on hit (applies to ALL variants of a mob entity)
    public static final ModConfigSpec.ConfigValue<List<? extends String>> POTION_EFFECTS_ON_HIT;

    // Global dismount on hit (applies to ALL variants of a mob entity)
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISMOUNT_ON_HIT;
    public static final ModConfigSpec.DoubleValue ENDERMAN_BLOCK_SPEED_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue INSTANT_ENDERMAN_AGGRO;
    public static final ModConfigSpec.IntValue INSTANT_ENDERMAN_AGGRO_DISTANCE;
    public static final ModConfigSpec.DoubleValue ENDERMAN_INSTANT_AGGRO_VISION_FRACTION;
    public static final ModConfigSpec.IntValue ENDERMAN_STARE_TELEPORT_SECONDS;
    public static final ModConfigSpec.BooleanValue ENDERMAN_CLEAR_PATH;
    // Enderman pickup behavior (does not affect Enderman when aggroed)
    public static final ModConfigSpec.IntValue ENDERMAN_PICKUP_DELAY_SECONDS;
    public static final ModConfigSpec.IntValue ENDERMAN_PICKUP_RADIUS;
    public static final ModConfigSpec.IntValue ENDERMAN_PLACE_RADIUS;
    public static final ModConfigSpec.BooleanValue ENDERMAN_USE_VANILLA_HOLDABLE;
    public static final ModConfigSpec.BooleanValue ENDERMAN_BLOCK_LIST_IS_BLACKLIST;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ENDERMAN_BLOCK_LIST;
    /**
     * This is paired with ENDERMAN_AGGRO_TELEPORT_INTERVAL: one roll of this chance per interval.
     */
    public static final ModConfigSpec.DoubleValue ENDERMAN_AGGRO_TELEPORT_CHANCE;
    public static final ModConfigSpec.IntValue ENDERMAN_AGGRO_TELEPORT_INTERVAL;
    public static final ModConfigSpec.IntValue SHULKER_TELEPORT_RADIUS;
    
    // Creeper behavior
    public static final ModConfigSpec.BooleanValue NO_CREEPER_FUSE;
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
     * This is tick-based, unlike the second-based event durations at the top of the class.
     */
    public static final ModConfigSpec.IntValue CREEPER_SKY_STRIKE_COOLDOWN_MAX;
    // Max random X/Z offset in blocks for the sky strike teleport position
    public static final ModConfigSpec.IntValue CREEPER_SKY_STRIKE_OFFSET;
    
    // Mob detection/follow behavior
    public static final ModConfigSpec.BooleanValue MOB_FOLLOW_RANGE_ENABLED;
    /**
     * The spec stores these entries as raw strings; splitting 'mob_id = range' happens wherever
     * they are read.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_FOLLOW_RANGE;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_IGNORE_LINE_OF_SIGHT;
    
    // Skeleton long-range shooting
    public static final ModConfigSpec.BooleanValue SKELETON_LONG_RANGE_SHOOT;
    public static final ModConfigSpec.DoubleValue SKELETON_MAX_SHOOT_DISTANCE;
    
    // Enderman behavior
    public static final ModConfigSpec.BooleanValue ENDERMAN_NO_DAMAGE;
    
    // Mob spawning
    public static final ModConfigSpec.IntValue AIR_SPAWN_HEIGHT;
    /**
     * This is paired with FROG_JUMP_TICK_DELAY, which spaces out the rolls of this chance.
     */
    public static final ModConfigSpec.DoubleValue FROG_JUMP_CHANCE;
    public static final ModConfigSpec.IntValue FROG_JUMP_TICK_DELAY;

    // Horde Digging Configuration
    public static final ModConfigSpec.BooleanValue DIGGING_ENABLED;
    public static final ModConfigSpec.BooleanValue DIGGING_REQUIRES_TOOL;
    /**
     * Read this together with the digging block list: it decides whether that list allows or
     * forbids.
     */
    public static final ModConfigSpec.BooleanValue DIGGING_BLACKLIST_MODE;

    static {
        
        // Mob event settings
        DEFAULT_EVENT_DURATION_MIN = BUILDER
            .comment("Default minimum duration for mob events in seconds (used if not specified per-event)")
            .defineInRange("defaultEventDurationMin", 300, 60, 86400);
        
        // This is bounded independently of defaultEventDurationMin, so a file can hold a maximum
        // below the minimum without the spec objecting. Both share the 60 to 86400 second range,
        // i.e. 1 minute to 24 hours. The defaults give events of 300 to 900 seconds, 5 to 15
        // minutes.
        DEFAULT_EVENT_DURATION_MAX = BUILDER
            .comment("Default maximum duration for mob events in seconds (used if not specified per-event)")
            .defineInRange("defaultEventDurationMax", 900, 60, 86400);
        
        // The 0.0 to 1.0 bound covers only this fallback value. Per-event chance values are text
        // inside mobEvents, and the default Vanilla entry uses chance:2.0.
        DEFAULT_EVENT_CHANCE = BUILDER
            .comment("Default chance for mob events when randomly selecting the next event (0.0 - 1.0, used if not specified per-event)")
            .defineInRange("defaultEventChance", 1.0, 0.0, 1.0);
        
        // 0 is the sentinel for no limit, not for no spawns. The largest explicit limit allowed is
        // 128.
        MAX_PACK_SIZE = BUILDER
            .comment("Maximum pack size per spawn attempt during mob events (0 = unlimited)")
            .defineInRange("maxPackSize", 16, 0, 128);
        
        // The same sentinel applies: 0.0 lifts the limit rather than stopping spawns. It is a
        // double, so a fractional ceiling such as 2.5 is accepted.
        MAX_SPAWN_MULTIPLIER = BUILDER
            .comment("Maximum spawn multiplier applied to any mob during mob events (0 = unlimited)")
            .defineInRange("maxSpawnMultiplier", 10.0, 0.0, 100.0);
        // 0 means no overall limit, and any other value up to 20000 is accepted. Per-variant cap:
        // values inside mobEvents are separate settings held in the event strings.
        MAX_MOBS_DURING_EVENT = BUILDER
            .comment("Maximum number of mobs alive during a mob event (0 = unlimited)")
            .defineInRange("maxMobsDuringEvent", 250, 0, 20000);
        
        // Sound configuration
        EVENT_START_SOUND = BUILDER
            .comment("Sound to play when a mob event starts. Format: 'namespace:sound_id' (e.g., 'minecraft:block.beacon.activate', 'minecraft:entity.wither.spawn')")
            .define("eventStartSound", "minecraft:block.beacon.activate");
        
        // Only the String type is checked, so an id that names no sound is not rejected here.
        // Events whose header has a sound: parameter name their own start sound per the format
        // text.
        EVENT_END_SOUND = BUILDER
            .comment("Sound to play when a mob event ends. Format: 'namespace:sound_id' (e.g., 'minecraft:block.beacon.deactivate')")
            .define("eventEndSound", "minecraft:block.beacon.deactivate");
        
        // 0.0 is within range, so the start and end sounds can be muted without clearing their
        // ids.
        EVENT_SOUND_VOLUME = BUILDER
            .comment("Volume of event start/end sounds (0.0 - 1.0)")
            .defineInRange("eventSoundVolume", 1.0, 0.0, 1.0);
        
        // The default 0.8 is below the normal 1.0, so both event sounds play somewhat lower than
        // their source. The same pitch is shared by the start and end sound.
        EVENT_SOUND_PITCH = BUILDER
            .comment("Pitch of event start/end sounds (0.5 - 2.0, 1.0 = normal)")
            .defineInRange("eventSoundPitch", 0.8, 0.5, 2.0);
        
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

        // Entries are 'mob_id | effect:amplifier:duration', with the duration in ticks and
        // amplifier 0 for level I. The phantom entry 'levitation:1:1200' gives Levitation II for
        // 60 seconds, and the shulker entry 'levitation:12:1200' gives Levitation XIII for the
        // same 60 seconds. Only the String type of each entry is checked here; neither the mob id
        // nor the effect id is resolved by the spec.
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

        // Entries are bare entity ids with no '|' part, unlike the effect list above. As with the
        // other lists, only the String type is checked.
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
        
        // The default 5.0 means five times vanilla speed, and the lower bound 0.1 means ten times
        // slower.
        ENDERMAN_BLOCK_SPEED_MULTIPLIER = BUILDER
            .comment("Speed multiplier for Enderman block pick-up/place (1.0 = vanilla, >1 = faster)")
            .defineInRange("endermanBlockSpeedMultiplier", 5.0, 0.1, 10.0);
        
        // This is the on/off switch for stare aggro. The distance and vision fraction below tune
        // it, and each of them also has its own 0 that turns the feature off.
        INSTANT_ENDERMAN_AGGRO = BUILDER
            .comment("Make Enderman aggro instantly on player look (no 5-tick delay)")
            .define("instantEndermanAggro", true);
        // The default is 1000 blocks. 0 disables instant stare aggro even while
        // instantEndermanAggro is on.
        INSTANT_ENDERMAN_AGGRO_DISTANCE = BUILDER
            .comment("Maximum distance for instant Enderman aggro on stare (blocks). 0 to disable.")
            .defineInRange("instantEndermanAggroDistance", 1_000, 0, 10_000);
        // 0.33 covers the middle third of the screen. 0.0 turns this check off and falls back to
        // the vanilla stare test, rather than aggroing on nothing.
        ENDERMAN_INSTANT_AGGRO_VISION_FRACTION = BUILDER
            .comment("Fraction of the player's screen (center) where Endermen instantly aggro without needing a pumpkin. 0.33 = center 1/3 of screen, 1.0 = entire screen, 0.0 = disabled (use vanilla stare check).")
            .defineInRange("endermanInstantAggroVisionFraction", 0.33, 0.0, 1.0);
        
        // Five seconds is 100 ticks of continuous staring. 0 disables the teleport, and the upper
        // bound is 120 seconds.
        ENDERMAN_STARE_TELEPORT_SECONDS = BUILDER
            .comment("Seconds a player must continuously stare at an aggroed Enderman before it teleports behind them (0 = disabled)")
            .defineInRange("endermanStareTeleportSeconds", 5, 0, 120);
        
        // This applies to aggroed Endermen only. The pickup delay and radii that follow govern
        // non-aggro behaviour.
        ENDERMAN_CLEAR_PATH = BUILDER
            .comment("When aggroed Endermen can't reach a player, they will pick up blocking blocks, teleport away to place them, and return instantly")
            .define("endermanClearPath", true);
        // This is in seconds, not ticks: the default 1 is 20 ticks. 0 removes the pause between
        // attempts.
        ENDERMAN_PICKUP_DELAY_SECONDS = BUILDER
            .comment("Delay in seconds between non-aggro Enderman pickup attempts (0 = no delay). Applies only to non-aggro behavior.")
            .defineInRange("endermanPickupDelaySeconds", 1, 0, 60);
        // The radius is horizontal only, and 0 is within range.
        ENDERMAN_PICKUP_RADIUS = BUILDER
            .comment("Horizontal radius (blocks) from the Enderman to search for blocks to pick up when non-aggro")
            .defineInRange("endermanPickupRadius", 1, 0, 16);
        // The radius is measured around the teleport destination, not around the spot where the
        // block was taken.
        ENDERMAN_PLACE_RADIUS = BUILDER
            .comment("Horizontal radius (blocks) around teleport location where the Enderman will attempt to place carried blocks when non-aggro")
            .defineInRange("endermanPlaceRadius", 1, 0, 16);
        // When true, the vanilla tag decides, and endermanBlockListIsBlacklist and
        // endermanBlockList are not used. The default false lets the custom list decide.
        ENDERMAN_USE_VANILLA_HOLDABLE = BUILDER
            .comment("If true, Endermen use the vanilla ENDERMAN_HOLDABLE tag to determine which blocks they can pick up. If false, uses the custom whitelist/blacklist below.")
            .define("endermanUseVanillaHoldable", false);
        
        // The default true, with bedrock, obsidian and crying obsidian in the list, lets Endermen
        // take every block except those three. Switching to false with the same list would allow
        // only those three.
        ENDERMAN_BLOCK_LIST_IS_BLACKLIST = BUILDER
            .comment("If true, the endermanBlockList is a blacklist (blocks Endermen CANNOT pick up). If false, it's a whitelist (only blocks Endermen CAN pick up).")
            .define("endermanBlockListIsBlacklist", true);
        
        // Single blocks here are written without a prefix, while hordeDiggingBlocks writes them as
        // 'block:modid:name'. Entries therefore cannot be copied between the two lists unchanged.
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
        
        // The chance is rolled once per endermanAggroTeleportInterval. With 0.05 and 100 ticks, an
        // aggroed Enderman needs on average 1 / 0.05 = 20 rolls before teleporting to the player,
        // i.e. 2000 ticks or 100 seconds.
        ENDERMAN_AGGRO_TELEPORT_CHANCE = BUILDER
            .comment("Chance (0.0 - 1.0) for an aggroed Enderman to teleport directly to the player each interval (default 0.05 = 5%)")
            .defineInRange("endermanAggroTeleportChance", 0.05, 0.0, 1.0);
        // The lower bound of 1 keeps the interval positive. The upper bound of 12000 ticks is 10
        // minutes.
        ENDERMAN_AGGRO_TELEPORT_INTERVAL = BUILDER
            .comment("Interval in ticks between teleport attempts when Enderman is aggroed (default 100 = 5 seconds, 20 ticks = 1 second)")
            .defineInRange("endermanAggroTeleportInterval", 100, 1, 12000);

        // 0 disables the behaviour, and the default is 3 blocks.
        SHULKER_TELEPORT_RADIUS = BUILDER
            .comment("Radius (blocks) where shulkers will teleport away from the player when too close (0 = disabled)")
            .defineInRange("shulkerTeleportRadius", 3, 0, 64);
        
        // Creeper behavior
        NO_CREEPER_FUSE = BUILDER
            .comment("Enable instant proximity explosions for creepers (no fuse)")
            .define("noCreeperFuse", true);
        
        // The distance is in blocks, from 1 to 16. Read it together with noCreeperFuse, which
        // turns on the instant explosion at this distance.
        CREEPER_EXPLODE_DISTANCE = BUILDER
            .comment("Distance at which creepers explode instantly (blocks)")
            .defineInRange("creeperExplodeDistance", 3, 1, 16);

        // With this on, every creeper is charged during events. That is the same state the Creeper
        // Event and Lightning Drowned defaults request through powered NBT.
        CHARGED_CREEPERS = BUILDER
            .comment("All creepers are charged during mob events.")
            .define("chargedCreepers", true);

        // Both the creeper and its target must have open sky above them; a roof over either one
        // blocks the attempt.
        CREEPER_SKY_STRIKE = BUILDER
            .comment("If enabled, creepers with no blocks above them targeting a player with no blocks above them will jump high into the air, teleport 100 blocks above the target, and detonate on/after taking fatal fall damage.")
            .define("creeperSkyStrike", true);
        // The chance is rolled once per cooldown cycle. At 0.25, an attempt happens on average
        // every 4 cycles, which with cooldowns of 150 to 600 ticks is roughly 30 to 120 seconds.
        CREEPER_SKY_STRIKE_CHANCE = BUILDER
            .comment("Chance (0.0 to 1.0) of a sky strike attempt triggering each cooldown cycle (default 0.25 = 25%)")
            .defineInRange("creeperSkyStrikeChance", 0.25, 0.0, 1.0);
        // 150 ticks is 7.5 seconds. This is bounded separately from the maximum, so nothing here
        // keeps min ≤ max.
        CREEPER_SKY_STRIKE_COOLDOWN_MIN = BUILDER
            .comment("Minimum cooldown in ticks between sky strike attempt rolls (default 150 = 7.5 seconds)")
            .defineInRange("creeperSkyStrikeCooldownMin", 150, 1, 72000);
        // 600 ticks is 30 seconds. The upper bound of 72000 ticks is one hour.
        CREEPER_SKY_STRIKE_COOLDOWN_MAX = BUILDER
            .comment("Maximum cooldown in ticks between sky strike attempt rolls (default 600 = 30 seconds)")
            .defineInRange("creeperSkyStrikeCooldownMax", 600, 1, 72000);
        // Each axis gets its own offset, in -12..+12 with the default. The teleport therefore
        // lands within a 25 × 25 block square around the target, and 0 puts it straight above the
        // target.
        CREEPER_SKY_STRIKE_OFFSET = BUILDER
            .comment("Maximum random X/Z offset in blocks for the sky strike teleport position (default 12, range -offset to +offset on each axis)")
            .defineInRange("creeperSkyStrikeOffset", 12, 0, 64);

        // Mob follow range (detection range for aggro)
        MOB_FOLLOW_RANGE_ENABLED = BUILDER
            .comment("Enable custom follow/detection range for mobs")
            .define("mobFollowRangeEnabled", true);
        
        // Entries are 'mob_id = range' with spaces around '=', and both the '128' and '128.0'
        // forms appear in the defaults. Listing a passive mob here gives it a range but no attack:
        // the cow at 128 only attacks through passive_aggro in an event entry or the global list.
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
        
        // The distance is in blocks: default 64, allowed 16 to 500. It goes with
        // skeletonLongRangeShoot.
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

        // Each roll has a 0.05 chance, so on average 20 rolls pass before a hop. frogJumpTickDelay
        // sets the minimum gap between rolls, which at 20 ticks makes that about 400 ticks, or 20
        // seconds.
        FROG_JUMP_CHANCE = BUILDER
            .comment("Chance per tick for event frogs to hop while chasing a target (0.0 - 1.0)")
            .defineInRange("frogJumpChance", 0.05, 0.0, 1.0);

        // The lower bound of 1 keeps at least one tick between rolls.
        FROG_JUMP_TICK_DELAY = BUILDER
            .comment("Minimum tick delay between each frog jump attempt/roll")
            .defineInRange("frogJumpTickDelay", 20, 1, 200);

        // Horde Digging Configuration
        DIGGING_ENABLED = BUILDER
            .comment("Enable Horde Digging AI - Mobs that mindlessly dig towards their target similar to ESM, but contribute/share dig progress when mining the same blocks and are affected by haste, mining fatigue and other similar potion effects. Custom dig speed per mob in config 'mob_id = dig_speed'")
            .define("hordeDiggingEnabled", true);

        // The default false lets mobs dig without holding a tool.
        DIGGING_REQUIRES_TOOL = BUILDER
            .comment("Mobs need a tool to dig")
            .define("hordeDiggingRequiresTool", false);

        // The default false makes hordeDiggingBlocks a whitelist, so only the listed blocks and
        // tags may be dug.
        DIGGING_BLACKLIST_MODE = BUILDER
            .comment("If true, hordeDiggingBlocks/tags are blacklist. If false, whitelist.")
            .define("hordeDiggingBlacklistMode", false);

        // Tag entries use 'tag:' and single blocks use 'block:'; the defaults also prefix two
        // block entries with '!'. Obsidian belongs to the pickaxe-mineable tag listed first, so in
        // whitelist mode the '!' entry is what keeps it out, if '!' is read as an exclusion. Only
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

        // Only the listed entity ids get horde digging from this list. Event entries can also
        // grant it to single variants with horde_digging.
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

        // 1.0 is normal speed. Zombies at 0.1 dig ten times slower than a mob at 1.0, while
        // pillagers at 1.2 dig 20% faster.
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

        // The default is 2.0, with a range of 1 to 16. Per-mob dig_reach overrides it, as the
        // Spider Event leader does with 5.0.
        DIGGING_REACH = BUILDER
            .comment("Default reach distance for digging AI (blocks). Larger mobs may need longer reach to dig blocks in front of them. Per-mob override: dig_reach:X")
            .defineInRange("hordeDiggingReach", 2.0, 1.0, 16.0);

        // The default width of 1 with height 2 gives a 1 × 2 tunnel face, enough for a mob one
        // block wide and two tall. Per-mob dig_width overrides it; the Spider Event leader digs 3
        // × 3.
        DIGGING_WIDTH = BUILDER
            .comment("Default width of blocks to dig at once. Higher values let mobs carve wider tunnels. Per-mob override: dig_width:X")
            .defineInRange("hordeDiggingWidth", 1, 1, 9);

        // Height pairs with width. 9 × 9 is the largest face the two ranges allow.
        DIGGING_HEIGHT = BUILDER
            .comment("Default height of blocks to dig at once. Higher values let mobs carve taller tunnels. Per-mob override: dig_height:X")
            .defineInRange("hordeDiggingHeight", 2, 1, 9);

        // The default is off. Per-mob auto_scale_dig in an event entry can still turn it on for a
        // single variant.
        AUTO_SCALE_DIGGING = BUILDER
            .comment("When enabled, mobs automatically scale their dig width, height and reach based on their entity size so they can fit through the holes they dig. Per-mob override: auto_scale_dig")
            .define("autoScaleDigging", false);

        // Tunnel Digging Configuration (aggressive digging towards targets)
        TUNNEL_DIGGING_ENABLED = BUILDER
            .comment("Enable Tunnel Digging AI - Mobs will dig tunnels towards their target when path is blocked")
            .define("tunnelDiggingEnabled", true);

        // This list is separate from hordeDiggingEntities, so a mob may be in one list and not the
        // other.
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

        // Event entries can switch climbing off per variant with ladder_climbing:false, as every
        // Spider Event variant does.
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

        // Only the listed mobs pillar and bridge from this list. Per-mob bridge_building in event
        // entries also toggles it.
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

        // This is a single 'modid:blockname' string. Only its type is checked, so a name that
        // matches no block is not rejected here.
        BRIDGE_BUILDING_BLOCK = BUILDER
            .comment("Block to use for pillaring and bridging. Format: 'modid:blockname' (default: minecraft:cobblestone)")
            .define("bridgeBuildingBlock", "minecraft:cobblestone");

        // As with the bridge block, only the String type is checked.
        BRIDGE_BUILDING_LADDER = BUILDER
            .comment("Ladder block to use for building ladders. Format: 'modid:blockname' (default: minecraft:ladder)")
            .define("bridgeBuildingLadder", "minecraft:ladder");

        // Bridge length and ladder height have separate limits. Both default to 16 blocks and
        // allow up to 64.
        BRIDGE_BUILDING_MAX_LENGTH = BUILDER
            .comment("Maximum length of a bridge a mob can build (blocks)")
            .defineInRange("bridgeBuildingMaxLength", 16, 1, 64);

        // This limit is in blocks and covers ladders only; see bridgeBuildingMaxLength for
        // bridges.
        BRIDGE_BUILDING_MAX_HEIGHT = BUILDER
            .comment("Maximum height of a ladder a mob can build (blocks)")
            .defineInRange("bridgeBuildingMaxHeight", 16, 1, 64);

        // At 10 ticks per block, a full 16-block bridge takes at least 160 ticks, or 8 seconds.
        BRIDGE_BUILDING_COOLDOWN = BUILDER
            .comment("Ticks between block placements when building (20 = 1 second)")
            .defineInRange("bridgeBuildingCooldown", 10, 1, 100);

        // This is in seconds, unlike the tick-based settings around it: 30 seconds is 600 ticks.
        BRIDGE_BUILDING_TARGET_CACHE_INTERVAL = BUILDER
            .comment("Seconds between target position updates when building. Higher values = more consistent building direction, less lag. (default: 30)")
            .defineInRange("bridgeBuildingTargetCacheInterval", 30, 1, 120);

        // This is in ticks: 40 is 2 seconds, and the lower bound of 10 is half a second.
        PATH_CHECK_THROTTLE_TICKS = BUILDER
            .comment("Ticks between expensive pathfinding checks in building AI. Higher = less lag, lower = more responsive but more CPU intensive and redundant structure. (default: 40, about 2 seconds)")
            .defineInRange("pathCheckThrottleTicks", 40, 10, 200);

        // This is the global dimension list; event headers also name dimensions: of their own. The
        // defaults include all three dimensions used by those headers: overworld, the_nether and
        // the_end.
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

        // This applies to TNT riding any mob, including default entries whose passenger_nbt fuse
        // is 400 or 600 ticks (20 or 30 seconds). With this on, that TNT can go off well before
        // its fuse ends.
        TNT_PASSENGER_INSTANT_EXPLODE = BUILDER
            .comment("TNT riding any mob will explode instantly when within the configured distance of a player")
            .define("tntPassengerInstantExplode", true);

        // The distance is in blocks, from 1 to 16. It only matters while
        // tntPassengerInstantExplode is on.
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

        // This is the global switch. The despawn header flag and the per-mob despawn:<true|false>
        // in event entries cover single events or variants, and the default false keeps event mobs
        // after an event ends.
        DESPAWN_EVENT_MOBS_ON_END = BUILDER
                .comment("When enabled, all mobs spawned by mob events will be despawned when the event ends.")
                .define("despawnEventMobsOnEnd", false);

        // The list validators only check that entries are Strings, so this load-time check is
        // where malformed event text gets reported. It logs warnings rather than rejecting the
        // file.
        VALIDATE_EVENTS_ON_LOAD = BUILDER
                .comment("When enabled, all mob event configs are validated on load and any issues are logged as warnings.\nThis helps identify misconfigured events (unknown mob IDs, invalid values, etc.) before they fail at runtime.")
                .define("validateEventsOnLoad", true);

        // Building must stay the last step of the static block, because SPEC only takes in the
        // values defined on BUILDER before this call. A value defined after it would not be tied
        // to SPEC. The order of the define calls above is also the order of the keys in the
        // generated file.
        SPEC = BUILDER.build();
    }

    /**
     * This runs reload() once the file has been read at startup. The static handles only carry the
     * file's values after that loading step.
     */
    public static void onLoad(final ModConfigEvent.Loading event) {
        // Only load events whose config mod id equals this literal reach reload(). If the literal
        // differs from the mod id the spec is registered under, reload() never runs from this
        // handler.
        if (event.getConfig().getModId().equals("mobmadness")) {
            reload();
        }
    }
    
    /**
     * This runs reload() again when the file changes while the game runs, so whatever reload()
     * computes is redone after each edit rather than kept from startup.
     */
    public static void onReload(final ModConfigEvent.Reloading event) {
        // This is the same mod id check as in onLoad. The two literals must stay identical, or
        // loads and reloads will behave differently.
        if (event.getConfig().getModId().equals("mobmadness")) {
            reload();
        }
    }
}
