/*
 * Picks a player target for a pathfinding mob on a staggered timer. Candidates come from a
 * per-level player list that every instance shares and that is rebuilt at most once per 20 game
 * ticks. canUse counts down a per-mob delay, then takes the nearest eligible player within a range
 * drawn from a config table or the follow-range attribute. It requires line of sight unless the
 * mob ignores sight or is judged to be working. canContinueToUse rechecks the player's state, team
 * and range, and drops a target only after repeated failed sight samples, with the working state
 * cached across calls.
 */
package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;
import com.ixtaren.mobmoons.MobEventHandler;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;

public class MobEventTargetGoal extends NearestAttackableTargetGoal<Player> {

    /**
     * Static holders shared by every instance of this goal; weak keys let levels and players that
     * are no longer referenced drop out.
     */
    private static class PlayerCache {
        private static final Map<ServerLevel, CachedPlayerData> LEVEL_CACHE = new WeakHashMap<>();
        private static final Map<Player, PlayerMovementData> PLAYER_MOVEMENT = new WeakHashMap<>();

        static class CachedPlayerData {
            List<Player> validPlayers = new ArrayList<>();
            long lastUpdate = 0;
            /**
             * Stale once more than 20 game ticks have passed since the last rebuild; since
             * lastUpdate starts at 0, a level whose game time is 20 or less keeps an empty list
             * until then.
             */
            boolean isStale(long currentTime) {
                return currentTime - lastUpdate > 20;
            }
        }

        static class PlayerMovementData {
            double lastX, lastY, lastZ;
            long lastMoveTime = 0;

            boolean hasMovedSignificantly(Player player, long currentTime) {
                double dx = player.getX() - lastX;
                double dy = player.getY() - lastY;
                double dz = player.getZ() - lastZ;
                double distSq = dx * dx + dy * dy + dz * dz;

                // Counts as moved when displacement exceeds 2 blocks (squared distance 4.0) or
                // more than 10 ticks have passed since the last recorded move; e.g. 1.5 blocks
                // after 11 ticks still counts, and the stored position and time are then reset.
                boolean moved = distSq > 4.0 || currentTime - lastMoveTime > 10;
                if (moved) {
                    lastX = player.getX();
                    lastY = player.getY();
                    lastZ = player.getZ();
                    lastMoveTime = currentTime;
                }
                return moved;
            }
        }

        /**
         * Returns the shared list itself, so every mob in the level sees the same list, which is
         * cleared and refilled in place on the next stale call.
         */
        static List<Player> getValidPlayers(ServerLevel level) {
            long currentTime = level.getGameTime();
            CachedPlayerData cache = LEVEL_CACHE.computeIfAbsent(level, k -> new CachedPlayerData());

            if (cache.isStale(currentTime)) {
                cache.validPlayers.clear();
                for (Player player : level.players()) {
                    if (isValidTarget(player)) {
                        cache.validPlayers.add(player);
                    }
                }
                cache.lastUpdate = currentTime;
            }

            return cache.validPlayers;
        }

        static boolean hasPlayerMovedSignificantly(Player player, ServerLevel level) {
            long currentTime = level.getGameTime();
            // A first sighting seeds the record with the current position and time, so the check
            // below reports no movement on that call.
            PlayerMovementData data = PLAYER_MOVEMENT.computeIfAbsent(player, k -> {
                PlayerMovementData newData = new PlayerMovementData();
                newData.lastX = player.getX();
                newData.lastY = player.getY();
                newData.lastZ = player.getZ();
                newData.lastMoveTime = currentTime;
                return newData;
            });
            return data.hasMovedSignificantly(player, currentTime);
        }

        /**
         * Level-wide filter independent of the asking mob; team and owner checks happen per mob in
         * isValidTargetForMob.
         */
        private static boolean isValidTarget(Player player) {
            if (player == null || !player.isAlive()) return false;
            if (player.isSpectator() || player.isCreative()) return false;
            if (player.isInvulnerable()) return false;
            return true;
        }
    }

    private final PathfinderMob mob;
    private final boolean ignoreSight;
    /**
     * Ticks left before the next search; canUse decrements it on each call and searches only once
     * it reaches zero.
     */
    private int targetSearchDelay = 0;
    private int unseenTicks = 0;
    private static final int UNSEEN_THRESHOLD = 120;
    private static final int MIN_SEARCH_DELAY = 15;
    private static final int MAX_SEARCH_DELAY = 30;
    /**
     * -1 means nothing cached; 0 or 1 hold the last isCurrentlyWorking result.
     */
    private byte workingStateCache = -1;
    private int workingStateCacheTicks = 0;
    private static final int WORKING_STATE_CACHE_DURATION = 10;
    private final int staggerOffset;

    public MobEventTargetGoal(PathfinderMob mob, boolean ignoreSight) {
        super(mob, Player.class, 10, false, false, null);
        this.mob = mob;
        this.ignoreSight = ignoreSight;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
        // Spreads mobs over 0 to 29 extra ticks by entity id so mobs spawned together don't search
        // on the same tick; e.g. id 47 gives offset 17, so the first search happens on the 32nd
        // call.
        this.staggerOffset = Math.abs(mob.getId() % 30);
        this.targetSearchDelay = MIN_SEARCH_DELAY + staggerOffset;
    }

