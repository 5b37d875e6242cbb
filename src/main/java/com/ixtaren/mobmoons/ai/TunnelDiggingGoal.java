package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Makes a mob dig toward its target when navigation is idle and no walkable path or nearby ladder
 * exists. Break progress lives in SharedDigProgress and is keyed by block, so mobs working on the
 * same block add to one total. Reach, width and height come from persistent data first, then from
 * config, optionally raised to fit the mob's size.
 */
public class TunnelDiggingGoal extends Goal {
    private final PathfinderMob mob;
    private BlockPos currentDigTarget;
    private int digTick = 0;
    /**
     * A cache counts as filled only when it is positive. A value that resolves to 0 or less is
     * recomputed on every call. stop() resets all three caches to -1.
     */
    private double effectiveReach = -1; // Cached effective reach (-1 = not cached)
    private int effectiveDigWidth = -1; // Cached dig width
    private int effectiveDigHeight = -1; // Cached dig height

    public TunnelDiggingGoal(PathfinderMob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** Get effective reach: NBT overrides config. Cached after first call. */
    private double getEffectiveReach() {
        // Return cached value if available
        if (effectiveReach > 0) return effectiveReach;
        // Check NBT override first
        var tag = this.mob.getPersistentData();
        double nbtReach = tag.getDoubleOr("MobEventDigReach", 0.0);
        if (nbtReach > 0) {
            effectiveReach = nbtReach;
            return effectiveReach;
        }
        // Auto-scale: use the larger of config reach or mob width + 1
        if (isAutoScaleDig()) {
            // Width 1.4 gives ceil 2 + 1 = 3. With a configured reach of 2, the result is 3.
            effectiveReach = Math.max(Config.DIGGING_REACH_CACHE, Math.ceil(mob.getBbWidth()) + 1);
        } else {
            effectiveReach = Config.DIGGING_REACH_CACHE;
        }
        return effectiveReach;
    }

    /** Get effective dig width: NBT overrides config; auto-scale can raise the config value. Cached after first call. */
    private int getEffectiveDigWidth() {
        // Return cached value if available
        if (effectiveDigWidth > 0) return effectiveDigWidth;
        // Check NBT override first
        var tag = this.mob.getPersistentData();
        int nbtWidth = tag.getIntOr("MobEventDigWidth", 0);
        if (nbtWidth > 0) {
            effectiveDigWidth = nbtWidth;
            return effectiveDigWidth;
        }
        // Auto-scale: use mob's width
        if (isAutoScaleDig()) {
            // Width 1.4 rounds up to 2, which overrides a configured width of 1.
            effectiveDigWidth = Math.max(Config.DIGGING_WIDTH_CACHE, Mth.ceil(mob.getBbWidth()));
        } else {
            effectiveDigWidth = Config.DIGGING_WIDTH_CACHE;
        }
        return effectiveDigWidth;
    }

    /** Get effective dig height: NBT overrides config; auto-scale can raise the config value. Cached after first call. */
    private int getEffectiveDigHeight() {
        // Return cached value if available
        if (effectiveDigHeight > 0) return effectiveDigHeight;
        // Check NBT override first
        var tag = this.mob.getPersistentData();
        int nbtHeight = tag.getIntOr("MobEventDigHeight", 0);
        if (nbtHeight > 0) {
            effectiveDigHeight = nbtHeight;
            return effectiveDigHeight;
        }
        // Auto-scale: use mob's height
        if (isAutoScaleDig()) {
            effectiveDigHeight = Math.max(Config.DIGGING_HEIGHT_CACHE, Mth.ceil(mob.getBbHeight()));
        } else {
            effectiveDigHeight = Config.DIGGING_HEIGHT_CACHE;
        }
        return effectiveDigHeight;
    }

    /** Check if auto-scaling is enabled for digging. */
    private boolean isAutoScaleDig() {
        // A per-mob flag in persistent data wins. The config default applies only when the key is
        // absent.
        return mob.getPersistentData().getBooleanOr("MobEventAutoScaleDig", Config.AUTO_SCALE_DIGGING_CACHE);
    }

    // Ladder detection caching to avoid expensive scans every tick
    private int ladderCheckCooldown = 0;
    private boolean lastLadderCheckResult = false;
    private static final int LADDER_CHECK_INTERVAL = 30; // Check every 1.5 seconds instead of every tick
    private static final int LADDER_SEARCH_RADIUS = 8;

    @Override
    public boolean canUse() {
        LivingEntity target = this.mob.getTarget();
        if (target == null || !target.isAlive()) return false;
        
        // Don't dig if we are already pathing successfully
        if (!this.mob.getNavigation().isDone()) return false;
        
        // Don't dig if we are very close to the target (basically touching)
        if (this.mob.distanceTo(target) < 2) return false;
        
        // Defer to nearby ladders; the result is cached to avoid scanning every tick
        boolean hasNearbyLadders = shouldDeferToLadder(target);
        if (hasNearbyLadders) {
            return false;
        }
        
        // No need to dig if there's a walkable path ahead
        if (PathAheadHelper.hasWalkablePathAhead(this.mob, target)) {
            return false;
        }
        
        // Only start if there is a diggable block in the way
        currentDigTarget = findBlockToDig();
        return currentDigTarget != null;
    }
    
    /** Check for nearby ladders with caching to reduce expensive scans. */
    private boolean shouldDeferToLadder(LivingEntity target) {
        // Use cached result if still valid
        if (ladderCheckCooldown > 0) {
            // The cooldown counts down only when canUse reaches this check, so the interval counts
            // those calls rather than game ticks.
            ladderCheckCooldown--;
            return lastLadderCheckResult;
        }
        
        // Perform actual check and cache result
        ladderCheckCooldown = LADDER_CHECK_INTERVAL;
        lastLadderCheckResult = PathAheadHelper.shouldDeferToLadder(this.mob, target, LADDER_SEARCH_RADIUS);
        return lastLadderCheckResult;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        if (target == null || !target.isAlive()) return false;
        if (currentDigTarget == null) return false;
        if (!canHarvest(currentDigTarget)) return false;
        // Stop once the dig target is out of reach (with a small margin)
        double reach = getEffectiveReach();
        // Compares squared distances. Reach 3 allows (3 + 2)² = 25, i.e. 5 blocks from the block
        // centre.
        double maxDistSq = (reach + 2) * (reach + 2);
        if (this.mob.distanceToSqr(Vec3.atCenterOf(currentDigTarget)) > maxDistSq) return false;
        
        return true;
    }

    @Override
    public void start() {
        // Stopping navigation keeps the mob in place so the scanned positions stay relative to
        // where it stands.
        this.mob.getNavigation().stop();
        this.digTick = 0;
    }

    @Override
    public void stop() {
        if (currentDigTarget != null && this.mob.level() instanceof ServerLevel serverLevel) {
            // Cancel break progress on the target (shown under the mob's ID)
            serverLevel.destroyBlockProgress(this.mob.getId(), currentDigTarget, -1);
            
            // Also cancel progress on all extra blocks
            List<BlockPos> extraBlocks = getExtraBlockPositions(currentDigTarget);
            for (BlockPos extraPos : extraBlocks) {
                // Side-block progress is shown under the position's hash code as breaker ID, so it
                // must be cancelled with that same ID. The list is recomputed from the mob's
                // current position and target.
                serverLevel.destroyBlockProgress(extraPos.hashCode(), extraPos, -1);
            }
        }
        currentDigTarget = null;
        digTick = 0;
        // Clear cached config values so next start() re-evaluates with current settings
        effectiveReach = -1;
        effectiveDigWidth = -1;
        effectiveDigHeight = -1;
    }

    @Override
    public void tick() {
        LivingEntity target = this.mob.getTarget();
        if (target == null || !target.isAlive()) {
            stop();
            return;
        }
        this.mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        this.mob.getNavigation().stop(); // Ensure we don't drift
        this.digTick++;

        Level level = this.mob.level();
        if (level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;

        // Verify current block is valid
        if (currentDigTarget == null || !canHarvest(currentDigTarget)) {
            // A new target resets only this mob's tick count. The block's shared progress keeps
            // whatever others already added.
            currentDigTarget = findBlockToDig();
            if (currentDigTarget == null) {
                stop();
                return;
            }
            // Reset dig progress for the new block
            digTick = 0;
        }
        
        BlockState state = serverLevel.getBlockState(currentDigTarget);
        // Get shared digging progress for this block so all mobs share dig progress
        var sharedProgress = com.ixtaren.mobmoons.ai.SharedDigProgress.getOrCreate(serverLevel, currentDigTarget, state);
        
        // Cleanup expired entries periodically
        if (digTick % 100 == 0) {
            com.ixtaren.mobmoons.ai.SharedDigProgress.cleanupExpired(serverLevel);
        }

        float strength = getBlockStrength(state, currentDigTarget);
        
        // Apply modifiers to strength (speed multiplier, Haste, Mining Fatigue, Conduit Power)
        strength = applyDigModifiers(strength);
        
        // Add damage to the shared block state (all mobs digging this block benefit)
        sharedProgress.addProgress(strength);
        
        // Get total accumulated progress from all mobs
        float totalProgress = sharedProgress.getTotalProgress();
        
        // Visual updating - play sound and show break progress
        if (digTick % 5 == 0) {
            SoundEvent hitSound = state.getSoundType().getHitSound();
            level.playSound(null, currentDigTarget, hitSound, SoundSource.BLOCKS, 1.0f, 1.0f);
            this.mob.swing(InteractionHand.MAIN_HAND);
            
            // Update visual break progress on both the target and side blocks
            // This shows the block damage on the Player's client
            int progress = (int)(totalProgress * 10.0f);
            progress = Mth.clamp(progress, 0, 10);
            serverLevel.destroyBlockProgress(this.mob.getId(), currentDigTarget, progress);
            
            // Also show break progress on all side blocks
            List<BlockPos> extraBlocks = getExtraBlockPositions(currentDigTarget);
            for (BlockPos extraPos : extraBlocks) {
                if (canHarvest(extraPos) && isDiggable(serverLevel.getBlockState(extraPos))) {
                    serverLevel.destroyBlockProgress(extraPos.hashCode(), extraPos, progress);
                }
            }
        }

        if (totalProgress >= 1.0f) {
            // Block is broken (all mobs contributed to breaking it using total accumulated progress)
            boolean canDrop = !state.requiresCorrectToolForDrops() || this.mob.getMainHandItem().isCorrectToolForDrops(state);
            
            serverLevel.destroyBlock(currentDigTarget, canDrop);
            // Clean up shared progress for this block
            com.ixtaren.mobmoons.ai.SharedDigProgress.remove(serverLevel, currentDigTarget);
            
            // Break side blocks to create width/height
            breakExtraBlocks(currentDigTarget, serverLevel);
            
            // Cancel break progress on all extra blocks after breaking
            List<BlockPos> extraBlocks = getExtraBlockPositions(currentDigTarget);
            for (BlockPos extraPos : extraBlocks) {
                serverLevel.destroyBlockProgress(extraPos.hashCode(), extraPos, -1);
            }
            
            currentDigTarget = findBlockToDig();
            if (currentDigTarget == null) {
                 // Path forward clear?
                 this.mob.getNavigation().moveTo(target, 1.0);
            }
            digTick = 0;
        }
    }

    /** Get all expanded block positions based on dig width/height, starting at the mob's feet level. */
    private List<BlockPos> getExtraBlockPositions(BlockPos primaryPos) {
        List<BlockPos> positions = new ArrayList<>();
        int width = getEffectiveDigWidth();
        int height = getEffectiveDigHeight();
        // Width and height of 1 mean only the primary block is dug, so the list is empty.
        if (width <= 1 && height <= 1) return positions; // No need for extra position if dimensions are default

        LivingEntity target = this.mob.getTarget();
        if (target == null) return positions;

        Vec3 toTarget = target.position().subtract(this.mob.position());
        // A tie between |x| and |z| counts as the Z axis, matching findBlockToDig, so both pick
        // the same grid.
        boolean movingX = Math.abs(toTarget.x) > Math.abs(toTarget.z);

        BlockPos mobPos = this.mob.blockPosition();

        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                // Centers the row on the mob. Width 3 gives offsets -1, 0, 1. Width 2 gives -1, 0,
                // so even widths lean to the negative side.
                int offset = w - width / 2;
                
                BlockPos pos;
                if (movingX) {
                    // Side blocks share the primary block's column along the movement axis but
                    // start at the mob's feet. When the primary block is in the row below the
                    // feet, this grid lies above it.
                    pos = new BlockPos(primaryPos.getX(), mobPos.getY() + h, mobPos.getZ() + offset);
                } else {
                    pos = new BlockPos(mobPos.getX() + offset, mobPos.getY() + h, primaryPos.getZ());
                }
                
                if (!pos.equals(primaryPos)) {
                    positions.add(pos);
                }
            }
        }
        return positions;
    }

