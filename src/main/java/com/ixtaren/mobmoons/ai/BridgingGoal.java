package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;
import com.ixtaren.mobmoons.MobEvents;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Builds a 1-wide bridge toward the target when pathfinding fails.
 * Handles both horizontal and vertical movement by placing blocks or using existing structures,
 * and breaks obstructing blocks when no position can be reached.
 */
public class BridgingGoal extends Goal {
    private final PathfinderMob mob;
    private int placeDelay = 0;
    private LivingEntity target;
    private int blocksPlaced = 0;
    private boolean isBuilding = false;
    private int primaryXDir = 0;
    private int primaryZDir = 0;

    // Cached block for bridge building
    private Block cachedBlock;
    private boolean blockCached = false;

    // Cached path existence state
    private boolean navigationStarted = false;
    private int navigationTimeout = 0;
    private int pathCheckCooldown = 0;
    private boolean lastPathReachable = false;

    // Cached target position
    private Vec3 cachedTargetPos = null;
    private long targetPosCacheTime = 0;

    // Track failed attempts to know when to give up
    private int failedAttempts = 0;
    private static final int MAX_FAILED_ATTEMPTS = 30;

    // Block breaking state
    private BlockPos breakingPos = null;
    private int breakProgress = 0;
    private static final int BREAK_TICKS = 15; // ticks to break an obstructing block

    private static final int PLACE_DELAY_TICKS = 6;
    private static final int MAX_BLOCKS = 64;
    private static final int NAVIGATION_TIMEOUT_TICKS = 60;
    private static final int LADDER_SEARCH_RADIUS = 8;

    // Ladder cache
    private int ladderCheckCooldown = 0;
    private boolean lastLadderCheckResult = false;
    private static final int LADDER_CHECK_INTERVAL = 30;

    public BridgingGoal(PathfinderMob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        // Once start sets isBuilding, canUse refuses until stop clears it.
        if (isBuilding) return false;

        // The target field is overwritten even when this returns false. tick and canContinueToUse
        // work from this field.
        target = mob.getTarget();
        if (target == null || !target.isAlive()) {
            resetNavigation();
            return false;
        }

        // Don't bridge if mob is already climbing something
        if (mob.onClimbable()) {
            resetNavigation();
            return false;
        }

        // Check if mob has bridge building enabled
        if (!mob.getPersistentData().getBooleanOr("MobEventBridgeBuilding", false)) {
            return false;
        }

        // Don't bridge toward targets more than 3 blocks above
        double heightDiff = target.getY() - mob.getY();
        // Only upward height is limited. Targets far below still qualify.
        if (heightDiff > 3.0) {
            resetNavigation();
            return false;
        }

        double dx = target.getX() - mob.getX();
        double dz = target.getZ() - mob.getZ();
        double horizontalDistSq = dx * dx + dz * dz;

        // If target is too close horizontally, no need to bridge
        if (horizontalDistSq < 4.0) { // Within 2 blocks horizontally
            resetNavigation();
            return false;
        }

        // Check if there's a usable ladder nearby that leads to target height
        if (mob.getPersistentData().getBooleanOr("MobEventLadderClimbing", false)) {
            // The ladder result is cached for 30 calls, so a ladder built or removed meanwhile is
            // noticed late.
            if (hasUsableLadderNearby()) {
                resetNavigation();
                return false;
            }
        }

        // If there's a walkable path ahead to the target, don't bridge
        if (PathAheadHelper.hasWalkablePathAhead(mob, target)) {
            MobEvents.LOGGER.debug("BridgingGoal canUse: FALSE - walkable path ahead");
            resetNavigation();
            return false;
        }

        // Always bridge when stranded on a pillar
        if (mob.level() instanceof ServerLevel serverLevel && isStrandedOnPillar(serverLevel)) {
            MobEvents.LOGGER.debug("BridgingGoal canUse: TRUE - stranded on pillar");
            return true;
        }

        // Check if pathfinding works (with cooldown to avoid expensive checks every tick)
        if (pathCheckCooldown > 0) {
            pathCheckCooldown--;
        } else {
            pathCheckCooldown = Config.PATH_CHECK_THROTTLE_TICKS_CACHE;
            // The second argument 1 is the accepted end distance. canReach then tells whether the
            // path actually ends near the target.
            Path path = mob.getNavigation().createPath(target, 1);
            lastPathReachable = (path != null && path.canReach());
        }

        if (lastPathReachable) {
            MobEvents.LOGGER.debug("BridgingGoal canUse: FALSE - path reachable");
            resetNavigation();
            return false;
        }

        MobEvents.LOGGER.info("BridgingGoal canUse: TRUE - path not reachable, starting bridge");
        return true;
    }

