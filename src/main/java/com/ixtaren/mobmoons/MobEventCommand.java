/*
 * Defines two chat commands that start, end and report mob events for the command source's
 * dimension. /mobevent needs gamemaster permission. With no argument it has MobEventHandler pick a
 * random event, with a slug it looks that slug up in Config.MOB_EVENT_MOBS_CACHE and starts that
 * event, and with end it stops the current one. /currentmobevent has no permission requirement and
 * prints the active event's name, remaining time and the configured details of each listed mob.
 * Ending or replacing an event clears both MobEventSavedData and MobEventHandler's active config
 * for the dimension.
 */
package com.ixtaren.mobmoons;

import com.ixtaren.mobmoons.Config.AttributeConfig;
import com.ixtaren.mobmoons.Config.Equipment;
import com.ixtaren.mobmoons.Config.EventEffect;
import com.ixtaren.mobmoons.Config.MobConfig;
import com.ixtaren.mobmoons.Config.MobEventConfig;
import com.ixtaren.mobmoons.Config.SpawnCondition;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;

/**
 * Holds no state of its own; every method is static and reads shared state from Config,
 * MobEventSavedData and MobEventHandler.
 */
public class MobEventCommand {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LOGGER.info("Registering MobEvent commands...");

        // Permission is required on the mobevent root node, so it gates all three forms: bare,
        // with an event string, and with the end literal.
        dispatcher.register(
            Commands.literal("mobevent")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(ctx -> startRandomEvent(ctx))
                .then(Commands.argument("event", StringArgumentType.string())
                    .suggests((ctx, builder) -> {
                        // Suggestions are rebuilt from the current cache on each completion
                        // request. Events whose required mods are missing are left out, and each
                        // suggestion carries the event's display name as its tooltip.
                        for (String slug : Config.MOB_EVENT_MOBS_CACHE.keySet()) {
                            MobEventConfig cfg = Config.MOB_EVENT_MOBS_CACHE.get(slug);
                            if (cfg.areRequiredModsLoaded()) builder.suggest(slug, Component.literal(cfg.displayName()));
                        }
                        return builder.buildFuture();
                    })
                    .executes(ctx -> startSpecificEvent(ctx, StringArgumentType.getString(ctx, "event")))
                )
                .then(Commands.literal("end")
                    .executes(ctx -> endEvent(ctx))
                )
        );

        dispatcher.register(
            Commands.literal("currentmobevent")
                .executes(ctx -> checkCurrentEvent(ctx))
        );

