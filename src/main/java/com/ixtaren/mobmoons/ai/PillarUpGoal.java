/*
 * Makes a mob build a pillar under itself to climb toward a target standing more than two blocks
 * higher when no walkable or navigable route reaches it. canUse runs its cheap checks before the
 * costly ones, and it throttles the ladder search and the navigator query with cooldown counters
 * and cached results. start and stop bracket a build with the isBuilding flag. Each tick the mob
 * either waits out a placement delay, places a block under or beside itself, lifts onto it and
 * hangs a ladder, breaks a block overhead over several ticks, or counts a failure.
 * canContinueToUse ends the build on reaching the cached target height, on hitting the block or
 * failure limits, or on losing the target, and stop then re-centres the mob and fills any gap
 * beneath it.
 */
package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;
import com.ixtaren.mobmoons.MobEvents;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Pillar-based vertical pursuit goal: the mob places blocks beneath itself to
 * climb toward a higher target, adds a ladder to the side of each placed block
 * and breaks blocks obstructing it from above.
 *
 * Prerequisites (enforced before canUse returns true):
 * - Target exists and is alive, and the mob is not on a climbable block.
 * - Bridge building is enabled for the mob.
 * - The target is more than two blocks above the mob.
 * - When ladder climbing is enabled, no usable ladder is nearby.
 * - No walkable straight-ahead path exists (the standard PathAheadHelper check).
 * - The direct navigator agrees the target is not pathable.
 */
public class PillarUpGoal extends Goal {

    private final PathfinderMob mob;
    /**
     * Ticks left before the next action. While this is above zero, tick only counts it down and
     * holds the mob still.
     */
    private int placeDelay = 0;
    /**
     * Set in canUse. canContinueToUse replaces it only when the mob reports a non-null target, so
     * a momentarily empty getTarget does not end the build.
     */
    private LivingEntity target;
    private int blocksPlaced = 0;
    /**
     * True from start until stop. canUse returns false while it is set, so a running build is
     * never treated as a fresh start.
     */
    private boolean isBuilding = false;
    /**
     * Pillar block, resolved from the config ID once per goal instance by ensureBlockCached.
     * Config changes made after that lookup are not picked up.
     */
    private Block cachedBlock;
    private boolean blockCached = false;
    private boolean navigationStarted = false;
    private int navigationTimeout = 0;
    /**
     * Counts down once per canUse call that reaches the path test. While it is above zero, the
     * previous navigator result in lastPathReachable is reused instead of building a new path.
     */
    private int pathCheckCooldown = 0;
    private boolean lastPathReachable = false;

    /**
     * Snapshot of the target position, refreshed at most once per configured interval of game
     * time. Placement direction, ladder side and the stop height all read it.
     */
    private Vec3 cachedTargetPos = null;
    private long targetPosCacheTime = 0;

    private static final int PLACE_DELAY_TICKS = 8;
    /**
     * Per-build limits: 32 placed blocks, and 30 failed ticks counted since the last placement or
     * finished break.
     */
    private static final int MAX_BLOCKS = 32;
    private static final int MAX_FAILED_ATTEMPTS = 30;
    private static final int NAVIGATION_TIMEOUT_TICKS = 60;
    private static final int LADDER_SEARCH_RADIUS = 8;
    /**
     * Ticks needed to destroy a block obstructing the mob from above.
     */
    private static final int BREAK_TICKS = 15;

    /**
     * Ladder results are throttled like the path check: a LadderCache answer is reused for the
     * next 30 canUse calls that ask for it.
     */
    private int ladderCheckCooldown = 0;
    private boolean lastLadderCheckResult = false;
    private static final int LADDER_CHECK_INTERVAL = 30;

    private int failedAttempts = 0;
    /**
     * The block being dug and how many break steps it has received. Switching to a different
     * obstruction restarts the count at zero.
     */
    private BlockPos breakingPos = null;
    private int breakProgress = 0;

    public PillarUpGoal(PathfinderMob mob) {
        this.mob = mob;
        // Claiming MOVE and JUMP keeps other goals that use those flags from running alongside
        // this one.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        if (isBuilding) {
            return false;
        }

        target = mob.getTarget();
        if (target == null || !target.isAlive()) {
            resetNavigation();
            return false;
        }

        if (mob.onClimbable()) {
            resetNavigation();
            return false;
        }

        if (!mob.getPersistentData().getBooleanOr("MobEventBridgeBuilding", false)) {
            return false;
        }

        // The target must be strictly more than two blocks higher. For example, a mob at y 64
        // against a target at y 66.5 gives 2.5 and continues, while a target at y 66 gives exactly
        // 2 and is rejected.
        double heightDiff = target.getY() - mob.getY();
        if (heightDiff <= 2) {
            resetNavigation();
            return false;
        }

