package com.ixtaren.mobmoons.ai;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A melee attack goal intended for non-hostile mobs. This is similar to
 * MeleeAttackGoal but:
 *
 * - It only initiates chase/attack when the mob has a living target
 * - Uses the mob's attack damage attribute, or a fixed damage when the mob has none
 * - Checks for whether the mob has line-of-sight and is within its attack range
 */
public class PassiveMeleeAttackGoal extends MeleeAttackGoal {
    private static final Logger LOGGER = LoggerFactory.getLogger(PassiveMeleeAttackGoal.class);

    private final double speed;
    private final double range;
    private final float fixedDamage;

    /**
     * Create a passive melee attack goal
     * @param mob the mob that will use this goal
     * @param speed movement speed
     * @param range attack range
     * @param fixedDamage damage used when the mob has no attack damage attribute
     */
    public PassiveMeleeAttackGoal(PathfinderMob mob, double speed, double range, float fixedDamage) {
        super(mob, speed, true);
        this.speed = speed;
        this.range = range;
        this.fixedDamage = fixedDamage;
    }

    /**
     * Convenience constructor using default fixed damage (1.0f)
     */
    public PassiveMeleeAttackGoal(PathfinderMob mob, double speed, double range) {
        this(mob, speed, range, 1.0f);
    }

    /**
     * Once the target is alive and within 64 blocks (4096 squared), this returns true whether or
     * not the parent check passes. The parent check still runs whenever the target is outside
     * range.
     */
    @Override
    public boolean canUse() {
        LivingEntity target = this.mob.getTarget();
        if (target == null || !target.isAlive()) {
            return false;
        }

        // Allow attack if target is within custom range
        double distSq = this.mob.distanceToSqr(target);
        if (distSq <= this.range * this.range) {
            return true;
        }

        // Fallback to vanilla logic
        boolean vanillaCheck = super.canUse();
        if (vanillaCheck) {
            return true;
        }
        
        // Final fallback: if we have a target and it's within a very generous range (64 blocks),
        // assume we should keep trying to attack even if the goal didn't start yet.
        return distSq <= 64 * 64;
    }

    /**
     * Ignores range and sight. The goal holds until the target dies, is lost, or is more than 64
     * blocks away.
     */
    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        if (target == null || !target.isAlive()) {
            return false;
        }
        
        // If we have a target, keep running this goal until it's very far away
        return this.mob.distanceToSqr(target) <= 64 * 64;
    }

    @Override
    protected void checkAndPerformAttack(LivingEntity target) {
        if (canPerformAttack(target)) {
            // The cooldown is reset and the arm swung before performSafeAttack checks the level
            // type, so on a non-server level a swing is spent without damage.
            this.resetAttackCooldown();
            this.mob.swing(InteractionHand.MAIN_HAND);
            performSafeAttack(target);
        }
    }

    private void performSafeAttack(LivingEntity target) {
        if (!(this.mob.level() instanceof ServerLevel level)) return;

        float damage = this.fixedDamage;
        // Prefer the mob's attack damage attribute when it has one
        AttributeInstance attackAttr = this.mob.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attackAttr != null) {
            // An attribute that is present with value 0 still overrides fixedDamage.
            damage = (float) attackAttr.getValue();
        }

        // Create a mob attack DamageSource and apply damage
        DamageSource source = level.damageSources().mobAttack(this.mob);
        target.hurt(source, damage);

        LOGGER.debug("Passive mob {} attacked {} for {} damage", this.mob.getType().getDescriptionId(), target.getType().getDescriptionId(), damage);
    }

    @Override
    protected boolean canPerformAttack(LivingEntity entity) {
        return this.isTimeToAttack() && this.mob.distanceToSqr(entity) <= this.range * this.range && this.mob.getSensing().hasLineOfSight(entity);
    }

    /**
     * Truncated division: a base of 20 gives 16 at speed 1.25 and 40 at speed 0.5. Speed must be
     * positive; at 0 the cast of Infinity yields Integer.MAX_VALUE.
     */
    @Override
    protected int adjustedTickDelay(int baseTicks) {
        // Scale tick delays by the movement speed
        return (int) (baseTicks / this.speed);
    }
}