    /**
     * Check if mob is stranded on a pillar: standing on a solid block with
     * no open, supported ground on any of the four sides.
     */
    private boolean isStrandedOnPillar(ServerLevel level) {
        BlockPos mobPos = mob.blockPosition();
        BlockPos below = mobPos.below();

        // Must be standing on solid ground (pillar top)
        if (!level.getBlockState(below).isSolid()) {
            return false;
        }

        BlockPos[] adjacent = {
            mobPos.north(), mobPos.south(), mobPos.east(), mobPos.west()
        };

        // A side counts as walkable when its floor is solid and its feet-level block doesn't block
        // motion. Head room on that side is not checked.
        for (BlockPos adj : adjacent) {
            BlockState adjState = level.getBlockState(adj);
            BlockState adjBelow = level.getBlockState(adj.below());

            // If there's open space with solid ground beneath to the side, it's not a pillar
            if (adjBelow.isSolid() && !adjState.blocksMotion()) {
                return false;
            }
        }

        return true; // No walkable side found
    }

    private void resetNavigation() {
        navigationStarted = false;
        navigationTimeout = 0;
        pathCheckCooldown = 0;
    }

    /**
     * Check if there's a ladder nearby that leads to the target's height.
     * Uses caching to avoid expensive checks every tick.
     */
    private boolean hasUsableLadderNearby() {
        if (target == null) return false;

        if (ladderCheckCooldown > 0) {
            ladderCheckCooldown--;
            return lastLadderCheckResult;
        }

        ladderCheckCooldown = LADDER_CHECK_INTERVAL;

        if (mob.level() instanceof ServerLevel serverLevel) {
            BlockPos mobPos = mob.blockPosition();
            int targetY = (int) target.getY();
            lastLadderCheckResult = LadderCache.hasUsableLadderNearby(
                serverLevel, mobPos, targetY, LADDER_SEARCH_RADIUS
            );
            return lastLadderCheckResult;
        }

        lastLadderCheckResult = false;
        return false;
    }

    /**
     * Get the target position, using a cache to avoid excessive lookups.
     */
    private Vec3 getCachedTargetPos() {
        if (target == null) return null;

        long currentTime = mob.level().getGameTime();
        int cacheInterval = Config.BRIDGE_BUILDING_TARGET_CACHE_INTERVAL_CACHE;

        // Refreshes once the interval has elapsed. For example, interval 20 cached at game time
        // 100 refreshes at 120. An interval of 0 or less refreshes on every call.
        if (cachedTargetPos == null || currentTime - targetPosCacheTime >= cacheInterval) {
            cachedTargetPos = target.position();
            targetPosCacheTime = currentTime;
        }

        return cachedTargetPos;
    }

    @Override
    public void start() {
        placeDelay = 0;
        blocksPlaced = 0;
        failedAttempts = 0;
        breakingPos = null;
        breakProgress = 0;
        // Set first so canUse stays false for the whole run, whatever happens below.
        isBuilding = true;

        // Pre-cache the block to avoid Identifier parsing during building
        ensureBlockCached();

        // Stop navigation completely
        mob.getNavigation().stop();

        if (target != null) {
            BlockPos mobPos = mob.blockPosition();
            int targetX = Mth.floor(target.getX());
            int targetZ = Mth.floor(target.getZ());

            // Calculate primary direction toward target (-1, 0 or 1 per axis)
            primaryXDir = (int) Math.signum(targetX - mobPos.getX());
            primaryZDir = (int) Math.signum(targetZ - mobPos.getZ());

            // Cache target position at start
            cachedTargetPos = target.position();
            targetPosCacheTime = mob.level().getGameTime();

            MobEvents.LOGGER.info("BridgingGoal STARTED: {} at {} building toward {} (dirs: x={}, z={})",
                    mob.getType(), mobPos, cachedTargetPos, primaryXDir, primaryZDir);
        }
    }

