package com.ixtaren.mobmoons.ai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Optimized ladder cache that reduces search overhead
 */
public class LadderCache {

    /**
     * Quick ladder data holder - simplified for performance
     */
    public static class LadderData {
        public final BlockPos base;
        public final int topY;
        public final long discoveredTime;

        public LadderData(BlockPos base, int topY, long discoveredTime) {
            this.base = base;
            this.topY = topY;
            this.discoveredTime = discoveredTime;
        }

        public boolean canReachHeight(int targetY, int mobY) {
            // The ladder must rise above the mob and end no more than 3 blocks below the target.
            // Example: with the mob at y 64 and the target at 70, a top of 67 passes and 66 does
            // not.
            return topY > mobY && topY >= targetY - 3;
        }

        public boolean isValid(Level level) {
            return level.getBlockState(base).is(BlockTags.CLIMBABLE);
        }
    }

    // Per-level cache to prevent cross-dimension issues
    private static final Map<ServerLevel, LevelLadderData> LEVEL_CACHES = new WeakHashMap<>();

    private static class LevelLadderData {
        final List<LadderData> ladders = new ArrayList<>();
        long lastGlobalUpdate = 0;
        final Map<Long, Long> recentSearches = new HashMap<>(); // Chunk -> Last Search Time

        void cleanupOldSearches(long currentTime) {
            recentSearches.entrySet().removeIf(e -> currentTime - e.getValue() > 40); // 2 seconds
        }

        long getChunkKey(int x, int z) {
            // Chunk X goes in the high 32 bits and chunk Z in the low 32. The mask stops a
            // negative Z from sign-extending over X. Example: x = -1, z = 17 gives chunk (-1, 1).
            return ((long) (x >> 4) << 32) | ((z >> 4) & 0xFFFFFFFFL);
        }

        boolean wasRecentlySearched(BlockPos pos, long currentTime) {
            long key = getChunkKey(pos.getX(), pos.getZ());
            Long lastSearch = recentSearches.get(key);
            return lastSearch != null && currentTime - lastSearch < 40;
        }

        void markSearched(BlockPos pos, long currentTime) {
            long key = getChunkKey(pos.getX(), pos.getZ());
            recentSearches.put(key, currentTime);
        }
    }

    private static final int GLOBAL_CACHE_REFRESH_INTERVAL = 100; // 5 seconds
    private static final int MAX_LADDERS_PER_LEVEL = 256;
    private static final int SEARCH_RADIUS = 8;

    /**
     * Finds a ladder that can reach the target height.
     * Checks the cached ladders first and only searches the local area when needed.
     */
    public static LadderData findUsableLadder(ServerLevel level, BlockPos mobPos, int targetY, int maxDistance) {
        final long currentTime = level.getGameTime();
        LevelLadderData cache = LEVEL_CACHES.computeIfAbsent(level, k -> new LevelLadderData());

        // Cleanup occasionally
        if (currentTime % GLOBAL_CACHE_REFRESH_INTERVAL == 0) {
            cache.cleanupOldSearches(currentTime);
            pruneInvalidLadders(level, cache);
        }

        final int mobY = mobPos.getY();
        LadderData best = null;
        double bestDistSq = Double.MAX_VALUE;

        // Check existing cache first (very fast)
        for (LadderData ladder : cache.ladders) {
            if (ladder.canReachHeight(targetY, mobY)) {
                double distSq = mobPos.distSqr(ladder.base);
                if (distSq <= maxDistance * maxDistance && distSq < bestDistSq) {
                    // Only the base block is re-read, so a ladder cut above its base keeps its
                    // cached topY.
                    if (ladder.isValid(level)) {
                        best = ladder;
                        bestDistSq = distSq;
                    }
                }
            }
        }

        // If we found a really close ladder, return it immediately
        if (best != null && bestDistSq < 64) { // Within 8 blocks
            return best;
        }

        // If recent search, don't search again to prevent lag
        if (cache.wasRecentlySearched(mobPos, currentTime)) {
            return best; // Return whatever cached we have, or null
        }

        // Perform local search
        LadderData found = searchLocalArea(level, mobPos, targetY, SEARCH_RADIUS, cache, currentTime);
        cache.markSearched(mobPos, currentTime);

        if (found != null) {
            double foundDistSq = mobPos.distSqr(found.base);
            // On an exact tie the cached ladder is kept.
            if (best == null || foundDistSq < bestDistSq) {
                return found;
            }
        }

        return best;
    }

