package com.ixtaren.mobmoons;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.slf4j.Logger;

/**
 * Runs the mob events of each dimension: chooses, starts, times and ends them, and keeps the
 * config of the active event at hand for the commands, goals and mixins.
 */
public class MobEventHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Random RANDOM = new Random();

    // The config of the active event per dimension; rebuilt from MobEventSavedData after a restart.
    private static final Map<ResourceKey<Level>, Config.MobEventConfig> ACTIVE_CONFIGS = new ConcurrentHashMap<>();
    // Raised category caps, recomputed when an event starts or ends; read by MobCategoryMixin.
    private static volatile Map<MobCategory, Integer> categoryCapOverrides = Map.of();

    /**
     * What /currentmobevent shows: whether the dimension has an event, and its display name.
     */
    public record MobEventState(boolean isActive, String eventName) {}

    public static boolean hasActiveEvent(Level level) {
        return level instanceof ServerLevel serverLevel
                && MobEventSavedData.get(serverLevel).hasActiveEvent(serverLevel.dimension());
    }

    public static Config.MobEventConfig getActiveEventConfig(ServerLevel level) {
        ResourceKey<Level> dim = level.dimension();
        Config.MobEventConfig config = ACTIVE_CONFIGS.get(dim);
        if (config == null) {
            // After a restart only the saved slug is left; the config comes back from the cache.
            String slug = MobEventSavedData.get(level).getActiveEvent(dim);
            config = slug == null ? null : Config.MOB_EVENT_MOBS_CACHE.get(slug);
            if (config != null) {
                ACTIVE_CONFIGS.put(dim, config);
                recomputeCategoryCaps();
            }
        }
        return config;
    }

    public static void clearActiveEventConfig(ResourceKey<Level> dim) {
        ACTIVE_CONFIGS.remove(dim);
        recomputeCategoryCaps();
    }

    public static MobEventState getState(ServerLevel level) {
        String slug = MobEventSavedData.get(level).getActiveEvent(level.dimension());
        if (slug == null) return new MobEventState(false, "");
        Config.MobEventConfig config = getActiveEventConfig(level);
        return new MobEventState(true, config != null ? config.displayName() : slug);
    }

    /**
     * "minecraft:the_nether" gives "The Nether".
     */
    public static String getDimensionName(ResourceKey<Level> dim) {
        StringBuilder name = new StringBuilder();
        for (String word : dim.identifier().getPath().split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    public static boolean isWearingPumpkin(Player player) {
        return player.getItemBySlot(EquipmentSlot.HEAD).is(Items.CARVED_PUMPKIN);
    }

    public static int getCategoryCapOverride(MobCategory category) {
        return categoryCapOverrides.getOrDefault(category, 0);
    }

    public static void startRandomEvent(ServerLevel level) {
        String slug = chooseNextEvent(level);
        if (slug == null) {
            LOGGER.info("No eligible mob event for {}", level.dimension().identifier());
            return;
        }
        MobEventSavedData savedData = MobEventSavedData.get(level);
        ResourceKey<Level> dim = level.dimension();
        if (savedData.hasActiveEvent(dim)) {
            String oldKey = savedData.getActiveEvent(dim);
            Config.MobEventConfig oldConfig = Config.MOB_EVENT_MOBS_CACHE.get(oldKey);
            String oldName = oldConfig != null ? oldConfig.displayName() : oldKey;
            level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("The ").append(Component.literal(oldName).withStyle(ChatFormatting.DARK_RED)).append(" fades..."), false);
            savedData.clearActiveEvent(dim);
            clearActiveEventConfig(dim);
        }
        startEvent(level, slug, Config.MOB_EVENT_MOBS_CACHE.get(slug));
    }

    public static void startEvent(ServerLevel level, String slug, Config.MobEventConfig config) {
        MobEventSavedData savedData = MobEventSavedData.get(level);
        ResourceKey<Level> dim = level.dimension();
        int duration = config.getRandomDurationTicks(RANDOM);
        savedData.setActiveEvent(dim, slug);
        savedData.setEventEndTime(dim, level.getGameTime() + duration);
        savedData.setEventMobCount(dim, 0);
        ACTIVE_CONFIGS.put(dim, config);

        level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("The ").append(Component.literal(config.displayName()).withStyle(ChatFormatting.DARK_RED)).append(" begins!"), false);
        playSoundToPlayers(level, config.startSound() != null ? config.startSound() : Config.EVENT_START_SOUND_CACHE);

        if (config.hasForcedWeather()) {
            switch (config.forcedWeather()) {
                case "clear" -> level.setWeatherParameters(duration, 0, false, false);
                case "rain" -> level.setWeatherParameters(0, duration, true, false);
                default -> level.setWeatherParameters(0, duration, true, config.isThunderingWeather());
            }
        }
        recomputeCategoryCaps();
        LOGGER.info("Started mob event {} in {} for {} ticks", slug, dim.identifier(), duration);
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !Config.isConfigLoaded) return;
        MobEventSavedData savedData = MobEventSavedData.get(level);
        ResourceKey<Level> dim = level.dimension();
        if (savedData.hasActiveEvent(dim)) {
            getActiveEventConfig(level);
            if (savedData.getRemainingTicks(dim, level.getGameTime()) <= 0) {
                endEvent(level);
            }
        } else if (Config.MOB_EVENT_DIMENSIONS_CACHE.contains(dim.identifier())) {
            String slug = chooseNextEvent(level);
            if (slug != null) {
                startEvent(level, slug, Config.MOB_EVENT_MOBS_CACHE.get(slug));
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        ACTIVE_CONFIGS.clear();
        categoryCapOverrides = Map.of();
    }

    /**
     * Ends the dimension's event on timeout: announces it, plays the end sound and clears both
     * stores.
     */
    private static void endEvent(ServerLevel level) {
        MobEventSavedData savedData = MobEventSavedData.get(level);
        ResourceKey<Level> dim = level.dimension();
        String slug = savedData.getActiveEvent(dim);
        Config.MobEventConfig config = Config.MOB_EVENT_MOBS_CACHE.get(slug);
        String name = config != null ? config.displayName() : slug;
        level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("The ").append(Component.literal(name).withStyle(ChatFormatting.DARK_RED)).append(" ends!"), false);
        playSoundToPlayers(level, Config.EVENT_END_SOUND_CACHE);
        savedData.clearActiveEvent(dim);
        clearActiveEventConfig(dim);
        LOGGER.info("Mob event {} ended in {}", slug, dim.identifier());
    }

    /**
     * Picks among the events that may run in the level's dimension now, weighted by their
     * chance. Returns null when none may run.
     */
    private static String chooseNextEvent(ServerLevel level) {
        long day = level.getServer().overworld().getDayTime() / 24000L;
        List<String> eligible = new ArrayList<>();
        double totalWeight = 0.0;
        for (Map.Entry<String, Config.MobEventConfig> entry : Config.MOB_EVENT_MOBS_CACHE.entrySet()) {
            Config.MobEventConfig config = entry.getValue();
            if (config.canRunInDimension(level.dimension()) && config.areRequiredModsLoaded()
                    && (config.starter() || day >= config.minDays())) {
                eligible.add(entry.getKey());
                totalWeight += config.chance();
            }
        }
        if (totalWeight <= 0.0) return null;
        double roll = RANDOM.nextDouble() * totalWeight;
        for (String slug : eligible) {
            roll -= Config.MOB_EVENT_MOBS_CACHE.get(slug).chance();
            if (roll < 0) return slug;
        }
        return eligible.get(eligible.size() - 1);
    }

    private static void playSoundToPlayers(ServerLevel level, String soundId) {
        Identifier id = Identifier.tryParse(soundId);
        var sound = BuiltInRegistries.SOUND_EVENT.getOptional(id);
        if (sound.isEmpty()) {
            LOGGER.warn("Unknown event sound: {}", soundId);
            return;
        }
        for (ServerPlayer player : level.players()) {
            level.playSound(null, player.blockPosition(), sound.get(), SoundSource.AMBIENT, Config.EVENT_SOUND_VOLUME_CACHE, Config.EVENT_SOUND_PITCH_CACHE);
        }
    }

    /**
     * Each category's vanilla cap scaled by the largest spawn multiplier among the active
     * events' mobs of that category, clamped by the maximum spawn multiplier (0 = no clamp).
     */
    private static void recomputeCategoryCaps() {
        // Cleared first, so the vanilla caps read below are not already raised by the mixin.
        categoryCapOverrides = Map.of();
        Map<MobCategory, Double> largest = new EnumMap<>(MobCategory.class);
        for (Config.MobEventConfig config : ACTIVE_CONFIGS.values()) {
            for (Config.MobConfig mob : config.mobs()) {
                var type = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.tryParse(mob.mobId()));
                if (type.isEmpty()) continue;
                double multiplier = mob.spawnMultiplier();
                if (Config.MAX_SPAWN_MULTIPLIER_CACHE > 0) multiplier = Math.min(multiplier, Config.MAX_SPAWN_MULTIPLIER_CACHE);
                largest.merge(type.get().getCategory(), multiplier, Math::max);
            }
        }
        Map<MobCategory, Integer> caps = new EnumMap<>(MobCategory.class);
        largest.forEach((category, multiplier) -> {
            int vanilla = category.getMaxInstancesPerChunk();
            if (vanilla > 0) caps.put(category, (int) Math.ceil(vanilla * multiplier));
        });
        categoryCapOverrides = caps;
    }
}
