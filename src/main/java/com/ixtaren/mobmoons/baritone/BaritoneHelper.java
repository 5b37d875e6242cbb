/*
 * Static helpers that a path search can use to price movement and block breaking: fixed movement
 * costs, a table of fall times built when the class loads, tests of whether a block state can be
 * walked through, stood on or should be left unbroken, and a mining-time estimate drawn from the
 * player's inventory and effects. getMiningDurationTicks and getCachedMiningTicks run the block
 * tests first, then ask getStrVsBlock for the best break speed. getStrVsBlock takes the maximum of
 * calculateSpeedVsBlock over the inventory and scales it by potionAmplifier. switchToBestTool uses
 * the same speed function to swap the fastest item into the held slot. The only shared state is
 * the class-level fall table; mining caches are supplied by the caller.
 */
package com.ixtaren.mobmoons.baritone;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DirtPathBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.InfestedBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.ScaffoldingBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TintedGlassBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WebBlock;
import net.minecraft.world.level.block.piston.MovingPistonBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.material.Fluids;

public final class BaritoneHelper
{
    private BaritoneHelper() {}

    /**
     * Movement costs divide 20 by a divisor per mode, so a smaller divisor means a dearer move:
     * walking is 20 / 4.317 ≈ 4.633 and sneaking is 20 / 1.3 ≈ 15.38.
     */
    public static final double WALK_ONE_BLOCK_COST = 20.0 / 4.317;
    public static final double SPRINT_ONE_BLOCK_COST = 20.0 / 5.612;
    /**
     * Equals SPRINT_ONE_BLOCK_COST / WALK_ONE_BLOCK_COST, about 0.769, so multiplying a walking
     * cost by it yields the sprinting cost.
     */
    public static final double SPRINT_MULTIPLIER = 4.317 / 5.612;
    public static final double SNEAK_ONE_BLOCK_COST = 20.0 / 1.3;
    public static final double WALK_OFF_BLOCK_COST = WALK_ONE_BLOCK_COST * 0.8;
    /**
     * Walking off an edge is priced at 80% of a step; this is the remaining 20%, about 0.927.
     */
    public static final double CENTER_AFTER_FALL_COST = WALK_ONE_BLOCK_COST - (WALK_OFF_BLOCK_COST);
    public static final double WALK_ONE_IN_WATER_COST = 9.09090909090909;
    /**
     * Dividing by 0.5 doubles the walking cost, to about 9.266.
     */
    public static final double WALK_ONE_OVER_SOUL_SAND_COST = WALK_ONE_BLOCK_COST / 0.5;
    public static final double LADDER_UP_ONE_COST = 20.0 / 2.35;
    public static final double LADDER_DOWN_ONE_COST = 20.0 / 3.0;
    /**
     * Sentinel returned by the mining helpers when a block is liquid, unbreakable, avoided or has
     * no usable break speed.
     */
    public static final double COST_INF = 1_000_000;
    public static final double PLACE_ONE_BLOCK_COST = 4.0;
    /**
     * Flat amount added to every nonzero finite estimate in getMiningDurationTicks, on top of the
     * reciprocal of the break speed.
     */
    public static final double BREAK_BLOCK_ADDITION = 2.0;

    /**
     * Indexed by a whole number of blocks fallen, 0 through 4096; each entry is the fractional
     * tick count from distanceToTicks, filled once by the static block below.
     */
    public static final double[] FALL_N_BLOCKS_COST = new double[4097];
    static
    {
        for (int i = 0; i < FALL_N_BLOCKS_COST.length; i++)
        {
            FALL_N_BLOCKS_COST[i] = distanceToTicks(i);
        }
    }

    public static final double FALL_1_25_BLOCKS_COST = distanceToTicks(1.25);
    public static final double FALL_0_25_BLOCKS_COST = distanceToTicks(0.25);
    /**
     * The extra time a 1.25-block fall takes over a 0.25-block fall; these fields are declared
     * after the static block, which only touches FALL_N_BLOCKS_COST.
     */
    public static final double JUMP_ONE_BLOCK_COST = FALL_1_25_BLOCKS_COST - FALL_0_25_BLOCKS_COST;

