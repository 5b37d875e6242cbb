package com.ixtaren.mobmoons;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.neoforged.fml.ModList;

import org.slf4j.Logger;

public class Config {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static int DEFAULT_EVENT_DURATION_MIN_CACHE = 300;
    public static int DEFAULT_EVENT_DURATION_MAX_CACHE = 900;
    public static double DEFAULT_EVENT_CHANCE_CACHE = 1.0;

    // --- Records ---

    public enum AggroType {
        MELEE, PROJECTILE
    }

    public record EventEffect(String id, int amplifier, int duration) {}
    public record Equipment(String itemId, Map<String, Integer> enchants) {}
    public record EquipmentSet(Map<EquipmentSlot, Equipment> slots) {}
    public record SlotEquipment(EquipmentSlot slot, Equipment equipment) {}
    public record AttributeConfig(String attributeId, String operation, double value) {}
    public record PassiveAggroConfig(AggroType type, double damage, double speed, double range, Optional<String> projectile) {}

    /**
     * Keyed by the slug derived from the display name.
     */
    public static final Map<String, MobEventConfig> MOB_EVENT_MOBS_CACHE = new HashMap<>();

    /**
     * Only logs warnings. Events with issues stay in the cache and are not removed.
     */
    private static void validateAllEvents() {
        int totalIssues = 0;

        for (Map.Entry<String, MobEventConfig> entry : MOB_EVENT_MOBS_CACHE.entrySet()) {
            String slug = entry.getKey();
            MobEventConfig evt = entry.getValue();
            List<String> issues = new ArrayList<>();

            if (evt.mobs().isEmpty()) {
                issues.add("Event has no mob entries defined - nothing will spawn");
            }

            if (evt.chance() <= 0) {
                issues.add("Event chance is " + evt.chance() + " - event will never be selected");
            }

            if (evt.durationMinTicks() <= 0) {
                issues.add("Event duration_min is 0 or negative");
            }

            if (evt.startSound() != null && !evt.startSound().isEmpty()) {
                Identifier soundId = Identifier.tryParse(evt.startSound());
                if (soundId == null) {
                    issues.add("Invalid sound ID format: '" + evt.startSound() + "'");
                } else if (BuiltInRegistries.SOUND_EVENT.getOptional(soundId).isEmpty()) {
                    issues.add("Unknown sound ID: '" + evt.startSound() + "' - sound won't play");
                }
            }

            // Dimensions are checked for format only, not against any registry.
            if (!evt.dimensions().isEmpty()) {
                for (String dim : evt.dimensions()) {
                    Identifier dimId = Identifier.tryParse(dim);
                    if (dimId == null) {
                        issues.add("Invalid dimension ID format: '" + dim + "'");
                    }
                }
            }

            if (!evt.requiredMods().isEmpty()) {
                for (String modId : evt.requiredMods()) {
                    if (!ModList.get().isLoaded(modId)) {
                        issues.add("Required mod '" + modId + "' is not loaded - event will be skipped");
                    }
                }
            }

            double totalWeight = 0;
            for (int i = 0; i < evt.mobs().size(); i++) {
                MobConfig mc = evt.mobs().get(i);
                String mobPrefix = "Mob #" + (i + 1) + " (" + mc.mobId() + "): ";

                // This entry is not a registry entity, so the registry check is skipped for it.
                if (!mc.mobId().equals("mobmoons:random_spawn_egg")) {
                    Identifier mobLoc = Identifier.tryParse(mc.mobId());
                    if (mobLoc == null) {
                        issues.add(mobPrefix + "Invalid entity ID format");
                    } else if (BuiltInRegistries.ENTITY_TYPE.getOptional(mobLoc).isEmpty()) {
                        issues.add(mobPrefix + "Unknown entity type - this mob won't spawn");
                    }
                }

                if (mc.spawnWeight() <= 0) {
                    issues.add(mobPrefix + "Spawn weight is " + mc.spawnWeight() + " - will never be selected");
                }
                totalWeight += mc.spawnWeight();

                if (mc.spawnMultiplier() <= 0) {
                    issues.add(mobPrefix + "Spawn multiplier is " + mc.spawnMultiplier() + " - will not spawn");
                }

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
                    // The projectile ID is checked only for projectile aggro that names a
                    // projectile.
                    if (aggro.type() == AggroType.PROJECTILE && aggro.projectile().isPresent()) {
                        String projId = aggro.projectile().get();
                        Identifier projLoc = Identifier.tryParse(projId);
                        if (projLoc == null) {
                            issues.add(mobPrefix + "Invalid projectile ID format: '" + projId + "'");
                        } else if (BuiltInRegistries.ENTITY_TYPE.getOptional(projLoc).isEmpty()) {
                            issues.add(mobPrefix + "Unknown projectile entity: '" + projId + "'");
                        }
                    }
                    if (aggro.damage() <= 0) {
                        issues.add(mobPrefix + "Passive aggro damage is " + aggro.damage() + " - no damage dealt");
                    }
                    if (aggro.range() <= 0) {
                        issues.add(mobPrefix + "Passive aggro range is " + aggro.range() + " - won't target anything");
                    }
                }

                // Attributes are checked for format only.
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

            // Negative weights can cancel positive ones, e.g. 2 and -2 sum to 0. An empty mob list
            // is already reported above, so it is not reported twice here.
            if (totalWeight <= 0 && !evt.mobs().isEmpty()) {
                issues.add("Total spawn weight across all mobs is 0 - nothing can be selected");
            }

            if (!issues.isEmpty()) {
                totalIssues += issues.size();
                LOGGER.warn("=== Mob Event Validation: '{}' ({}) - {} issue(s) ===", evt.displayName(), slug, issues.size());
                for (String issue : issues) {
                    LOGGER.warn("  - {}", issue);
                }
            }
        }

        if (totalIssues == 0) {
            LOGGER.info("Mob event validation: All {} events passed with no issues", MOB_EVENT_MOBS_CACHE.size());
        } else {
            LOGGER.warn("Mob event validation complete: {} total issue(s) found across {} events. Check warnings above.", totalIssues, MOB_EVENT_MOBS_CACHE.size());
        }
    }