        if (mob.getPersistentData().getBooleanOr("MobEventLadderClimbing", false)
                && hasUsableLadderNearby()) {
            resetNavigation();
            return false;
        }

        // The walk check inspects only a few blocks, so it runs before the costlier navigator
        // query below.
        if (PathAheadHelper.hasWalkablePathAhead(mob, target)) {
            MobEvents.LOGGER.debug("PillarUpGoal canUse: FALSE - walkable path ahead");
            resetNavigation();
            return false;
        }

        if (pathCheckCooldown > 0) {
            pathCheckCooldown--;
        } else {
            pathCheckCooldown = Config.PATH_CHECK_THROTTLE_TICKS_CACHE;
            // A null path and a path that stops short of the target both count as unreachable.
            Path path = mob.getNavigation().createPath(target, 1);
            lastPathReachable = path != null && path.canReach();
        }

        if (lastPathReachable) {
            MobEvents.LOGGER.debug("PillarUpGoal canUse: FALSE - path reachable");
            resetNavigation();
            return false;
        }

        MobEvents.LOGGER.info("PillarUpGoal canUse: TRUE - path not reachable, starting pillar");
        return true;
    }

    private void resetNavigation() {
        navigationStarted = false;
        navigationTimeout = 0;
    }

    private boolean hasUsableLadderNearby() {
        if (target == null) {
            return false;
        }

        // While cooling down, the stored answer is returned. That includes a false stored because
        // the level was not a server level.
        if (ladderCheckCooldown > 0) {
            ladderCheckCooldown--;
            return lastLadderCheckResult;
        }

        ladderCheckCooldown = LADDER_CHECK_INTERVAL;

        if (!(mob.level() instanceof ServerLevel serverLevel)) {
            lastLadderCheckResult = false;
            return false;
        }

        BlockPos mobPos = mob.blockPosition();
        // The cast truncates toward zero, so a target y of -3.7 becomes -3 rather than -4.
        int targetY = (int) target.getY();
        lastLadderCheckResult = LadderCache.hasUsableLadderNearby(
                serverLevel, mobPos, targetY, LADDER_SEARCH_RADIUS);
        return lastLadderCheckResult;
    }

    private Vec3 getCachedTargetPos() {
        if (target == null) {
            return null;
        }
        long currentTime = mob.level().getGameTime();
        int cacheInterval = Config.BRIDGE_BUILDING_TARGET_CACHE_INTERVAL_CACHE;
        // With an interval of 20, a snapshot taken at game time 100 is returned unchanged through
        // 119 and replaced at 120.
        if (cachedTargetPos == null || currentTime - targetPosCacheTime >= cacheInterval) {
            cachedTargetPos = target.position();
            targetPosCacheTime = currentTime;
        }
        return cachedTargetPos;
    }

    @Override
    public void start() {
        this.placeDelay = 0;
        this.blocksPlaced = 0;
        this.failedAttempts = 0;
        this.breakingPos = null;
        this.breakProgress = 0;
        this.isBuilding = true;
        ensureBlockCached();
        // Any path in progress is dropped so the mob stays over its build spot.
        mob.getNavigation().stop();
        if (target != null) {
            // Snapshotting here makes the first tick use the target's current position and
            // restarts the refresh interval from now.
            cachedTargetPos = target.position();
            targetPosCacheTime = mob.level().getGameTime();
        }
        MobEvents.LOGGER.debug("PillarUpGoal started for {} targeting {}", mob, target);
    }

    @Override
    public void stop() {
        if (mob.level() instanceof ServerLevel serverLevel) {
            BlockPos mobPos = mob.blockPosition();
            BlockPos below = mobPos.below();

            // The mob is snapped to the centre of its block with no momentum. If the space below
            // is replaceable, it is filled so the mob is not left over a gap.
            mob.teleportTo(mobPos.getX() + 0.5, mobPos.getY(), mobPos.getZ() + 0.5);
            mob.setDeltaMovement(0, 0, 0);

            if (serverLevel.getBlockState(below).canBeReplaced()) {
                ensureBlockCached();
                // Flag 3 both updates neighbours and sends the change to clients. Every block set
                // in this class uses it.
                serverLevel.setBlock(below, cachedBlock.defaultBlockState(), 3);
            }
        }

        blocksPlaced = 0;
        failedAttempts = 0;
        breakingPos = null;
        breakProgress = 0;
        isBuilding = false;
        resetNavigation();
        cachedTargetPos = null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity currentTarget = mob.getTarget();
        if (currentTarget != null) {
            target = currentTarget;
        }
        if (target == null || !target.isAlive()) {
            MobEvents.LOGGER.debug("PillarUpGoal stopping: target null/dead");
            return false;
        }

        if (blocksPlaced >= MAX_BLOCKS) {
            MobEvents.LOGGER.debug("PillarUpGoal stopping: max blocks reached ({})", blocksPlaced);
            return false;
        }

        if (failedAttempts >= MAX_FAILED_ATTEMPTS) {
            MobEvents.LOGGER.debug("PillarUpGoal stopping: too many failures ({})", failedAttempts);
            return false;
        }

        Vec3 buildTarget = getCachedTargetPos();
        if (buildTarget == null) {
            MobEvents.LOGGER.debug("PillarUpGoal stopping: no cached target");
            return false;
        }

        // Compares against the cached y, so the stop height can lag the target's real height by up
        // to one refresh interval.
        if (mob.getY() >= buildTarget.y) {
            MobEvents.LOGGER.debug("PillarUpGoal stopping: reached target height (mob={}, target={})",
                    mob.getY(), buildTarget.y);
            return false;
        }

        return true;
    }

    @Override
    public void tick() {
        if (target == null) {
            return;
        }

        mob.getLookControl().setLookAt(target, 30, 30);
        // Navigation is stopped on every tick so no other movement shifts the mob off the pillar.
        mob.getNavigation().stop();

        if (placeDelay > 0) {
            placeDelay--;
            mob.setDeltaMovement(0, 0, 0);
            return;
        }

        if (mob.level() instanceof ServerLevel serverLevel) {
            BlockPos mobPos = mob.blockPosition();
            Vec3 buildTarget = getCachedTargetPos();
            if (buildTarget == null) {
                return;
            }

            // Gives the horizontal step toward the target, -1, 0 or 1 per axis. For example, a
            // target at x 10.7 with the mob at block x 7 gives signum(10 - 7) = 1; a target in the
            // same column gives 0, which disables that side.
            int xOff = (int) Math.signum(Mth.floor(buildTarget.x) - mobPos.getX());
            int zOff = (int) Math.signum(Mth.floor(buildTarget.z) - mobPos.getZ());

            BlockPos placePos = null;
            BlockPos teleportTo = null;

            // Placement is tried in a fixed order: fill the gap under the feet; else fill the feet
            // block and lift the mob one block; else step sideways toward the target, x before z.
            // Each lift needs two clear blocks above the new block.
            BlockPos below = mobPos.below();
            if (serverLevel.getBlockState(below).canBeReplaced()) {
                placePos = below;
                teleportTo = mobPos;
            } else if (serverLevel.getBlockState(mobPos).canBeReplaced() && hasHeadroom(serverLevel, mobPos)) {
                placePos = mobPos;
                teleportTo = mobPos.above();
            } else {
                BlockPos sideX = mobPos.offset(xOff, 0, 0);
                BlockPos sideZ = mobPos.offset(0, 0, zOff);
                if (xOff != 0 && serverLevel.getBlockState(sideX).canBeReplaced() && hasHeadroom(serverLevel, sideX)) {
                    placePos = sideX;
                    teleportTo = sideX.above();
                } else if (zOff != 0 && serverLevel.getBlockState(sideZ).canBeReplaced() && hasHeadroom(serverLevel, sideZ)) {
                    placePos = sideZ;
                    teleportTo = sideZ.above();
                }
            }

            if (placePos != null && teleportTo != null) {
                // The mob is moved to its new spot before the block is set, so the block never
                // fills the space the mob is standing in.
                mob.teleportTo(teleportTo.getX() + 0.5, teleportTo.getY(), teleportTo.getZ() + 0.5);
                mob.setDeltaMovement(0, 0, 0);
                placeBlock(serverLevel, placePos);
                placeLadderOnPillar(serverLevel, placePos);
                blocksPlaced++;
                // A successful placement clears the failure count and any partial break.
                failedAttempts = 0;
                breakingPos = null;
                breakProgress = 0;
                placeDelay = PLACE_DELAY_TICKS;
                MobEvents.LOGGER.debug("PillarUpGoal: placed block at {}, total={}", placePos, blocksPlaced);
            } else {
                // Only when nothing can be placed does the mob dig at a breakable block over its
                // head.
                BlockPos obstruction = findObstructingBlockAbove(serverLevel, mobPos);
                if (obstruction != null) {
                    if (!obstruction.equals(breakingPos)) {
                        breakingPos = obstruction;
                        breakProgress = 0;
                    }
                    breakProgress++;
                    // Maps progress onto the crack overlay's 0 to 10 stages; for example, step 6
                    // of 15 gives (6 / 15) × 10 = 4.
                    int stage = (int) ((breakProgress / (float) BREAK_TICKS) * 10.0f);
                    serverLevel.destroyBlockProgress(mob.getId(), breakingPos, stage);
                    if (breakProgress >= BREAK_TICKS) {
                        // Destroying the block with drops enabled clears the way; the next
                        // placement attempt happens on a later tick.
                        serverLevel.destroyBlock(breakingPos, true, mob);
                        MobEvents.LOGGER.debug("PillarUpGoal: broke obstructing block at {}", breakingPos);
                        breakingPos = null;
                        breakProgress = 0;
                        failedAttempts = 0;
                    }
                    // A delay of 1 makes the next tick a pause, so break progress advances only
                    // every other tick, and 15 steps take about 30 ticks.
                    placeDelay = 1;
                } else {
                    // Only ticks with neither a placement nor a breakable obstruction count toward
                    // the failure limit.
                    failedAttempts++;
                    MobEvents.LOGGER.debug("PillarUpGoal: no valid position from {}, failures={}", mobPos, failedAttempts);
                }
            }
        }
    }

    /**
     * Checks the head block first, then the one above it, and returns the first that blocks motion
     * and can be broken.
     */
    private BlockPos findObstructingBlockAbove(ServerLevel level, BlockPos mobPos) {
        BlockPos above1 = mobPos.above();
        BlockPos above2 = mobPos.above(2);
        if (level.getBlockState(above1).blocksMotion() && canBreakBlock(level, above1)) {
            return above1;
        }
        if (level.getBlockState(above2).blocksMotion() && canBreakBlock(level, above2)) {
            return above2;
        }
        return null;
    }

    /**
     * Air, blocks with a negative destroy speed, and blocks harder than 25 are excluded. Such
     * blocks are never dug, so a ceiling of them leads to failed ticks.
     */
    private boolean canBreakBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        float destroySpeed = state.getDestroySpeed(level, pos);
        if (destroySpeed < 0) {
            return false;
        }
        if (destroySpeed > 25.0f) {
            return false;
        }
        return true;
    }

    private void placeLadderOnPillar(ServerLevel level, BlockPos pillarPos) {
        Vec3 buildTarget = getCachedTargetPos();
        if (buildTarget == null) {
            return;
        }
        double dx = buildTarget.x - (pillarPos.getX() + 0.5);
        double dz = buildTarget.z - (pillarPos.getZ() + 0.5);

        Direction towardTarget;
        // When |dx| equals |dz|, the z axis is chosen.
        if (Math.abs(dx) > Math.abs(dz)) {
            towardTarget = dx > 0 ? Direction.EAST : Direction.WEST;
        } else {
            towardTarget = dz > 0 ? Direction.SOUTH : Direction.NORTH;
        }

        // The ladder hangs on the pillar's side facing away from the target, with its FACING
        // pointing away from the pillar. If that space is occupied, no ladder is placed.
        BlockPos ladderPos = pillarPos.relative(towardTarget.getOpposite());
        if (!level.getBlockState(ladderPos).canBeReplaced()) {
            return;
        }

        BlockState ladderState = Blocks.LADDER.defaultBlockState()
                .setValue(LadderBlock.FACING, towardTarget.getOpposite());
        level.setBlock(ladderPos, ladderState, 3);

        SoundType soundType = ladderState.getSoundType();
        level.playSound(null, ladderPos, soundType.getPlaceSound(), SoundSource.BLOCKS,
                (soundType.getVolume() + 1.0F) / 2.0F, soundType.getPitch() * 0.8F);
    }

    /**
     * True when the two blocks above the given position do not block motion, which is the space a
     * mob lifted onto that position occupies.
     */
    private boolean hasHeadroom(ServerLevel level, BlockPos pos) {
        return !level.getBlockState(pos.above()).blocksMotion()
                && !level.getBlockState(pos.above(2)).blocksMotion();
    }

    /**
     * Returning false keeps higher-priority goals from cutting a build short midway.
     */
    @Override
    public boolean isInterruptable() {
        return false;
    }

    private void ensureBlockCached() {
        if (blockCached) {
            return;
        }
        // A malformed ID and an ID missing from the block registry both fall back to cobblestone.
        Identifier blockId = Identifier.tryParse(Config.BRIDGE_BUILDING_BLOCK_CACHE);
        cachedBlock = blockId != null
                ? BuiltInRegistries.BLOCK.getOptional(blockId).orElse(Blocks.COBBLESTONE)
                : Blocks.COBBLESTONE;
        blockCached = true;
    }

    private void placeBlock(ServerLevel level, BlockPos pos) {
        ensureBlockCached();
        BlockState newState = cachedBlock.defaultBlockState();
        level.setBlock(pos, newState, 3);
        SoundType soundType = newState.getSoundType();
        // The place sound is played at volume (v + 1) / 2 and pitch × 0.8, matching the ladder
        // placement.
        level.playSound(null, pos, soundType.getPlaceSound(), SoundSource.BLOCKS,
                (soundType.getVolume() + 1.0F) / 2.0F, soundType.getPitch() * 0.8F);
    }
}