        LOGGER.info("MobEvent commands registered successfully!");
    }

    /**
     * Only checks that at least one event is configured. Which event runs, and what happens to one
     * already running, is left to MobEventHandler.startRandomEvent. Returns 1 after handing off
     * and 0 when the cache is empty.
     */
    private static int startRandomEvent(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.getLevel();
        if (Config.MOB_EVENT_MOBS_CACHE.isEmpty()) { source.sendFailure(Component.literal("No mob events configured!")); return 0; }
        MobEventHandler.startRandomEvent(level); return 1;
    }

    /**
     * Unknown slugs and events with missing required mods each fail with a message and result 0.
     * Only a slug that passes both checks reaches triggerEvent, which may replace an event already
     * running.
     */
    private static int startSpecificEvent(CommandContext<CommandSourceStack> ctx, String slug) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.getLevel();
        if (!Config.MOB_EVENT_MOBS_CACHE.containsKey(slug)) { source.sendFailure(Component.literal("Mob event not configured: " + slug)); return 0; }
        MobEventConfig config = Config.MOB_EVENT_MOBS_CACHE.get(slug);
        if (!config.areRequiredModsLoaded()) { source.sendFailure(Component.literal("Event '" + config.displayName() + "' requires missing mods: " + String.join(", ", config.requiredMods()))); return 0; }
        triggerEvent(level, source, slug, config); return 1;
    }

    /**
     * Ends the event in the source's dimension; with nothing active it replies through sendSuccess
     * rather than sendFailure and returns 0.
     */
    private static int endEvent(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.getLevel();
        MobEventSavedData savedData = MobEventSavedData.get(level);
        ResourceKey<Level> dim = level.dimension();
        if (!savedData.hasActiveEvent(dim)) { source.sendSuccess(() -> Component.literal("No active mob event."), false); return 0; }
        String key = savedData.getActiveEvent(dim);
        MobEventConfig active = Config.MOB_EVENT_MOBS_CACHE.get(key);
        // A stored key with no entry in the cache is cleared without any broadcast or sound, and
        // the command still counts as a success.
        if (active == null) {
            savedData.clearActiveEvent(dim);
            MobEventHandler.clearActiveEventConfig(dim);
            source.sendSuccess(() -> Component.literal("Cleared invalid mob event."), false);
            return 1;
        }
        String name = active.displayName();
        Component message = Component.literal("The ").append(Component.literal(name).withStyle(ChatFormatting.DARK_RED)).append(" ends by command!");
        level.getServer().getPlayerList().broadcastSystemMessage(message, false);
        // getPlayer returns null when the command does not come from a player, so the sound is
        // skipped then. Passing null as the first argument to playSound excludes no player from
        // hearing it.
        ServerPlayer player = source.getPlayer();
        if (player != null) {
            level.playSound(null, player.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.AMBIENT, 100f, 0.8f);
        }
        // The persisted record and MobEventHandler's in-memory config are cleared together, so
        // neither is left reporting an event the other has dropped.
        savedData.clearActiveEvent(dim);
        MobEventHandler.clearActiveEventConfig(dim);
        source.sendSuccess(() -> Component.literal("Mob event ended."), true);
        return 1;
    }

    /**
     * Activity is decided by MobEventHandler.getState. The same "no active event" reply with
     * result 0 is sent when the state is active but no config can be found. Remaining time is
     * computed by MobEventSavedData from the level's game time and formatted by
     * MobEventConfig.formatDuration.
     */
    private static int checkCurrentEvent(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        ServerLevel level = source.getLevel();
        var dim = level.dimension();
        MobEventHandler.MobEventState state = MobEventHandler.getState(level);
        if (!state.isActive()) { source.sendSuccess(() -> Component.literal("No active mob event in this dimension.").withStyle(ChatFormatting.GRAY), false); return 0; }
        MobEventConfig config = MobEventHandler.getActiveEventConfig(level);
        if (config == null) { source.sendSuccess(() -> Component.literal("No active mob event in this dimension.").withStyle(ChatFormatting.GRAY), false); return 0; }
        MobEventSavedData savedData = MobEventSavedData.get(level);
        int remainingTicks = savedData.getRemainingTicks(dim, level.getGameTime());
        String timeRemaining = MobEventConfig.formatDuration(remainingTicks);
        Component header = Component.literal("=== Current Event ===").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
        source.sendSuccess(() -> header, false);
        // The name shown comes from the handler state's eventName, not from the config's
        // displayName.
        Component eventInfo = Component.literal("Event: ").append(Component.literal(state.eventName()).withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)).append(Component.literal(" | Time: ").withStyle(ChatFormatting.GRAY)).append(Component.literal(timeRemaining).withStyle(ChatFormatting.YELLOW));
        source.sendSuccess(() -> eventInfo, false);
        // A normal spawn multiplier of 0 or below prints "disabled" in red. Otherwise it is
        // formatted to one decimal in green, so 1.5 prints as 1.5x.
        Component spawnInfo = Component.literal("Dimension: ").append(Component.literal(MobEventHandler.getDimensionName(dim)).withStyle(ChatFormatting.GOLD)).append(Component.literal(" | Normal spawns: ").withStyle(ChatFormatting.GRAY)).append(Component.literal(config.normalSpawnMultiplier() > 0 ? String.format("%.1fx", config.normalSpawnMultiplier()) : "disabled").withStyle(config.normalSpawnMultiplier() > 0 ? ChatFormatting.GREEN : ChatFormatting.RED));
        source.sendSuccess(() -> spawnInfo, false);
        if (!config.globalEffects().isEmpty()) {
            StringBuilder effectsStr = new StringBuilder();
            // Amplifiers are zero-based, so a level is shown as amplifier plus one: amplifier 1
            // prints as 2, and amplifier 0 prints no level at all.
            for (EventEffect effect : config.globalEffects()) { if (effectsStr.length() > 0) effectsStr.append(", "); effectsStr.append(effect.id()); if (effect.amplifier() > 0) effectsStr.append(" ").append(effect.amplifier() + 1); }
            Component effectsLine = Component.literal("Global Effects: ").append(Component.literal(effectsStr.toString()).withStyle(ChatFormatting.AQUA));
            source.sendSuccess(() -> effectsLine, false);
        }
        // globalEquipment is null-checked before its slots are read, so a config without global
        // equipment simply skips this line.
        if (config.globalEquipment() != null && !config.globalEquipment().slots().isEmpty()) {
            StringBuilder equipStr = new StringBuilder();
            for (var entry : config.globalEquipment().slots().entrySet()) { if (equipStr.length() > 0) equipStr.append(", "); equipStr.append(entry.getKey().getName()).append(": ").append(entry.getValue().itemId()); }
            Component equipLine = Component.literal("Global Equipment: ").append(Component.literal(equipStr.toString()).withStyle(ChatFormatting.LIGHT_PURPLE));
            source.sendSuccess(() -> equipLine, false);
        }
        if (!config.mobs().isEmpty()) {
            StringBuilder mobsStr = new StringBuilder();
            // "minecraft:" is ten characters long, so substring(10) turns minecraft:zombie into
            // zombie. Ids from other namespaces keep their prefix.
            for (MobConfig mc : config.mobs()) { if (mobsStr.length() > 0) mobsStr.append(", "); String mobId = mc.mobId(); if (mobId.startsWith("minecraft:")) mobId = mobId.substring(10); mobsStr.append(mobId).append(" (").append(String.format("%.1fx", mc.spawnMultiplier())).append(")"); }
            Component mobsLine = Component.literal("Event Mobs: ").append(Component.literal(mobsStr.toString()).withStyle(ChatFormatting.RED));
            source.sendSuccess(() -> mobsLine, false);
            // A second pass over the same mobs prints one detail line per mob. It is followed by
            // indented lines only for settings that are non-empty, present or enabled.
            for (MobConfig mc : config.mobs()) {
                String mobId = mc.mobId(); if (mobId.startsWith("minecraft:")) mobId = mobId.substring(10);
                StringBuilder details = new StringBuilder();
                // The spawn multiplier prints to one decimal and the weight to two, so a
                // multiplier of 2 shows as 2.0x and a weight of 0.5 as 0.50.
                details.append("- ").append(mobId).append(" | spawn=").append(String.format("%.1fx", mc.spawnMultiplier())).append(" | cap=").append(mc.spawnCap()).append(" | weight=").append(String.format("%.2f", mc.spawnWeight()));
                // The spawn condition appears only when it differs from DEFAULT, using its
                // lower-cased enum name.
                if (mc.spawnCondition() != SpawnCondition.DEFAULT) details.append(" | condition=").append(mc.spawnCondition().name().toLowerCase());
                source.sendSuccess(() -> Component.literal(details.toString()).withStyle(ChatFormatting.DARK_RED), false);
                if (!mc.effects().isEmpty()) source.sendSuccess(() -> Component.literal("   effects: " + formatEffects(mc.effects())).withStyle(ChatFormatting.AQUA), false);
                if (!mc.equipmentSet().slots().isEmpty()) source.sendSuccess(() -> Component.literal("   equipment: " + formatEquipment(mc.equipmentSet().slots())).withStyle(ChatFormatting.LIGHT_PURPLE), false);
                if (!mc.passengers().isEmpty()) source.sendSuccess(() -> Component.literal("   passengers: " + String.join(", ", mc.passengers())).withStyle(ChatFormatting.GREEN), false);
                if (!mc.passengerEffects().isEmpty()) source.sendSuccess(() -> Component.literal("   passenger effects: " + formatEffects(mc.passengerEffects())).withStyle(ChatFormatting.AQUA), false);
                if (!mc.nbtTags().isEmpty()) source.sendSuccess(() -> Component.literal("   nbt: " + formatMap(mc.nbtTags())).withStyle(ChatFormatting.YELLOW), false);
                if (!mc.passengerNbtTags().isEmpty()) source.sendSuccess(() -> Component.literal("   passenger nbt: " + formatMap(mc.passengerNbtTags())).withStyle(ChatFormatting.YELLOW), false);
                if (!mc.attributes().isEmpty()) source.sendSuccess(() -> Component.literal("   attributes: " + formatAttributes(mc.attributes())).withStyle(ChatFormatting.GOLD), false);
                if (!mc.passengerAttributes().isEmpty()) source.sendSuccess(() -> Component.literal("   passenger attributes: " + formatAttributes(mc.passengerAttributes())).withStyle(ChatFormatting.GOLD), false);
                // The text is copied into aggFinal because agg is reassigned when a projectile is
                // present. The lambda given to sendSuccess can only capture effectively final
                // locals.
                if (mc.passiveAggro().isPresent()) { var pa = mc.passiveAggro().get(); String agg = "   passive_aggro: " + pa.type().name().toLowerCase() + " dmg=" + pa.damage() + " spd=" + pa.speed() + " range=" + pa.range(); if (pa.projectile().isPresent()) agg += " proj=" + pa.projectile().get(); final String aggFinal = agg; source.sendSuccess(() -> Component.literal(aggFinal).withStyle(ChatFormatting.AQUA), false); }
                if (mc.noLoot()) source.sendSuccess(() -> Component.literal("   no_loot (chance=" + mc.noLootDropChance() + ")").withStyle(ChatFormatting.GRAY), false);
                // Each enabled flag is appended with a trailing space and the result is trimmed.
                // When no flag is set the special_ai line is skipped.
                StringBuilder ai = new StringBuilder();
                if (mc.hordeDigging()) ai.append("horde_digging ");
                if (mc.tunnelDigging()) ai.append("tunnel_digging ");
                if (mc.ladderClimbing()) ai.append("ladder_climbing ");
                if (mc.bridgeBuilding()) ai.append("bridge_building ");
                if (ai.length() > 0) source.sendSuccess(() -> Component.literal("   special_ai: " + ai.toString().trim()).withStyle(ChatFormatting.BLUE), false);
            }
        }
        return 1;
    }

    /**
     * Unlike the global effects line, this always shows the one-based level and the duration in
     * ticks. An effect with amplifier 0 and duration 200 prints as its id followed by 1(200t).
     */
    private static String formatEffects(List<EventEffect> effects) { StringBuilder sb = new StringBuilder(); for (EventEffect effect : effects) { if (sb.length() > 0) sb.append(", "); sb.append(effect.id()).append(" ").append(effect.amplifier() + 1).append("(").append(effect.duration()).append("t"); sb.append(")"); } return sb.toString(); }
    /**
     * Each slot prints as name:item. When the item has enchantments, they are appended in brackets
     * as id:level pairs joined by commas.
     */
    private static String formatEquipment(Map<EquipmentSlot, Equipment> equipment) { StringBuilder sb = new StringBuilder(); for (Map.Entry<EquipmentSlot, Equipment> entry : equipment.entrySet()) { if (sb.length() > 0) sb.append(", "); sb.append(entry.getKey().getName()).append(":" + entry.getValue().itemId()); if (!entry.getValue().enchants().isEmpty()) { sb.append("["); StringJoiner sj = new StringJoiner(","); for (var e : entry.getValue().enchants().entrySet()) sj.add(e.getKey() + ":" + e.getValue()); sb.append(sj.toString()).append("]"); } } return sb.toString(); }
    /**
     * Entries print as key:value in the map's own iteration order, separated by commas.
     */
    private static String formatMap(Map<String, String> map) { StringBuilder sb = new StringBuilder(); for (Map.Entry<String, String> entry : map.entrySet()) { if (sb.length() > 0) sb.append(", "); sb.append(entry.getKey()).append(":").append(entry.getValue()); } return sb.toString(); }
    /**
     * Each attribute prints as id:operation:value, using the operation's string form.
     */
    private static String formatAttributes(List<AttributeConfig> attributes) { StringBuilder sb = new StringBuilder(); for (AttributeConfig attr : attributes) { if (sb.length() > 0) sb.append(", "); sb.append(attr.attributeId()).append(":").append(attr.operation()).append(":").append(attr.value()); } return sb.toString(); }

    /**
     * Replaces any event running in this dimension. The old event is announced to all players as
     * fading, under its raw key if it is no longer cached. Both stores are then cleared before
     * MobEventHandler.startEvent runs with the new slug and config. The success message is passed
     * with true, so other operators are told as well.
     */
    private static void triggerEvent(ServerLevel level, CommandSourceStack source, String slug, MobEventConfig config) {
        MobEventSavedData savedData = MobEventSavedData.get(level);
        ResourceKey<Level> dim = level.dimension();
        if (savedData.hasActiveEvent(dim)) {
            String oldKey = savedData.getActiveEvent(dim);
            MobEventConfig oldConfig = Config.MOB_EVENT_MOBS_CACHE.get(oldKey);
            String oldName = oldConfig != null ? oldConfig.displayName() : oldKey;
            level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("The ").append(Component.literal(oldName).withStyle(ChatFormatting.DARK_RED)).append(" fades..."), false);
            savedData.clearActiveEvent(dim);
            MobEventHandler.clearActiveEventConfig(dim);
        }
        MobEventHandler.startEvent(level, slug, config);
        source.sendSuccess(() -> Component.literal("Started " + config.displayName()), true);
    }
}
