package com.ixtaren.mobmoons;

import com.mojang.logging.LogUtils;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;

public class Config {

    // --- Misc ---
    private static final Logger LOGGER = LogUtils.getLogger();

    // --- Helper classes ---
    public record EventEffect(String id, int amplifier, int duration) {}

    public record Equipment(String itemId, Map<String, Integer> enchants) {}

    public record SlotEquipment(EquipmentSlot slot, Equipment equipment) {}

    public record AttributeConfig(String attributeId, String operation, double value) {}
    // --- Cached values for enderman holdable logic ---
    public static boolean ENDERMAN_USE_VANILLA_HOLDABLE_CACHE = false;
    /**
     * With blacklist mode on and both sets empty, every block counts as holdable until the caches
     * are filled.
     */
    public static boolean ENDERMAN_BLOCK_LIST_IS_BLACKLIST_CACHE = true;
    public static Set<Identifier> ENDERMAN_BLOCK_LIST_CACHE = new HashSet<>();
    public static Set<TagKey<Block>> ENDERMAN_BLOCK_TAG_KEYS_CACHE = new HashSet<>();

    private static AttributeConfig parseAttributeConfig(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        
        // Format: [namespace:]attribute_id:operation:value
        // Split from the end since value is always last
        String[] parts = raw.split(":");
        // Operation and value must both be present, so at least three parts are needed; fewer
        // yields null.
        if (parts.length < 3) {
            return null;
        }
        
        String valueStr = parts[parts.length - 1];
        // The operation is lowercased, so it matches case-insensitively. The id keeps its case,
        // and the input is not trimmed.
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
            // "armor:add:2" and "minecraft:armor:add:2" both give minecraft:armor.
            attributeId = "minecraft:" + attributeId;
        }
        
        // Validate operation
        if (!operation.equals("base") && !operation.equals("add") && !operation.equals("multiply_base") && !operation.equals("multiply_total")) {
            LOGGER.warn("Invalid attribute operation '{}' (expected base, add, multiply_base, or multiply_total)", operation);
            return null;
        }
        
        // Parse value
        try {
            double value = Double.parseDouble(valueStr);
            return new AttributeConfig(attributeId, operation, value);
        } catch (NumberFormatException e) {
            LOGGER.warn("Invalid attribute value '{}'", valueStr);
            return null;
        }
    }
    // --- Parsers ---
    private static EventEffect parseEffect(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        String[] parts = raw.trim().split(":");
        if (parts.length < 3) {
            return null; // require namespace:id:amplifier:duration or id:amplifier:duration
        }
        // amplifier and duration are always last two parts
        int amplifier = Integer.parseInt(parts[parts.length - 2]);
        int duration = Integer.parseInt(parts[parts.length - 1]);
        String effectId;
        // "speed:1:200" becomes minecraft:speed with amplifier 1 and duration 200.
        // "minecraft:speed:1:200" keeps its namespace.
        if (parts.length == 3) {
            // id:amplifier:duration means minecraft:id
            effectId = "minecraft:" + parts[0];
        } else {
            // Reconstruct namespace:id (e.g. minecraft:speed)
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < parts.length - 2; i++) {
                if (i > 0) sb.append(":");
                sb.append(parts[i]);
            }
            effectId = sb.toString();
        }
        return new EventEffect(effectId, amplifier, duration);
    }

    private static SlotEquipment parseEquipment(String raw) {
        if (raw == null || raw.trim().isEmpty()) {
            return null;
        }
        
        String trimmed = raw.trim();
        EquipmentSlot slot = null;
        String remaining = null;
        
        // Each substring offset equals its prefix length including the colon, e.g.
        // "global_weapon:" is 14 characters. Plain and global_ prefixes map to the same slot.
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
        
        String[] eqParts = remaining.split(":");
        // Catches a remainder made only of colons, which split turns into an empty array.
        if (eqParts.length == 0) {
            return null;
        }
        
        String itemId = eqParts[0].contains(":") ? eqParts[0] : "minecraft:" + eqParts[0];
        Map<String, Integer> enchants = new HashMap<>();
        
        // The tail is read as id/level pairs. A trailing id with no level is ignored, and a pair
        // with a non-numeric level is skipped.
        for (int i = 1; i + 1 < eqParts.length; i += 2) {
            String enchantId = eqParts[i].contains(":") ? eqParts[i] : "minecraft:" + eqParts[i];
            try {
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
            return state.is(BlockTags.ENDERMAN_HOLDABLE);
        } else {
            var blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            // Custom mode reports an unregistered block as not holdable, even in blacklist mode.
            if (blockId == null) {
                return false;
            }
            // Check if block matches any configured blocks/tags
            boolean matchesList = ENDERMAN_BLOCK_LIST_CACHE.contains(blockId);
            boolean matchesTag = false;
            for (TagKey<Block> tagKey : ENDERMAN_BLOCK_TAG_KEYS_CACHE) {
                if (state.is(tagKey)) {
                    matchesTag = true;
                    break;
                }
            }
            // Either a direct block id or any configured tag is enough. In blacklist mode a match
            // means not holdable.
            boolean matches = matchesList || matchesTag;
            // Invert logic if blacklist mode is enabled
            return ENDERMAN_BLOCK_LIST_IS_BLACKLIST_CACHE ? !matches : matches;
        }
    }

    /**
     * Drops everything up to the first colon and spaces out underscores, so
     * "minecraft:zombie_villager" becomes "zombie villager". Without a colon, indexOf gives -1 and
     * the whole id is kept.
     */
    private static String formatMobName(String id) {
        return id.substring(id.indexOf(':') + 1).replace('_', ' ');
    }
}
