package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;

import java.lang.reflect.Method;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Stare-at-teleport behavior: when the targeted player has kept staring at the enderman for the
 * configured number of seconds, the enderman teleports to the player's position.
 *
 * A value of zero or less in the config disables the goal.
 */
public class StareTeleportBehindGoal extends Goal {
    private final EnderMan enderman;
    private int stareTicks = 0;

    // Cached reflection: EnderMan.isBeingStaredBy is private — cache it to avoid repeated reflection calls
    private static Method IS_BEING_STARED_BY = null;
    private static boolean REFLECTION_FAILED = false;

    static {
        // Tries each name in turn and keeps the first method that takes one Player parameter. If
        // neither resolves, staring is never detected and the goal never teleports.
        String[] methodNames = {"isBeingStaredBy", "isLookingAtMe"};
        for (String name : methodNames) {
            try {
                IS_BEING_STARED_BY = EnderMan.class.getDeclaredMethod(name, Player.class);
                IS_BEING_STARED_BY.setAccessible(true);
                break;
            } catch (Exception ignored) {
                // Try next method name
            }
        }
        if (IS_BEING_STARED_BY == null) {
            REFLECTION_FAILED = true;
        }
    }

    public StareTeleportBehindGoal(EnderMan enderman) {
        this.enderman = enderman;
    }

    @Override
    public boolean canUse() {
        if (Config.ENDERMAN_STARE_TELEPORT_SECONDS_CACHE <= 0) return false;
        return enderman.getTarget() instanceof Player;
    }

    @Override
    public boolean canContinueToUse() {
        if (Config.ENDERMAN_STARE_TELEPORT_SECONDS_CACHE <= 0) return false;
        return enderman.getTarget() instanceof Player;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (enderman.level().isClientSide()) return;
        
        if (!(enderman.getTarget() instanceof Player player)) {
            stareTicks = 0;
            return;
        }

        // Count consecutive ticks of staring; teleport once the configured number of seconds is reached,
        // regardless of range. Looking away resets the count.
        if (isPlayerStaringAtMe(player)) {
            // Converts seconds to ticks at 20 per second, so 3 seconds means 60 consecutive
            // staring ticks.
            int thresholdTicks = Config.ENDERMAN_STARE_TELEPORT_SECONDS_CACHE * 20;

            stareTicks++;
            if (stareTicks >= thresholdTicks) {
                teleportToPlayer(player);
                // Resetting after a teleport means the next teleport needs another full stare
                // period.
                stareTicks = 0;
            }
        } else {
            stareTicks = 0;
        }
    }

    private boolean isPlayerStaringAtMe(Player player) {
        // Line of sight is checked first, so the reflective call is skipped when the player cannot
        // see the enderman.
        if (!enderman.hasLineOfSight(player)) return false;

        // Use cached reflection method - only call if reflection was successful
        if (REFLECTION_FAILED || IS_BEING_STARED_BY == null) {
            return false;
        }

        try {
            Object result = IS_BEING_STARED_BY.invoke(enderman, player);
            // Goal conditions re-read the config on every call, so setting the value to 0 stops a
            // running goal.
            return (Boolean) result;
        } catch (Exception ignored) {
            return false;
        }
    }

    private boolean teleportToPlayer(Player player) {
        Level level = enderman.level();
        if (level == null || level.isClientSide()) return false;

        // The player's position is read before the teleport and reused for the arrival sound.
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();

        // vanilla enderman teleport sounds at both ends
        level.playSound(null, enderman.getX(), enderman.getY(), enderman.getZ(), SoundEvents.ENDERMAN_TELEPORT, enderman.getSoundSource(), 1.0F, 1.0F);
        enderman.teleportTo(x, y, z);
        level.playSound(null, x, y, z, SoundEvents.ENDERMAN_TELEPORT, enderman.getSoundSource(), 1.0F, 1.0F);
        return true;
    }
}
