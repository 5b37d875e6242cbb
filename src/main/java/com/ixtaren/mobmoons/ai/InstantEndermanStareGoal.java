package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;
import com.ixtaren.mobmoons.MobEventHandler;

import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * When instant aggro is enabled, replaces vanilla nearest-player targeting with a timed stare
 * check. Otherwise it behaves as the parent goal.
 */
public class InstantEndermanStareGoal extends NearestAttackableTargetGoal<Player> {

    private static final int AGGRO_DELAY_TICKS = 20;
    private final EnderMan enderman;
    private long visibleSinceGameTime = -1L;
    private Player lastTrackedPlayer = null;

    public InstantEndermanStareGoal(EnderMan enderman) {
        super(enderman, Player.class, 1, false, false, null);
        this.enderman = enderman;
    }

    @Override
    public boolean canUse() {
        // Use this goal only if the enderman instant aggro config is enabled.
        if (!Config.INSTANT_ENDERMAN_AGGRO_CACHE) {
            // With the config off, this is plain nearest-player targeting with no stare required.
            return super.canUse();
        }

        // Check for players in configurable range
        double range = Config.INSTANT_ENDERMAN_AGGRO_DISTANCE_CACHE;
        Player player = enderman.level().getNearestPlayer(enderman.getX(), enderman.getY(), enderman.getZ(), range, true);

        if (player == null) {
            visibleSinceGameTime = -1L;
            lastTrackedPlayer = null;
            return false;
        }

        // A pumpkin helmet switches to the stricter direct-stare check.

        boolean isVisible;
        if (MobEventHandler.isWearingPumpkin(player)) {

            // If the player wears a pumpkin, we must check if they are staring directly at the Enderman
            // bypassing the pumpkin occlusion.
            isVisible = isPlayerStaringIgnorePumpkin(player);
        } else {
            // If no pumpkin is worn, use the primary Enderman visibility logic (configurable center-vision check)
            isVisible = isEndermanInCenterVision(player);
        }

        if (!isVisible) {
            visibleSinceGameTime = -1L;
            lastTrackedPlayer = null;
            return false;
        }

        // If the player is now staring at the enderman, start tracking how long it's been visible
        long currentTime = enderman.level().getGameTime();
        // Reference comparison, so a different nearest player restarts the timer.
        if (lastTrackedPlayer != player) {
            visibleSinceGameTime = currentTime;
            lastTrackedPlayer = player;
        } else if (visibleSinceGameTime == -1L) {
            visibleSinceGameTime = currentTime;
        }
        
        // Only trigger aggro if visible for at least AGGRO_DELAY_TICKS consecutive ticks
        if (currentTime - visibleSinceGameTime < AGGRO_DELAY_TICKS) {
            return false;
        }

        // Sets the inherited target, which super.start() hands to the enderman.
        this.target = player;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return super.canContinueToUse();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        // Cleared so the next acquisition waits the full delay again.
        visibleSinceGameTime = -1L;
        lastTrackedPlayer = null;
    }

    /**
     * Checks whether the Enderman is within a configurable center-screen view of the player.
     * Uses `Config.ENDERMAN_INSTANT_AGGRO_VISION_FRACTION_CACHE` to scale a 70-degree half-angle
     * from the view direction. A fraction of 1.0 keeps the full 70°; lower values narrow it
     * (e.g. 0.5 -> 35°).
     */
    private boolean isEndermanInCenterVision(Player player) {
        double fraction = Config.ENDERMAN_INSTANT_AGGRO_VISION_FRACTION_CACHE;
        // if fraction is non-positive, fallback to the detailed staring check
        if (fraction <= 0.0) {
            return isPlayerStaringIgnorePumpkin(player);
        }

        Vec3 viewVec = player.getViewVector(1.0f).normalize();
        Vec3 toEnderman = new Vec3(
                enderman.getX() - player.getX(),
                enderman.getEyeY() - player.getEyeY(),
                enderman.getZ() - player.getZ()
        );
        toEnderman = toEnderman.normalize();

        double dot = viewVec.dot(toEnderman);

        // compute threshold using fraction applied to the 70 degree half-angle
        double FOV_DEGREES = 70.0;
        double halfAngleDegrees = FOV_DEGREES * fraction;
        // Fraction 1.0 gives 70°, about cos 0.342; fraction 0.5 gives 35°, about cos 0.819.
        double threshold = Math.cos(Math.toRadians(halfAngleDegrees));

        return dot > threshold && enderman.hasLineOfSight(player);
    }

    /**
     * Checks if the player is staring at the Enderman directly without considering occlusion
     * provided by the pumpkin brim.
     */
    private boolean isPlayerStaringIgnorePumpkin(Player player) {
        // Calculate the vector from the player towards the enderman's eyes
        Vec3 viewVec = player.getViewVector(1.0f).normalize();
        
        Vec3 toEnderman = new Vec3(
            enderman.getX() - player.getX(),
            enderman.getEyeY() - player.getEyeY(),
            enderman.getZ() - player.getZ()
        );

        // The distance is kept before normalizing because the threshold below depends on it.
        double distance = toEnderman.length();
        toEnderman = toEnderman.normalize();

        double dot = viewVec.dot(toEnderman);

        // The threshold tightens with distance: 0.975 at 1 block, 0.9975 at 10 blocks.
        return dot > 1.0 - 0.025 / distance && enderman.hasLineOfSight(player);
    }
}
