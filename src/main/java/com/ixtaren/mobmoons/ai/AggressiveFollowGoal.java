/*
 * Chases the target the mob already has, as long as it is alive and within maxDistance. canUse
 * stores that target, and canContinueToUse ends the goal once the mob's target changes, dies or
 * leaves range. stop then clears the stored target and halts navigation. tick counts down to a
 * repath window, which start staggers at random. At each window it turns toward the target and
 * issues a new path only when the mob is over 2 blocks away and the target has moved more than 2
 * blocks since the last path.
 */
package com.ixtaren.mobmoons.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Makes a mob follow its current target within a maximum distance.
 * Doesn't scan for new targets; it only uses the target already set on the mob.
 */
public class AggressiveFollowGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final float maxDistance;

    private LivingEntity target;
    private int pathRecalcDelay;
    /**
     * Where the target stood at the last moveTo; start sets it to null so the first window always
     * issues a path.
     */
    private Vec3 lastTargetPos;

    private static final int PATH_RECALC_DELAY = 20; // Recalculate path every 20 ticks

    public AggressiveFollowGoal(PathfinderMob mob, double speedModifier, float maxDistance) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.maxDistance = maxDistance;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public AggressiveFollowGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 64.0F);
    }

    @Override
    public boolean canUse() {
        // Use the mob's existing target instead of scanning
        LivingEntity potentialTarget = mob.getTarget();
        if (potentialTarget == null) {
            return false;
        }

        if (!potentialTarget.isAlive()) {
            return false;
        }

        double distanceSq = mob.distanceToSqr(potentialTarget);

        // Only follow within max distance
        if (distanceSq > maxDistance * maxDistance) {
            return false;
        }

        target = potentialTarget;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (target == null || !target.isAlive()) {
            return false;
        }

        LivingEntity currentTarget = mob.getTarget();
        // This is an identity check, so switching to another entity ends the goal and lets canUse
        // store the new one.
        if (currentTarget == null || currentTarget != target) {
            return false;
        }

        double distanceSq = mob.distanceToSqr(target);
        return distanceSq <= maxDistance * maxDistance;
    }

    @Override
    public void start() {
        // nextInt gives 0 to 19, so mobs that start together don't repath on the same tick; 0
        // fires on the first tick.
        pathRecalcDelay = mob.getRandom().nextInt(PATH_RECALC_DELAY);
        lastTargetPos = null;
    }

    @Override
    public void stop() {
        target = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) {
            return;
        }

        pathRecalcDelay--;
        if (pathRecalcDelay <= 0) {
            pathRecalcDelay = PATH_RECALC_DELAY;

            // Look at target
            mob.getLookControl().setLookAt(target, 30.0F, 30.0F);

            // Only recalculate pathfinding if target moved significantly (prevents jittering)
            double distanceSq = mob.distanceToSqr(target);
            if (distanceSq > 4.0) { // Beyond 2 blocks
                Vec3 targetPos = target.position();
                // 4.0 is 2 blocks squared.
                if (lastTargetPos == null || lastTargetPos.distanceToSqr(targetPos) > 4.0) {
                    mob.getNavigation().moveTo(target, speedModifier);
                    lastTargetPos = targetPos;
                }
            }
        }
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return false;
    }
}
