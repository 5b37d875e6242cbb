/*
 * Reads the entity type and group-size bounds of a spawn entry, which the spawn-list hook uses to
 * rebuild entries.
 */
package com.ixtaren.mobmoons.mixin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.MobSpawnSettings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor to read MobSpawnSettings.SpawnerData's private type/minCount/maxCount fields.
 */
@Mixin(MobSpawnSettings.SpawnerData.class)
public interface SpawnerDataAccessor {
    @Accessor("type")
    EntityType<?> mobevents$getType();

    /**
     * The spawn-list hook copies this lower bound unchanged into the rebuilt entry.
     */
    @Accessor("minCount")
    int mobevents$getMinCount();

    /**
     * The spawn-list hook multiplies this upper bound and clamps it to the configured pack cap.
     */
    @Accessor("maxCount")
    int mobevents$getMaxCount();
}
