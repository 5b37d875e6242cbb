package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Goal for getting zombies to climb/extend ladders when following players
 * at different heights. Finds nearby built ladders and the "base" block to climb from.
 */
public class UseLadderGoal extends Goal {

    private final PathfinderMob mob;
    private BlockPos targetLadder;
    private int checkCooldown = 0;
    private boolean isClimbing = false;
    private BlockPos currentLadderPos = null;
    private Direction ladderFacing = null;
    private net.minecraft.world.phys.Vec3 cachedTargetPos = null; // Cached target position
    private long targetPosCacheTime = 0L;

    // Track when we're at the top of a ladder
    private boolean atLadderTop = false;
    private int extensionAttempts = 0;
    /**
     * The cap applies per stay at the ladder top; the count returns to zero as soon as a climbable
     * block is above again.
     */
    private static final int MAX_EXTENSION_ATTEMPTS = 64;

    private static final int CHECK_INTERVAL = 20;
    private static final int SEARCH_RADIUS = 10;
    
    // Block breaking state
    private BlockPos breakingPos = null;
    private int breakProgress = 0;
    /**
     * Counted in calls to tryExtendLadder, which happen at most once per tick while the mob is at
     * the ladder top.
     */
    private static final int BREAK_TICKS = 15;

    public UseLadderGoal(PathfinderMob mob) {
        this.mob = mob;
        // While this goal runs, other goals that need MOVE or JUMP are blocked.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        if (checkCooldown > 0) {
            checkCooldown--;
            return false;
        }
        // The cooldown is reset before any other check, so even a failed evaluation waits another
        // 20 calls.
        checkCooldown = CHECK_INTERVAL;

        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) {
            return false;
        }

        // Only allow ladder climbing if this entity has the MobEvent ladder climbing flag
        if (!mob.getPersistentData().getBooleanOr("MobEventLadderClimbing", false)) {
            return false; // Not a ladder-building zombie, don't use Goal AI ladder features
        }

        // If already climbing a ladder, allow Goal to continue while the target is above
        if (mob.onClimbable()) {
            // Sets climbing mode directly, which skips the path-to-ladder phase in start().
            if (target.getY() > mob.getY()) {
                isClimbing = true;
                return true;
            }
            return false;
        }

        // When not climbing, require at least 1.5 block height difference to start using ladders
        double heightDiff = target.getY() - mob.getY();
        // Below a 1.5 block height gap the goal never starts from the ground.
        if (heightDiff < 1.5) {
            return false;
        }

        // Look for a nearby ladder structure worth climbing
        targetLadder = findNearbyLadder();
        if (targetLadder != null) {
            isClimbing = false;
            return true;
        }

        return false;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) {
            return false;
        }

        // If at ladder top, stop if within 2 blocks of target level
        if (atLadderTop) {
            // The cached Y may lag the live target by up to the configured cache interval.
            double targetY = cachedTargetPos != null ? cachedTargetPos.y : target.getY();
            double heightDiff = targetY - mob.getY();

            if (heightDiff <= 2.0) {
                // Within 2 blocks of target - stop Goal AI and let vanilla pathfinding take over
                return false;
            }
        }

        // Still moving toward ladder
        if (!isClimbing && !mob.onClimbable()) {
            // While walking to the ladder, the goal ends when the target is lost, when no path to
            // the ladder is found (tickMoveToLadder drops it), or when the target is no longer the
            // 1.5 blocks above that canUse asks for.
            return targetLadder != null && target.getY() - mob.getY() >= 1.5;
        }

        // Climbing - continue while still below the target
        isClimbing = true;
        // Climbing continues while the mob is more than 0.5 blocks below the target.
        return mob.getY() < target.getY() - 0.5;
    }

    @Override
    public void start() {
        // Only move to ladder if not already climbing
        if (!isClimbing && targetLadder != null) {
            // Set navigation to go to the ladder base
            mob.getNavigation().moveTo(targetLadder.getX() + 0.5, targetLadder.getY(), targetLadder.getZ() + 0.5, 1.0D);
        }
    }

    @Override
    public void stop() {
        // Safety: ensure mob is centered on block and place block under if needed
        Level level = mob.level();
        // stop() runs on every exit, so the mob always ends centred on its block with a solid
        // block placed under it when that spot is replaceable.
        BlockPos mobPos = mob.blockPosition();
        BlockPos below = mobPos.below();
        
        // Teleport to exact block center
        mob.teleportTo(mobPos.getX() + 0.5, mobPos.getY(), mobPos.getZ() + 0.5);
        mob.setDeltaMovement(0, 0, 0);
        
        // Place block under if replaceable
        if (level.getBlockState(below).canBeReplaced()) {
            // Flag 3 triggers neighbour updates and sends the change to clients.
            level.setBlock(below, net.minecraft.world.level.block.Blocks.COBBLESTONE.defaultBlockState(), 3);
        }
        
        targetLadder = null;
        isClimbing = false;
        currentLadderPos = null;
        ladderFacing = null;
        atLadderTop = false;
        extensionAttempts = 0;
        cachedTargetPos = null;
        breakingPos = null;
        breakProgress = 0;
        // Shorter cooldown so zombie can re-evaluate quickly
        checkCooldown = 5;
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            return;
        }

        // Update climbing state
        if (mob.onClimbable() || isClimbing) {
            // Once set, isClimbing keeps the climb branch active until stop() clears it, even
            // after the mob leaves the ladder.
            isClimbing = true;
            tickClimb(target);
        } else if (targetLadder != null) {
            // Moving toward ladder
            tickMoveToLadder();
        }
    }

    private void tickClimb(LivingEntity target) {
        // Look toward target
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        
        Level level = mob.level();
        BlockPos mobPos = mob.blockPosition();

        // Cache target position (refreshed at the configured interval)
        updateCachedTargetPos(target);

        // Track ladder position/facing for center alignment
        BlockState currentState = level.getBlockState(mobPos);
        // The ladder position is updated only while inside a climbable block; otherwise the last
        // known ladder is kept for centring.
        if (currentState.is(net.minecraft.tags.BlockTags.CLIMBABLE)) {
            currentLadderPos = mobPos;
            // Other climbable blocks leave the previous facing unchanged.
            if (currentState.getBlock() instanceof LadderBlock) {
                ladderFacing = currentState.getValue(LadderBlock.FACING);
            }
        }

        // Center alignment to prevent corner-jamming
        // Force-center on ladder block to ensure zombie stays within ladder bounds
        if (currentLadderPos != null) {
            double centerX = currentLadderPos.getX() + 0.5;
            double centerZ = currentLadderPos.getZ() + 0.5;
            
            double dx = centerX - mob.getX();
            double dz = centerZ - mob.getZ();
            double distToCenter = Math.sqrt(dx * dx + dz * dz);
            
            // Above 0.35 blocks off-centre the mob is snapped to the centre. Between 0.1 and 0.35
            // it gets a push of min(0.15, d * 0.5): d = 0.2 gives 0.1, and d = 0.3 gives 0.15. At
            // 0.1 or below no correction is applied.
            if (distToCenter > 0.35) {
                // Snap to center immediately if too far off to prevent wedging
                mob.teleportTo(centerX, mob.getY(), centerZ);
                mob.setDeltaMovement(0, mob.getDeltaMovement().y, 0);
            } else if (distToCenter > 0.1) {
                // Alignment force for smaller deviations
                double centerForce = Math.min(0.15, distToCenter * 0.5);
                mob.setDeltaMovement(
                        (dx / distToCenter) * centerForce,
                        mob.getDeltaMovement().y,
                        (dz / distToCenter) * centerForce
                );
            }
        }

        // Check if there's a ladder/climbable block above
        BlockPos above = mobPos.above();
        // The top is detected when the mob is on a climbable block but the block above is not
        // climbable.
        boolean ladderAbove = level.getBlockState(above).is(net.minecraft.tags.BlockTags.CLIMBABLE);

        if (!ladderAbove && mob.onClimbable()) {
            // Reached top of ladder
            atLadderTop = true;
            
            double targetY = cachedTargetPos != null ? cachedTargetPos.y : target.getY();
            double heightDiff = targetY - mob.getY();
            
            // Close enough to the target level - step off the ladder toward the target
            if (heightDiff <= 2.0) {
                // Within 2 blocks of the target level the mob steps off instead of extending the
                // ladder.
                double dx = target.getX() - mob.getX();
                double dz = target.getZ() - mob.getZ();
                double dist = Math.sqrt(dx * dx + dz * dz);

                if (dist > 0.1) {
                    int stepX = (int) Math.signum(dx);
                    int stepZ = (int) Math.signum(dz);
                    
                    // Try multiple step candidates
                    net.minecraft.core.BlockPos[] stepCandidates = {
                        mobPos.offset(stepX, 0, stepZ),  // diagonal
                        mobPos.offset(stepX, 0, 0),      // X-direction
                        mobPos.offset(0, 0, stepZ),      // Z-direction
                        mobPos.offset(-stepX, 0, 0),     // backup X
                        mobPos.offset(0, 0, -stepZ)      // backup Z
                    };
                    
                    // Candidates are tried in order: diagonal, then each axis toward the target,
                    // then each axis away from it. The first one with solid footing and free feet
                    // and head space wins.
                    net.minecraft.core.BlockPos safeStep = null;
                    
                    for (net.minecraft.core.BlockPos candidate : stepCandidates) {
                        // Check if candidate is safe (solid support, no collisions)
                        net.minecraft.core.BlockPos below = candidate.below();
                        net.minecraft.world.level.block.state.BlockState belowState = level.getBlockState(below);
                        net.minecraft.world.level.block.state.BlockState feetState = level.getBlockState(candidate);
                        net.minecraft.world.level.block.state.BlockState headState = level.getBlockState(candidate.above());
                        
                        if (belowState.isSolid() && !feetState.blocksMotion() && !headState.blocksMotion()) {
                            safeStep = candidate;
                            break;
                        }
                    }
                    
                    if (safeStep != null) {
                        // Found a safe step - teleport to the step position
                        mob.teleportTo(safeStep.getX() + 0.5, safeStep.getY(), safeStep.getZ() + 0.5);
                        mob.setDeltaMovement(0, 0, 0);
                        return;
                    }

                    // No safe horizontal step - move horizontally to edge and place block under
                    net.minecraft.core.BlockPos platformPos = mobPos.offset(stepX != 0 ? stepX : (stepZ != 0 ? 0 : 1), 0, stepZ != 0 ? stepZ : 0);
                    net.minecraft.core.BlockPos platformBelow = platformPos.below();
                    // A block at the spot's feet or head would trap the mob, so it stays on the ladder.
                    if (level.getBlockState(platformPos).blocksMotion() || level.getBlockState(platformPos.above()).blocksMotion()) {
                        return;
                    }
                    mob.teleportTo(platformPos.getX() + 0.5, platformPos.getY(), platformPos.getZ() + 0.5);
                    mob.setDeltaMovement(0, 0, 0);
                    if (level.getBlockState(platformBelow).canBeReplaced()) {
                        level.setBlock(platformBelow, net.minecraft.world.level.block.Blocks.COBBLESTONE.defaultBlockState(), 3);
                    }
                    return;
                }
                // If already within 0.1 blocks, don't move - stay in place
                return;
            }

            // Still more than 2 blocks below - try to place ladder above to continue climbing
            if (extensionAttempts < MAX_EXTENSION_ATTEMPTS && tryExtendLadder(above)) {
                // Only successful placements count toward the cap. Ticks spent breaking a block,
                // or failing to place, do not count.
                extensionAttempts++;
                
                mob.setDeltaMovement(
                        mob.getDeltaMovement().x * 0.3,
                        0.2,
                        mob.getDeltaMovement().z * 0.3
                );
            }
        } else {
            // Still climbing or can climb - reset top state
            atLadderTop = false;
            extensionAttempts = 0;

            // Only push upward if target is ABOVE us
            if (target.getY() > mob.getY()) {
                // Upward speed is fixed at 0.2 and horizontal drift is damped to 30%. No push is
                // applied when the target is level or below.
                net.minecraft.world.phys.Vec3 motion = mob.getDeltaMovement();
                mob.setDeltaMovement(
                        motion.x * 0.3,
                        0.2,
                        motion.z * 0.3
                );
                // Keep moving upward to continue climbing
                mob.getMoveControl().setWantedPosition(
                        mob.getX(),
                        mob.getY() + 1.0,
                        mob.getZ(),
                        0.5
                );
            }
        }
    }

    /**
     * Try to extend the ladder by placing a ladder block at the given position.
     * Returns true if a new ladder block was placed, false otherwise.
     * If the position is blocked by a breakable block, start breaking it to clear the path.
     */
    private boolean tryExtendLadder(BlockPos placePos) {
        Level level = mob.level();

        if (!level.getBlockState(placePos).isAir()) {
            // Position is occupied - break it if possible
            if (canBreakBlock(level.getBlockState(placePos))) {
                // Progress restarts at zero whenever the blocked position changes, so progress
                // never carries over between blocks.
                if (breakingPos == null || !breakingPos.equals(placePos)) {
                    breakingPos = placePos;
                    breakProgress = 0;
                }
                
                breakProgress++;
                
                // Set breaking animation
                if (level instanceof net.minecraft.server.level.ServerLevel serverLvl) {
                    // Maps break progress onto the 0–10 crack stages. For example, progress 7
                    // gives 7 / 15 * 10 = 4.67, truncated to stage 4. On the 15th call stage 10 is
                    // sent, and the block is destroyed in the same call.
                    int breakStage = (int)((float)breakProgress / (float)BREAK_TICKS * 10.0f);
                    serverLvl.destroyBlockProgress(mob.getId(), breakingPos, breakStage);
                }
                
                // The tick that breaks the block places no ladder; the ladder goes in on a later
                // call once the spot is air.
                if (breakProgress >= BREAK_TICKS) {
                    level.destroyBlock(breakingPos, true, mob);
                    breakingPos = null;
                    breakProgress = 0;
                    // Block broken, but no ladder placed this tick
                    return false; 
                }
            }
            // Blocks that are too hard or unbreakable stop extension here, with no further
            // progress.
            return false;
        }

        // Position is air - stop any breaking
        if (breakingPos != null && breakingPos.equals(placePos)) {
            breakingPos = null;
            breakProgress = 0;
        }

        // Determine facing for the new ladder
        Direction facing = ladderFacing;

        // If we don't have a facing, try to find one from neighbors
        if (facing == null) {
            // Chooses the first horizontal direction whose opposite neighbour is solid. The ladder
            // faces away from the block it hangs on, so the support sits at
            // relative(facing.getOpposite()).
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos supportPos = placePos.relative(dir.getOpposite());
                if (level.getBlockState(supportPos).isSolid()) {
                    facing = dir;
                    break;
                }
            }
        }

        if (facing == null) {
            // No immediate side support. Try placing anchor support + ladder.
            return tryPlaceSupportAndLadder(placePos);
        }

        // We have a facing, check for support at the facing location
        BlockPos supportPos = placePos.relative(facing.getOpposite());
        // Keeps the remembered facing even if its wall is missing here, and tries to build a
        // support there rather than choosing a new facing.
        if (!level.getBlockState(supportPos).isSolid()) {
             if (tryPlaceSupportBlock(supportPos)) {
                 // Continue to place ladder now that we have support
             } else {
                 return false; // Can't place support here
             }
        }

        // Place new ladder with the determined facing
        BlockState ladderState = Blocks.LADDER.defaultBlockState()
                .setValue(LadderBlock.FACING, facing);
        // Flag 3 notifies neighbours and clients. Remembering the facing keeps later rungs on the
        // same wall.
        level.setBlock(placePos, ladderState, 3);
        ladderFacing = facing; // Update our current known facing

        return true; // Placed a new ladder block!
    }

    /**
     * Try to place a support block adjacent to the target placePos, and then place the ladder on it.
     * Used when the target location has no natural support.
     */
    private boolean tryPlaceSupportAndLadder(BlockPos ladderPos) {
        Level level = mob.level();

        // Try to place a block on any side, then place ladder
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // Position on the side where we want to put a block to hold the ladder
            BlockPos supportPos = ladderPos.relative(dir.getOpposite());

            // Only air spots are filled, and only when a solid block lies beneath them, so the new
            // support is never left floating.
            if (!level.getBlockState(supportPos).isAir()) continue; // Can't replace non-air

            // Check if THAT spot has something below it (anchor)
            BlockPos anchorPos = supportPos.below();
            if (level.getBlockState(anchorPos).isSolid()) {
                // Place support
                level.setBlock(supportPos, Blocks.COBBLESTONE.defaultBlockState(), 3);

                // Place ladder
                BlockState ladderState = Blocks.LADDER.defaultBlockState()
                        .setValue(LadderBlock.FACING, dir);
                level.setBlock(ladderPos, ladderState, 3);
                ladderFacing = dir;
                return true;
            }
        }
        return false;
    }

    /**
     * Try to place a support block at the given position if it's air and has some support.
     */
    private boolean tryPlaceSupportBlock(BlockPos pos) {
        Level level = mob.level();

        // An occupied spot counts as support only if it is solid. Nothing is placed over a non-air
        // block.
        if (!level.getBlockState(pos).isAir()) {
            return level.getBlockState(pos).isSolid(); // Already solid, we're good
        }

        // Check for any support (below or neighbors)
        BlockPos below = pos.below();
        // The support block needs a solid block below it or any solid horizontal neighbour.
        boolean hasSupport = level.getBlockState(below).isSolid();

        if (!hasSupport) {
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                if (level.getBlockState(pos.relative(dir)).isSolid()) {
                    hasSupport = true; // simplified check
                    break;
                }
            }
        }

        if (hasSupport) {
            level.setBlock(pos, Blocks.COBBLESTONE.defaultBlockState(), 3);
            return true;
        }

        return false;
    }

    /**
     * Update cached target position, refreshed once the configured cache interval has passed.
     */
    private void updateCachedTargetPos(LivingEntity target) {
        if (target == null) return;

        long currentTime = mob.level().getGameTime();
        int cacheInterval = Config.BRIDGE_BUILDING_TARGET_CACHE_INTERVAL_CACHE;

        // The first call always fills the cache. An interval of 0 or less refreshes it on every
        // call.
        if (cachedTargetPos == null || (currentTime - targetPosCacheTime) >= cacheInterval) {
            cachedTargetPos = target.position();
            targetPosCacheTime = currentTime;
        }
    }

    private void tickMoveToLadder() {
        if (targetLadder == null) return;

        double distSq = mob.distanceToSqr(targetLadder.getX() + 0.5, targetLadder.getY(), targetLadder.getZ() + 0.5);

        // A squared distance below 4 means within 2 blocks. Below 1.5 squared, about 1.22 blocks,
        // the mob hops toward the ladder with 0.4 up and 0.3 sideways.
        if (distSq < 4.0) {
            // Very close - move directly toward the ladder
            mob.getMoveControl().setWantedPosition(
                    targetLadder.getX() + 0.5,
                    targetLadder.getY(),
                    targetLadder.getZ() + 0.5,
                    1.0D
            );

            if (distSq < 1.5 && mob.onGround()) {
                // Jump toward ladder
                net.minecraft.world.phys.Vec3 toLadder = new net.minecraft.world.phys.Vec3(
                        targetLadder.getX() + 0.5 - mob.getX(),
                        0,
                        targetLadder.getZ() + 0.5 - mob.getZ()
                ).normalize();
                mob.setDeltaMovement(toLadder.x * 0.3, 0.4, toLadder.z * 0.3);
            }
        } else {
            // Navigate toward ladder
            if (mob.getNavigation().isDone()) {
                // A new path is requested only when the current one has finished, which avoids
                // re-pathing every tick. When none is found the ladder is dropped.
                if (!mob.getNavigation().moveTo(
                        targetLadder.getX() + 0.5,
                        targetLadder.getY(),
                        targetLadder.getZ() + 0.5,
                        1.0D
                )) {
                    targetLadder = null;
                }
            }
        }
    }

    /**
     * Find a good ladder to climb from the centralized LadderCache.
     * Returns the base position where zombie should stand.
     */
    private BlockPos findNearbyLadder() {
        if (!(mob.level() instanceof net.minecraft.server.level.ServerLevel serverLevel)) {
            return null;
        }

        LivingEntity target = mob.getTarget();
        if (target == null) return null;

        BlockPos mobPos = mob.blockPosition();
        // A cast truncates toward zero rather than flooring, so a target at Y = -3.5 is queried as
        // -3, not -4.
        int targetY = (int) target.getY();

        // Query the centralized ladder cache
        LadderCache.LadderData ladder = LadderCache.findUsableLadder(
                serverLevel, mobPos, targetY, SEARCH_RADIUS);

        // Returns the position to stand on at the foot of the ladder, not a ladder block.
        return ladder != null ? ladder.base : null;
    }

    /**
     * Check if a block can be broken (not air, unbreakable or very hard blocks).
     */
    private boolean canBreakBlock(net.minecraft.world.level.block.state.BlockState state) {
        if (state.isAir()) return false;

        float destroySpeed = state.getDestroySpeed(mob.level(), mob.blockPosition());
        // A negative destroy speed marks an unbreakable block. Hardness up to 25 inclusive is
        // allowed; anything harder is rejected.
        if (destroySpeed < 0) return false; // Unbreakable (bedrock, etc)

        // Don't break extremely hard blocks
        if (destroySpeed > 25.0F) return false;

        return true;
    }
}