    @Override
    public void stop() {
        // Snap to block center when stopping
        if (mob.level() instanceof ServerLevel serverLevel) {
            BlockPos mobPos = mob.blockPosition();
            BlockPos below = mobPos.below();
            // Keeps Y and centres X/Z in the current block. For example, block x 4 becomes 4.5.
            mob.teleportTo(mobPos.getX() + 0.5, mobPos.getY(), mobPos.getZ() + 0.5);
            mob.setDeltaMovement(0, 0, 0);

            // Fill a replaceable block beneath us with the bridge block so we don't fall
            if (serverLevel.getBlockState(below).canBeReplaced()) {
                ensureBlockCached();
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
        // Check for new target first
        LivingEntity currentTarget = mob.getTarget();
        // A cleared mob target does not end the run. The goal keeps building toward the last
        // target while that entity stays alive.
        if (currentTarget != null) {
            target = currentTarget;
        }

        if (target == null || !target.isAlive()) {
            MobEvents.LOGGER.debug("BridgingGoal stopping: target null/dead");
            return false;
        }

        // Every placed block counts toward the 64, including fills under the mob's own feet.
        if (blocksPlaced >= MAX_BLOCKS) {
            MobEvents.LOGGER.debug("BridgingGoal stopping: max blocks reached ({})", blocksPlaced);
            return false;
        }

        // Give up if we've failed too many times
        if (failedAttempts >= MAX_FAILED_ATTEMPTS) {
            MobEvents.LOGGER.debug("BridgingGoal stopping: too many failed attempts ({})", failedAttempts);
            return false;
        }

        // Use cached target position to avoid excessive lookups
        Vec3 buildTarget = getCachedTargetPos();
        if (buildTarget == null) {
            MobEvents.LOGGER.debug("BridgingGoal stopping: no cached target position");
            return false;
        }

        // Stop when reached target's X/Z (within 1.5 blocks)
        double dx = buildTarget.x - mob.getX();
        double dz = buildTarget.z - mob.getZ();
        double dy = buildTarget.y - mob.getY();
        double horizontalDistSq = dx * dx + dz * dz;

        // Stop when horizontally close and vertically close
        if (horizontalDistSq < 2.25 && Math.abs(dy) <= 2.0) {
            MobEvents.LOGGER.debug("BridgingGoal stopping: reached target (dist^2={}, dy={})", horizontalDistSq, dy);
            return false;
        }

        return true;
    }

    @Override
    public void tick() {
        if (target == null) return;

        // Always look at target
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);

        // Force navigation to stop so it doesn't interfere
        mob.getNavigation().stop();

        // The delay counts tick calls: 6 after a move, 1 while breaking, 5 after a failure.
        if (placeDelay > 0) {
            placeDelay--;
            // Keep position stable while waiting
            mob.setDeltaMovement(0, 0, 0);
            return;
        }

        if (mob.level() instanceof ServerLevel serverLevel) {
            BlockPos mobPos = mob.blockPosition();
            BlockPos below = mobPos.below();

            // Re-check if there's now a hole below (we may have walked to an edge)
            BlockState belowState = serverLevel.getBlockState(below);
            // Filling the hole under the mob comes before any move, so the mob doesn't step off
            // while unsupported.
            if (belowState.canBeReplaced()) {
                // There's open space below - teleport to center and place bridge block under our feet
                mob.teleportTo(mobPos.getX() + 0.5, mobPos.getY(), mobPos.getZ() + 0.5);
                mob.setDeltaMovement(0, 0, 0);
                placeBlock(serverLevel, below);
                blocksPlaced++;
                placeDelay = PLACE_DELAY_TICKS;
                return;
            }

            // We're on solid ground - try to bridge toward target
            Vec3 buildTarget = getCachedTargetPos();
            if (buildTarget == null) {
                return;
            }

            // Determine Y movement direction
            int targetY = Mth.floor(buildTarget.y);
            int myY = mobPos.getY();
            int yDirection = 0;
            if (targetY > myY) {
                yDirection = 1; // Target is above, try to go up
            } else if (targetY < myY) {
                yDirection = -1; // Target is below, try to go down
            }

            // Try to move toward target position
            BlockPos nextPos = findNextBridgePosition(serverLevel, mobPos, yDirection, buildTarget);

            if (nextPos != null) {
                // Check if we need to place a block for the mob to stand on
                BlockPos supportPos = nextPos.below();

                // Teleport to block center before moving
                mob.teleportTo(nextPos.getX() + 0.5, nextPos.getY(), nextPos.getZ() + 0.5);
                mob.setDeltaMovement(0, 0, 0);

                if (serverLevel.getBlockState(supportPos).canBeReplaced()) {
                    placeBlock(serverLevel, supportPos);
                    blocksPlaced++;
                    MobEvents.LOGGER.debug("BridgingGoal: placed block {} at {}, total={}",
                            cachedBlock, supportPos, blocksPlaced);
                }

                failedAttempts = 0;
                breakingPos = null;
                breakProgress = 0;
                placeDelay = PLACE_DELAY_TICKS;
            } else {
                // Can't move forward - try breaking the blocking block
                BlockPos obstruction = findObstructingBlock(serverLevel, mobPos, yDirection, buildTarget);
                if (obstruction != null) {
                    // Switching to a different obstruction restarts progress at 0.
                    if (!obstruction.equals(breakingPos)) {
                        // New block to break
                        breakingPos = obstruction;
                        breakProgress = 0;
                    }

                    // Continue breaking
                    breakProgress++;

                    // Show break progress
                    int stage = (int)((breakProgress / (float) BREAK_TICKS) * 10);
                    serverLevel.destroyBlockProgress(mob.getId(), breakingPos, stage);

                    if (breakProgress >= BREAK_TICKS) {
                        // Break the block
                        serverLevel.destroyBlock(breakingPos, true, mob);
                        MobEvents.LOGGER.debug("BridgingGoal: broke obstructing block at {}", breakingPos);
                        breakingPos = null;
                        breakProgress = 0;
                        failedAttempts = 0;
                    }

                    placeDelay = 1; // Fast tick rate while breaking
                } else {
                    failedAttempts++;
                    MobEvents.LOGGER.debug("BridgingGoal: no valid position from {} toward {}, failures={}",
                            mobPos, buildTarget, failedAttempts);
                    // With 5 ticks of waiting after each failure, 30 failures take about 30 × 6 =
                    // 180 tick calls before canContinueToUse gives up.
                    placeDelay = 5;
                }
            }
        }
    }

    /**
     * Find a block obstructing our movement toward the target that we can break.
     */
    private BlockPos findObstructingBlock(ServerLevel level, BlockPos currentPos, int yDirection, Vec3 buildTarget) {
        int targetX = Mth.floor(buildTarget.x);
        int targetZ = Mth.floor(buildTarget.z);

        int xDir = (int) Math.signum(targetX - currentPos.getX());
        int zDir = (int) Math.signum(targetZ - currentPos.getZ());

        // Check positions in the direction of the target
        BlockPos[] checkPositions;
        // Order matters: the first breakable entry wins, and within each position the feet block
        // is tried before the head block.
        if (xDir != 0 && zDir != 0) {
            // Diagonal direction - check adjacent blocks
            checkPositions = new BlockPos[] {
                currentPos.offset(xDir, yDirection, 0),  // With Y change
                currentPos.offset(0, yDirection, zDir),
                currentPos.offset(xDir, 0, 0),           // Horizontal
                currentPos.offset(0, 0, zDir),
                currentPos.offset(xDir, 1, 0),           // Above horizontal
                currentPos.offset(0, 1, zDir)
            };
        } else if (xDir != 0) {
            // X direction only
            checkPositions = new BlockPos[] {
                currentPos.offset(xDir, yDirection, 0),
                currentPos.offset(xDir, 0, 0),
                currentPos.offset(xDir, 1, 0)
            };
        } else if (zDir != 0) {
            // Z direction only
            checkPositions = new BlockPos[] {
                currentPos.offset(0, yDirection, zDir),
                currentPos.offset(0, 0, zDir),
                currentPos.offset(0, 1, zDir)
            };
        } else {
            // When already at the target's X/Z, nothing is broken, even if a block sits straight
            // above or below.
            return null;
        }

        for (BlockPos pos : checkPositions) {
            var feetState = level.getBlockState(pos);
            var headState = level.getBlockState(pos.above());

            // Check if blocks at feet or head level are blocking
            if (feetState.blocksMotion() && canBreakBlock(level, pos)) {
                return pos;
            }
            if (headState.blocksMotion() && canBreakBlock(level, pos.above())) {
                return pos.above();
            }
        }

        return null;
    }

    /**
     * Check if a block can be broken (not bedrock, not too hard).
     */
    private boolean canBreakBlock(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);

        // Don't break air
        if (state.isAir()) return false;

        // Check destroy speed as a proxy for "breakability"
        // Bedrock has -1.0, very hard blocks like obsidian have 50
        float destroySpeed = state.getDestroySpeed(level, pos);

        // Can't break indestructible blocks
        if (destroySpeed < 0) return false;

        // Don't break blocks that are too hard (like obsidian)
        if (destroySpeed > 25.0f) return false;

        return true;
    }