    // Distance fallen during the given tick, with gravity and drag applied
    private static double velocity(int ticks)
    {
        // Computes 3.92 * (1 - 0.98^ticks): 0 at tick 0, 0.0784 at tick 1, about 0.1552 at tick 2,
        // approaching 3.92 as ticks grow.
        return (Math.pow(0.98, ticks) - 1) * -3.92;
    }

    // Ticks needed to fall the given distance, capped at 4096
    private static double distanceToTicks(double distance)
    {
        // Zero returns early; without it tick 0 would be skipped and the loop would return 1 + 0 /
        // 0.0784 = 1.
        if (distance == 0) return 0;
        double remainingDistance = distance;
        int tickCount = 0;
        while (true)
        {
            double fallDistance = velocity(tickCount);
            // Tick 0 moves nothing, so the positive check skips it and avoids dividing by zero.
            // The answer is the whole ticks spent plus the share of this tick still needed; for
            // 0.25 blocks, ticks 1 and 2 cover about 0.2336, leaving 0.0164 of tick 3's 0.2305,
            // about 3.071.
            if (fallDistance > 0 && remainingDistance <= fallDistance)
            {
                return tickCount + remainingDistance / fallDistance;
            }
            remainingDistance -= fallDistance;
            tickCount++;
            // Caps the loop so the result never exceeds 4096.
            if (tickCount >= 4096) return 4096;
        }
    }

    /**
     * Decides whether an entity may occupy this state's space. The named hazards are refused
     * before the blocksMotion test, so they stay refused even where they do not block motion.
     */
    public static boolean canWalkThrough(BlockState state)
    {
        if (state.isAir()) return true;
        Block block = state.getBlock();

        if (block instanceof FireBlock) return false;
        if (block instanceof WebBlock) return false;
        if (block == Blocks.SWEET_BERRY_BUSH) return false;
        if (block == Blocks.CACTUS) return false;
        if (block == Blocks.BAMBOO) return false;
        if (block == Blocks.POWDER_SNOW) return false;
        if (block == Blocks.HONEY_BLOCK) return false;
        if (block == Blocks.END_PORTAL) return false;
        if (block instanceof PointedDripstoneBlock) return false;
        if (block instanceof AmethystClusterBlock) return false;
        if (block == Blocks.BIG_DRIPLEAF) return false;

        // Liquids are refused ahead of the blocksMotion test, which would otherwise let any state
        // without collision through.
        if (state.liquid()) return false;

        if (!state.blocksMotion()) return true;

        // Past this point the state blocks motion, yet non-iron doors, fence gates, carpets and
        // snow of one or two layers are still passable.
        if (block instanceof DoorBlock && block != Blocks.IRON_DOOR) return true;
        if (block instanceof FenceGateBlock) return true;
        if (block instanceof CarpetBlock) return true;

        if (block instanceof SnowLayerBlock)
        {
            int layers = state.getValue(SnowLayerBlock.LAYERS);
            return layers <= 2;
        }

        return false;
    }

    /**
     * Stricter than canWalkThrough on openings: every door and fence gate is refused whatever its
     * kind, and there is no hazard list, so the answer rests on liquid, blocksMotion, carpets and
     * thin snow.
     */
    public static boolean fullyPassable(BlockState state)
    {
        if (state.isAir()) return true;
        Block block = state.getBlock();
        if (state.liquid()) return false;
        if (block instanceof DoorBlock) return false;
        if (block instanceof FenceGateBlock) return false;
        if (!state.blocksMotion()) return true;
        if (block instanceof CarpetBlock) return true;
        if (block instanceof SnowLayerBlock)
            return state.getValue(SnowLayerBlock.LAYERS) <= 2;
        return false;
    }

