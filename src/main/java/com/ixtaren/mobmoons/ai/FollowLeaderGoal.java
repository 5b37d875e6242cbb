package com.ixtaren.mobmoons.ai;

import java.util.EnumSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

/**
 * Makes a mob follow a leader that has "MobEventLeader" set. The binding is kept as the leader's
 * UUID in "MobEventLeaderUUID". The follower counts map is static, so one leader's cap is shared
 * by every instance of this goal.
 */
public class FollowLeaderGoal extends Goal {

    private final PathfinderMob mob;
    private Mob leader;
    private int pathRecalcDelay;
    private int searchDelay;
    private boolean countedAsFollower; // tracks if we incremented the leader's follower count

    // Follow distances (squared for performance)
    private double minFollowDistSq;
    private double stayDistSq;
    private double maxFollowDistSq;

    private static final double DEFAULT_MIN_DIST = 4.0;
    private static final double DEFAULT_STAY_DIST = 12.0;
    private static final double DEFAULT_MAX_DIST = 48.0;
    private static final double SEARCH_RADIUS = 64.0;
    private static final int PATH_RECALC_TICKS = 20; // 1 second
    private static final int SEARCH_COOLDOWN_TICKS = 40; // 2 seconds between leader searches

    // Track current follower counts per leader UUID for enforcement
    private static final Map<UUID, Integer> leaderFollowerCounts = new ConcurrentHashMap<>();

    public FollowLeaderGoal(PathfinderMob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Stop permanently if aggroed - once aggro, never return to following
        if (mob.getTarget() != null) {
            // Written to the entity's persistent data, so every later canUse call also refuses.
            mob.getPersistentData().putBoolean("MobEventWasAggroed", true);
            return false;
        }

        // If previously aggroed, don't re-engage with leader (and don't tick the search)
        if (mob.getPersistentData().getBooleanOr("MobEventWasAggroed", false)) {
            return false;
        }

        // Leaders don't follow other leaders
        if (mob.getPersistentData().getBooleanOr("MobEventLeader", false)) {
            return false;
        }

        // Leader lookup only happens on the server
        if (mob.level() instanceof ServerLevel sl) {
            // Try to find our designated leader by UUID
            String leaderUuid = mob.getPersistentData().getStringOr("MobEventLeaderUUID", "");
            // A stored leader UUID is reused without checking the follower cap, which only
            // tryFindLeader enforces. A malformed UUID string lands in the catch and is cleared
            // below.
            if (!leaderUuid.isEmpty()) {
                try {
                    Entity entity = sl.getEntity(UUID.fromString(leaderUuid));
                    if (entity instanceof Mob m && m.isAlive()) {
                        leader = m;
                        readLeaderDistances(m);
                        return true;
                    }
                } catch (Exception ignored) {
                }
                // Leader is dead or missing — clear it so a new one can be searched for later
                mob.getPersistentData().putString("MobEventLeaderUUID", "");
                return false;
            }

            // No assigned leader — search nearby
            if (--searchDelay > 0)
                return false;
            searchDelay = SEARCH_COOLDOWN_TICKS;

            return tryFindLeader(sl);
        }

        return false;
    }

    /** Attempts to find an available leader within radius and binds to the closest. */
    private boolean tryFindLeader(ServerLevel sl) {
        AABB searchBox = mob.getBoundingBox().inflate(SEARCH_RADIUS);
        Mob closest = null;
        double closestDistSq = Double.MAX_VALUE;
        for (Entity entity : sl.getEntities(mob, searchBox,
                e -> e instanceof Mob m && m.isAlive() && m.getPersistentData().getBooleanOr("MobEventLeader", false))) {
            if (entity instanceof Mob candidate) {
                // A leader without "MobEventMaxFollowers" gets a cap of 0 and is never picked by
                // this search.
                int maxF = candidate.getPersistentData().getIntOr("MobEventMaxFollowers", 0);
                int currentF = leaderFollowerCounts.getOrDefault(candidate.getUUID(), 0);
                if (currentF >= maxF)
                    continue;
                double distSq = mob.distanceToSqr(candidate);
                // A leader past its own max follow distance would be dropped by canContinueToUse at once.
                double maxDist = candidate.getPersistentData().getDoubleOr("MobEventLeaderMaxDist", DEFAULT_MAX_DIST);
                if (distSq < closestDistSq && distSq <= maxDist * maxDist) {
                    closestDistSq = distSq;
                    closest = candidate;
                }
            }
        }

        if (closest == null)
            return false;

        leader = closest;
        mob.getPersistentData().putString("MobEventLeaderUUID", leader.getUUID().toString());
        readLeaderDistances(closest);

        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Once aggroed, never return to following
        if (mob.getTarget() != null) {
            // Mark this mob as permanently aggroed so it never returns to following
            mob.getPersistentData().putBoolean("MobEventWasAggroed", true);
            return false;
        }

        if (leader == null || !leader.isAlive())
            return false;

        // Stop only when too far from leader
        return mob.distanceToSqr(leader) <= maxFollowDistSq;
    }