    /**
     * Quick check if any ladder can reach the height (optimized)
     */
    public static boolean hasUsableLadderNearby(ServerLevel level, BlockPos mobPos, int targetY, int maxDistance) {
        LadderData ladder = findUsableLadder(level, mobPos, targetY, maxDistance);
        return ladder != null;
    }

    /**
     * Limited local search (smaller radius, fewer checks)
     */
    private static LadderData searchLocalArea(ServerLevel level, BlockPos center, int targetY,
                                             int radius, LevelLadderData cache, long currentTime) {
        final int mobY = center.getY();
        LadderData best = null;
        double bestDistSq = Double.MAX_VALUE;

        // Smarter search pattern - check every 2 blocks instead of 1
        // Check fewer Y levels - ladders usually in similar vertical area
        for (int dy = -2; dy <= 5; dy++) {
            for (int dx = -radius; dx <= radius; dx += 2) {
                for (int dz = -radius; dz <= radius; dz += 2) {
                    // Circular search
                    if (dx*dx + dz*dz > radius*radius) continue;

                    BlockPos checkPos = center.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(checkPos);

                    if (state.is(BlockTags.CLIMBABLE)) {
                        // Found a ladder - quickly analyze
                        BlockPos base = findLadderBase(level, checkPos);
                        int topY = findLadderTop(level, base);

                        LadderData data = new LadderData(base, topY, currentTime);
                        // Every climbable hit is cached, even one too short for this target, so
                        // later lookups with other targets can use it. Hits in the same column on
                        // several layers resolve to the same base and are dropped as duplicates.
                        addToCache(cache, data);

                        if (data.canReachHeight(targetY, mobY)) {
                            double distSq = center.distSqr(base);
                            if (distSq < bestDistSq) {
                                bestDistSq = distSq;
                                best = data;
                            }
                        }
                    }
                }
            }
        }

        return best;
    }

    /**
     * Quick ladder base finder
     */
    private static BlockPos findLadderBase(Level level, BlockPos pos) {
        BlockPos current = pos;
        // Walks down at most 32 blocks. On a longer ladder the returned position is still
        // climbable rather than the true base.
        for (int i = 0; i < 32; i++) { // Limited iterations
            BlockPos below = current.below();
            if (!level.getBlockState(below).is(BlockTags.CLIMBABLE)) {
                return current;
            }
            current = below;
        }
        return current;
    }

    /**
     * Quick ladder top finder
     */
    private static int findLadderTop(Level level, BlockPos base) {
        int topY = base.getY();
        BlockPos current = base;

        // Climbs at most 64 blocks above the base. For a single-block ladder topY stays at the
        // base Y.
        for (int i = 0; i < 64; i++) { // Limited iterations
            current = current.above();
            if (!level.getBlockState(current).is(BlockTags.CLIMBABLE)) {
                break;
            }
            topY = current.getY();
        }

        return topY;
    }

    /**
     * Add ladder to per-level cache (fast, no duplicates)
     */
    private static void addToCache(LevelLadderData cache, LadderData ladder) {
        // Quick duplicate check
        for (LadderData existing : cache.ladders) {
            if (existing.base.equals(ladder.base)) {
                return; // Already have it
            }
        }

        // Add with capacity limit for this level
        if (cache.ladders.size() < MAX_LADDERS_PER_LEVEL) {
            cache.ladders.add(ladder);
        }
    }

    /**
     * Optimized pruning - only remove invalid ones
     */
    private static void pruneInvalidLadders(ServerLevel level, LevelLadderData cache) {
        cache.ladders.removeIf(ladder -> !ladder.isValid(level));
    }

    /**
     * Clear the cache for a level
     */
    public static void clearLevel(ServerLevel level) {
        LEVEL_CACHES.remove(level);
    }

    /**
     * Register a ladder at the given position (for proactive caching)
     */
    public static void registerLadder(ServerLevel level, BlockPos pos) {
        // A non-climbable position leaves the cache untouched and creates no level entry.
        if (!level.getBlockState(pos).is(BlockTags.CLIMBABLE)) {
            return;
        }

        LevelLadderData cache = LEVEL_CACHES.computeIfAbsent(level, k -> new LevelLadderData());
        BlockPos base = findLadderBase(level, pos);
        int topY = findLadderTop(level, base);
        LadderData data = new LadderData(base, topY, level.getGameTime());
        addToCache(cache, data);
    }
}
