package com.ixtaren.mobmoons;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.EquipmentSlot;

import org.slf4j.Logger;

public class Config {
    private static final Logger LOGGER = LogUtils.getLogger();

    public enum SpawnCondition {
        DEFAULT, AIR, LAND, WATER
    }

    /**
     * The type token is upper-cased before lookup, so "melee" and "Projectile" both match.
     */
    public enum AggroType {
        MELEE, PROJECTILE
    }

    public record EventEffect(String id, int amplifier, int duration) {
    }

    public record Equipment(String itemId, Map<String, Integer> enchants) {}

    public record EquipmentSet(Map<EquipmentSlot, Equipment> slots) {}

    public record SlotEquipment(EquipmentSlot slot, Equipment equipment) {}

    public record AttributeConfig(String attributeId, String operation, double value) {}
    public record PassiveAggroConfig(AggroType type, double damage, double speed, double range,
                                     Optional<String> projectile) {}

    public record InventoryItem(String itemId, int count) {}

    /**
     * These caches supply per-mob defaults read by parseMobBlock. They must be filled before mob
     * blocks are parsed, or the defaults are not applied.
     */
    public static final Map<String, List<EventEffect>> POTION_EFFECTS_ON_HIT_CACHE = new ConcurrentHashMap<>();
    public static Set<String> DISMOUNT_ON_HIT_CACHE = new HashSet<>();
    public static Set<String> DIGGING_ENTITIES_CACHE = new HashSet<>();
    public static Map<String, Double> DIGGING_SPEED_CACHE = new HashMap<>();
    public static boolean AUTO_SCALE_DIGGING_CACHE = false;
    public static Set<String> TUNNEL_DIGGING_MOBS_CACHE = new HashSet<>();
    public static Set<String> LADDER_CLIMBING_MOBS_CACHE = new HashSet<>();
    public static Set<String> BRIDGE_BUILDING_MOBS_CACHE = new HashSet<>();
    public static Map<String, Double> MOB_FOLLOW_RANGE_CACHE = new HashMap<>();
    public static List<String> MOB_IGNORE_LINE_OF_SIGHT_CACHE = List.of();
    public static final Map<String, PassiveAggroConfig> GLOBAL_PASSIVE_AGGRO_CACHE = new HashMap<>();

