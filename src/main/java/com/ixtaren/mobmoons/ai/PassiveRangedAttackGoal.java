/*
 * Moves a mob that already has a living target to within 80% of its maximum attack distance and
 * fires projectiles at that target. Each tick it faces the target, repaths at most every 10 ticks
 * while farther than that approach distance and stops navigating inside it. It fires when within
 * maximum distance with line of sight, spacing shots by a cooldown derived from speed. The goal
 * never picks a target itself; it keeps running for as long as the mob's current target is alive.
 */
package com.ixtaren.mobmoons.ai;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

public class PassiveRangedAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private final float maxAttackDistance;
    private final double attackDamage;
    private final EntityType<? extends Projectile> projectileType;
    /**
     * Stays -1 until start sets it to 0, so the first shot can come on the first tick in range and
     * in sight.
     */
    private int attackTime = -1;
    private final int attackCooldown;
    private int pathRecalcDelay = 0;

    public PassiveRangedAttackGoal(PathfinderMob mob, double speed, float maxDistance, double damage, EntityType<? extends Projectile> projectileType) {
        this.mob = mob;
        this.speed = speed;
        this.maxAttackDistance = maxDistance;
        this.attackDamage = damage;
        this.projectileType = projectileType;
        // Base attack cooldown - 20 ticks = 1 second at normal speed
        // Shortened by higher movement speed, never below 5 ticks
        this.attackCooldown = Math.max(5, (int)(20.0 / speed));
        // The MOVE and LOOK flags keep goals that use the same controls from running alongside
        // this one.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = this.mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public void start() {
        // Resetting both lets the first in-range tick fire and the first far tick request a path,
        // since decrementing from 0 gives -1.
        this.attackTime = 0;
        this.pathRecalcDelay = 0;
    }

    @Override
    public void stop() {
        // Only navigation is stopped; attackTime is reset by the next start.
        this.mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = this.mob.getTarget();
        if (target == null) return;

        double distSq = this.mob.distanceToSqr(target);
        boolean lineOfSight = this.mob.getSensing().hasLineOfSight(target);

        // Always look at the target
        this.mob.getLookControl().setLookAt(target, 30.0F, 30.0F);

        // Move logic: whether to move or stop
        double approachDistSq = this.maxAttackDistance * 0.8 * (this.maxAttackDistance * 0.8);
        // The threshold is 80% of max distance, squared; with max distance 15 the mob paths while
        // beyond 12 blocks, stopping inside firing range.
        if (distSq > approachDistSq) {
            // Path recalculation delay to prevent excessive navigation updates
            if (--this.pathRecalcDelay <= 0) {
                this.pathRecalcDelay = 10; // Recalc every 10 ticks
                this.mob.getNavigation().moveTo(target, this.speed);
            }
        } else {
            this.mob.getNavigation().stop();
        }

        // Attack logic
        if (distSq <= (double)this.maxAttackDistance * (double)this.maxAttackDistance && lineOfSight) {
            // Attack cooldown countdown
            if (this.attackTime > 0) {
                // The countdown only advances while the target is in range and visible, so time
                // out of range or sight does not shorten the wait.
                this.attackTime--;
            }

            if (this.attackTime <= 0) {
                this.performRangedAttack(target, 1.0F);
                // The cooldown is 20 divided by speed, truncated, at least 5: speed 1.5 gives 13
                // ticks, speed 5 gives 5.
                this.attackTime = this.attackCooldown; // Reset cooldown
            }
        }
    }

    protected void performRangedAttack(LivingEntity target, float velocityMod) {
        Projectile proj = this.projectileType.create(this.mob.level(), EntitySpawnReason.EVENT);
        // When create returns null nothing is fired, yet tick still resets the cooldown
        // afterwards.
        if (proj == null) return;

        double dx = target.getX() - this.mob.getX();
        double dy = target.getY(0.333) - this.mob.getY(0.5D); // Aim at a third of the target's height
        double dz = target.getZ() - this.mob.getZ();
        double horizDist = Math.sqrt(dx * dx + dz * dz);
        // Raises the aim by 0.2 per block of horizontal distance to offset drop; e.g. at 10 blocks
        // it adds 2 to dy.
        dy = dy + horizDist * 0.2D; // Arc compensation

        proj.setPos(this.mob.getX(), this.mob.getY(0.5D), this.mob.getZ());
        // shoot(x, y, z, velocity, inaccuracy)
        proj.shoot(dx, dy, dz, velocityMod, 1.0F);
        // Setting the owner attributes the projectile's hits to this mob.
        proj.setOwner(this.mob);
        
        if (proj instanceof AbstractArrow arrow) {
            // Only arrows take the configured damage; other projectile types keep their own.
            arrow.setBaseDamage(this.attackDamage);
        }

        this.mob.level().addFreshEntity(proj);
        // Pitch is 1 over a random value in 0.8 to 1.2, so between about 0.83 and 1.25.
        this.mob.playSound(SoundEvents.CROSSBOW_SHOOT, 1.0F, 1.0F / (this.mob.getRandom().nextFloat() * 0.4F + 0.8F));
        this.mob.swing(InteractionHand.MAIN_HAND, true);
    }
}
