package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/**
 * Swaps blocks around the target - picks up blocks near target and places them near target
 */
public class EndermanAggroBlockGoal extends Goal {
    /**
     * Declares no flags, so it never displaces movement or look goals. It only acts while the
     * target is alive.
     */
    private final EnderMan enderman;
    private int tickCounter = 0;
    private static final int ACTION_INTERVAL = 5; // Every 5 ticks

    public EndermanAggroBlockGoal(EnderMan enderman) {
        this.enderman = enderman;
        // Don't set MOVE or LOOK flags - we want to work alongside other goals
        this.setFlags(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean canUse() {
        // Only run when we have a target
        LivingEntity target = enderman.getTarget();
        if (target == null || !target.isAlive()) {
            return false;
        }
        
        // Only run on the server
        if (!enderman.level().isClientSide()) {
            // Always run - we want to work around the target specifically
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return this.canUse();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // tick() runs every game tick, so ACTION_INTERVAL counts real ticks.
        return true;
    }

    @Override
    public void start() {
        this.tickCounter = 0;
    }

    @Override
    public void tick() {
        // Only act on the server
        if (!(enderman.level() instanceof ServerLevel level)) {
            return;
        }

        LivingEntity target = enderman.getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }

        // Update tick counter and only act every ACTION_INTERVAL ticks
        this.tickCounter++;
        // The counter runs 1..5; the action fires at 5, then restarts from 0.
        if (this.tickCounter < ACTION_INTERVAL) {
            return;
        }
        this.tickCounter = 0;

        // If carrying a block, try to place it near the target
        if (enderman.getCarriedBlock() != null) {
            // Placement always empties the hands, by placing or by discarding, so the pickup below
            // runs in the same tick.
            placeBlockAroundTarget(level, target);
        }
        
        // If not carrying a block, try to pick up a block from the target's side
        // (check again after placement - we might have just placed a block and need to pick up another)
        if (enderman.getCarriedBlock() == null) {
            pickBlockFromTargetSide(level, target);
        }
    }

    private void pickBlockFromTargetSide(ServerLevel level, LivingEntity target) {
        // Calculate direction from target to enderman (target's side)
        Vec3 toEnderman = enderman.position().subtract(target.position()).normalize();
        
        // Find blocks on the target's side - check in the direction toward the enderman
        int dirX = toEnderman.x > 0.3 ? 1 : (toEnderman.x < -0.3 ? -1 : 0);
        // Components of the 3D unit vector under 0.3 count as 0: (0.9, 0.1, 0.2) gives dirX 1,
        // dirZ 0. A steep vertical offset zeroes both.
        int dirZ = toEnderman.z > 0.3 ? 1 : (toEnderman.z < -0.3 ? -1 : 0);
        
        // If enderman directly above target, use enderman's facing direction
        if (dirX == 0 && dirZ == 0) {
            dirX = enderman.getDirection().getStepX();
            dirZ = enderman.getDirection().getStepZ();
        }
        
        // Check blocks on the target's side - search in a cylinder around the target's side
        // Height range: from 0 to maxY - covers ground level up to enderman/target height (whichever is taller)
        int endermanHeight = (int) Math.ceil(enderman.getBbHeight());
        int targetHeight = (int) Math.ceil(target.getBbHeight());
        // An enderman 2.9 tall gives 3 and a 1.8 player gives 2, so maxY is 4 and dy ranges 0..3.
        int maxY = Math.max(endermanHeight, targetHeight) + 1; // +1 for safety margin
        BlockPos targetFeet = target.blockPosition();
        
        // Try multiple times to find a block at random positions
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        // With dirX 1 the x offset ranges 0..4. If all 15 tries miss, nothing is carried until the
        // next action.
        for (int attempt = 0; attempt < 15; attempt++) {
            // Random distance from target (1-3 blocks)
            int dist = 1 + enderman.getRandom().nextInt(3);
            // Random offset around the target's side (cylinder around their side)
            int dx = dirX * dist + (enderman.getRandom().nextInt(3) - 1); // -1, 0, or 1 offset
            int dz = dirZ * dist + (enderman.getRandom().nextInt(3) - 1); // -1, 0, or 1 offset
            // Random height from 0 up to below maxY
            int dy = enderman.getRandom().nextInt(maxY);
            mutable.set(targetFeet.getX() + dx, targetFeet.getY() + dy, targetFeet.getZ() + dz);
            BlockState state = level.getBlockState(mutable);
            
            if (!state.isAir() && !state.liquid() && Config.isEndermanHoldable(state)) {
                level.removeBlock(mutable, false);
                level.gameEvent(GameEvent.BLOCK_DESTROY, mutable, GameEvent.Context.of(enderman, state));
                // Only the default state is carried, so properties of the taken block are lost.
                enderman.setCarriedBlock(state.getBlock().defaultBlockState());
                return;
            }
        }
    }

    private void placeBlockAroundTarget(ServerLevel level, LivingEntity target) {
        BlockState carried = enderman.getCarriedBlock();
        if (carried == null) return;

        // Find a random spot around the target to place the block
        BlockPos targetFeet = target.blockPosition();
        int targetHeight = (int) Math.ceil(target.getBbHeight());
        
        // At least 1 keeps the nextInt bound positive; radius 2 gives offsets -2..2.
        int placeRadius = Math.max(1, Config.ENDERMAN_PLACE_RADIUS_CACHE);
        // After 20 misses the carried block is cleared and disappears from the world.
        for (int attempt = 0; attempt < 20; attempt++) {
            int dx = enderman.getRandom().nextInt(placeRadius * 2 + 1) - placeRadius;
            int dz = enderman.getRandom().nextInt(placeRadius * 2 + 1) - placeRadius;
            int dy = enderman.getRandom().nextInt(targetHeight + 2);
            
            BlockPos placePos = targetFeet.offset(dx, dy, dz);
            BlockState existing = level.getBlockState(placePos);
            // Only air is replaced; flag 3 notifies neighbours and clients.
            if (existing.isAir()) {
                level.setBlock(placePos, carried, 3);
                level.gameEvent(GameEvent.BLOCK_PLACE, placePos, GameEvent.Context.of(enderman, carried));
                enderman.setCarriedBlock(null);
                return;
            }
        }
        
        // If we couldn't find a spot, drop it (clear carried block)
        enderman.setCarriedBlock(null);
    }

}
