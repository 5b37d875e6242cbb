/*
 * Drives an idle pick-up, teleport, place and pick-up-again cycle for an enderman that has no
 * target. canUse lets it run only when the enderman's hands are empty, griefing is allowed, the
 * per-goal cooldown has passed and a random roll succeeds. tick samples up to ten cells near the
 * enderman and takes the first holdable, non-liquid one. On the server it then records the game
 * time and calls doTeleportAndPlace. That method jumps to a clear spot within 16 blocks, places
 * the block there, then calls pickUpRandomBlock, so a completed cycle can leave the enderman
 * already holding a new block. lastNonAggroPickupTick is the only state shared between tick and
 * canUse.
 */
package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.EventHooks;

public class EndermanTakeBlockGoalCustom extends Goal {
    private final EnderMan enderman;
    /**
     * Game time of the last pickup made in tick. Starting at 0 means the cooldown is counted from
     * world time zero, so very young worlds also wait.
     */
    private long lastNonAggroPickupTick = 0L;

    public EndermanTakeBlockGoalCustom(EnderMan enderman) {
        this.enderman = enderman;
    }

    @Override
    public boolean canUse() {
        // Any target, a carried block, or a level that forbids griefing ends the check before the
        // cooldown and the roll.
        if (this.enderman.getTarget() != null) {
            return false;
        }
        if (this.enderman.getCarriedBlock() != null) {
            return false;
        }
        if (this.enderman.level() instanceof ServerLevel level
                && !EventHooks.canEntityGrief(level, this.enderman)) {
            return false;
        }
        // Enforce the configured pickup cooldown when not targeting anything

        if (this.enderman.level() instanceof ServerLevel s) {
            long now = s.getGameTime();
            // Converts seconds to ticks at 20 per second. For example, 30 seconds gives 600 ticks,
            // so after a pickup at game time 1000 this returns false until time 1600.
            long delayTicks = Config.ENDERMAN_PICKUP_DELAY_SECONDS_CACHE * 20L;
            if (now - lastNonAggroPickupTick < delayTicks) {
                return false;
            }
        }
        return this.enderman.getRandom().nextInt(reducedTickDelay(20)) == 0;
    }