    @Override
    public boolean canUse() {
        if (--targetSearchDelay > 0) return false;
        // The next delay is 15 plus the stagger plus 0 to 5 random ticks; it is set before
        // searching, so a failed search also waits the full delay.
        targetSearchDelay = MIN_SEARCH_DELAY + staggerOffset + Mth.nextInt(mob.getRandom(), 0, 5);

        double range = getCustomRange();
        Player nearest = findNearestValidPlayer(range);
        if (nearest == null) return false;

        // Pumpkin wearers are only targeted when visible
        if (MobEventHandler.isWearingPumpkin(nearest)) {
            // Pumpkin wearers always need sight, even for mobs that ignore sight or are working,
            // because this branch returns before those are consulted.
            if (mob.getSensing().hasLineOfSight(nearest)) {
                target = nearest;
                unseenTicks = 0;
                return true;
            }
            return false;
        }

        // Each call here or in canContinueToUse uses up one of the cached value's ten uses.
        boolean working = isCurrentlyWorkingCached();

        // Mobs that ignore sight or are busy climbing/digging skip the sight check.
        // Otherwise: Respect vanilla sight check.
        if (!ignoreSight && !working) {
            if (mob.getSensing().hasLineOfSight(nearest)) {
                target = nearest;
                unseenTicks = 0;
                return true;
            }
            return false;
        }

        // Reached only when sight is ignored or the mob is working, so the target is taken without
        // a sight check.
        target = nearest;
        unseenTicks = 0;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Repeats the list-build checks because the player may have died or changed game mode
        // since being chosen.
        if (target == null || !target.isAlive()) return false;

        Player targetPlayer = (Player) target;
        if (targetPlayer.isSpectator() || targetPlayer.isCreative()) return false;
        if (targetPlayer.isInvulnerable()) return false;
        // Same-team check compares by reference, as in isValidTargetForMob; the owner check made
        // there is not repeated here.
        if (mob.getTeam() != null && mob.getTeam() == targetPlayer.getTeam()) return false;

        double range = getCustomRange();
        double distSq = mob.distanceToSqr(targetPlayer);
        // Compared squared; e.g. a 32-block range allows up to 1024.
        if (distSq > range * range) return false;

        // Mobs that ignore sight or are working never drop the target due to sight.
        // Otherwise: Drop target if out of sight for too long.
        if (!ignoreSight && !isCurrentlyWorkingCached()) {
            // Sight is sampled only when tickCount is a multiple of 10 to 14 (10 plus
            // staggerOffset mod 5), so unseenTicks counts failed samples, not ticks; with period
            // 10, dropping needs 121 failed samples, about 1210 ticks.
            if (mob.tickCount % (10 + (staggerOffset % 5)) == 0) {
                if (!mob.getSensing().hasLineOfSight(targetPlayer)) {
                    if (++unseenTicks > UNSEEN_THRESHOLD) return false;
                } else {
                    unseenTicks = 0;
                }
            }
        } else {
            unseenTicks = 0; // Always reset if we don't care about sight
        }

        return true;
    }

    @Override
    public void stop() {
        super.stop();
        unseenTicks = 0;
        // Forces a fresh working-state check the next time the goal runs.
        workingStateCache = -1;
    }

    private boolean isCurrentlyWorkingCached() {
        // A cached value is served for 10 calls, decrementing each time; the 11th call recomputes
        // and refills the counter.
        if (workingStateCache != -1 && workingStateCacheTicks > 0) {
            workingStateCacheTicks--;
            return workingStateCache == 1;
        }
        boolean working = isCurrentlyWorking();
        workingStateCache = (byte)(working ? 1 : 0);
        workingStateCacheTicks = WORKING_STATE_CACHE_DURATION;
        return working;
    }

    private boolean isCurrentlyWorking() {
        CompoundTag persistentData = mob.getPersistentData();
        // An absent key counts as false.
        if (persistentData.getBooleanOr("mobmadness:isClimbing", false)) return true;
        if (persistentData.getBooleanOr("mobmadness:isDigging", false)) return true;
        LivingEntity target = mob.getTarget();
        // Navigation finished while still more than 5 blocks (squared 25) from the current target
        // also counts as working, e.g. a mob stalled 6 blocks away.
        if (target != null && mob.getNavigation().isDone()) {
            return mob.distanceToSqr(target) > 25.0;
        }
        return false;
    }

    private Player findNearestValidPlayer(double range) {
        if (!(mob.level() instanceof ServerLevel)) return null;
        ServerLevel server = (ServerLevel) mob.level();
        List<Player> validPlayers = PlayerCache.getValidPlayers(server);
        if (validPlayers.isEmpty()) return null;
        Player nearest = null;
        // Starting the best distance at range squared means players exactly at the range or beyond
        // are never picked.
        double nearestDistSq = range * range;
        for (Player player : validPlayers) {
            if (!isValidTargetForMob(player)) continue;
            double distSq = mob.distanceToSqr(player);
            if (distSq < nearestDistSq) {
                nearest = player;
                nearestDistSq = distSq;
            }
        }
        return nearest;
    }

    private boolean isValidTargetForMob(Player player) {
        if (!player.isAlive()) return false;
        PlayerTeam mobTeam = mob.getTeam();
        if (mobTeam != null && mobTeam == player.getTeam()) return false;
        if (mob instanceof OwnableEntity) {
            OwnableEntity ownable = (OwnableEntity) mob;
            if (ownable.getOwner() == player) return false;
        }
        return true;
    }

    private double getCustomRange() {
        // Looked up by registry id string; without a config entry, the mob's follow-range
        // attribute is used.
        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString();
        Double range = Config.MOB_FOLLOW_RANGE_CACHE.get(mobId);
        return range != null ? range : mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }
}
