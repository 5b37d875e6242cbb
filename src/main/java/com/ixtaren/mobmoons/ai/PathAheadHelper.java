package com.ixtaren.mobmoons.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Walkable-path checks: tests whether the mob can step one block toward its
 * target along the dominant axis (same level, one up or one down), or
 * diagonally when both horizontal offsets are large enough.
 *
 * Goals such as {@link PillarUpGoal} use {@link #hasWalkablePathAhead} as a veto
 * so they stay out of the way while the mob can still walk.
 */
public final class PathAheadHelper {
    private PathAheadHelper() {}

    /**
     * The target's direction is reduced to one axis step, with ties going to x; e.g. dx=3, dz=-1
     * gives a step of (+1, 0). If the target is straight above or below (dx and dz both 0), there
     * is no direction, so this returns false.
     */
    public static boolean hasWalkablePathAhead(PathfinderMob mob, LivingEntity target) {
        Level level = mob.level();
        BlockPos mobPos = mob.blockPosition();

        double dx = target.getX() - mob.getX();
        double dz = target.getZ() - mob.getZ();

        int xDir = 0;
        int zDir = 0;
        if (Math.abs(dx) >= Math.abs(dz)) {
            xDir = dx > 0 ? 1 : (dx < 0 ? -1 : 0);
        } else {
            zDir = dz > 0 ? 1 : (dz < 0 ? -1 : 0);
        }
        if (xDir == 0 && zDir == 0) {
            return false;
        }

        // Mobs are treated as at least two blocks tall, so even a 0.9-tall mob (ceil 1) needs two
        // clear blocks above the candidate floor.
        int mobHeight = Math.max(Mth.ceil(mob.getBbHeight()), 2);
        int mobWidth = Mth.ceil(mob.getBbWidth());

        BlockPos ahead = mobPos.offset(xDir, 0, zDir);
        // Candidates are tried in order: the same level, one block up, then one block down
        // (below).
        for (int yOff = 0; yOff <= 1; yOff++) {
            if (canMobStandAndFit(level, ahead.above(yOff), mobHeight, mobWidth)) {
                return true;
            }
        }
        if (canMobStandAndFit(level, ahead.below(), mobHeight, mobWidth)) {
            return true;
        }

        // The diagonal is tried only when the target is more than half a block off on both axes.
        // It always steps one block on each axis, so it covers cases where the dominant-axis step
        // is blocked.
        if (Math.abs(dx) > 0.5 && Math.abs(dz) > 0.5) {
            int altXDir = dx > 0 ? 1 : -1;
            int altZDir = dz > 0 ? 1 : -1;
            BlockPos diagAhead = mobPos.offset(altXDir, 0, altZDir);
            for (int yOff = 0; yOff <= 1; yOff++) {
                if (canMobStandAndFit(level, diagAhead.above(yOff), mobHeight, mobWidth)) {
                    return true;
                }
            }
            if (canMobStandAndFit(level, diagAhead.below(), mobHeight, mobWidth)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if a mob can physically stand and fit at the given feet position.
     */
    private static boolean canMobStandAndFit(Level level, BlockPos feetPos, int mobHeight, int mobWidth) {
        BlockState floor = level.getBlockState(feetPos.below());
        // A non-solid floor such as air or liquid rejects the spot before the body space is
        // checked.
        if (!floor.isSolid()) {
            return false;
        }
        // Integer division keeps the checked footprint centred: width 1 or 2 gives halfW 0 (one
        // column), and width 3 gives halfW 1 (a 3x3 area).
        int halfW = (mobWidth - 1) / 2;
        for (int offX = -halfW; offX <= halfW; offX++) {
            for (int offZ = -halfW; offZ <= halfW; offZ++) {
                for (int y = 0; y < mobHeight; y++) {
                    BlockState state = level.getBlockState(feetPos.offset(offX, y, offZ));
                    if (state.blocksMotion()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean shouldDeferToLadder(PathfinderMob mob, LivingEntity target, int searchRadius) {
        if (!mob.getPersistentData().getBooleanOr("MobEventLadderClimbing", false)) {
            return false;
        }
        if (!(mob.level() instanceof ServerLevel serverLevel)) {
            return false;
        }

        BlockPos mobPos = mob.blockPosition();
        // The cast truncates toward zero, so a target at Y -3.5 becomes -3, not -4.
        int targetY = (int) target.getY();
        return LadderCache.hasUsableLadderNearby(serverLevel, mobPos, targetY, searchRadius);
    }
}