    /**
     * Decides whether a state can serve as floor. Honey and big dripleaf are refused up front;
     * then solid full cubes, climbables, farmland, paths, glass, chests, stairs, non-top slabs,
     * shulker boxes and finally anything that blocks motion are accepted.
     */
    public static boolean canWalkOn(BlockState state)
    {
        if (state.isAir()) return false;
        Block block = state.getBlock();

        if (block == Blocks.HONEY_BLOCK) return false;
        if (block == Blocks.BIG_DRIPLEAF) return false;

        if (state.blocksMotion() && isBlockNormalCube(state)) return true;

        if (block instanceof LadderBlock) return true;
        if (block instanceof VineBlock) return true;
        if (block == Blocks.FARMLAND) return true;
        if (block instanceof DirtPathBlock) return true;
        if (block == Blocks.SOUL_SAND) return true;
        if (block == Blocks.GLASS) return true;
        if (block instanceof StainedGlassBlock) return true;
        if (block instanceof TintedGlassBlock) return true;
        if (block instanceof ChestBlock || block == Blocks.ENDER_CHEST || block == Blocks.TRAPPED_CHEST) return true;
        if (block instanceof StairBlock) return true;
        // Bottom and double slabs count as floor; top slabs do not.
        if (block instanceof SlabBlock)
        {
            SlabType type = state.getValue(SlabBlock.TYPE);
            return type != SlabType.TOP;
        }
        if (block instanceof ShulkerBoxBlock) return true;
        if (state.blocksMotion()) return true;
        return false;
    }

    public static boolean isBottomSlab(BlockState state)
    {
        // Double slabs give false here; only the lower half-slab type matches.
        return state.getBlock() instanceof SlabBlock && state.getValue(SlabBlock.TYPE) == SlabType.BOTTOM;
    }

    /**
     * Listed blocks are never full cubes whatever their shape; all others are judged by whether
     * their collision shape fills the whole block.
     */
    public static boolean isBlockNormalCube(BlockState state)
    {
        Block block = state.getBlock();
        if (block == Blocks.BAMBOO) return false;
        if (block instanceof MovingPistonBlock) return false;
        if (block instanceof ScaffoldingBlock) return false;
        if (block instanceof ShulkerBoxBlock) return false;
        if (block instanceof PointedDripstoneBlock) return false;
        if (block instanceof AmethystClusterBlock) return false;

        try
        {
            // The shape is requested with no level and the origin position; if that lookup throws,
            // the state is treated as not a cube.
            return Block.isShapeFullBlock(state.getCollisionShape(null, BlockPos.ZERO));
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static boolean isLiquid(BlockState state)
    {
        return state.liquid();
    }

    public static boolean isLava(BlockState state)
    {
        return state.getFluidState().is(Fluids.LAVA)
                || state.getFluidState().is(Fluids.FLOWING_LAVA);
    }

    public static boolean isWater(BlockState state)
    {
        return state.getFluidState().is(Fluids.WATER)
                || state.getFluidState().is(Fluids.FLOWING_WATER);
    }

    public static boolean isClimbable(BlockState state)
    {
        Block block = state.getBlock();
        return block instanceof LadderBlock || block instanceof VineBlock;
    }

    public static boolean isSoulSand(BlockState state)
    {
        return state.is(Blocks.SOUL_SAND);
    }

    public static boolean isFallingBlock(BlockState state)
    {
        return state.getBlock() instanceof FallingBlock;
    }

    /**
     * Checks the six face neighbours, up and down included, but no diagonals.
     */
    public static boolean hasAdjacentLava(Level level, int x, int y, int z)
    {
        for (Direction dir : Direction.values())
        {
            BlockState adj = level.getBlockState(new BlockPos(x + dir.getStepX(), y + dir.getStepY(), z + dir.getStepZ()));
            if (isLava(adj)) return true;
        }
        return false;
    }

    /**
     * True when a block must not be broken: unbreakable (negative destroy speed), ice, infested
     * blocks, any face-adjacent lava, or a falling block resting directly above.
     */
    public static boolean avoidBreaking(Level level, int x, int y, int z, BlockState state)
    {
        Block block = state.getBlock();
        if (state.getDestroySpeed(level, new BlockPos(x, y, z)) < 0) return true;
        if (block == Blocks.ICE) return true;
        if (block instanceof InfestedBlock) return true;
        if (hasAdjacentLava(level, x, y, z)) return true;
        BlockState above = level.getBlockState(new BlockPos(x, y + 1, z));
        if (isFallingBlock(above)) return true;
        return false;
    }

    /**
     * Estimates ticks to break a block as 1 / best speed + BREAK_BLOCK_ADDITION, returning 0 when
     * the space is already passable and COST_INF when liquid or avoided. Example: hardness 0.5, no
     * tool needed, bare hand gives 1 / 0.5 / 30 ≈ 0.0667, so 15 + 2 = 17.
     */
    public static double getMiningDurationTicks(Player player, Level level, int x, int y, int z,
                                                BlockState state, boolean includeFalling)
    {
        if (canWalkThrough(state)) return 0;
        if (isLiquid(state)) return COST_INF;
        if (avoidBreaking(level, x, y, z, state)) return COST_INF;

        float hardness;
        try
        {
            hardness = state.getDestroySpeed(level, new BlockPos(x, y, z));
        }
        catch (Exception e)
        {
            return COST_INF;
        }
        // Negative hardness means unbreakable; zero hardness breaks instantly and skips the flat
        // addition.
        if (hardness < 0) return COST_INF;
        if (hardness == 0) return 0;

        double strVsBlock = getStrVsBlock(player, state);
        // A non-positive speed would make the reciprocal infinite or negative.
        if (strVsBlock <= 0) return COST_INF;

        double result = 1.0 / strVsBlock;
        result += BREAK_BLOCK_ADDITION;

        if (includeFalling)
        {
            BlockState above = level.getBlockState(new BlockPos(x, y + 1, z));
            if (isFallingBlock(above))
            {
                result += getMiningDurationTicks(player, level, x, y + 1, z, above, true);
            }
        }

        return result;
    }

    public static double getCachedMiningTicks(Player player, Level level, int x, int y, int z,
                                              BlockState state, Map<Block, Double> cache)
    {
        if (canWalkThrough(state)) return 0;
        if (isLiquid(state)) return COST_INF;

        // The cache is keyed by block type only, so the checks that depend on position run first.
        // avoidBreaking runs on every call because nearby lava and falling blocks differ from
        // place to place, and its answer is never stored. Stored values reflect the player's
        // inventory and effects at the time they were computed.
        if (avoidBreaking(level, x, y, z, state)) return COST_INF;
        // Keyed by Block, so every state of one block, such as each slab type, shares one entry.
        Double cached = cache.get(state.getBlock());
        if (cached != null)
        {
            return cached;
        }

        // Computed without the falling-block column, so the stored value depends only on the block
        // and the player.
        double ticks = getMiningDurationTicks(player, level, x, y, z, state, false);
        cache.put(state.getBlock(), ticks);
        return ticks;
    }

    private static double getStrVsBlock(Player player, BlockState state)
    {
        // Starts from bare-hand speed, so a block is never rated slower than by hand even if every
        // item is worse; every inventory slot is scanned, not just the hotbar.
        double best = calculateSpeedVsBlock(ItemStack.EMPTY, state);
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++)
        {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty())
            {
                double speed = calculateSpeedVsBlock(stack, state);
                if (speed > best) best = speed;
            }
        }
        // Effects scale the chosen best speed after the item comparison, so they never change
        // which item wins.
        best *= potionAmplifier(player);
        return best;
    }