    /**
     * Find the next position to bridge toward.
     * Works in 3D and prefers positions in the direction of the target.
     */
    private BlockPos findNextBridgePosition(ServerLevel level, BlockPos currentPos, int yDirection, Vec3 buildTarget) {
        // Calculate which direction(s) we need to go toward the target
        int targetX = Mth.floor(buildTarget.x);
        int targetZ = Mth.floor(buildTarget.z);

        // Determine X and Z directions
        int xDir = (int) Math.signum(targetX - currentPos.getX());
        int zDir = (int) Math.signum(targetZ - currentPos.getZ());

        MobEvents.LOGGER.debug("findNextBridgePosition: from {} toward target ({},{},{}), xDir={}, zDir={}, yDir={}",
                currentPos, targetX, Mth.floor(buildTarget.y), targetZ, xDir, zDir, yDirection);

        // If we're already at the target's X/Z, just handle Y
        if (xDir == 0 && zDir == 0) {
            MobEvents.LOGGER.debug("findNextBridgePosition: at target X/Z already");
            if (yDirection != 0) {
                BlockPos verticalPos = currentPos.offset(0, yDirection, 0);
                if (canBridgeTo(level, verticalPos)) {
                    return verticalPos;
                }
            }
            return null;
        }

        // Calculate candidate positions to try
        // Priority: X direction, then Z direction, then diagonal
        List<BlockPos> candidates = new ArrayList<>();

        // 1. X direction, then Z direction
        if (xDir != 0) {
            candidates.add(currentPos.offset(xDir, yDirection, 0));
            candidates.add(currentPos.offset(xDir, 0, 0));
            // Also try +1 Y for steeper approach
            if (yDirection >= 0) {
                candidates.add(currentPos.offset(xDir, 1, 0));
            }
            // And -1 Y for descending
            if (yDirection <= 0) {
                candidates.add(currentPos.offset(xDir, -1, 0));
            }
        }
        if (zDir != 0) {
            candidates.add(currentPos.offset(0, yDirection, zDir));
            candidates.add(currentPos.offset(0, 0, zDir));
            // Also try +1 Y for steeper approach
            if (yDirection >= 0) {
                candidates.add(currentPos.offset(0, 1, zDir));
            }
            // And -1 Y for descending
            if (yDirection <= 0) {
                candidates.add(currentPos.offset(0, -1, zDir));
            }
        }

        // 2. Pure diagonal if the axis moves failed
        if (xDir != 0 && zDir != 0) {
            candidates.add(currentPos.offset(xDir, yDirection, zDir));
            candidates.add(currentPos.offset(xDir, 0, zDir));
        }

        // Try each candidate
        for (BlockPos candidate : candidates) {
            if (candidate.equals(currentPos)) continue;
            boolean canBridge = canBridgeTo(level, candidate);
            MobEvents.LOGGER.debug("  candidate {}: canBridge={}", candidate, canBridge);
            if (canBridge) {
                return candidate;
            }
        }

        // A block in the way toward the target is left to tick, which breaks it or counts a
        // failure; stepping aside and back again would never end.
        if (!canMobFit(level, currentPos.offset(xDir, 0, zDir))) {
            return null;
        }

        // Last resort: try any adjacent position if nothing else worked
        MobEvents.LOGGER.debug("  trying last resort positions...");
        // These ignore the target's direction and may step sideways or away from it, just to keep
        // the mob moving.
        BlockPos[] lastResort = {
            currentPos.offset(1, 0, 0),
            currentPos.offset(-1, 0, 0),
            currentPos.offset(0, 0, 1),
            currentPos.offset(0, 0, -1),
            currentPos.offset(1, 1, 0),
            currentPos.offset(-1, 1, 0),
            currentPos.offset(0, 1, 1),
            currentPos.offset(0, 1, -1),
            currentPos.offset(1, -1, 0),
            currentPos.offset(-1, -1, 0),
            currentPos.offset(0, -1, 1),
            currentPos.offset(0, -1, -1),
        };

        for (BlockPos candidate : lastResort) {
            if (canBridgeTo(level, candidate)) {
                MobEvents.LOGGER.debug("  last resort {} works!", candidate);
                return candidate;
            }
        }

        MobEvents.LOGGER.debug("  NO valid position found!");
        return null;
    }

