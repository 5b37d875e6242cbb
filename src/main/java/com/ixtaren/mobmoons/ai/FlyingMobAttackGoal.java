package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.MobEventHandler;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * AI goal for flying mobs that gives them melee attack capability.
 * The mob flies straight at the nearest valid player and strikes when in melee range.
 */
public class FlyingMobAttackGoal extends Goal {
    
    private final Mob mob;
    private final double speed;
    private final float damage;
    
    private LivingEntity target;
    private int attackCooldown;
    private int searchDelay;
    
    /**
     * Compared against the squared distance from the mob's position to the eye point it flies toward.
     */
    private static final double ATTACK_RANGE_SQ = 2.25; // ~1.5 blocks (melee range)
    private static final int ATTACK_INTERVAL = 20; // 1 second at normal speed
    private static final int SEARCH_INTERVAL = 10; // 0.5 seconds
    private static final double TARGET_RANGE = 64.0; // have to reject players over this distance
    
    public FlyingMobAttackGoal(Mob mob, double speed, float damage) {
        this.mob = mob;
        this.speed = speed;
        this.damage = damage;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    
    @Override
    public boolean canUse() {
        // searchDelay starts at 0, so the first call searches at once; after that at most one
        // search runs per 10 calls.
        if (--searchDelay > 0) return false;
        searchDelay = SEARCH_INTERVAL;
        
        // Find nearest valid player
        Player nearest = mob.level().getNearestPlayer(mob, TARGET_RANGE);
        
        // Only the single nearest player is examined; if that one is excluded, no target is taken
        // until the next search.
        if (nearest != null && nearest.isAlive()) {
            // Must be survival/adventure mode
            if (nearest.isSpectator() || nearest.isCreative() || nearest.isInvulnerable()) {
                return false;
            }
            
            // Must not be wearing pumpkin
            if (MobEventHandler.isWearingPumpkin(nearest)) {
                return false;
            }
            
            target = nearest;
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean canContinueToUse() {
        // Stop if no valid target
        if (target == null || !target.isAlive()) {
            return false;
        }
        
        // Stop if player is spectator/creative
        if (target instanceof Player) {
            Player player = (Player) target;
            if (player.isSpectator() || player.isCreative() || player.isInvulnerable()) {
                return false;
            }
        }
        
        // Stop if too far away
        if (mob.distanceToSqr(target) > TARGET_RANGE * TARGET_RANGE) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public void start() {
        attackCooldown = 0;
        mob.setTarget(target);
    }
    
    @Override
    public void stop() {
        target = null;
        mob.setTarget(null);
    }
    
    @Override
    public void tick() {
        if (target == null) return;
        
        // Look at target
        mob.getLookControl().setLookAt(target, 30.0f, 30.0f);
        // Reapplied every tick so the vanilla target stays on this player even if something else
        // changes it while the goal runs.
        mob.setTarget(target); // Sync vanilla target
        
        // Fly directly at target's eyes
        Vec3 toTarget = target.getEyePosition().subtract(mob.position());
        double dist = toTarget.length();
        if (dist > 0.5) {
            // With speed 1.0 each tick adds 0.04 blocks/tick toward the target; with the 0.8 decay
            // the speed levels off near 0.04 / 0.2 = 0.2 blocks/tick.
            Vec3 dir = toTarget.normalize().scale(speed * 0.04);
            mob.setDeltaMovement(mob.getDeltaMovement().scale(0.8).add(dir));
        }
        
        // Melee attack when in range
        if (mob.distanceToSqr(target.getEyePosition()) <= ATTACK_RANGE_SQ) {
            // The cooldown only counts down on in-range ticks. start() zeroes it, so the first hit
            // lands on the first in-range tick and later hits come 20 in-range ticks apart.
            if (--attackCooldown <= 0) {
                attackCooldown = ATTACK_INTERVAL;
                
                if (mob.level() instanceof ServerLevel serverLevel) {
                    target.hurt(mob.damageSources().mobAttack(mob), damage);
                }
            }
        }
    }
    
    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }
}
