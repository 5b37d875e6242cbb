package com.ixtaren.mobmoons.mixin;

import com.ixtaren.mobmoons.Config;
import com.ixtaren.mobmoons.MobEventHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(NaturalSpawner.class)
public class NaturalSpawnerMixin {

    /**
     * Rewrites the weighted spawn list for one category and position whenever an event is active.
     */
    @Inject(method = "mobsAt", at = @At("RETURN"), cancellable = true)
    private static void mobevents$modifyMobList(
            ServerLevel level, 
            StructureManager structureManager, 
            ChunkGenerator chunkGenerator, 
            MobCategory category, 
            BlockPos pos, 
            Holder<Biome> biome, 
            CallbackInfoReturnable<WeightedList<MobSpawnSettings.SpawnerData>> cir) {
        
        if (!MobEventHandler.hasActiveEvent(level)) return;

        Config.MobEventConfig config = MobEventHandler.getActiveEventConfig(level);
        if (config == null) return;

        WeightedList<MobSpawnSettings.SpawnerData> originalList = cir.getReturnValue();

        List<Weighted<MobSpawnSettings.SpawnerData>> newEntries = new ArrayList<>();
        Set<String> addedEventMobs = new HashSet<>();

        // 1. Process existing weighted list - apply multipliers and check for Default condition
        if (originalList != null && !originalList.isEmpty()) {
            // Vanilla entries not in the event config are dropped unless normal spawns are
            // allowed.
            for (Weighted<MobSpawnSettings.SpawnerData> weightedEntry : originalList.unwrap()) {
                MobSpawnSettings.SpawnerData data = weightedEntry.value();
                int originalWeight = weightedEntry.weight();

                // Check if this mob is in our event config
                var accessor = (SpawnerDataAccessor) (Object) data;
                // Same "namespace:path" key form as config mob ids.
                String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(accessor.mobevents$getType()).toString();
                List<Config.MobConfig> mobConfigs = config.getConfigsForMob(mobId);
                boolean hasMobConfig = !mobConfigs.isEmpty();

                // Get weighted average multiplier across the mob's configs
                float avgMultiplier = 1.0f;
                if (hasMobConfig) {
                    double weightedSum = 0;
                    double totalWeight = 0;
                    for (Config.MobConfig mc : mobConfigs) {
                        weightedSum += mc.spawnWeight() * mc.spawnMultiplier();
                        totalWeight += mc.spawnWeight();
                    }
                    // Weighted mean, e.g. weight 2 x multiplier 3 and weight 1 x multiplier 1
                    // gives (6+1)/3 ≈ 2.33. Falls back to 1 when total weight is 0.
                    avgMultiplier = totalWeight > 0 ? (float) (weightedSum / totalWeight) : 1.0f;
                }

                // If no mob config has the Default spawn condition, skip it
                if (hasMobConfig) {
                    boolean allNonDefault = mobConfigs.stream().allMatch(mc -> mc.spawnCondition() != Config.SpawnCondition.DEFAULT);
                    // Skipped mobs are not recorded in addedEventMobs, so step 2 meets them again
                    // but skips them by the same test.
                    if (allNonDefault) {
                        // Don't add
                        continue;
                    }
                }

                if (hasMobConfig) {
                    // Recorded so step 2 does not add a second entry for this mob.
                    addedEventMobs.add(mobId);

                    // Apply multiplier to spawn counts.
                    int newMinCount = accessor.mobevents$getMinCount();
                    int newMaxCount = accessor.mobevents$getMaxCount();

                    // Pack size only grows. Multipliers at or below 1 keep vanilla counts, e.g.
                    // max 4 x 2.5 gives 10, then capped.
                    if (avgMultiplier > 1.0f) {
                        newMaxCount = (int) (accessor.mobevents$getMaxCount() * avgMultiplier);
                        if (Config.MAX_PACK_SIZE_CACHE > 0) {
                            newMaxCount = Math.min(newMaxCount, Config.MAX_PACK_SIZE_CACHE);
                        }
                        // Keeps maxCount at least minCount after the pack cap.
                        newMaxCount = Math.max(newMaxCount, newMinCount);
                    }

                    MobSpawnSettings.SpawnerData newData = new MobSpawnSettings.SpawnerData(
                        accessor.mobevents$getType(), newMinCount, newMaxCount
                    );

                    // Scale weight based on multiplier * event scaling factor
                    int newWeight = (int) (originalWeight * avgMultiplier * 10);
                    newEntries.add(new Weighted<>(newData, newWeight));
                } else if (config.allowNormalSpawns()) {
                    // Mob not in event config but normal spawns allowed - apply the normal spawn multiplier
                    float normalMultiplier = config.normalSpawnMultiplier();
                    int newMinCount = accessor.mobevents$getMinCount();
                    // Here counts scale both ways, e.g. max 4 x 0.5 gives 2, raised back to
                    // minCount if needed.
                    int newMaxCount = (int) (accessor.mobevents$getMaxCount() * normalMultiplier);
                    if (Config.MAX_PACK_SIZE_CACHE > 0) {
                        newMaxCount = Math.min(newMaxCount, Config.MAX_PACK_SIZE_CACHE);
                    }
                    newMaxCount = Math.max(newMaxCount, newMinCount);

                    MobSpawnSettings.SpawnerData newData = new MobSpawnSettings.SpawnerData(
                        accessor.mobevents$getType(), newMinCount, newMaxCount
                    );

                    int adjustedWeight = (int) (originalWeight * normalMultiplier);
                    // Floored at 1 so a small multiplier cannot zero out a listed mob.
                    adjustedWeight = Math.max(1, adjustedWeight);
                    newEntries.add(new Weighted<>(newData, adjustedWeight));
                }
            }
        }

        // 2. Add custom mobs defined in config that are not in the original list

        // Group mobs by type to avoid duplicates if multiple configs exist
        Set<String> processedMobIds = new HashSet<>();

        // Several configs may share a mob id; only the first occurrence is handled, using all of
        // its configs.
        for (Config.MobConfig mobConfig : config.mobs()) {
            String mobId = mobConfig.mobId();
            if (processedMobIds.contains(mobId)) continue;
            processedMobIds.add(mobId);

            // If we already added this mob from the vanilla list, skip adding a duplicate
            if (addedEventMobs.contains(mobId)) continue;

            // Check if this mob belongs to the current category being processed
            EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse(mobId)).orElse(null);
            // Unknown ids are skipped.
            if (entityType == null) continue;

            // mobsAt is called per category, so a mob is only added to its own category's list.
            if (entityType.getCategory() != category) continue;

            // Check whether any config for this mob has the Default spawn condition
            List<Config.MobConfig> allMobConfigs = config.getConfigsForMob(mobId);
            boolean allNonDefault = allMobConfigs.stream().allMatch(mc -> mc.spawnCondition() != Config.SpawnCondition.DEFAULT);
            if (allNonDefault) {
                // Skip adding - all configs prevent this from spawning naturally
                continue;
            }

            // Calculate weighted average multiplier across all configs
            List<Config.MobConfig> allConfigs = config.getConfigsForMob(mobId);
            double totalWeight = allConfigs.stream().mapToDouble(Config.MobConfig::spawnWeight).sum();
            // Configs that all weigh 0 are never chosen, so the mob gets no entry.
            if (totalWeight <= 0) continue;
            float avgMultiplier = (float) allConfigs.stream()
                .mapToDouble(mc -> mc.spawnWeight() * mc.spawnMultiplier())
                .sum() / (float) totalWeight;

            // For completely new entries, we use the multiplied value directly.
            int minCount = 1;
            // Counts assume a base pack of 1-4, e.g. multiplier 2 gives 1-8, never below 1.
            int maxCount = (int) Math.max(1, 4 * avgMultiplier);
            if (Config.MAX_PACK_SIZE_CACHE > 0) {
                maxCount = Math.min(maxCount, Config.MAX_PACK_SIZE_CACHE);
            }

            MobSpawnSettings.SpawnerData newData = new MobSpawnSettings.SpawnerData(entityType, minCount, maxCount);
            
            // Scale weight by multiplier for event spawns (base weight 100 * multiplier * scaling factor)
            int weight = (int) (100 * avgMultiplier * 10);
            newEntries.add(new Weighted<>(newData, weight));
        }
        
        // If nothing was produced, the vanilla list is returned unchanged.
        if (!newEntries.isEmpty()) {
            cir.setReturnValue(WeightedList.of(newEntries));
        }
    }
}