    // --- Event parsing ---

    private static void parseEventEntry(String raw) {
        // Blocks are separated by a space followed by a semicolon. The -1 limit keeps trailing
        // empty blocks, which the length check below then skips.
        String[] blocks = raw.split(" ;", -1);

        String displayName = null;
        float normalSpawnMultiplier = 0f;
        boolean specialAi = true;
        // The defaults are in seconds and are read at parse time, so they must be set before
        // entries are parsed.
        int durationMinTicks = DEFAULT_EVENT_DURATION_MIN_CACHE * 20;
        int durationMaxTicks = DEFAULT_EVENT_DURATION_MAX_CACHE * 20;
        double chance = DEFAULT_EVENT_CHANCE_CACHE;
        String startSound = null;
        int minDays = 0;
        String forcedWeather = "";
        boolean starter = false;
        boolean despawnOnEnd = false;
        List<String> dimensions = new ArrayList<>();
        List<String> requiredMods = new ArrayList<>();

        List<EventEffect> globalEffects = new ArrayList<>();
        Map<EquipmentSlot, Equipment> globalEquipmentMap = new HashMap<>();
        List<MobConfig> mobs = new ArrayList<>();

        for (String block : blocks) {
            String[] parts = block.split("\\|", -1);
            for (int i = 0; i < parts.length; i++) {
                parts[i] = parts[i].trim();
            }

            if (parts.length < 2) continue;

            // Only the first block whose first part does not parse as an identifier becomes the
            // header. Every other block is parsed as a mob block, so a display name that happens
            // to be a valid identifier (e.g. "blood_moon") is not taken as a header.
            if (displayName == null && Identifier.tryParse(parts[0]) == null) {
                displayName = parts[0];
                int paramIdx = 1;
                while (paramIdx < parts.length) {
                    String param = parts[paramIdx].trim();
                    if (param.startsWith("duration_min:")) {
                        try {
                            // 13 is the length of "duration_min:". Seconds are converted at 20
                            // ticks per second, e.g. 300 gives 6000.
                            int val = Integer.parseInt(param.substring(13).trim());
                            durationMinTicks = val * 20;
                        } catch (NumberFormatException e) {
                            LOGGER.warn("Invalid duration_min value: {}", param);
                        }
                    } else if (param.startsWith("duration_max:")) {
                        try {
                            int val = Integer.parseInt(param.substring(13).trim());
                            durationMaxTicks = val * 20;
                        } catch (NumberFormatException e) {
                            LOGGER.warn("Invalid duration_max value: {}", param);
                        }
                    } else if (param.startsWith("chance:")) {
                        try {
                            chance = Double.parseDouble(param.substring(7).trim());
                        } catch (NumberFormatException e) {
                            LOGGER.warn("Invalid chance value: {}", param);
                        }
                    } else if (param.startsWith("allow_normal:")) {
                        // Accepts a number or a boolean. "true" gives 1.0. Any other non-numeric
                        // text gives 0.
                        String val = param.substring(13).trim();
                        try {
                            normalSpawnMultiplier = Float.parseFloat(val);
                        } catch (NumberFormatException e) {
                            boolean boolVal = Boolean.parseBoolean(val);
                            normalSpawnMultiplier = boolVal ? 1.0f : 0.0f;
                        }
                    } else if (param.startsWith("special_ai:")) {
                        specialAi = Boolean.parseBoolean(param.substring(11));
                    } else if (param.startsWith("sound:")) {
                        String soundId = param.substring(6).trim();
                        // A bare name gets the "minecraft" namespace, e.g. "ambient.cave" becomes
                        // "minecraft:ambient.cave".
                        if (!soundId.contains(":")) soundId = "minecraft:" + soundId;
                        startSound = soundId;
                    } else if (param.startsWith("min_days:")) {
                        try {
                            minDays = Integer.parseInt(param.substring(9).trim());
                        } catch (NumberFormatException e) {
                            LOGGER.warn("Invalid min_days value: {}", param);
                        }
                    } else if (param.startsWith("weather:")) {
                        forcedWeather = param.substring("weather:".length()).trim().toLowerCase();
                        // Only clear, rain and thunder are kept. An empty string means no weather
                        // is forced.
                        if (!forcedWeather.equals("clear") && !forcedWeather.equals("rain") && !forcedWeather.equals("thunder")) {
                            LOGGER.warn("Invalid weather value for event {}: {}", displayName != null ? displayName : raw, forcedWeather);
                            forcedWeather = "";
                        }
                    } else if (param.startsWith("starter:")) {
                        starter = Boolean.parseBoolean(param.substring(8).trim());
                    } else if (param.equals("despawn") || param.startsWith("despawn:")) {
                        // A bare "despawn" enables despawning, and so does "despawn:true".
                        despawnOnEnd = param.equals("despawn") || Boolean.parseBoolean(param.substring("despawn:".length()).trim());
                    } else if (param.startsWith("dimensions:")) {
                        String dimList = param.substring(11).trim();
                        for (String d : dimList.split(",")) {
                            String dimId = d.trim();
                            if (!dimId.isEmpty()) {
                                // Dimensions without a namespace default to "minecraft". Empty
                                // list items are ignored.
                                if (!dimId.contains(":")) dimId = "minecraft:" + dimId;
                                dimensions.add(dimId);
                            }
                        }
                    } else if (param.startsWith("required_mods:")) {
                        String modList = param.substring("required_mods:".length()).trim();
                        for (String m : modList.split(",")) {
                            String modId = m.trim();
                            if (!modId.isEmpty()) {
                                requiredMods.add(modId);
                            }
                        }
                    } else {
                        // Parameters must come first. The first unrecognised part ends the loop,
                        // and paramIdx then points at the first effect, equipment or mob item.
                        break;
                    }
                    paramIdx++;
                }

                int nextIdx = paramIdx;
                while (nextIdx < parts.length) {
                    String item = parts[nextIdx].trim();
                    EventEffect effect = parseEffect(item);
                    if (effect != null) {
                        globalEffects.add(effect);
                    } else {
                        SlotEquipment eq = parseEquipment(item);
                        if (eq != null) {
                            // A later item for the same slot replaces the earlier one.
                            globalEquipmentMap.put(eq.slot(), eq.equipment());
                        } else {
                            // The first item that is neither an effect nor equipment starts an
                            // inline mob block. parseMobBlock reads from nextIdx onward, so a
                            // header block holds at most one mob.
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
                // specialAi is the value known at this point. Mob blocks that come before the
                // header get the default, true.
                MobConfig mobConfig = parseMobBlock(parts, 0, specialAi);
                if (mobConfig != null) {
                    mobs.add(mobConfig);
                }
            }
        }

        // Without a header the whole entry is dropped, including any mob blocks already parsed.
        if (displayName == null) {
            LOGGER.warn("Skipping invalid event entry without display name: {}", raw);
            return;
        }

        // Swapped so that min is never above max when the event length is chosen.
        if (durationMinTicks > durationMaxTicks) {
            int temp = durationMinTicks;
            durationMinTicks = durationMaxTicks;
            durationMaxTicks = temp;
        }

        // Example: "Blood Moon!" gives "blood_moon". Two events whose names reduce to the same
        // slug overwrite each other in the cache, and the later one wins.
        String slug = displayName.toLowerCase()
                .replaceAll("\\s+", "_")
                .replaceAll("[^a-z0-9_]", "");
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

}
