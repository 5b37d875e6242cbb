/*
 * Makes a pathfinding mob dig toward its target when navigation has finished, the target is at
 * least a block away and neither a usable ladder nor a walkable path lies ahead. canUse picks a
 * block by casting a ray from one point of a grid over the mob's bounding box toward the target's
 * eyes, moving to the next grid point on each call. tick adds the mob's modified dig strength to a
 * SharedDigProgress entry for that position, so several mobs digging one block add to the same
 * total. When the total reaches 1, it breaks the block and a width-by-height face around it,
 * clears the crack overlays and repaths. Reach, width and height come from per-mob tags, from
 * scaling to the bounding box or from config, and stay cached until stop resets them.
 */
package com.ixtaren.mobmoons.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class DiggingGoal extends Goal {

    private final PathfinderMob mob;
    /**
     * Kept between canUse calls while it stays in range and harvestable; stop clears it.
     */
    private BlockPos curBlock;
    /**
     * Cycles through the bounding-box grid, one sample point per getNextBlock call.
     */
    private int scanTick = 0;
    /**
     * Counts ticks of the current dig, driving the 5-tick hit sound and the 100-tick cleanup; stop
     * resets it.
     */
    private int digTick = 0;
    /**
     * -1 marks these three as unresolved. A resolved value of zero or less is not cached and is
     * recomputed on every call.
     */
    private double effectiveReach = -1;
    private int effectiveDigWidth = -1;
    private int effectiveDigHeight = -1;

    public DiggingGoal(PathfinderMob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * A per-mob MobEventDigReach above zero wins. Next, auto-scaling gives the larger of config
     * reach and ceil(width)+1, so a 1.4-wide mob with config reach 2 gets max(2, 3) = 3. Otherwise
     * config reach is used as is.
     */
    private double getEffectiveReach() {
        if (effectiveReach > 0) return effectiveReach;
        
        double perMob = mob.getPersistentData().getDoubleOr("MobEventDigReach", 0);
        if (perMob > 0) {
            effectiveReach = perMob;
        } else if (isAutoScaleDig()) {
            effectiveReach = Math.max(com.ixtaren.mobmoons.Config.DIGGING_REACH_CACHE, Math.ceil(mob.getBbWidth()) + 1.0);
        } else {
            effectiveReach = com.ixtaren.mobmoons.Config.DIGGING_REACH_CACHE;
        }
        return effectiveReach;
    }

    /**
     * Same priority as reach; auto-scaling takes ceil of bounding-box width, so a 2.9-wide mob
     * digs at least 3 wide.
     */
    private int getEffectiveDigWidth() {
        if (effectiveDigWidth > 0) return effectiveDigWidth;
        
        int perMob = mob.getPersistentData().getIntOr("MobEventDigWidth", 0);
        if (perMob > 0) {
            effectiveDigWidth = perMob;
        } else if (isAutoScaleDig()) {
            effectiveDigWidth = Math.max(com.ixtaren.mobmoons.Config.DIGGING_WIDTH_CACHE, net.minecraft.util.Mth.ceil(mob.getBbWidth()));
        } else {
            effectiveDigWidth = com.ixtaren.mobmoons.Config.DIGGING_WIDTH_CACHE;
        }
        return effectiveDigWidth;
    }

    /**
     * Same priority again, scaled from ceil of bounding-box height, so a 1.95-tall mob digs at
     * least 2 high.
     */
    private int getEffectiveDigHeight() {
        if (effectiveDigHeight > 0) return effectiveDigHeight;
        
        int perMob = mob.getPersistentData().getIntOr("MobEventDigHeight", 0);
        if (perMob > 0) {
            effectiveDigHeight = perMob;
        } else if (isAutoScaleDig()) {
            effectiveDigHeight = Math.max(com.ixtaren.mobmoons.Config.DIGGING_HEIGHT_CACHE, net.minecraft.util.Mth.ceil(mob.getBbHeight()));
        } else {
            effectiveDigHeight = com.ixtaren.mobmoons.Config.DIGGING_HEIGHT_CACHE;
        }
        return effectiveDigHeight;
    }

    private boolean isAutoScaleDig() {
        // A per-mob MobEventAutoScaleDig tag overrides the config default.
        return mob.getPersistentData().getBooleanOr("MobEventAutoScaleDig", com.ixtaren.mobmoons.Config.AUTO_SCALE_DIGGING_CACHE);
    }

    // ladder check cache, re-evaluated every LADDER_CHECK_INTERVAL ticks
    private int ladderCheckCooldown = 0;
    private boolean lastLadderCheckResult = false;
    private static final int LADDER_CHECK_INTERVAL = 30;
    private static final int LADDER_SEARCH_RADIUS = 8;

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) return false;
        
        // Digging starts only once navigation has finished, such as when pathing has given up or
        // ended.
        if (!mob.getNavigation().isDone()) return false;
        if (mob.distanceTo(target) < 1.0) return false;
        
        if (shouldDeferToLadder(target)) return false;
        
        if (PathAheadHelper.hasWalkablePathAhead(mob, target)) return false;

        double reach = getEffectiveReach();
        // Adds a two-block margin before squaring; a reach of 3 allows up to 25, which is 5
        // blocks.
        double reachSq = (reach + 2.0) * (reach + 2.0);
        // Keeps the current block unless it is too far or no longer harvestable. Otherwise it
        // samples a single grid point, which may yield null; a later call then tries the next
        // point.
        curBlock = (curBlock == null || mob.distanceToSqr(Vec3.atCenterOf(curBlock)) > reachSq || !canHarvest(curBlock)) ? getNextBlock(reach) : curBlock;
        
        return curBlock != null;
    }

    /** Check if path ahead has a ladder that the mob can use. Cached for 30 ticks. */
    private boolean shouldDeferToLadder(LivingEntity target) {
        // A cached answer is returned while the countdown runs, so the ladder search runs at most
        // once per LADDER_CHECK_INTERVAL checks.
        if (ladderCheckCooldown > 0) {
            ladderCheckCooldown--;
            return lastLadderCheckResult;
        }
        ladderCheckCooldown = LADDER_CHECK_INTERVAL;
        lastLadderCheckResult = PathAheadHelper.shouldDeferToLadder(mob, target, LADDER_SEARCH_RADIUS);
        return lastLadderCheckResult;
    }

    @Override
    public void start() {
        mob.getNavigation().stop();
    }

    @Override
    public void stop() {
        if (curBlock != null && mob.level() instanceof ServerLevel sl) {
            // Stage -1 clears a crack overlay. Extra blocks use their position hash as breaker id,
            // distinct from the mob's own id.
            sl.destroyBlockProgress(mob.getId(), curBlock, -1);
            
            // Clear progress for extra blocks too
            for (BlockPos extraPos : getExtraBlockPositions(curBlock)) {
                sl.destroyBlockProgress(extraPos.hashCode(), extraPos, -1);
            }
        }
        curBlock = null;
        digTick = 0;
        // Resetting the caches makes the next dig read the tags and config afresh.
        effectiveReach = -1;
        effectiveDigWidth = -1;
        effectiveDigHeight = -1;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        double reach = getEffectiveReach();
        double reachSq = (reach + 2.0) * (reach + 2.0);
        // Holds only while the target lives and the current block stays within reach plus margin
        // and harvestable.
        return target != null && target.isAlive() && curBlock != null && mob.distanceToSqr(Vec3.atCenterOf(curBlock)) <= reachSq && canHarvest(curBlock);
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) {
            stop();
            return;
        }

        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // Navigation is stopped every tick so the mob stays put while digging.
        mob.getNavigation().stop();
        digTick++;

        Level level = mob.level();
        // digTick has already advanced before this client-side return, so only the server adds
        // progress.
        if (level.isClientSide()) return;
        
        ServerLevel serverLevel = (ServerLevel) level;
        BlockState state = serverLevel.getBlockState(curBlock);
        
        // Get or create shared progress for this block position
        SharedDigProgress.BlockDigState sharedProgress = 
            SharedDigProgress.getOrCreate(serverLevel, curBlock, state);
        
        // Periodic cleanup of expired progress (every 100 ticks)
        if (digTick % 100 == 0) {
            SharedDigProgress.cleanupExpired(serverLevel);
        }
        
        // Calculate dig strength with all modifiers applied
        float baseStrength = getBlockStrength(state, curBlock);
        float modifiedStrength = applyDigModifiers(baseStrength);
        
        // Add progress to shared state
        sharedProgress.addProgress(modifiedStrength);
        // The total includes what every mob has added, not just this one.
        float totalProgress = sharedProgress.getTotalProgress();

        // Update visual progress and sound periodically
        if (digTick % 5 == 0) {
            SoundEvent sound = state.getSoundType().getHitSound();
            level.playSound(null, curBlock, sound, SoundSource.BLOCKS, 1.0F, 1.0F);
            mob.swing(InteractionHand.MAIN_HAND);
            
            // Show shared progress to all miners
            int breakProgress = (int) (totalProgress * 10f);
            breakProgress = Mth.clamp(breakProgress, 0, 10);
            serverLevel.destroyBlockProgress(mob.getId(), curBlock, breakProgress);
            
            // Also update progress on extra block positions
            for (BlockPos extraPos : getExtraBlockPositions(curBlock)) {
                // Overlays go only on extra blocks that breakExtraBlocks would also break.
                if (canHarvest(extraPos) && TunnelDiggingGoal.isDiggable(serverLevel.getBlockState(extraPos))) {
                    serverLevel.destroyBlockProgress(extraPos.hashCode(), extraPos, breakProgress);
                }
            }
        }

        // Check if block is fully broken
        if (totalProgress >= 1.0f) {
            // Drops happen only if the block needs no tool or the held item is the right one.
            boolean canDrop = !state.requiresCorrectToolForDrops() || mob.getMainHandItem().isCorrectToolForDrops(state);
            level.destroyBlock(curBlock, canDrop);
            
            // Clean up shared progress
            SharedDigProgress.remove(serverLevel, curBlock);
            
            // Break extra blocks in width/height
            breakExtraBlocks(curBlock, serverLevel);
            
            // Clear progress on all extra block positions
            for (BlockPos extraPos : getExtraBlockPositions(curBlock)) {
                serverLevel.destroyBlockProgress(extraPos.hashCode(), extraPos, -1);
            }
            
            // Repaths toward the target, then stop clears the block and caches so the next dig
            // starts fresh.
            mob.getNavigation().moveTo(target, 1.0);
            stop();
        }
    }
    
    /**
     * Get positions of extra blocks for AOE digging (width/height).
     * Returns empty list if only single block digging enabled.
     */
    private java.util.List<BlockPos> getExtraBlockPositions(BlockPos primaryPos) {
        java.util.List<BlockPos> extras = new java.util.ArrayList<>();
        
        int w = getEffectiveDigWidth();
        int h = getEffectiveDigHeight();
        
        if (w <= 1 && h <= 1) return extras; // no extra blocks
        
        LivingEntity target = mob.getTarget();
        // No target means no direction, so no extra blocks.
        if (target == null) return extras;
        
        // Determine dig direction based on target position
        Vec3 toTarget = target.position().subtract(mob.position());
        // When the X and Z distances are equal, the face is built along the Z axis.
        boolean primaryX = Math.abs(toTarget.x) > Math.abs(toTarget.z);
        
        BlockPos mobPos = mob.blockPosition();
        
        // Calculate extra positions based on width and height
        for (int dh = 0; dh < h; dh++) {
            for (int dw = 0; dw < w; dw++) {
                int lateralOffset = dw - w / 2;
                
                BlockPos extra;
                if (primaryX) {
                    // Digging along X axis, vary in Z (lateral) and Y (height)
                    extra = new BlockPos(primaryPos.getX(), mobPos.getY() + dh, mobPos.getZ() + lateralOffset);
                } else {
                    // Digging along Z axis, vary in X (lateral) and Y (height)
                    extra = new BlockPos(mobPos.getX() + lateralOffset, mobPos.getY() + dh, primaryPos.getZ());
                }
                
                // Skip center block (primaryPos)
                if (extra.equals(primaryPos)) continue;
                extras.add(extra);
            }
        }
        
        return extras;
    }
    
    /**
     * Break extra blocks in the dig area.
     */
    private void breakExtraBlocks(BlockPos primaryPos, ServerLevel serverLevel) {
        int w = getEffectiveDigWidth();
        int h = getEffectiveDigHeight();
        
        if (w <= 1 && h <= 1) return;
        
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        
        Vec3 toTarget = target.position().subtract(mob.position());
        boolean primaryX = Math.abs(toTarget.x) > Math.abs(toTarget.z);
        
        BlockPos mobPos = mob.blockPosition();
        
        for (int dh = 0; dh < h; dh++) {
            for (int dw = 0; dw < w; dw++) {
                int lateralOffset = dw - w / 2;
                
                BlockPos extra;
                if (primaryX) {
                    extra = new BlockPos(primaryPos.getX(), mobPos.getY() + dh, mobPos.getZ() + lateralOffset);
                } else {
                    extra = new BlockPos(mobPos.getX() + lateralOffset, mobPos.getY() + dh, primaryPos.getZ());
                }
                
                if (extra.equals(primaryPos)) continue;
                
                // Extra blocks follow the same harvest and dig-list rules as the primary block, so
                // tool and hardness limits and the allow or deny list still apply.
                if (canHarvest(extra) && TunnelDiggingGoal.isDiggable(serverLevel.getBlockState(extra))) {
                    BlockState extraState = serverLevel.getBlockState(extra);
                    boolean canDropExtra = !extraState.requiresCorrectToolForDrops() || 
                                          mob.getMainHandItem().isCorrectToolForDrops(extraState);
                    serverLevel.destroyBlock(extra, canDropExtra);
                    
                    // Remove shared progress for extra blocks
                    SharedDigProgress.remove(serverLevel, extra);
                }
            }
        }
    }
    
    /**
     * Apply all dig modifiers (effects, per-mob, per-entity overrides).
     * Returns modified dig strength.
     */
    private float applyDigModifiers(float baseSpeed) {
        float modifiedSpeed = baseSpeed;
        
        String mobId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()).toString();
        
        // Per-mob dig speed from config
        double perMobSpeed = mob.getPersistentData().getDoubleOr("MobEventDigSpeed", 0);
        if (perMobSpeed > 0) {
            modifiedSpeed *= perMobSpeed;
        } else {
            // Check config for specific entity dig speed
            Double configSpeed = com.ixtaren.mobmoons.Config.DIGGING_SPEED_CACHE.get(mobId);
            if (configSpeed != null) {
                modifiedSpeed *= configSpeed;
            }
        }
        
        // Haste effect - scales linearly with level
        if (mob.hasEffect(net.minecraft.world.effect.MobEffects.HASTE)) {
            int hasteLevel = mob.getEffect(net.minecraft.world.effect.MobEffects.HASTE).getAmplifier() + 1;
            modifiedSpeed *= (1.0f + hasteLevel * 0.4f);
        }
        
        // Mining Fatigue
        if (mob.hasEffect(net.minecraft.world.effect.MobEffects.MINING_FATIGUE)) {
            int fatigueLevel = mob.getEffect(net.minecraft.world.effect.MobEffects.MINING_FATIGUE).getAmplifier() + 1;
            for (int i = 0; i < fatigueLevel; i++) {
                modifiedSpeed *= 0.3f;
            }
        }
        
        // Conduit Power - improves underwater mining
        if (mob.hasEffect(net.minecraft.world.effect.MobEffects.CONDUIT_POWER)) {
            modifiedSpeed *= 1.4f;
        }
        
        return modifiedSpeed;
    }
    
    /**
     * Clears the shared dig progress for the given level.
     */
    public static void clearLevel(ServerLevel level) {
        // Drops every shared dig entry for the level in one call.
        SharedDigProgress.clearLevel(level);
    }

    /**
     * Splits scanTick into a y, x, z cell of a width × width × height grid. With width 2 and
     * height 2 there are 8 cells, and scanTick 5 gives y=1, x=0, z=1. The ray starts at that cell,
     * offset by half the width and raised half a block, and runs dist blocks toward the target's
     * eyes.
     */
    private BlockPos getNextBlock(double dist) {
        int width = Mth.ceil(mob.getBbWidth());
        int height = Mth.ceil(mob.getBbHeight());
        int max = width * width * height;

        int y = scanTick % height;
        int x = (scanTick % (width * height)) / height;
        int z = scanTick / (width * height);

        scanTick = (scanTick + 1) % max;

        double rayX = x + mob.getX() - width / 2.0;
        double rayY = y + mob.getY() + 0.5;
        double rayZ = z + mob.getZ() - width / 2.0;

        Vec3 origin = new Vec3(rayX, rayY, rayZ);
        LivingEntity target = mob.getTarget();
        if (target == null) return null;

        Vec3 targetPos = target.getEyePosition();
        Vec3 dir = targetPos.subtract(origin).normalize().scale(dist);
        Vec3 end = origin.add(dir);

        BlockPos mobPos = mob.blockPosition();
        BlockPos targetBlockPos = target.blockPosition();
        // Within 4 blocks, a target more than 2 blocks above or below makes the ray go straight up
        // or down instead of aiming at it.
        if (mobPos.distSqr(targetBlockPos) < 16) { // 4^2
            if (targetBlockPos.getY() - mobPos.getY() > 2) end = origin.add(0, dist, 0);
            else if (targetBlockPos.getY() - mobPos.getY() < -2) end = origin.add(0, -dist, 0);
        }

        // COLLIDER with Fluid.NONE makes the ray stop only at collision shapes and pass through
        // fluids.
        ClipContext ctx = new ClipContext(origin, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob);
        BlockHitResult hit = mob.level().clip(ctx);

        if (hit.getType() == HitResult.Type.BLOCK) {
            BlockPos pos = hit.getBlockPos();
            BlockState state = mob.level().getBlockState(pos);
            // The same dig-list rules as the tunnel digger's: '!' entries never, then the list by its mode.
            return TunnelDiggingGoal.isDiggable(state) && canHarvest(pos) ? pos : null;
        }
        return null;
    }

    /**
     * Rejects air, unbreakable blocks with negative destroy speed, and blocks that neither block
     * motion nor occlude. The tool rule applies only when config requires a tool.
     */
    private boolean canHarvest(BlockPos pos) {
        BlockState state = mob.level().getBlockState(pos);
        if (state.isAir()) return false;
        if (state.getDestroySpeed(mob.level(), pos) < 0) return false;
        if (!state.blocksMotion() && !state.canOcclude()) return false;

        if (state.requiresCorrectToolForDrops() && com.ixtaren.mobmoons.Config.DIGGING_REQUIRES_TOOL_CACHE) {
            ItemStack held = mob.getMainHandItem();
            return !held.isEmpty() && held.isCorrectToolForDrops(state);
        }
        return true;
    }

    private float getBlockStrength(BlockState state, BlockPos pos) {
        float hardness = state.getDestroySpeed(mob.level(), pos);
        if (hardness < 0) return 0;
        float speed = mob.getMainHandItem().getDestroySpeed(state);
        // Per-tick progress is tool speed / hardness / 200; bare-hand speed 1 on hardness 0.5
        // gives 0.01, about 100 ticks. A hardness of 0 gives infinite strength, so the block
        // breaks on the first tick.
        return speed / hardness / 200f;
    }
}