    /**
     * Check if we can bridge to this position (it's empty and has support).
     */
    private boolean canBridgeTo(ServerLevel level, BlockPos to) {
        BlockState feetState = level.getBlockState(to);
        BlockState headState = level.getBlockState(to.above());

        // Target position must be empty for mob to stand
        if (feetState.blocksMotion() || headState.blocksMotion()) {
            MobEvents.LOGGER.debug("    canBridgeTo {}: BLOCKED (feet={}, head={})", to, feetState.getBlock(), headState.getBlock());
            return false;
        }

        // Must have solid ground below or room to place a support block
        BlockPos supportPos = to.below();
        BlockState supportState = level.getBlockState(supportPos);

        // Solid support is accepted as is. Replaceable support gets the bridge block placed in
        // tick. Anything else rejects the position.
        if (supportState.isSolid()) {
            MobEvents.LOGGER.debug("    canBridgeTo {}: OK (solid support)", to);
            return true;
        }

        // Can place a support block
        if (supportState.canBeReplaced()) {
            MobEvents.LOGGER.debug("    canBridgeTo {}: OK (will place support)", to);
            return true;
        }

        MobEvents.LOGGER.debug("    canBridgeTo {}: FAIL (support={})", to, supportState.getBlock());
        return false;
    }

    /**
     * Check if the mob can fit at the given position.
     */
    private boolean canMobFit(ServerLevel level, BlockPos pos) {
        BlockState feetState = level.getBlockState(pos);
        BlockState headState = level.getBlockState(pos.above());

        return !feetState.blocksMotion() && !headState.blocksMotion();
    }

