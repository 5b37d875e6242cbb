package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * AI Goal for Enderman to clear a path by picking up blocks in front
 * and placing them behind when the path to the player is blocked.
 * 
 * This goal purposely does NOT place the carried block directly in front
 * as that could create a higher blockade. Modify placeBlockBehind() to change behavior.
 */
public class EndermanClearPathGoal extends Goal {
    private final EnderMan enderman;
    private int ticksSinceLastAction = 0;
    private static final int ACTION_COOLDOWN = 10; // Ticks between pick up/place actions
    private static final int PATH_CHECK_INTERVAL = 40; // Ticks between expensive pathfinding checks (2 seconds)
    /**
     * canUse increments before comparing, so starting at the interval makes the first call compute
     * a path. The counter counts canUse calls, not game ticks.
     */
    private int ticksSinceLastPathCheck = PATH_CHECK_INTERVAL; // Start so first check happens immediately
    /**
     * Only canUse recomputes this; canContinueToUse calls canUse, so it is rechecked while running.
     */
    private boolean cachedPathBlocked = false;

    public EndermanClearPathGoal(EnderMan enderman) {
        this.enderman = enderman;
        // LOOK makes it exclusive with other look goals, since tick() steers the head each tick.
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!Config.ENDERMAN_CLEAR_PATH_CACHE) {
            return false;
        }
        LivingEntity target = enderman.getTarget();
        if (target == null || !target.isAlive()) {
            return false;
        }

        // Only do expensive pathfinding check periodically
        this.ticksSinceLastPathCheck++;
        if (this.ticksSinceLastPathCheck >= PATH_CHECK_INTERVAL) {
            this.ticksSinceLastPathCheck = 0;
            
            // Check if path to target is blocked
            Path path = enderman.getNavigation().createPath(target, 0);
            this.cachedPathBlocked = path == null || !path.canReach();
        }

