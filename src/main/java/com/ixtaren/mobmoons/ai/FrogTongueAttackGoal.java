package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.phys.Vec3;

/**
 * State machine MOVE_TO_TARGET, then CATCH_ANIMATION, EAT_ANIMATION and DONE. The target always
 * comes from frog.getTarget(); this goal never picks one.
 */
public class FrogTongueAttackGoal extends Goal {

    private static final int CATCH_ANIMATION_DURATION = 6;  // Ticks to extend tongue
    private static final int TONGUE_ANIMATION_DURATION = 10; // Ticks until the eat animation finishes
    private static final float TONGUE_PULL_STRENGTH = 0.75f;

    private final Frog frog;
    private final double speed;
    private final float rangeSq;
    private final float fixedDamage;
    private final int attackCooldown;

    private enum State { MOVE_TO_TARGET, CATCH_ANIMATION, EAT_ANIMATION, DONE }
    private State state = State.DONE;
    private int animationTimer;
    private int cooldownTimer;
    private int pathRecalcTimer;
    private int jumpTimer;
    private Vec3 lastTargetPos;

    public FrogTongueAttackGoal(Frog frog, double speed, float range, float damage) {
        this.frog = frog;
        this.speed = speed;
        this.rangeSq = range * range;
        this.fixedDamage = damage;
        // Cooldown is 20 / speed ticks with a floor of 20: speed 0.5 gives 40, and speed 2 gives
        // 10, raised to 20.
        this.attackCooldown = Math.max(20, (int)(20.0 / speed));

        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // The cooldown set in stop() only counts down through canUse calls.
        if (cooldownTimer > 0) {
            cooldownTimer--;
            return false;
        }

        LivingEntity target = frog.getTarget();
        if (target == null || !target.isAlive()) return false;

        if (target instanceof ServerPlayer player) {
            if (player.isSpectator() || player.isCreative()) return false;
        }

        return true;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = frog.getTarget();
        if (target == null || !target.isAlive()) return false;

        if (target instanceof ServerPlayer player) {
            if (player.isSpectator() || player.isCreative()) return false;
        }

        // Reaching DONE ends the goal, and stop() then starts the cooldown.
        if (state == State.DONE) return false;
        
        // While animating, always continue (ignore distance)
        if (state == State.CATCH_ANIMATION || state == State.EAT_ANIMATION) {
            return true;
        }
        
        // During pathing/jump, require distance
        if (frog.distanceToSqr(target) > 64.0 * 64.0) return false;

        return true;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // We need to update every tick during animations, but not during idle checks
        return state == State.CATCH_ANIMATION || state == State.EAT_ANIMATION;
    }

    @Override
    public void start() {
        state = State.MOVE_TO_TARGET;
        animationTimer = 0;
        // Randomize path recalc to stagger across frogs
        pathRecalcTimer = frog.getRandom().nextInt(20);
        // Randomize jump timer to stagger jump attempts across frogs
        jumpTimer = frog.getRandom().nextInt(Config.FROG_JUMP_TICK_DELAY_CACHE);
        lastTargetPos = null;
    }

    @Override
    public void stop() {
        // Runs whatever state the goal ends in, so an interrupted catch does not leave the tongue
        // pose or target set.
        frog.eraseTongueTarget();
        frog.setPose(Pose.STANDING);
        state = State.DONE;
        cooldownTimer = attackCooldown;
    }

    @Override
    public void tick() {
        LivingEntity target = frog.getTarget();
        if (target == null || !target.isAlive()) return;

        switch (state) {
            case MOVE_TO_TARGET -> {
                double distSq = frog.distanceToSqr(target);

                if (distSq <= rangeSq) {
                    // Start catch animation (tongue lick)
                    frog.level().playSound(null, frog, SoundEvents.FROG_TONGUE, SoundSource.NEUTRAL, 2.0F, 1.0F);
                    frog.setPose(Pose.USING_TONGUE);
                    frog.setTongueTarget(target);

                    // Pull the entity towards the frog (simulate tongue pull)
                    Vec3 pullDir = target.position().vectorTo(frog.position()).normalize();
                    // Replaces the target's velocity outright rather than adding to it: 0.75
                    // blocks/tick toward the frog.
                    target.setDeltaMovement(pullDir.scale(TONGUE_PULL_STRENGTH));
                    // Marks the new motion to be sent, so a player's client moves too
                    target.hurtMarked = true;

                    animationTimer = 0;
                    state = State.CATCH_ANIMATION;
                } else {
                    // Recalculate the path every 2 seconds,
                    // and only if the target moved > 2 blocks
                    if (--pathRecalcTimer <= 0) {
                        pathRecalcTimer = 40;
                        frog.getLookControl().setLookAt(target, 30.0F, 30.0F);
                        
                        // Only repath if target moved significantly
                        Vec3 targetPos = target.position();
                        // 4 is squared distance, so 2 blocks. lastTargetPos is null after start(),
                        // so the first recalc always paths.
                        if (lastTargetPos == null || lastTargetPos.distanceToSqr(targetPos) > 4) {
                            frog.getNavigation().moveTo(target, speed);
                            lastTargetPos = targetPos;
                        }
                    }

                    // Use configurable jump attempt settings from Config
                    // Periodically attempt a jump to reach the target, but only if on the ground.
                    if (frog.onGround()) {
                        if (--jumpTimer <= 0) {
                            // Reset timer using config delay
                            jumpTimer = Config.FROG_JUMP_TICK_DELAY_CACHE;
                            // Jump chance check
                            if (frog.getRandom().nextFloat() < (float) Config.FROG_JUMP_CHANCE_CACHE) {
                                frog.getJumpControl().jump();
                            }
                        }
                    }
                }
            }
            case CATCH_ANIMATION -> {
                // Continuously look at target so it doesn't "look to the side"
                frog.getLookControl().setLookAt(target, 30.0F, 30.0F);

                // The timer is not reset between phases. Damage lands on the 7th catch tick (timer
                // 6), EAT then starts at 7 and reaches DONE once the timer hits 10.
                if (animationTimer++ >= CATCH_ANIMATION_DURATION) {
                    dealDamage(target);
                    state = State.EAT_ANIMATION;
                }
            }
            case EAT_ANIMATION -> {
                if (animationTimer >= TONGUE_ANIMATION_DURATION) {
                    state = State.DONE;
                } else {
                    animationTimer++;
                }
            }
        }
    }

    private void dealDamage(LivingEntity target) {
        // Sound and damage only happen server-side; the animation states still advance on both
        // sides.
        if (frog.level() instanceof ServerLevel serverLevel) {
            // Play "swallow sucking in" sound effect
            frog.level().playSound(null, frog, SoundEvents.FROG_EAT, SoundSource.NEUTRAL, 2.0F, 1.0F);
            // Prefer the Attack Damage attribute over the fixed damage
            float dmg = fixedDamage;
            // fixedDamage is used only when the frog has no ATTACK_DAMAGE attribute.
            AttributeInstance attackAttr = frog.getAttribute(Attributes.ATTACK_DAMAGE);
            if (attackAttr != null) {
                dmg = (float) attackAttr.getValue();
            }

            DamageSource damageSource = serverLevel.damageSources().mobAttack(frog);
            target.hurt(damageSource, dmg);
        }
    }
}
