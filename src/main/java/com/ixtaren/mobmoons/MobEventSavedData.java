/*
 * Stores per-dimension mob event state (an active event key, an event id, a mob count and an end
 * game time) as world saved data. Two parallel sets of maps hold it: dimension-keyed maps that
 * every public getter and setter uses, and Identifier-keyed mirrors that the codec reads and
 * writes. Each mutator changes the dimension maps, rebuilds all mirrors with syncToLoc and calls
 * setDirty so the change is saved. Loading runs the other way through fromMaps and syncFromLoc.
 * Since get always goes through the overworld's storage, every dimension shares one instance.
 */
package com.ixtaren.mobmoons;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.slf4j.Logger;

public class MobEventSavedData extends SavedData {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String DATA_NAME = "mobmadness_event_data";

    /**
     * One codec per value type, each encoding a map whose keys are written as identifiers.
     */
    private static final Codec<Map<Identifier, String>> STRING_MAP_CODEC =
            Codec.unboundedMap(Identifier.CODEC, Codec.STRING);
    private static final Codec<Map<Identifier, Integer>> INT_MAP_CODEC =
            Codec.unboundedMap(Identifier.CODEC, Codec.INT);
    private static final Codec<Map<Identifier, Long>> LONG_MAP_CODEC =
            Codec.unboundedMap(Identifier.CODEC, Codec.LONG);

    /**
     * Every field is optional with an empty default, so saved data that lacks a key loads with no
     * entries for it instead of failing. The getters read the Identifier mirrors, not the
     * dimension maps, which is why every mutator must call syncToLoc before the data is saved.
     */
    public static final Codec<MobEventSavedData> CODEC = RecordCodecBuilder.create(inst -> inst
            .group(
                    STRING_MAP_CODEC.optionalFieldOf("ActiveEvents", Map.of()).forGetter(d -> d.activeEventsLoc),
                    STRING_MAP_CODEC.optionalFieldOf("EventIds", Map.of()).forGetter(d -> d.eventIdsLoc),
                    INT_MAP_CODEC.optionalFieldOf("EventMobCounts", Map.of()).forGetter(d -> d.eventMobCountsLoc),
                    LONG_MAP_CODEC.optionalFieldOf("EventEndTimes", Map.of()).forGetter(d -> d.eventEndTimesLoc)
            )
            .apply(inst, (activeEventsMap, eventIdsMap, eventMobCountsMap, eventEndTimesMap) ->
                    fromMaps(activeEventsMap, eventIdsMap, eventMobCountsMap, eventEndTimesMap)
            )
    );

    /**
     * Binds the storage name, the private constructor as the factory for fresh empty data when
     * nothing is saved yet, and CODEC for loading and saving.
     */
    public static final SavedDataType<MobEventSavedData> TYPE = new SavedDataType<>(
            DATA_NAME,
            MobEventSavedData::new,
            CODEC
    );

    // Identifier-keyed mirrors of the dimension maps, used for serialization
    private final Map<Identifier, String> activeEventsLoc = new HashMap<>();
    private final Map<Identifier, String> eventIdsLoc = new HashMap<>();
    private final Map<Identifier, Integer> eventMobCountsLoc = new HashMap<>();
    private final Map<Identifier, Long> eventEndTimesLoc = new HashMap<>();

    /**
     * The public methods read and change these maps, and the mirrors above are rebuilt from them.
     */
    private final Map<ResourceKey<Level>, String> activeEvents = new HashMap<>();
    private final Map<ResourceKey<Level>, String> eventIds = new HashMap<>();
    private final Map<ResourceKey<Level>, Integer> eventMobCounts = new HashMap<>();
    private final Map<ResourceKey<Level>, Long> eventEndTimes = new HashMap<>();

    private MobEventSavedData() {}

    /**
     * CODEC calls this after decoding. It fills the mirrors and then rebuilds the dimension maps;
     * without that rebuild every getter would see empty state after a load.
     */
    private static MobEventSavedData fromMaps(
            Map<Identifier, String> activeEventsMap,
            Map<Identifier, String> eventIdsMap,
            Map<Identifier, Integer> eventMobCountsMap,
            Map<Identifier, Long> eventEndTimesMap
    ) {
        MobEventSavedData data = new MobEventSavedData();
        data.activeEventsLoc.putAll(activeEventsMap);
        data.eventIdsLoc.putAll(eventIdsMap);
        data.eventMobCountsLoc.putAll(eventMobCountsMap);
        data.eventEndTimesLoc.putAll(eventEndTimesMap);
        data.syncFromLoc();
        return data;
    }

    private void syncFromLoc() {
        // Clearing first makes this a full replace, so no stale entries survive a rebuild.
        activeEvents.clear();
        eventIds.clear();
        eventMobCounts.clear();
        eventEndTimes.clear();

        activeEventsLoc.forEach((loc, key) -> activeEvents.put(dimKey(loc), key));
        eventIdsLoc.forEach((loc, id) -> eventIds.put(dimKey(loc), id));
        eventMobCountsLoc.forEach((loc, cnt) -> eventMobCounts.put(dimKey(loc), cnt));
        eventEndTimesLoc.forEach((loc, time) -> eventEndTimes.put(dimKey(loc), time));
    }