        return this.cachedPathBlocked;
    }

    @Override
    public boolean canContinueToUse() {
        if (!Config.ENDERMAN_CLEAR_PATH_CACHE) {
            return false;
        }
        LivingEntity target = enderman.getTarget();
        if (target == null || !target.isAlive()) {
            this.cachedPathBlocked = false;
            return false;
        }
        
        // Recheck the path every PATH_CHECK_INTERVAL calls, as canUse does
        return this.canUse();
    }

    /**
     * Priming to the cooldown lets the first tick() act; priming the path counter makes the next
     * canUse recheck.
     */
    @Override
    public void start() {
        // Start the first action immediately instead of waiting for cooldown
        this.ticksSinceLastAction = ACTION_COOLDOWN;
        // Force pathfinding check
        this.ticksSinceLastPathCheck = PATH_CHECK_INTERVAL;
    }

    @Override
    public void tick() {
        LivingEntity target = enderman.getTarget();
        if (target == null) {
            return;
        }

        Level level = enderman.level();
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        this.ticksSinceLastAction++;
        enderman.getLookControl().setLookAt(target, 30.0F, 30.0F);

        // Do actions immediately when cooldown allows
        if (this.ticksSinceLastAction < ACTION_COOLDOWN) {
            return;
        }

        // Picking and placing alternate with a 10-call cooldown after each, so a full
        // pick-and-place cycle spans at least 20 tick() calls.
        if (enderman.getCarriedBlock() != null) {
            // If carrying a block, place it behind enderman and reset for next block
            placeBlockBehind(serverLevel, target);
            this.ticksSinceLastAction = 0;
            return;
        }

        // Find a block in front to pick up
        BlockPos blockToPickUp = findBlockInFront(target);
        // When nothing is found the cooldown stays expired, so the search repeats next tick.
        if (blockToPickUp != null) {
            pickUpBlock(serverLevel, blockToPickUp);
            this.ticksSinceLastAction = 0;
        }
    }

    /**
     * Finds a block in front of the enderman that can be picked up
     * Dynamically adjusts to blockades, holes, and varying terrain
     */
    private BlockPos findBlockInFront(LivingEntity target) {
        BlockPos feetPos = enderman.blockPosition();
        
        // Calculate direction towards target
        Vec3 toTarget = target.position().subtract(enderman.position());
        // signum gives ±1 for any nonzero component, so an offset of x 5, z 0.1 gives the diagonal
        // (1, 1); only exact alignment gives a straight line.
        int dirX = (int) Math.signum(toTarget.x);
        int dirZ = (int) Math.signum(toTarget.z);
        
        // If directly above/below, use enderman's look direction
        if (dirX == 0 && dirZ == 0) {
            dirX = enderman.getDirection().getStepX();
            dirZ = enderman.getDirection().getStepZ();
        }

        // Check directly in front at different heights to handle blockades
        BlockPos frontPos = feetPos.offset(dirX, 0, dirZ);
        
        // Check if target is above or below us to determine priority
        double yDiff = target.getY() - enderman.getY();
        
        // The first holdable cell wins. For targets above, it checks the front column at 3, 2, 4,
        // 1, then 3 and 4 over its own feet.
        if (yDiff > 1.0) {
            // Target is significantly above - prioritize blocks at head level and higher
            for (int y : new int[]{3, 2, 4, 1}) {
                BlockPos check = frontPos.above(y);
                if (isValidBlock(check)) return check;
            }
            // Also check immediate surroundings for stepping stones
            for (int y : new int[]{3, 4}) {
                BlockPos check = feetPos.above(y);
                if (isValidBlock(check)) return check;
            }
        } else if (yDiff < -1.0) {
            // Target is significantly below - prioritize blocks at feet level
            for (int y : new int[]{-1, 0, 1, 2}) {
                // -1 is the block under the front cell, so for lower targets digging downward
                // comes first.
                BlockPos check = frontPos.above(y);
                if (isValidBlock(check)) return check;
            }
        } else {
            // Target is at similar level - check at head, chest, and feet
            for (int y : new int[]{0, 1, 2}) {
                BlockPos check = frontPos.above(y);
                if (isValidBlock(check)) return check;
            }
        }

        return null;
    }

    /**
     * Checks if a position contains a block that the enderman can pick up
     */
    private boolean isValidBlock(BlockPos pos) {
        Level level = enderman.level();
        BlockState state = level.getBlockState(pos);
        
        // Must be something to pick up (not air)
        if (state.isAir()) {
            return false;
        }
        
        // Must be holdable by endermen according to the config
        if (!Config.isEndermanHoldable(state)) {
            return false;
        }
        
        return true;
    }

    /**
     * Pick up a block from the world
     */
    private void pickUpBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || !Config.isEndermanHoldable(state)) {
            return;
        }

        // No drops; the carried state keeps the block's full properties.
        level.destroyBlock(pos, false);
        enderman.setCarriedBlock(state);
        enderman.playSound(SoundEvents.ENDERMAN_TELEPORT, 1.0F, 1.0F);
    }

    /**
     * Places the carried block behind the enderman (away from target).
     * NOTE: This purposely does NOT place directly in front to avoid creating blockades.
     * To change this behavior, modify the direction calculation.
     */
    private void placeBlockBehind(ServerLevel level, LivingEntity target) {
        BlockState carried = enderman.getCarriedBlock();
        if (carried == null) {
            return;
        }

        BlockPos feetPos = enderman.blockPosition();
        
        // Calculate direction AWAY from target (behind enderman)
        Vec3 awayFromTarget = enderman.position().subtract(target.position()).normalize();
        int dirX = (int) Math.signum(awayFromTarget.x);
        int dirZ = (int) Math.signum(awayFromTarget.z);

        // If directly above/below, place opposite to the enderman's look direction
        if (dirX == 0 && dirZ == 0) {
            dirX = -enderman.getDirection().getStepX();
            dirZ = -enderman.getDirection().getStepZ();
        }
        
        // Try to place behind the enderman, starting 2 blocks back
        for (int dist = 2; dist <= 4; dist++) {
            // Tries distances 2..4 and heights -1..1 in order, at most 9 cells; the nearest,
            // lowest fitting cell wins.
            for (int yOff = -1; yOff <= 1; yOff++) {
                BlockPos placePos = feetPos.offset(dirX * dist, yOff, dirZ * dist);
                BlockState existing = level.getBlockState(placePos);
                if (existing.isAir() || existing.canBeReplaced()) {
                    level.setBlock(placePos, carried, 3);
                    enderman.setCarriedBlock(null);
                    return;
                }
            }
        }
        
        // If no spot found behind, try any replaceable spot nearby
        for (int i = 0; i < 8; i++) {
            // Fallback: 8 random cells within ±2 horizontally and ±1 vertically, skipping the
            // enderman's own cells; after that the block is discarded.
            BlockPos pos = feetPos.offset(
                enderman.getRandom().nextInt(5) - 2,
                enderman.getRandom().nextInt(3) - 1,
                enderman.getRandom().nextInt(5) - 2
            );
            if (level.getBlockState(pos).canBeReplaced() && !enderman.getBoundingBox().intersects(new AABB(pos))) {
                level.setBlock(pos, carried, 3);
                enderman.setCarriedBlock(null);
                return;
            }
        }
        
        // Last resort: discard the carried block
        enderman.setCarriedBlock(null);
    }
}
