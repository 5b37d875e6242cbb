package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Teleports shulkers away when a survival-mode player comes within the configured
 * radius, to a collision-free spot a few blocks beyond that radius.
 *
 * Uses a cooldown between checks to limit performance impact.
 */
public class ShulkerTeleportAwayGoal extends Goal {
    private final Shulker shulker;
    private Player closePlayer;
    private int cooldownTicks = 0;

    public ShulkerTeleportAwayGoal(Shulker shulker) {
        this.shulker = shulker;
        // Only MOVE is claimed, so look and target goals keep running alongside this goal.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Check if disabled via config (config is the master switch)
        if (Config.SHULKER_TELEPORT_RADIUS_CACHE <= 0) {
            return false;
        }

        if (shulker.level().isClientSide()) {
            return false;
        }

        // Cooldown after a teleport attempt
        if (cooldownTicks > 0) {
            // The cooldown only runs down while canUse is being polled, that is, while the goal is
            // not running.
            cooldownTicks--;
            return false;
        }

        double radius = Config.SHULKER_TELEPORT_RADIUS_CACHE;

        // Find nearest valid survival-mode player within radius
        Player player = shulker.level().getNearestPlayer(shulker, radius);
        if (player == null || !player.isAlive()) {
            return false;
        }

        // Exclude creative and spectator players
        if (player.isCreative() || player.isSpectator()) {
            return false;
        }

        // Only trigger if player is actually within the configured radius
        double effectiveRadius = radius + 0.5; // small margin beyond the configured radius
        // With a radius of 8 the squared limit is 8.5 * 8.5 = 72.25.
        if (shulker.distanceToSqr(player) > effectiveRadius * effectiveRadius) {
            return false;
        }

        this.closePlayer = player;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (closePlayer == null || !closePlayer.isAlive()) {
            return false;
        }

        // Continuing uses the bare radius without the 0.5 margin. A player between radius and
        // radius + 0.5 can start the goal, but it does not continue.
        double radius = Config.SHULKER_TELEPORT_RADIUS_CACHE;
        if (radius <= 0) {
            return false;
        }

        // Keep teleporting while player is still within radius
        return shulker.distanceToSqr(closePlayer) <= radius * radius;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Updating every tick keeps the teleport attempt and its cooldown tied to real ticks.
        return true;
    }

    @Override
    public void tick() {
        if (closePlayer == null) {
            return;
        }

        Level level = shulker.level();
        if (level.isClientSide()) {
            return;
        }

        // Clamped to at least 1 so candidates stay at least 3 blocks from the player.
        double radius = Math.max(1, Config.SHULKER_TELEPORT_RADIUS_CACHE);

        // Try multiple candidate positions to find a safe teleport target
        for (int i = 0; i < 8; i++) {
            double angle = shulker.getRandom().nextDouble() * Math.PI * 2.0D;
            // The distance from the player ranges from radius+2 to radius+8; with a radius of 8
            // that is 10 to 16 blocks.
            double distance = radius + 2.0D + shulker.getRandom().nextDouble() * 6.0D;

            double targetX = closePlayer.getX() + Math.cos(angle) * distance;
            double targetZ = closePlayer.getZ() + Math.sin(angle) * distance;
            // nextInt(7) - 3 shifts Y by -3 to +3, clamped to between 1 and two below the level's
            // max Y.
            double targetY = Mth.clamp(
                    shulker.getY() + shulker.getRandom().nextInt(7) - 3.0D,
                    1.0D,
                    level.getMaxY() - 2
            );

            if (isSafeTeleportTarget(level, targetX, targetY, targetZ)) {
                shulker.teleportTo(targetX, targetY, targetZ);

                // Play vanilla shulker teleport sound
                level.playSound(
                        null,
                        targetX,
                        targetY,
                        targetZ,
                        SoundEvents.SHULKER_TELEPORT,
                        SoundSource.HOSTILE,
                        1.0F,
                        1.0F
                );

                // One teleport per decision, then cooldown before next check
                cooldownTicks = 40;
                return;
            }
        }

        // No safe target found this time; small cooldown then retry
        cooldownTicks = 10;
    }

    private boolean isSafeTeleportTarget(Level level, double x, double y, double z) {
        // The shulker's own box is shifted to the candidate, so the full body is tested, not just
        // one point.
        AABB testBox = shulker.getBoundingBox().move(
                x - shulker.getX(),
                y - shulker.getY(),
                z - shulker.getZ()
        );
        return level.noCollision(shulker, testBox);
    }
}
