/*
 * Optional integration with the mod whose id is simplayer, used for player-shaped event mobs. The
 * outer class needs none of that mod's classes: isLoaded caches the mod-list check, isFakePlayer
 * reads a boolean tag from the player's persistent data, and isFakePlayerConfig spots mob configs
 * that use the player entity id. Every reference to the simplayer classes sits in the nested
 * Handler, which forwards to FakePlayerManager and converts this mod's config records into a
 * SpawnConfig. A nested class loads only when first used, so callers should check isLoaded before
 * touching Handler.
 */
package com.ixtaren.mobmoons;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

public class SimPlayerCompat {

    /**
     * Stays null until the first isLoaded call, then holds the cached result.
     */
    private static Boolean loaded = null;

    public static boolean isLoaded() {
        if (loaded == null) {
            loaded = ModList.get().isLoaded("simplayer");
        }
        return loaded;
    }

    /**
     * Key in the player's persistent data; isFakePlayer treats a missing key as false.
     */
    public static final String FAKE_PLAYER_TAG = "MobEventFakePlayer";

    public static boolean isFakePlayer(Player player) {
        return player.getPersistentData().getBooleanOr(FAKE_PLAYER_TAG, false);
    }

    /**
     * Exact string match, so the id must be written in full with its namespace.
     */
    public static boolean isFakePlayerConfig(Config.MobConfig mc) {
        return mc.mobId().equals("minecraft:player");
    }

    public static class Handler {
        /**
         * Converts the configs first, then lets FakePlayerManager spawn the player at pos and
         * returns its result unchanged.
         */
        public static ServerPlayer spawnFakePlayer(ServerLevel level, Config.MobConfig mc, BlockPos pos, Config.MobEventConfig eventCfg) {
            com.ixtaren.simplayer.SpawnConfig config = convertConfig(mc, eventCfg);
            return com.ixtaren.simplayer.FakePlayerManager.spawnFakePlayer(level, config, pos);
        }

        public static void tickFakePlayers(ServerLevel level) {
            com.ixtaren.simplayer.FakePlayerManager.tickFakePlayers(level);
        }

        public static void removeAllFakePlayers(ServerLevel level) {
            com.ixtaren.simplayer.FakePlayerManager.removeAllFakePlayers(level);
        }

        public static void clearAll() {
            com.ixtaren.simplayer.FakePlayerManager.clearAll();
        }

        public static void markFakePlayersNoRespawn(ServerLevel level) {
            com.ixtaren.simplayer.FakePlayerManager.markFakePlayersNoRespawn(level);
        }

        public static boolean onFakePlayerDeath(ServerPlayer sp, DamageSource source) {
            return com.ixtaren.simplayer.FakePlayerManager.onFakePlayerDeath(sp, source);
        }

        public static void saveFakePlayersForUnload(ServerLevel level) {
            com.ixtaren.simplayer.FakePlayerManager.saveFakePlayersForUnload(level);
        }

        private static com.ixtaren.simplayer.SpawnConfig convertConfig(Config.MobConfig mc, Config.MobEventConfig eventCfg) {
            // indexOf compares with equals, so it gives the first matching position, or -1 when mc
            // is not in this event's mob list.
            int configIdx = eventCfg.mobs().indexOf(mc);

            // Event-wide effects and equipment are copied field by field into the simplayer entry
            // types. The same is then done for this mob's own effects, equipment, attributes and
            // starting inventory.
            List<com.ixtaren.simplayer.SpawnConfig.EffectEntry> globalEffects = eventCfg.globalEffects().stream()
                    .map(e -> new com.ixtaren.simplayer.SpawnConfig.EffectEntry(e.id(), e.amplifier(), e.duration()))
                    .collect(Collectors.toList());
            java.util.Map<net.minecraft.world.entity.EquipmentSlot, com.ixtaren.simplayer.SpawnConfig.EquipmentEntry> globalEquip = new java.util.HashMap<>();
            for (java.util.Map.Entry<net.minecraft.world.entity.EquipmentSlot, Config.Equipment> entry : eventCfg.globalEquipment().slots().entrySet()) {
                globalEquip.put(entry.getKey(), new com.ixtaren.simplayer.SpawnConfig.EquipmentEntry(entry.getValue().itemId(), entry.getValue().enchants()));
            }

            List<com.ixtaren.simplayer.SpawnConfig.EffectEntry> effects = mc.effects().stream()
                    .map(e -> new com.ixtaren.simplayer.SpawnConfig.EffectEntry(e.id(), e.amplifier(), e.duration()))
                    .collect(Collectors.toList());
            java.util.Map<net.minecraft.world.entity.EquipmentSlot, com.ixtaren.simplayer.SpawnConfig.EquipmentEntry> equip = new java.util.HashMap<>();
            for (java.util.Map.Entry<net.minecraft.world.entity.EquipmentSlot, Config.Equipment> entry : mc.equipmentSet().slots().entrySet()) {
                equip.put(entry.getKey(), new com.ixtaren.simplayer.SpawnConfig.EquipmentEntry(entry.getValue().itemId(), entry.getValue().enchants()));
            }
            List<com.ixtaren.simplayer.SpawnConfig.AttributeEntry> attributes = mc.attributes().stream()
                    .map(a -> new com.ixtaren.simplayer.SpawnConfig.AttributeEntry(a.attributeId(), a.operation(), a.value()))
                    .collect(Collectors.toList());
            List<com.ixtaren.simplayer.SpawnConfig.InventoryEntry> inventory = mc.startingInventory().stream()
                    .map(i -> new com.ixtaren.simplayer.SpawnConfig.InventoryEntry(i.itemId(), i.count()))
                    .collect(Collectors.toList());

            // Arguments are positional. The flag after minFoodLevel is true only when botProfile
            // equals "progress" ignoring case, and a null profile gives false; the flag after it
            // is always false.
            return new com.ixtaren.simplayer.SpawnConfig(
                    mc.username(), mc.skin(), mc.despawnOnEnd(), mc.noLoot(),
                    mc.followRange(), mc.boss(), mc.chunkLoad(),
                    mc.playerSimulation(), mc.botProfile(), mc.minFoodLevel(),
                    "progress".equalsIgnoreCase(mc.botProfile()),
                    false,
                    configIdx,
                    globalEffects, globalEquip,
                    effects, equip,
                    attributes, inventory
            );
        }
    }
}