    @Override
    public void tick() {
        Level level = this.enderman.level();
        // The radius is clamped to at least 1 so the nextInt bound is at least 3. With radius 2,
        // dx and dz fall in -2..2.
        int radius = Math.max(1, Config.ENDERMAN_PICKUP_RADIUS_CACHE);
        BlockPos picked = null;
        BlockState pickedState = null;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int attempts = 10;
        for (int i = 0; i < attempts; i++) {
            int dx = this.enderman.getRandom().nextInt(radius * 2 + 1) - radius;
            int dz = this.enderman.getRandom().nextInt(radius * 2 + 1) - radius;
            int dy = this.enderman.getRandom().nextInt(3);
            cursor.set(this.enderman.getBlockX() + dx, this.enderman.getBlockY() + dy, this.enderman.getBlockZ() + dz);
            BlockState state = level.getBlockState(cursor);
            if (!state.liquid() && Config.isEndermanHoldable(state)) {
                // Copied because cursor is a mutable position that would otherwise alias the
                // stored result.
                picked = cursor.immutable();
                pickedState = state;
                break;
            }
        }
        if (picked != null && pickedState != null) {
            level.removeBlock(picked, false);
            level.gameEvent(GameEvent.BLOCK_DESTROY, picked, GameEvent.Context.of(this.enderman, pickedState));
            // The enderman carries the block's default state, so properties of the placed-in-world
            // block are dropped.
            this.enderman.setCarriedBlock(pickedState.getBlock().defaultBlockState());
            // The cooldown stamp and the teleport-and-place chain only happen on a server level.
            if (level instanceof ServerLevel server) {
                // Remember when this enderman last picked up a block for the cooldown
                this.lastNonAggroPickupTick = server.getGameTime();
                // After picking up, teleport and place the block right away
                doTeleportAndPlace(server);
            }
        }
    }
    private void doTeleportAndPlace(ServerLevel server) {
        BlockState carried = this.enderman.getCarriedBlock();
        if (carried == null) return;
        // Attempt teleport up to 32 times
        for (int i = 0; i < 32; i++) {
            // dx and dz fall in [-16, 16) blocks and dy is a whole number in -3..3. Each of the 32
            // tries draws a fresh spot; if all fail, the method returns without teleporting and
            // the block stays carried.
            double dx = (this.enderman.getRandom().nextDouble() - 0.5D) * 32.0D;
            double dy = this.enderman.getRandom().nextInt(7) - 3; // -3..+3
            double dz = (this.enderman.getRandom().nextDouble() - 0.5D) * 32.0D;
            double nx = this.enderman.getX() + dx;
            double ny = this.enderman.getY() + dy;
            double nz = this.enderman.getZ() + dz;
            // containing floors the doubles to the cell the enderman's feet would occupy.
            BlockPos pos = BlockPos.containing(nx, ny, nz);
            // Simple safety: if target is solid or liquid, try another spot quickly
            BlockPos head = pos.above();
            BlockPos head2 = pos.above(2);
            BlockState feetState = server.getBlockState(pos);
            BlockState headState = server.getBlockState(head);
            BlockState head2State = server.getBlockState(head2);
            // The landing cell and the two cells above it must all be replaceable, free of liquid
            // and non-blocking, giving a three-cell-tall clear column.
            if (feetState.canBeReplaced() && headState.canBeReplaced() && head2State.canBeReplaced()
                    && !feetState.liquid() && !headState.liquid() && !head2State.liquid()
                    && !feetState.blocksMotion() && !headState.blocksMotion() && !head2State.blocksMotion()) {
                // From and to sound
                server.playSound(null, this.enderman.getX(), this.enderman.getY(), this.enderman.getZ(), net.minecraft.sounds.SoundEvents.ENDERMAN_TELEPORT, this.enderman.getSoundSource(), 1.0F, 1.0F);
                this.enderman.teleportTo(nx, ny, nz);
                server.playSound(null, nx, ny, nz, net.minecraft.sounds.SoundEvents.ENDERMAN_TELEPORT, this.enderman.getSoundSource(), 1.0F, 1.0F);
                // Place the block nearby on top of a non-air block
                int pr = Math.max(1, Config.ENDERMAN_PLACE_RADIUS_CACHE);
                // Placement is around the new position: x and z within the place radius, y 0..2,
                // an air cell with any non-air block below, outside the enderman itself.
                for (int j = 0; j < 20; j++) {
                    int pdx = this.enderman.getRandom().nextInt(pr * 2 + 1) - pr;
                    int pdz = this.enderman.getRandom().nextInt(pr * 2 + 1) - pr;
                    int pdy = this.enderman.getRandom().nextInt(3);
                    // blockPosition is read after teleportTo, so the placement search is centred
                    // on the new location.
                    BlockPos placePos = this.enderman.blockPosition().offset(pdx, pdy, pdz);
                    BlockState existing = server.getBlockState(placePos);
                    BlockState below = server.getBlockState(placePos.below());
                    if (existing.isAir() && !below.isAir() && !this.enderman.getBoundingBox().intersects(new AABB(placePos))) {
                        server.setBlock(placePos, carried, 3);
                        server.gameEvent(GameEvent.BLOCK_PLACE, placePos, GameEvent.Context.of(this.enderman, carried));
                        this.enderman.setCarriedBlock(null);
                        // Now attempt to pick up a random block in range (same as standard pickup logic)
                        pickUpRandomBlock(server);
                        return;
                    }
                }
                // If we didn't find a good spot, still drop it above the head
                BlockPos headPos = BlockPos.containing(this.enderman.getX(), this.enderman.getY(1.0), this.enderman.getZ());
                // Fallback: the three cells over the head cell; the first air one wins.
                for (int yoff = 0; yoff < 3; yoff++) {
                    BlockPos dropPos = headPos.above(yoff + 1);
                    if (server.getBlockState(dropPos).isAir()) {
                        server.setBlock(dropPos, carried, 3);
                        server.gameEvent(GameEvent.BLOCK_PLACE, dropPos, GameEvent.Context.of(this.enderman, carried));
                        this.enderman.setCarriedBlock(null);
                        // Attempt pickup after failing search too
                        pickUpRandomBlock(server);
                        return;
                    }
                }
                // If unable to place, clear anyway
                this.enderman.setCarriedBlock(null);
                pickUpRandomBlock(server);
                return;
            }
        }
    }

    /**
     * Uses the same sampling box as tick but without the liquid check. It does not update
     * lastNonAggroPickupTick, so the cooldown still counts from the pickup that started the chain.
     * After ten misses the enderman stays empty-handed.
     */
    private void pickUpRandomBlock(ServerLevel server) {
        int radius = Math.max(1, Config.ENDERMAN_PICKUP_RADIUS_CACHE);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int i = 0; i < 10; i++) {
            int dx = this.enderman.getRandom().nextInt(radius * 2 + 1) - radius;
            int dz = this.enderman.getRandom().nextInt(radius * 2 + 1) - radius;
            int dy = this.enderman.getRandom().nextInt(3);
            cursor.set(this.enderman.getBlockX() + dx, this.enderman.getBlockY() + dy, this.enderman.getBlockZ() + dz);
            BlockState state = server.getBlockState(cursor);
            if (Config.isEndermanHoldable(state)) {
                server.removeBlock(cursor, false);
                server.gameEvent(GameEvent.BLOCK_DESTROY, cursor, GameEvent.Context.of(this.enderman, state));
                // As in tick, only the block's default state is carried.
                this.enderman.setCarriedBlock(state.getBlock().defaultBlockState());
                return;
            }
        }
    }

}