    /**
     * Parses one mob block from pre-split tokens: parts[startIdx] is the mob id, then an optional
     * spawn condition, then the multiplier, then any number of option tokens. Returns null if the
     * multiplier is absent or unparseable. A lone id with nothing after it also returns null.
     */
    private static MobConfig parseMobBlock(String[] parts, int startIdx, boolean specialAi) {
        if (startIdx + 1 >= parts.length)
            return null;

        String mobId = parts[startIdx].trim();
        SpawnCondition spawnCondition = SpawnCondition.DEFAULT;
        int nextIdx = startIdx + 1;

        // Check for spawn condition
        String condStr = parts[nextIdx].trim().toLowerCase();
        // The condition token is optional. If this token is not a known condition, it is read as
        // the multiplier instead. "zombie,2.0" and "zombie,land,2.0" are both valid.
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

        // This is reached when the block holds only an id and a condition.
        if (nextIdx >= parts.length) {
            LOGGER.error("Missing multiplier for mob '{}'", mobId);
            return null;
        }

        float multiplier;
        try {
            multiplier = Float.parseFloat(parts[nextIdx].trim());
        } catch (NumberFormatException e) {
            LOGGER.error("Invalid multiplier '{}' for mob '{}'", parts[nextIdx], mobId);
            return null;
        }

        int afterMultiplier = nextIdx + 1;
        List<EventEffect> effects = new ArrayList<>();
        List<EventEffect> passengerEffects = new ArrayList<>();
        Map<EquipmentSlot, Equipment> equipmentMap = new HashMap<>();
        double spawnWeight = 1.0;
        // A cap of 0 is the value used when no cap: token is given.
        int spawnCap = 0;
        List<String> passengers = new ArrayList<>();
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
        boolean hordeDiggingSet = false;
        boolean tunnelDiggingSet = false;
        boolean ladderClimbingSet = false;
        boolean bridgeBuildingSet = false;
        // The -1 values here and below mean "not given", which lets global defaults or later code
        // tell an explicit value from an absent one.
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
        String botProfile = "progress";
        int minFoodLevel = 6;

        for (int i = afterMultiplier; i < parts.length; i++) {
            String part = parts[i].trim();
            // Later tokens overwrite earlier ones for single-value options. List options such as
            // nbt and attribute accumulate instead.
            if (part.startsWith("weight:")) {
                try {
                    // The number passed to substring is the prefix length: 7 for "weight:". Each
                    // literal offset below must match its prefix: 4 "cap:", 17
                    // "passenger_effect:", 14 "passenger_nbt:", 20 "passenger_attribute:", 14
                    // "passive_aggro:", 10 "passenger:", 4 "nbt:", 10 "attribute:".
                    spawnWeight = Double.parseDouble(part.substring(7).trim());
                } catch (NumberFormatException e) {
                    // A bad number leaves the previous value (default 1.0) unchanged. The same
                    // holds for every numeric option below.
                    LOGGER.warn("Invalid weight value: {}", part);
                }
            } else if (part.startsWith("cap:")) {
                try {
                    spawnCap = Integer.parseInt(part.substring(4).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid cap value: {}", part);
                }
            } else if (part.startsWith("passenger_effect:")) {
                String effectStr = part.substring(17).trim();
                EventEffect effect = parseEffect(effectStr);
                if (effect != null) {
                    passengerEffects.add(effect);
                }
            } else if (part.startsWith("passenger_nbt:")) {
                String nbtStr = part.substring(14).trim();
                int colonIdx = nbtStr.indexOf(':');
                // The split is at the first colon, so the key must be non-empty and the value may
                // hold further colons. For example, "Tag:a:b" gives key "Tag" and value "a:b". A
                // repeated key replaces the value but keeps its first position in the
                // LinkedHashMap.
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
                // Splitting on ':' also splits namespaced projectile ids. Tokens from index 4 on
                // are re-joined, so "projectile:2:1.2:16:minecraft:arrow" keeps "minecraft:arrow".
                String[] tokens = part.substring(14).trim().split(":");
                if (tokens.length < 4) {
                    LOGGER.warn("Invalid passive_aggro format (expected passive_aggro:type:damage:speed:range[:projectile_id]): {}", part);
                } else {
                    try {
                        AggroType type = AggroType.valueOf(tokens[0].trim().toUpperCase());
                        double damage = Double.parseDouble(tokens[1].trim());
                        double speed = Double.parseDouble(tokens[2].trim());
                        double range = Double.parseDouble(tokens[3].trim());
                        Optional<String> projectile = Optional.empty();
                        if (type == AggroType.PROJECTILE) {
                            // A projectile entry without an id skips only this token. Any earlier
                            // passive_aggro from the block stays in place.
                            if (tokens.length <= 4) {
                                LOGGER.warn("Projectile passive_aggro requires a projectile ID: {}", part);
                                continue;
                            }
                            projectile = Optional.of(String.join(":", Arrays.copyOfRange(tokens, 4, tokens.length)).trim());
                        } else if (tokens.length > 4) {
                            projectile = Optional.of(String.join(":", Arrays.copyOfRange(tokens, 4, tokens.length)).trim());
                        }
                        // A later passive_aggro token replaces an earlier one.
                        passiveAggro = Optional.of(new PassiveAggroConfig(type, damage, speed, range, projectile));
                    } catch (IllegalArgumentException e) {
                        LOGGER.warn("Invalid passive_aggro entry {}: {}", part, e.getMessage());
                    }
                }
            } else if (part.startsWith("passenger:")) {
                // Passenger format: passenger:mobId (e.g., passenger:minecraft:baby_zombie)
                String passengerId = part.substring(10).trim();
                // Bare ids get the "minecraft:" namespace. Any id already containing ':' is kept
                // as given.
                if (!passengerId.contains(":")) {
                    passengerId = "minecraft:" + passengerId;
                }
                passengers.add(passengerId);
            } else if (part.startsWith("nbt:")) {
                // NBT format: nbt:key:value (e.g., nbt:IsBaby:true)
                String nbtStr = part.substring(4).trim();
                int colonIdx = nbtStr.indexOf(':');
                // The same rule as passenger_nbt: non-empty key, split at the first colon, and a
                // repeated key keeps its first position.
                if (colonIdx > 0 && colonIdx < nbtStr.length() - 1) {
                    nbtTags.put(nbtStr.substring(0, colonIdx), nbtStr.substring(colonIdx + 1));
                } else {
                    LOGGER.warn("Invalid nbt tag format (expected nbt:key:value): {}", part);
                }
            } else if (part.startsWith("attribute:")) {
                // Attribute format: attribute:id:operation:value (e.g., attribute:minecraft:generic.max_health:add_base:20.0)
                AttributeConfig attr = parseAttributeConfig(part.substring(10).trim());
                if (attr != null) {
                    attributes.add(attr);
                } else {
                    LOGGER.warn("Invalid attribute format (expected attribute:id:operation:value): {}", part);
                }
            } else if (part.equals("horde_digging") || part.startsWith("horde_digging:")) {
                // Horde digging: horde_digging or horde_digging:true/false
                hordeDiggingSet = true;
                if (part.equals("horde_digging")) {
                    hordeDigging = true;
                } else {
                    // Boolean.parseBoolean yields false for anything except a case-insensitive
                    // "true", so a typo such as "yes" disables the option.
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
                noLoot = true;
                noLootDropChance = 0.0;
            } else if (part.startsWith("no_loot:")) {
                noLoot = true;
                String chanceStr = part.substring("no_loot:".length()).trim();
                try {
                    noLootDropChance = Double.parseDouble(chanceStr);
                    // Out-of-range chances are clamped: 1.5 becomes 1.0, and -0.2 becomes 0.0.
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
                    followRange = Double.parseDouble(part.substring("follow_range:".length()).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid follow_range value: {}", part);
                }
            } else if (part.equals("ignore_los") || part.startsWith("ignore_los:")) {
                if (part.equals("ignore_los")) {
                    ignoreLineOfSight = true;
                } else {
                    ignoreLineOfSight = Boolean.parseBoolean(part.substring("ignore_los:".length()).trim());
                }
            } else if (part.startsWith("potion_on_hit:")) {
                String effectStr = part.substring("potion_on_hit:".length()).trim();
                EventEffect effect = parseEffect(effectStr);
                if (effect != null) {
                    potionEffectsOnHit.add(effect);
                } else {
                    LOGGER.warn("Invalid potion_on_hit effect: {}", part);
                }
            } else if (part.equals("dismount_on_hit") || part.startsWith("dismount_on_hit:")) {
                if (part.equals("dismount_on_hit")) {
                    dismountOnHit = true;
                } else {
                    dismountOnHit = Boolean.parseBoolean(part.substring("dismount_on_hit:".length()).trim());
                }
            } else if (part.startsWith("dig_speed:")) {
                try {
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
                if (part.equals("auto_scale_dig")) {
                    autoScaleDig = true;
                } else {
                    autoScaleDig = Boolean.parseBoolean(part.substring("auto_scale_dig:".length()).trim());
                }
            } else if (part.equals("despawn") || part.startsWith("despawn:")) {
                // The equals check must come first. For the bare "despawn", substring(8) on a
                // 7-character string would throw.
                despawnOnEnd = part.equals("despawn") || Boolean.parseBoolean(part.substring("despawn:".length()).trim());
            } else if (part.equals("leader") || part.startsWith("leader:")) {
                // Leader values work as follows. "leader" or "leader:true" gives 5 followers.
                // "leader:3" gives 3. "leader:0", a negative number or "leader:false" turns
                // leadership off. Any other text keeps leadership on with 5 followers.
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
                group = part.substring("group:".length()).trim();
            } else if (part.startsWith("username:")) {
                username = part.substring("username:".length()).trim();
            } else if (part.startsWith("skin:")) {
                skin = part.substring("skin:".length()).trim();
            } else if (part.equals("chunk_load")) {
                chunkLoad = true;
            } else if (part.equals("hard_cap")) {
                hardCap = true;
            } else if (part.equals("boss")) {
                boss = true;
            } else if (part.equals("player_sim") || part.startsWith("player_sim:")) {
                if (part.equals("player_sim")) {
                    playerSimulation = true;
                } else {
                    playerSimulation = Boolean.parseBoolean(part.substring("player_sim:".length()).trim());
                }
            } else if (part.startsWith("bot_profile:")) {
                botProfile = part.substring("bot_profile:".length()).trim().toLowerCase();
                // Token order matters: a later "player_sim:false" turns simulation back off. An
                // earlier "player_sim:false" is overridden by this line.
                playerSimulation = true; // Auto-enable if profile is set
            } else if (part.startsWith("min_food:")) {
                try {
                    minFoodLevel = Integer.parseInt(part.substring("min_food:".length()).trim());
                } catch (NumberFormatException e) {
                    LOGGER.warn("Invalid min_food value: {}", part);
                }
            } else if (part.startsWith("inventory:")) {
                // Format: inventory:item_id:count
                String[] invParts = part.substring("inventory:".length()).split(":");
                // The lone token "inventory::" splits to an empty array and is skipped here.
                if (invParts.length >= 1) {
                    String itemId = invParts[0].trim();
                    if (!itemId.contains(":")) itemId = "minecraft:" + itemId;
                    // The count defaults to 1 when omitted.
                    int count = invParts.length >= 2 ? Integer.parseInt(invParts[1].trim()) : 1;
                    startingInventory.add(new InventoryItem(itemId, count));
                }
            } else {
                // Any token that matches no keyword is tried as equipment first, then as an
                // effect. A token that parses as neither is dropped without a warning. A second
                // equipment token for the same slot replaces the first.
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

        // Cache lookups use the namespaced id. Cache entries stored under a bare id like "zombie"
        // never match.
        String finalMobId = mobId.contains(":") ? mobId : "minecraft:" + mobId;
        // Global caches only fill in what the block left unset. The *Set flags exist so that an
        // explicit "horde_digging:false" is not turned back on by the cache.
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
        // A negative follow range means "not given". A block that passes a negative value
        // therefore also falls back to the cache.
        if (followRange < 0 && MOB_FOLLOW_RANGE_CACHE.containsKey(finalMobId)) {
            followRange = MOB_FOLLOW_RANGE_CACHE.get(finalMobId);
        }
        // There is no "set" flag for line of sight, so an explicit "ignore_los:false" is still
        // overridden to true when the mob is in this list. The same applies to dismount_on_hit
        // below.
        if (!ignoreLineOfSight && MOB_IGNORE_LINE_OF_SIGHT_CACHE.contains(finalMobId)) {
            ignoreLineOfSight = true;
        }
        if (potionEffectsOnHit.isEmpty() && POTION_EFFECTS_ON_HIT_CACHE.containsKey(finalMobId)) {
            // The list is copied, so later changes to this mob's list do not alter the shared
            // cache entry.
            potionEffectsOnHit = new ArrayList<>(POTION_EFFECTS_ON_HIT_CACHE.get(finalMobId));
        }
        if (!dismountOnHit && DISMOUNT_ON_HIT_CACHE.contains(finalMobId)) {
            dismountOnHit = true;
        }
        if (diggingSpeed < 0 && DIGGING_SPEED_CACHE.containsKey(finalMobId)) {
            diggingSpeed = DIGGING_SPEED_CACHE.get(finalMobId);
        }
        // This is a single global flag, not per mob. It applies whenever the block gives no
        // auto_scale_dig token.
        if (!autoScaleDigSet) {
            autoScaleDig = AUTO_SCALE_DIGGING_CACHE;
        }
        if (passiveAggro.isEmpty() && GLOBAL_PASSIVE_AGGRO_CACHE.containsKey(finalMobId)) {
            passiveAggro = Optional.of(GLOBAL_PASSIVE_AGGRO_CACHE.get(finalMobId));
        }

        // Arguments are positional. Many neighbouring ones share a type (boolean, double, String),
        // so a swapped pair still compiles.
        return new MobConfig(finalMobId, multiplier, spawnCondition, effects, new EquipmentSet(equipmentMap),
                spawnWeight, spawnCap, passengers, passengerEffects, nbtTags, passengerNbtTags, attributes,
                passengerAttributes, passiveAggro, noLoot, noLootDropChance, hordeDigging, tunnelDigging,
                ladderClimbing, bridgeBuilding, followRange, ignoreLineOfSight,
                potionEffectsOnHit, dismountOnHit, diggingSpeed, digReach, digWidth, digHeight, autoScaleDig, despawnOnEnd,
                isLeader, maxFollowers, leaderMinDist, leaderStayDist, leaderMaxDist, group, username, skin, chunkLoad, hardCap, boss,
                playerSimulation, startingInventory, botProfile, minFoodLevel);
    }

}
