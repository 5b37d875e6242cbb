/*
 * Checks how the common config's event entries are turned into the cached event records. Each test
 * writes raw strings into MOB_EVENT_MOBS and fires a Loading event through load, so onLoad
 * rebuilds MOB_EVENT_MOBS_CACHE, keyed by the lower-cased, underscored display name ("Night Raid"
 * becomes "night_raid"). In an entry, " ; " separates the event header from each mob block, and "
 * | " separates the fields inside a block. The cache and the config value are static, so every
 * load replaces whatever an earlier test left behind.
 */
package com.ixtaren.mobmoons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import org.junit.jupiter.api.Test;

class ConfigTest {
    /**
     * Entry with a header and two mob blocks, a land zombie and an air phantom. Other test classes
     * reuse it, so changing it changes what they expect.
     */
    static final String NIGHT_RAID = "Night Raid | duration_min:120 | duration_max:300 | chance:0.5 | special_ai:true"
            + " | dimensions:minecraft:overworld | speed:1:6000 ; minecraft:zombie | land | 2.0 | cap:10 | weight:3.0"
            + " | strength:1:6000 | weapon:iron_sword:sharpness:2 | horde_digging ; minecraft:phantom | air | 0.5 | cap:3"
            + " | passenger:minecraft:skeleton";

    /**
     * The Loading event must name the mod id "mobmadness", because onLoad ignores other mods'
     * configs, as the last test shows.
     */
    static void load(String... entries) {
        Config.MOB_EVENT_MOBS.set(List.of(entries));
        Config.onLoad(new ModConfigEvent.Loading(new ModConfig(ModConfig.Type.COMMON, Config.SPEC, "mobmadness")));
    }

    @Test
    void eventEntryIsParsedIntoTheCache() {
        load(NIGHT_RAID);
        Config.MobEventConfig raid = Config.MOB_EVENT_MOBS_CACHE.get("night_raid");
        assertNotNull(raid);
        assertEquals("Night Raid", raid.displayName());
        // Durations are given in seconds and stored as ticks at 20 per second: 120 becomes 2400
        // and 300 becomes 6000.
        assertEquals(2400, raid.durationMinTicks());
        assertEquals(6000, raid.durationMaxTicks());
        assertEquals(0.5, raid.chance());
        assertTrue(raid.specialAi());
        assertEquals(List.of("minecraft:overworld"), raid.dimensions());
        // Effect durations are not scaled: speed:1:6000 keeps amplifier 1 and 6000 ticks, and the
        // bare id gains the minecraft: namespace.
        assertEquals(List.of(new Config.EventEffect("minecraft:speed", 1, 6000)), raid.globalEffects());

        assertEquals(2, raid.mobs().size());
        Config.MobConfig zombie = raid.mobs().get(0);
        assertEquals("minecraft:zombie", zombie.mobId());
        assertEquals(Config.SpawnCondition.LAND, zombie.spawnCondition());
        assertEquals(2.0f, zombie.spawnMultiplier());
        assertEquals(10, zombie.getEffectiveCap());
        assertEquals(3.0, zombie.spawnWeight());
        assertEquals(List.of(new Config.EventEffect("minecraft:strength", 1, 6000)), zombie.effects());
        // weapon:item:enchant:level fills the MAINHAND slot, and both the item id and the
        // enchantment id get the default namespace.
        Config.Equipment weapon = zombie.equipmentSet().slots().get(EquipmentSlot.MAINHAND);
        assertEquals("minecraft:iron_sword", weapon.itemId());
        assertEquals(Map.of("minecraft:sharpness", 2), weapon.enchants());
        assertTrue(zombie.hordeDigging());

        Config.MobConfig phantom = raid.mobs().get(1);
        assertEquals("minecraft:phantom", phantom.mobId());
        assertEquals(Config.SpawnCondition.AIR, phantom.spawnCondition());
        assertEquals(3, phantom.getEffectiveCap());
        assertEquals(List.of("minecraft:skeleton"), phantom.passengers());
        assertTrue(Config.isConfigLoaded);
    }

    @Test
    void namespacedIdsSpacedValuesAndBadCountsAreReadLikeTheOtherOptions() {
        // Three things are checked here: ids that already carry a namespace are not prefixed
        // twice, a space after the colon ("special_ai: true") is still read as true, and an
        // inventory entry whose count is not a number ("apple:lots") is left out while the bread
        // entry is kept.
        load("Spaced | special_ai: true ; minecraft:zombie | 1.0 | weapon:minecraft:iron_sword:minecraft:sharpness:2"
                + " | armor_helmet:minecraft:iron_helmet | inventory:minecraft:bread:16 | inventory:apple:lots");
        Config.MobEventConfig spaced = Config.MOB_EVENT_MOBS_CACHE.get("spaced");
        assertNotNull(spaced);
        assertTrue(spaced.specialAi());
        Config.MobConfig zombie = spaced.mobs().get(0);
        assertEquals(new Config.Equipment("minecraft:iron_sword", Map.of("minecraft:sharpness", 2)),
                zombie.equipmentSet().slots().get(EquipmentSlot.MAINHAND));
        assertEquals("minecraft:iron_helmet", zombie.equipmentSet().slots().get(EquipmentSlot.HEAD).itemId());
        assertEquals(List.of(new Config.InventoryItem("minecraft:bread", 16)), zombie.startingInventory());
    }

    @Test
    void faultyEntriesAreDroppedAndTheRestLoads() {
        // The first entry opens with a mob block where the event header should be. The whole-map
        // equality proves that this entry adds nothing to the cache and that NIGHT_RAID still
        // loads.
        load("minecraft:zombie | 2.0 ; minecraft:skeleton | 1.0",
                NIGHT_RAID);
        assertEquals(Map.of("night_raid", Config.MOB_EVENT_MOBS_CACHE.get("night_raid")), Config.MOB_EVENT_MOBS_CACHE);
    }

    @Test
    void blocksJoinedWithoutTheSpaceBeforeTheSemicolonAreNotSplit() {
        // In "2.0; minecraft:skeleton" there is no space before the semicolon, so the skeleton
        // stays inside the zombie's block. That block is then rejected as a whole, which leaves
        // the event with no mobs at all, not even the zombie.
        load("Joined | chance:0.5 ; minecraft:zombie | 2.0; minecraft:skeleton | 1.0");
        Config.MobEventConfig joined = Config.MOB_EVENT_MOBS_CACHE.get("joined");
        assertNotNull(joined);
        assertFalse(joined.hasMob("minecraft:skeleton"));
        assertTrue(joined.mobs().isEmpty());
    }

    @Test
    void reloadReplacesTheEventsAndOtherModsAreIgnored() {
        load(NIGHT_RAID);
        // The new list is stored but loaded for "othermod", so the cache must still hold
        // night_raid.
        Config.MOB_EVENT_MOBS.set(List.of("Blood Moon | chance:1.0 ; minecraft:zombie | 2.0"));
        Config.onLoad(new ModConfigEvent.Loading(new ModConfig(ModConfig.Type.COMMON, Config.SPEC, "othermod")));
        assertTrue(Config.MOB_EVENT_MOBS_CACHE.containsKey("night_raid"));

        // A Reloading event for this mod rebuilds the cache from scratch, so blood_moon is the
        // only key and night_raid is gone.
        Config.onReload(new ModConfigEvent.Reloading(new ModConfig(ModConfig.Type.COMMON, Config.SPEC, "mobmadness")));
        assertEquals(List.of("blood_moon"), List.copyOf(Config.MOB_EVENT_MOBS_CACHE.keySet()));
    }
}
