// Stand-in for the optional simplayer mod's com.ixtaren.simplayer.SpawnConfig: what a fake player is spawned with.
package com.ixtaren.simplayer;

import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;

public record SpawnConfig(String username, String skin, boolean despawnOnEnd, boolean noLoot, double followRange,
        boolean boss, boolean chunkLoad, boolean playerSimulation, String botProfile, int minFoodLevel,
        boolean progression, boolean reserved, int configIdx, List<EffectEntry> globalEffects,
        Map<EquipmentSlot, EquipmentEntry> globalEquipment, List<EffectEntry> effects,
        Map<EquipmentSlot, EquipmentEntry> equipment, List<AttributeEntry> attributes, List<InventoryEntry> inventory) {

    public record EffectEntry(String id, int amplifier, int duration) {
    }

    public record EquipmentEntry(String itemId, Map<String, Integer> enchants) {
    }

    public record AttributeEntry(String attributeId, String operation, double value) {
    }

    public record InventoryEntry(String itemId, int count) {
    }
}
