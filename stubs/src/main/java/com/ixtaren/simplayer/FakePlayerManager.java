// Stand-in for the optional simplayer mod's com.ixtaren.simplayer.FakePlayerManager: fake players are stand-in
// ServerPlayers added to the level and tagged MobEventFakePlayer, with the SpawnConfig's effects, equipment,
// attributes and inventory, tracked per level; their simulated play is not rebuilt.
package com.ixtaren.simplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

public class FakePlayerManager {
    private static final Map<ResourceKey<Level>, List<ServerPlayer>> ACTIVE = new HashMap<>();
    private static final Set<ResourceKey<Level>> NO_RESPAWN = new HashSet<>();

    public static ServerPlayer spawnFakePlayer(ServerLevel level, SpawnConfig config, BlockPos pos) {
        String name = config.username() == null || config.username().isEmpty() ? "Bot" : config.username();
        ServerPlayer player = new ServerPlayer(level, name);
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        player.getPersistentData().putBoolean("MobEventFakePlayer", true);
        player.getPersistentData().putBoolean("MobEventPlayerSim", config.playerSimulation());
        for (List<SpawnConfig.EffectEntry> effects : List.of(config.globalEffects(), config.effects())) {
            for (SpawnConfig.EffectEntry e : effects) {
                BuiltInRegistries.MOB_EFFECT.get(Identifier.tryParse(e.id()))
                        .ifPresent(h -> player.addEffect(new MobEffectInstance(h, e.duration(), e.amplifier())));
            }
        }
        HolderLookup<Enchantment> enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        for (Map<EquipmentSlot, SpawnConfig.EquipmentEntry> slots : List.of(config.globalEquipment(), config.equipment())) {
            slots.forEach((slot, entry) -> BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(entry.itemId())).ifPresent(item -> {
                ItemStack stack = new ItemStack(item);
                entry.enchants().forEach((id, lvl) -> enchantments.get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.tryParse(id)))
                        .ifPresent(h -> stack.enchant(h, lvl)));
                player.setItemSlot(slot, stack);
            }));
        }
        for (SpawnConfig.AttributeEntry a : config.attributes()) {
            Identifier id = Identifier.tryParse(a.attributeId());
            AttributeInstance instance = BuiltInRegistries.ATTRIBUTE.get(id).map(player::getAttribute).orElse(null);
            AttributeModifier.Operation operation = switch (a.operation()) {
                case "add" -> AttributeModifier.Operation.ADD_VALUE;
                case "multiply_base" -> AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
                case "multiply_total" -> AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;
                default -> null;
            };
            if (instance == null) continue;
            if (operation == null) instance.setBaseValue(a.value());
            else instance.addOrReplacePermanentModifier(new AttributeModifier(id, a.value(), operation));
        }
        player.setHealth(player.getMaxHealth());
        for (SpawnConfig.InventoryEntry i : config.inventory()) {
            BuiltInRegistries.ITEM.getOptional(Identifier.tryParse(i.itemId())).ifPresent(item -> player.getInventory().add(new ItemStack(item, i.count())));
        }
        if (!level.addFreshEntity(player)) return null;
        ACTIVE.computeIfAbsent(level.dimension(), k -> new ArrayList<>()).add(player);
        NO_RESPAWN.remove(level.dimension());
        return player;
    }

    /** Their simulated play is not rebuilt: a tick only stops tracking the fake players that left the level. */
    public static void tickFakePlayers(ServerLevel level) {
        List<ServerPlayer> players = ACTIVE.get(level.dimension());
        if (players != null) players.removeIf(ServerPlayer::isRemoved);
    }

    public static void removeAllFakePlayers(ServerLevel level) {
        List<ServerPlayer> players = ACTIVE.remove(level.dimension());
        if (players != null) players.forEach(ServerPlayer::discard);
    }

    public static void markFakePlayersNoRespawn(ServerLevel level) {
        NO_RESPAWN.add(level.dimension());
    }

    /** Returns whether the fake player will respawn: simulated players do, unless a real player killed them. */
    public static boolean onFakePlayerDeath(ServerPlayer player, DamageSource source) {
        ACTIVE.getOrDefault(player.level().dimension(), new ArrayList<>()).remove(player);
        boolean killedByRealPlayer = source.getEntity() instanceof Player killer
                && !killer.getPersistentData().getBooleanOr("MobEventFakePlayer", false);
        return player.getPersistentData().getBooleanOr("MobEventPlayerSim", false) && !killedByRealPlayer
                && !NO_RESPAWN.contains(player.level().dimension());
    }

    /** Stops tracking the level's fake players when it unloads; keeping them for its next load is not rebuilt. */
    public static void saveFakePlayersForUnload(ServerLevel level) {
        ACTIVE.remove(level.dimension());
    }

    public static void clearAll() {
        ACTIVE.clear();
        NO_RESPAWN.clear();
    }
}
