package com.ixtaren.mobmoons.ai;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared progress tracking for block digging operations. Allows multiple mobs
 * to contribute damage to the same block, aggregating progress so that
 * coordinated digging works regardless of whether mobs arrive at different times.
 */
public class SharedDigProgress {
    /**
     * Map of Level -> BlockPos -> BlockDigState.
     * Uses ConcurrentHashMap for thread safety during server tick processing.
     */
    private static final Map<ServerLevel,
            Map<BlockPos, BlockDigState>> PROGRESS = new ConcurrentHashMap<>();

    /**
     * Progress is an uncapped float sum. Expiry uses wall-clock milliseconds rather than game
     * ticks, so it also advances while the server is paused or lagging.
     */
    public static class BlockDigState {
        private float totalProgress = 0;
        private long lastUpdateTime = 0;
        private final BlockState blockState;

        public BlockDigState(BlockState state) {
            this.blockState = state;
            this.lastUpdateTime = System.currentTimeMillis();
        }

        public void addProgress(float amount) {
            this.totalProgress += amount;
            this.lastUpdateTime = System.currentTimeMillis();
        }

        public float getTotalProgress() {
            return totalProgress;
        }

        /**
         * Progress expires 5000 ms after the last addProgress call or after creation.
         */
        public boolean isExpired() {
            // Consider progress expired after 5 seconds of no activity
            return System.currentTimeMillis() - lastUpdateTime > 5000;
        }

        public BlockState getBlockState() {
            return blockState;
        }
    }

    /**
     * Get or create digging progress for a block at the given position.
     * Automatically resets if the block type changes.
     *
     * @param level The world
     * @param pos The block position
     * @param currentState The current block state at the position
     * @return The shared progress state for this block
     */
    public static BlockDigState getOrCreate(ServerLevel level,
            BlockPos pos,
            BlockState currentState) {
        Map<BlockPos, BlockDigState> levelProgress = PROGRESS.computeIfAbsent(level, k -> new ConcurrentHashMap<>());
        BlockDigState state = levelProgress.computeIfAbsent(pos, k -> new BlockDigState(currentState));

        // If block type changed, reset progress
        if (!currentState.equals(state.getBlockState())) {
            // The state comparison includes block properties, so a property-only change also
            // discards the accumulated progress.
            state = new BlockDigState(currentState);
            levelProgress.put(pos, state);
        }

        return state;
    }

    /**
     * Remove progress for a block (call when block is destroyed).
     */
    public static void remove(ServerLevel level, BlockPos pos) {
        Map<BlockPos, BlockDigState> levelProgress = PROGRESS.get(level);
        if (levelProgress != null) {
            levelProgress.remove(pos);
        }
    }

    /**
     * Clean up expired entries. Call periodically to prevent memory leaks.
     */
    public static void cleanupExpired(ServerLevel level) {
        Map<BlockPos, BlockDigState> levelProgress = PROGRESS.get(level);
        if (levelProgress == null) return;

        // Only the given level is pruned; other levels keep their entries until cleaned or
        // cleared.
        levelProgress.entrySet().removeIf(entry -> entry.getValue().isExpired());
    }

    /**
     * Clear all progress for a level (e.g., when world unloads).
     */
    public static void clearLevel(ServerLevel level) {
        PROGRESS.remove(level);
    }
}
