/*
 * Places the enderman's carried block at a nearby free spot now and then. canUse asks for three
 * things: a carried block, a level whose griefing rule allows it, and a rare random roll. tick
 * then samples up to three cells around the enderman, from feet level up to two cells above. Each
 * candidate state is adjusted to its neighbours and passed through canPlaceBlock. The first cell
 * that passes gets the block, a place game event and empty hands. If none pass, the enderman keeps
 * the block and the goal can roll again later.
 */
package com.ixtaren.mobmoons.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.EventHooks;

public class EndermanPlaceBlockGoalCustom extends Goal {
    private final EnderMan enderman;

    public EndermanPlaceBlockGoalCustom(EnderMan enderman) {
        this.enderman = enderman;
    }

    @Override
    public boolean canUse() {
        if (this.enderman.getCarriedBlock() == null) {
            return false;
        }
        if (this.enderman.level() instanceof ServerLevel level
                && !EventHooks.canEntityGrief(level, this.enderman)) {
            return false;
        }
        // nextInt returns 0 with probability one over reducedTickDelay(2000), so placement starts
        // only rarely on any given check.
        return this.enderman.getRandom().nextInt(reducedTickDelay(2000)) == 0;
    }

    @Override
    public void tick() {
        Level level = this.enderman.level();
        BlockState carried = this.enderman.getCarriedBlock();
        if (carried == null) {
            return;
        }

        BlockPos.MutableBlockPos targetPos = new BlockPos.MutableBlockPos();
        // Offsets are x and z in -1..1 and y in 0..2, so at most three picks from a 3x3x3 box
        // whose bottom layer is the enderman's feet cell.
        for (int i = 0; i < 3; i++) {
            int x = this.enderman.getBlockX() + this.enderman.getRandom().nextInt(3) - 1;
            int y = this.enderman.getBlockY() + this.enderman.getRandom().nextInt(3);
            int z = this.enderman.getBlockZ() + this.enderman.getRandom().nextInt(3) - 1;
            targetPos.set(x, y, z);

            BlockState existing = level.getBlockState(targetPos);
            BlockState below = level.getBlockState(targetPos.below());
            // Reshapes the carried state to fit the blocks around the candidate cell, so the
            // placed block matches its neighbours.
            BlockState toPlace = Block.updateFromNeighbourShapes(carried, level, targetPos);
            if (toPlace != null && this.canPlaceBlock(level, targetPos, toPlace, existing, below, targetPos)) {
                level.setBlock(targetPos, toPlace, 3);
                level.gameEvent(GameEvent.BLOCK_PLACE, targetPos, GameEvent.Context.of(this.enderman, toPlace));
                this.enderman.setCarriedBlock(null);
                break;
            }
        }
    }

    /**
     * Accepts a cell only if it is air and the block under it is non-air, not bedrock and has a
     * full collision shape. The block must also be able to survive there, and no entity other than
     * this enderman may overlap its shape.
     */
    private boolean canPlaceBlock(Level level, BlockPos pos, BlockState toPlace, BlockState existing,
                                  BlockState below, BlockPos blockPos) {
        if (!existing.isAir()) {
            return false;
        }
        if (below.isAir()) {
            return false;
        }
        if (below.is(Blocks.BEDROCK)) {
            return false;
        }
        if (!below.isCollisionShapeFullBlock(level, blockPos.below())) {
            return false;
        }
        if (!toPlace.canSurvive(level, pos)) {
            return false;
        }
        VoxelShape shape = toPlace.getShape(level, pos);
        // A block with an empty shape cannot collide with entities, so the entity scan is skipped.
        if (shape.isEmpty()) {
            return true;
        }
        // The shape's bounding box is shifted to world coordinates at pos; this enderman is
        // excluded from the search.
        return level.getEntities(this.enderman, shape.bounds().move(pos)).isEmpty();
    }
}