    @Override
    public void start() {
        pathRecalcDelay = 0;
        // The flag keeps a restart from counting the same follower twice. The count is keyed by
        // the UUID stored at this moment.
        if (!countedAsFollower) {
            String leaderUuid = mob.getPersistentData().getStringOr("MobEventLeaderUUID", "");
            if (!leaderUuid.isEmpty()) {
                try {
                    leaderFollowerCounts.merge(UUID.fromString(leaderUuid), 1, Integer::sum);
                    countedAsFollower = true;
                } catch (Exception ignored) {}
            }
        }
    }

    @Override
    public void stop() {
        if (countedAsFollower) {
            // This must run before the UUID is cleared below, because the decrement reads that
            // stored UUID.
            decrementLeaderCountInternal();
            countedAsFollower = false;
        }
        // Clear the leader UUID so this mob can search for a new leader later
        mob.getPersistentData().putString("MobEventLeaderUUID", "");
        leader = null;
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (leader == null)
            return;

        if (--pathRecalcDelay <= 0) {
            pathRecalcDelay = PATH_RECALC_TICKS;

            double distSq = mob.distanceToSqr(leader);

            mob.getLookControl().setLookAt(leader, 30.0f, 30.0f);

            // Between the min and stay distances the navigation is left alone. With the defaults 4
            // and 12 (16 and 144 squared), a mob 10 blocks away, or 100 squared, keeps whatever
            // path it had.
            if (distSq <= minFollowDistSq) {
                // Close enough — stop
                mob.getNavigation().stop();
            } else if (distSq > stayDistSq) {
                // Too far — chase
                mob.getNavigation().moveTo(leader, 1.0D);
            }
        }
    }

    /**
     * Values come from the leader's data and are squared for distanceToSqr, e.g. max 48 becomes
     * 2304. Their order is not checked.
     */
    private void readLeaderDistances(Mob leaderMob) {
        double min = leaderMob.getPersistentData().getDoubleOr("MobEventLeaderMinDist", DEFAULT_MIN_DIST);
        double stay = leaderMob.getPersistentData().getDoubleOr("MobEventLeaderStayDist", DEFAULT_STAY_DIST);
        double max = leaderMob.getPersistentData().getDoubleOr("MobEventLeaderMaxDist", DEFAULT_MAX_DIST);
        minFollowDistSq = min * min;
        stayDistSq = stay * stay;
        maxFollowDistSq = max * max;
    }

    private void decrementLeaderCountInternal() {
        String leaderUuid = mob.getPersistentData().getStringOr("MobEventLeaderUUID", "");
        if (!leaderUuid.isEmpty()) {
            try {
                UUID uuid = UUID.fromString(leaderUuid);
                // Returning null removes the entry, so a count never drops below 1 and no entry is
                // created here.
                leaderFollowerCounts.computeIfPresent(uuid, (k, v) -> v <= 1 ? null : v - 1);
            } catch (Exception ignored) {}
        }
    }

    // ===== STATIC ACCESSORS FOR EXTERNAL MANAGEMENT =====

    /** Drops the tracked follower count of a removed leader. */
    public static void onLeaderRemoved(UUID leaderUuid) {
        // Followers that still hold this UUID later decrement a missing key, which
        // computeIfPresent ignores.
        leaderFollowerCounts.remove(leaderUuid);
    }

    /** Decrements the tracked follower count for a leader, removing the entry when it reaches zero. */
    public static void decrementFollowerCount(UUID leaderUuid) {
        leaderFollowerCounts.computeIfPresent(leaderUuid, (k, v) -> v <= 1 ? null : v - 1);
    }

    /** Clears all tracked leader counts. */
    public static void clearAll() {
        leaderFollowerCounts.clear();
    }
}