    /**
     * Returns a speed whose reciprocal getMiningDurationTicks uses as ticks; 0 marks unbreakable
     * or unreadable hardness, and Double.MAX_VALUE marks zero hardness, whose reciprocal is nearly
     * zero.
     */
    static double calculateSpeedVsBlock(ItemStack item, BlockState state)
    {
        float hardness;
        try
        {
            // Hardness is read with no level and the origin, so a block whose hardness lookup
            // throws without a level is rated 0.
            hardness = state.getDestroySpeed(null, BlockPos.ZERO);
        }
        catch (Exception e)
        {
            return 0;
        }
        if (hardness < 0) return 0;
        if (hardness == 0) return Double.MAX_VALUE;

        float speed = item.isEmpty() ? 1.0f : item.getDestroySpeed(state);

        // Efficiency applies only when the item is already faster than a hand on this block; level
        // 3 adds 3 * 3 + 1 = 10.
        if (speed > 1.0f && !item.isEmpty())
        {
            int effLevel = getEfficiencyLevel(item);
            if (effLevel > 0)
            {
                speed += effLevel * effLevel + 1;
            }
        }

        boolean correctTool;
        if (!state.requiresCorrectToolForDrops())
        {
            correctTool = true;
        }
        else
        {
            correctTool = !item.isEmpty() && item.isCorrectToolForDrops(state);
        }

        speed /= hardness;

        // Divides by 30 for a proper tool or a block needing none, and by 100 otherwise; speed 8
        // on hardness 1.5 gives 8 / 1.5 / 30 ≈ 0.178, about 5.6 ticks before the flat addition.
        return correctTool ? speed / 30.0 : speed / 100.0;
    }