    @Override
    public boolean isInterruptable() {
        // NOT interruptable - once we start bridging, keep going until done
        return false;
    }

    /**
     * Pre-cache the block to use for bridge building to avoid expensive
     * Identifier parsing during the building process.
     */
    private void ensureBlockCached() {
        // Resolved once per goal instance. Later changes to the configured block are not picked
        // up. An unparseable or unregistered id falls back to cobblestone.
        if (blockCached) return;

        String blockName = Config.BRIDGE_BUILDING_BLOCK_CACHE;
        var blockId = Identifier.tryParse(blockName);
        if (blockId != null) {
            cachedBlock = BuiltInRegistries.BLOCK
                    .getOptional(blockId)
                    .orElse(Blocks.COBBLESTONE);
        } else {
            cachedBlock = Blocks.COBBLESTONE;
        }
        blockCached = true;
    }

    private void placeBlock(ServerLevel level, BlockPos pos) {
        ensureBlockCached();
        var newState = cachedBlock.defaultBlockState();
        level.setBlock(pos, newState, 3);

        // Play block place sound
        SoundType soundType = newState.getSoundType();
        // A null player sends the sound to everyone nearby. For example, volume 1.0 becomes (1.0 +
        // 1) / 2 = 1.0, and pitch 1.0 becomes 0.8.
        level.playSound(null, pos, soundType.getPlaceSound(),
                SoundSource.BLOCKS,
                (soundType.getVolume() + 1.0F) / 2.0F,
                soundType.getPitch() * 0.8F);
    }
}