    /**
     * Rebuilds all four mirrors from scratch on every change. Clearing first is what lets removed
     * dimensions disappear from the saved output.
     */
    private void syncToLoc() {
        activeEventsLoc.clear();
        eventIdsLoc.clear();
        eventMobCountsLoc.clear();
        eventEndTimesLoc.clear();

        activeEvents.forEach((key, val) -> activeEventsLoc.put(key.identifier(), val));
        eventIds.forEach((key, val) -> eventIdsLoc.put(key.identifier(), val));
        eventMobCounts.forEach((key, val) -> eventMobCountsLoc.put(key.identifier(), val));
        eventEndTimes.forEach((key, val) -> eventEndTimesLoc.put(key.identifier(), val));
    }

    private ResourceKey<Level> dimKey(Identifier loc) {
        return ResourceKey.create(Registries.DIMENSION, loc);
    }

    /**
     * The level argument only supplies the server. The data always lives in the overworld's
     * storage, so calls from any dimension get the same instance, which computeIfAbsent loads or
     * creates.
     */
    public static MobEventSavedData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Sets only the event key; the id, mob count and end time are set by their own methods.
     */
    public void setActiveEvent(ResourceKey<Level> dim, String eventKey) {
        activeEvents.put(dim, eventKey);
        syncToLoc();
        setDirty();
    }

    /**
     * Unlike clearEventId and clearEventEndTime, this removes the dimension from all four maps in
     * one change.
     */
    public void clearActiveEvent(ResourceKey<Level> dim) {
        activeEvents.remove(dim);
        eventIds.remove(dim);
        eventMobCounts.remove(dim);
        eventEndTimes.remove(dim);
        syncToLoc();
        setDirty();
    }

    public String getActiveEvent(ResourceKey<Level> dim) {
        return activeEvents.get(dim);
    }

    public boolean hasActiveEvent(ResourceKey<Level> dim) {
        return activeEvents.containsKey(dim);
    }

    /**
     * Returns an immutable snapshot; later changes to this object do not show in it.
     */
    public Map<ResourceKey<Level>, String> getActiveEvents() {
        return Map.copyOf(activeEvents);
    }

    public void setEventId(ResourceKey<Level> dim, String id) {
        eventIds.put(dim, id);
        syncToLoc();
        setDirty();
    }

    public void clearEventId(ResourceKey<Level> dim) {
        eventIds.remove(dim);
        syncToLoc();
        setDirty();
    }

    public String getEventId(ResourceKey<Level> dim) {
        return eventIds.get(dim);
    }

    public void setEventEndTime(ResourceKey<Level> dim, long gameTime) {
        eventEndTimes.put(dim, gameTime);
        syncToLoc();
        setDirty();
    }

    /**
     * Returns 0 when no end time is stored, so use hasEventEndTime to tell that case from a stored
     * 0.
     */
    public long getEventEndTime(ResourceKey<Level> dim) {
        return eventEndTimes.getOrDefault(dim, 0L);
    }

    public boolean hasEventEndTime(ResourceKey<Level> dim) {
        return eventEndTimes.containsKey(dim);
    }

    public void clearEventEndTime(ResourceKey<Level> dim) {
        eventEndTimes.remove(dim);
        syncToLoc();
        setDirty();
    }

    /**
     * Counts only when both an active event and an end time exist. With an end time of 1200 and a
     * current time of 1000, this gives 200; at a current time of 1300 the difference of -100 is
     * clamped to 0.
     */
    public int getRemainingTicks(ResourceKey<Level> dim, long currentGameTime) {
        if (hasActiveEvent(dim) && hasEventEndTime(dim)) {
            long endTime = getEventEndTime(dim);
            return (int) Math.max(0, endTime - currentGameTime);
        }
        return 0;
    }

    public int getEventMobCount(ResourceKey<Level> dim) {
        return eventMobCounts.getOrDefault(dim, 0);
    }

    /**
     * Negative counts are stored as 0, so -3 becomes 0.
     */
    public void setEventMobCount(ResourceKey<Level> dim, int cnt) {
        eventMobCounts.put(dim, Math.max(0, cnt));
        syncToLoc();
        setDirty();
    }

    /**
     * A missing count reads as 0, so the first increment stores 1.
     */
    public void incrementEventMobCount(ResourceKey<Level> dim) {
        setEventMobCount(dim, getEventMobCount(dim) + 1);
    }

    /**
     * At 0 this stores max(0, -1) = 0, so the count never goes below zero.
     */
    public void decrementEventMobCount(ResourceKey<Level> dim) {
        setEventMobCount(dim, Math.max(0, getEventMobCount(dim) - 1));
    }
}