    /** Break extra blocks based on configured dig width/height, starting at the mob's feet level. */
    private void breakExtraBlocks(BlockPos primaryPos, ServerLevel serverLevel) {
        int width = getEffectiveDigWidth();
        int height = getEffectiveDigHeight();
        if (width <= 1 && height <= 1) return; // No extra blocks to break

        LivingEntity target = this.mob.getTarget();
        if (target == null) return;

        Vec3 toTarget = target.position().subtract(this.mob.position());
        boolean movingX = Math.abs(toTarget.x) > Math.abs(toTarget.z);

        BlockPos mobPos = this.mob.blockPosition();

        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                int offset = w - width / 2;
                
                BlockPos pos;
                if (movingX) {
                    pos = new BlockPos(primaryPos.getX(), mobPos.getY() + h, mobPos.getZ() + offset);
                } else {
                    pos = new BlockPos(mobPos.getX() + offset, mobPos.getY() + h, primaryPos.getZ());
                }
                
                if (!pos.equals(primaryPos) && canHarvest(pos) && isDiggable(serverLevel.getBlockState(pos))) {
                    BlockState extraState = serverLevel.getBlockState(pos);
                    boolean canDrop = !extraState.requiresCorrectToolForDrops() 
                        || this.mob.getMainHandItem().isCorrectToolForDrops(extraState);
                    serverLevel.destroyBlock(pos, canDrop);
                    // Clean up shared progress
                    com.ixtaren.mobmoons.ai.SharedDigProgress.remove(serverLevel, pos);
                }
            }
        }
    }

    private BlockPos findBlockToDig() {
        LivingEntity target = this.mob.getTarget();
        if (target == null) return null;

        BlockPos mobPos = this.mob.blockPosition();
        
        // Determine dominant direction of movement towards target
        Vec3 toTarget = target.position().subtract(this.mob.position());
        Direction digDir;
        if (Math.abs(toTarget.x) > Math.abs(toTarget.z)) {
            digDir = toTarget.x > 0 ? Direction.EAST : Direction.WEST;
        } else {
            digDir = toTarget.z > 0 ? Direction.SOUTH : Direction.NORTH;
        }

        int width = getEffectiveDigWidth();
        int height = getEffectiveDigHeight();
        boolean movingX = digDir == Direction.EAST || digDir == Direction.WEST;
        // The cast truncates, so reach 2.9 scans 2 steps. At least one step is always scanned.
        int reach = Math.max(1, (int) getEffectiveReach());

        // Scan forward for blocks perpendicular to the movement direction
        for (int step = 1; step <= reach; step++) {
            for (int h = 0; h < height; h++) {
                for (int w = 0; w < width; w++) {
                    int offset = w - width / 2; // Center the dig area
                    
                    BlockPos frontPos = mobPos.relative(digDir, step);
                    
                    // Check a block perpendicular to the digging direction
                    BlockPos checkPos;
                    if (movingX) {
                        checkPos = new BlockPos(frontPos.getX(), mobPos.getY() + h, mobPos.getZ() + offset);
                    } else {
                        checkPos = new BlockPos(mobPos.getX() + offset, mobPos.getY() + h, frontPos.getZ());
                    }

                    if (canHarvest(checkPos) && isDiggable(this.mob.level().getBlockState(checkPos))) {
                        return checkPos;
                    }
                }
            }
        }
        
        // If target is significantly below, check the row one block below the mob's feet ahead
        if (target.getY() < this.mob.getY() - 1) {
            for (int step = 1; step <= reach; step++) {
                BlockPos frontPos = mobPos.relative(digDir, step);
                
                for (int w = 0; w < width; w++) {
                    int offset = w - width / 2;
                    BlockPos checkPos;
                    if (movingX) {
                        checkPos = new BlockPos(frontPos.getX(), mobPos.getY() - 1, mobPos.getZ() + offset);
                    } else {
                        checkPos = new BlockPos(mobPos.getX() + offset, mobPos.getY() - 1, frontPos.getZ());
                    }
                    
                    if (canHarvest(checkPos) && isDiggable(this.mob.level().getBlockState(checkPos))) {
                        return checkPos;
                    }
                }
            }
        }

        return null;
    }

    static boolean isDiggable(BlockState state) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (Config.DIGGING_EXCLUDED_BLOCKS_CACHE.contains(id) || Config.DIGGING_EXCLUDED_TAG_KEYS_CACHE.stream().anyMatch(state::is)) return false;
        // In blacklist mode, listed IDs and tags are excluded and everything else is diggable.
        // Otherwise only listed ones are diggable.
        if (Config.DIGGING_BLACKLIST_MODE_CACHE) {
            if (Config.DIGGING_BLOCKS_CACHE.contains(id)) return false;
            for (TagKey<Block> tag : Config.DIGGING_TAG_KEYS_CACHE) {
                if (state.is(tag)) return false;
            }
            return true;
        } else {
            if (Config.DIGGING_BLOCKS_CACHE.contains(id)) return true;
            for (TagKey<Block> tag : Config.DIGGING_TAG_KEYS_CACHE) {
                if (state.is(tag)) return true;
            }
            return false;
        }
    }

    private boolean canHarvest(BlockPos pos) {
        // Basic checks
        BlockState state = this.mob.level().getBlockState(pos);
        if (state.isAir()) return false;
        // A negative destroy speed marks the block as unbreakable. Skipping it also keeps
        // getBlockStrength from dividing by a negative value.
        if (state.getDestroySpeed(this.mob.level(), pos) < 0) return false; // Unbreakable
        
        if (!state.blocksMotion() && !state.canOcclude()) return false; // Skip blocks that neither block motion nor occlude

        // When the config requires a tool, only dig blocks the held item can harvest
        if (state.requiresCorrectToolForDrops() && Config.DIGGING_REQUIRES_TOOL_CACHE) {
            ItemStack tool = this.mob.getMainHandItem();
            // With the tool rule on, an empty hand cannot dig any block that needs a tool.
            return !tool.isEmpty() && tool.isCorrectToolForDrops(state);
        }
        return true;
    }
    
    private float getBlockStrength(BlockState state, BlockPos pos) {
        float destroySpeed = state.getDestroySpeed(this.mob.level(), pos);
        if (destroySpeed < 0) return 0.0f;
        
        ItemStack tool = this.mob.getMainHandItem();
        float efficiency = tool.getDestroySpeed(state);
        
        // Per-tick progress: tool speed relative to block hardness
        return (efficiency / destroySpeed) / 200.0f;
    }
    
    private float applyDigModifiers(float baseStrength) {
        float strength = baseStrength;
        // The registry ID as a string is the key looked up in the per-type speed map.
        String entityType = BuiltInRegistries.ENTITY_TYPE.getKey(this.mob.getType()).toString();
        
        // 1. Speed multiplier
        // If NBT override exists, use that. Otherwise check config map.
        double nbtSpeed = this.mob.getPersistentData().getDoubleOr("MobEventDigSpeed", 0.0);
        // An NBT speed replaces the config multiplier rather than stacking with it.
        if (nbtSpeed > 0) {
            strength *= nbtSpeed;
        } else {
            Double configMult = Config.DIGGING_SPEED_CACHE.get(entityType);
            if (configMult != null) {
                strength *= configMult;
            }
        }
        
        // 2. Haste
        if (this.mob.hasEffect(MobEffects.HASTE)) {
            int amplifier = this.mob.getEffect(MobEffects.HASTE).getAmplifier() + 1;
            // Haste II gives amplifier 2, so strength is multiplied by 1.8.
            strength *= (1.0f + (0.4f * amplifier));
        }
        
        // 3. Mining Fatigue
        if (this.mob.hasEffect(MobEffects.MINING_FATIGUE)) {
            int amplifier = this.mob.getEffect(MobEffects.MINING_FATIGUE).getAmplifier() + 1;
            // 1 -> 0.3, 2 -> 0.09, etc.
            for (int i = 0; i < amplifier; i++) strength *= 0.3f;
        }
        
        // 4. Conduit Power
        if (this.mob.hasEffect(MobEffects.CONDUIT_POWER)) {
            strength *= 1.4f; // Conduit bonus
        }
        
        return strength;
    }

    /** Clears shared dig progress for the given level. */
    public static void clearLevel(ServerLevel level) {
        com.ixtaren.mobmoons.ai.SharedDigProgress.clearLevel(level);
    }
}
