package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;

/**
 * Randomly teleports on top of the enderman's target
 */
public class EndermanAggroTeleportGoal extends Goal {
    private final EnderMan enderman;
    private int ticksSinceLastAttempt = 0;

    public EndermanAggroTeleportGoal(EnderMan enderman) {
        this.enderman = enderman;
        // Don't set MOVE or LOOK flags - we want to work alongside other goals
    }

    @Override
    public boolean canUse() {
        // Only run when we have a target
        LivingEntity target = enderman.getTarget();
        if (target == null || !target.isAlive()) {
            return false;
        }
        
        // A chance of 0 or less keeps the goal from ever starting.
        return Config.ENDERMAN_AGGRO_TELEPORT_CHANCE_CACHE > 0.0;
    }

    @Override
    public boolean canContinueToUse() {
        // Continue as long as we have a target
        return this.canUse();
    }

    @Override
    public void start() {
        // Resetting on start and stop makes each run wait a full interval before its first roll.
        this.ticksSinceLastAttempt = 0;
    }

    @Override
    public void stop() {
        this.ticksSinceLastAttempt = 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Every-tick updates make the interval count real game ticks.
        return true;
    }

    @Override
    public void tick() {
        if (enderman.level().isClientSide()) {
            return;
        }

        LivingEntity target = enderman.getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }

        this.ticksSinceLastAttempt++;

        // Check if we should attempt teleportation
        int interval = Config.ENDERMAN_AGGRO_TELEPORT_INTERVAL_CACHE;
        // Interval 20 with chance 0.25 averages one teleport per 80 ticks; an interval of 1 or
        // less rolls every tick.
        if (this.ticksSinceLastAttempt >= interval) {
            this.ticksSinceLastAttempt = 0;

            // Roll for teleportation
            double chance = Config.ENDERMAN_AGGRO_TELEPORT_CHANCE_CACHE;
            if (enderman.getRandom().nextDouble() < chance) {
                teleportToTarget(target);
            }
        }
    }

    /**
     * The first sound plays before teleportTo, while getX/getY/getZ still give the origin.
     */
    private void teleportToTarget(LivingEntity target) {
        Level level = enderman.level();
        if (level == null || level.isClientSide()) {
            return;
        }

        // Teleport directly on top of the target
        double targetX = target.getX();
        // These are the target's own feet coordinates, so the enderman lands at the target's
        // position, not above it.
        double targetY = target.getY();
        double targetZ = target.getZ();

        // Play teleport sound at origin
        level.playSound(null, enderman.getX(), enderman.getY(), enderman.getZ(), 
            SoundEvents.ENDERMAN_TELEPORT, enderman.getSoundSource(), 1.0F, 1.0F);
        
        // Teleport directly on top of target
        enderman.teleportTo(targetX, targetY, targetZ);
        
        // Play teleport sound at destination
        level.playSound(null, targetX, targetY, targetZ, 
            SoundEvents.ENDERMAN_TELEPORT, enderman.getSoundSource(), 1.0F, 1.0F);
    }
}