    static int getEfficiencyLevel(ItemStack stack)
    {
        if (stack.isEmpty()) return 0;
        ItemEnchantments enchants =
                stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        // Matches on the key's path alone, so an 'efficiency' from any namespace counts; holders
        // without a key are skipped and the first match wins.
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchants.entrySet())
        {
            Holder<Enchantment> holder = entry.getKey();
            Optional<ResourceKey<Enchantment>> key = holder.unwrapKey();
            if (key.isPresent())
            {
                String name = key.get().location().getPath();
                if ("efficiency".equals(name))
                {
                    return entry.getIntValue();
                }
            }
        }
        return 0;
    }

    private static double potionAmplifier(Player player)
    {
        double multiplier = 1.0;
        MobEffectInstance haste = player.getEffect(MobEffects.DIG_SPEED);
        if (haste != null)
        {
            // Amplifier 0 gives 1.2 and amplifier 1 gives 1.4.
            multiplier *= 1.0 + (haste.getAmplifier() + 1) * 0.2;
        }
        MobEffectInstance fatigue = player.getEffect(MobEffects.DIG_SLOWDOWN);
        if (fatigue != null)
        {
            // Each level multiplies by 0.3: amplifier 0 gives 0.3 and amplifier 1 gives 0.09; with
            // both effects active the two factors multiply.
            multiplier *= Math.pow(0.3, fatigue.getAmplifier() + 1);
        }
        return multiplier;
    }

    /**
     * Moves the fastest item for this block into the selected slot by swapping stacks, leaving the
     * selection index unchanged and putting the old held stack in the winner's slot.
     */
    public static void switchToBestTool(Player player, BlockState state)
    {
        Inventory inv = player.getInventory();
        int bestSlot = -1;
        // The held item's speed is the bar to beat; because comparisons are strict, ties keep the
        // current item, and among equal items the hotbar, scanned first, wins over later slots.
        double bestSpeed = calculateSpeedVsBlock(inv.getItem(inv.selected), state);

        for (int i = 0; i < 9; i++)
        {
            ItemStack stack = inv.getItem(i);
            double speed = calculateSpeedVsBlock(stack, state);
            if (speed > bestSpeed)
            {
                bestSpeed = speed;
                bestSlot = i;
            }
        }

        for (int i = 9; i < inv.getContainerSize(); i++)
        {
            ItemStack stack = inv.getItem(i);
            double speed = calculateSpeedVsBlock(stack, state);
            if (speed > bestSpeed)
            {
                bestSpeed = speed;
                bestSlot = i;
            }
        }

        if (bestSlot >= 0 && bestSlot != inv.selected)
        {
            ItemStack current = inv.getItem(inv.selected);
            inv.setItem(inv.selected, inv.getItem(bestSlot));
            inv.setItem(bestSlot, current);
        }
    }

    public static float getToolMiningSpeed(ItemStack tool, BlockState state)
    {
        if (tool.isEmpty()) return 1.0f;
        // Never below 1.0, so an item slower than a hand still rates as a hand.
        return Math.max(1.0f, tool.getDestroySpeed(state));
    }

    public static int countBuildingBlocks(Player player)
    {
        Inventory inv = player.getInventory();
        int count = 0;
        // Sums stack sizes across every inventory slot, not the number of stacks.
        for (int i = 0; i < inv.getContainerSize(); i++)
        {
            ItemStack stack = inv.getItem(i);
            if (isBuildingBlock(stack))
            {
                count += stack.getCount();
            }
        }
        return count;
    }

    public static boolean isBuildingBlock(ItemStack stack)
    {
        // Only these ten items count; any other block item, even a placeable one, does not.
        if (stack.isEmpty()) return false;
        Item item = stack.getItem();
        return item == Items.COBBLESTONE
                || item == Items.COBBLED_DEEPSLATE
                || item == Items.DIRT
                || item == Items.STONE
                || item == Items.DEEPSLATE
                || item == Items.ANDESITE
                || item == Items.DIORITE
                || item == Items.GRANITE
                || item == Items.NETHERRACK
                || item == Items.OAK_PLANKS;
    }
}
