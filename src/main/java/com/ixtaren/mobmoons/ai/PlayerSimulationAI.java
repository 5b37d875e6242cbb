/*
 * Drives server-side players through a scripted survival progression. The progression runs from
 * gathering wood and crafting tools through smelting iron, mining diamonds, enchanting and anvil
 * work, acting directly on the world and the player's inventory. Each player's progress lives in a
 * SimData held in a concurrent map keyed by UUID and created on the first tick call. tick runs
 * shared upkeep (item pickup, armor and hand equipping, stuck detection) and then one handler
 * chosen by the current SimState; only IDLE runs the decision tree, which picks the first unmet
 * goal and switches state, and every handler sends the player back to IDLE when it finishes or a
 * precondition fails. Movement goes through navigateTo, which follows steps from
 * BaritonePathFinder and breaks or places blocks along the way, while block searches skip
 * positions recorded in FAILED_TARGETS after an approach timed out.
 */
package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.baritone.BaritoneHelper;
import com.ixtaren.mobmoons.baritone.BaritonePathFinder;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.horse.Donkey;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.horse.Mule;
import net.minecraft.world.entity.animal.horse.TraderLlama;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/**
 * All state is static and keyed by player UUID, so one set of handlers serves every simulated
 * player; nothing here is tied to an instance of the class.
 */
public class PlayerSimulationAI {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * navigateTo resets its countdown to this value after each replan and decrements it once per
     * call, so a path is replanned at least every 80 navigateTo calls unless a path block is being
     * broken at that moment.
     */
    private static final int PATH_RECOMPUTE_TICKS = 80;
    /**
     * Base half-width of the cubic block scans; callers scale it, for example ×2 (64) for the
     * first wood search, /4 (8) for nearby stone in steps 4 and 5, and /2 (16) as the arrival
     * reach for surface structures.
     */
    private static final int BLOCK_SEARCH_RADIUS = 32;
    /**
     * The pickup box is the player's block cell inflated by 5 in every direction, so items up to
     * about 5.5 blocks away on each axis are taken.
     */
    private static final int ITEM_PICKUP_RADIUS = 5;
    /**
     * isWorkstationNearby compares squared distance with 8×8 = 64, and navigation to a workstation
     * uses reach 8 − 2 = 6, so arriving at the reach lands well inside the radius.
     */
    private static final int WORKSTATION_RADIUS = 8;
    /**
     * handleCrafting counts this many ticks before it checks and consumes ingredients.
     */
    private static final int CRAFT_TICKS = 10;
    /**
     * Each fishing wait is drawn as 100 + nextInt(300), giving 100 to 399 ticks.
     */
    private static final int FISHING_MIN_TICKS = 100;
    private static final int FISHING_MAX_TICKS = 400;
    /**
     * handleWandering re-rolls its heading from 400 ticks on and returns to IDLE at 2 × 400 = 800
     * ticks.
     */
    private static final int WANDER_TIMEOUT = 400;
    /**
     * decideNextAction turns to wandering once its counter passes 100; the furnace approach gives
     * up after 4 × 100 = 400 counted ticks.
     */
    private static final int IDLE_TIMEOUT = 100;
    /**
     * Ticks handleMiningBlock spends out of reach or out of sight of a target before recording it
     * in FAILED_TARGETS and dropping it.
     */
    private static final int MINING_APPROACH_TIMEOUT = 600;

    /**
     * Each value maps to exactly one handler in tick's switch; IDLE is the only state that runs
     * the decision tree, and the other handlers set the state back to IDLE themselves.
     */
    public enum SimState {
        IDLE,
        MINING_BLOCK,
        CRAFTING,
        FISHING,
        ENCHANTING,
        ANVILING,
        PLACING_WORKSTATION,
        WANDERING,
        SEEKING_STRUCTURE
    }

    /**
     * Mutable per-player record owned by SIM_DATA; fields are grouped by activity, and a handler
     * resets its own group when it finishes so the next start sees zeros and nulls.
     */
    public static class SimData {
        public SimState state = SimState.IDLE;
        /**
         * path holds the current step list and pathIndex the step being walked toward;
         * executePathStep reads path[pathIndex − 1] as the previous step, so the index starts at 1
         * after every replan.
         */
        public List<BaritonePathFinder.PathStep> path;
        public int pathIndex = 0;
        /**
         * Counts down once per navigateTo call; at zero or below it forces a replan, but only
         * while no path block is being broken.
         */
        public int pathRecomputeTimer = 0;
        /**
         * The destination the current path was planned for; navigateTo replans whenever it
         * receives a different destination.
         */
        public BlockPos pathDestination;
        public BaritonePathFinder.Goal pathGoal;
        /**
         * Blocks that must be cleared before moving from the previous step to the current one; set
         * back to null whenever pathIndex advances, so each step gets its own list.
         */
        public List<BlockPos> pathBreakList;
        public int pathBreakListIdx = 0;
        /**
         * Block currently being broken for the path, with its elapsed and required ticks; a total
         * of 0 means the break time has not been computed yet.
         */
        public BlockPos pathBreakTarget;
        public int pathBreakProgress;
        public int pathBreakTotalTicks;
        /**
         * Target of the MINING_BLOCK state; miningTotalTicks of 0 together with miningProgress of
         * 0 tells handleMiningBlock to compute the break time on its first in-range tick.
         */
        public BlockPos miningTarget;
        public int miningProgress;
        public int miningTotalTicks;
        public int miningApproachTimer;
        /**
         * Only gates a one-time log line in tick; it is also persisted.
         */
        public boolean initialized;
        public SimRecipe currentRecipe;
        public int craftingTimer;
        /**
         * True from loadFurnace until the output is collected or the furnace is abandoned; while
         * set, decideNextAction checks the furnace before any other goal.
         */
        public boolean furnaceSmelting;
        public int furnaceCheckTimer;
        /**
         * fishTimer counts ticks toward fishTarget; enchantTimer is shared by the ENCHANTING and
         * ANVILING waits.
         */
        public int fishTimer;
        public int fishTarget;
        public int enchantTimer;
        /**
         * Known positions of placed workstations, or null when none is known; set by
         * handlePlacingWorkstation, cleared when the block is picked up again, and saved by
         * saveSimData.
         */
        public BlockPos craftingTablePos;
        public BlockPos furnacePos;
        public BlockPos enchantTablePos;
        public BlockPos anvilPos;
        /**
         * Block that handlePlacingWorkstation will place next; set together with the
         * PLACING_WORKSTATION state.
         */
        public Block pendingWorkstation;
        /**
         * Block cell from the previous tick and how many consecutive ticks the player has stayed
         * in it.
         */
        public BlockPos lastPos;
        public int stuckTimer;
        /**
         * Counts decideNextAction calls since the last reset; it is reset only on its own timeout
         * and when wandering ends, so short idle spells between other states add up toward the
         * 100-tick limit.
         */
        public int idleTimer;
        public Vec3 wanderTarget;
        public int wanderTimer;
        /**
         * While stripMining is set, handleMiningBlock chains straight into the next strip-mine
         * block instead of going through the decision tree; stripMineSteps triggers a clockwise
         * turn after 50.
         */
        public boolean stripMining;
        public Direction stripMineDir;
        public int stripMineSteps;
        public int stripMineTargetY;
        /**
         * Ticks spent walking toward the furnace; persists across wandering so the 400-tick
         * give-up can fire.
         */
        public int navAttemptTicks;
        /**
         * structureSearchDone stops the structure lookup from running again until a branch resets
         * it; structureIsMineshaft selects digging toward the target instead of A* navigation.
         */
        public BlockPos structureTarget;
        public boolean structureSearchDone;
        public int structureNavTimer;
        public boolean structureIsMineshaft;
        /**
         * Total tick calls for this player; drives the status log every 100 ticks.
         */
        public int tickCount;
        /**
         * Label of the last decision-tree branch taken, used only in log lines.
         */
        public String lastDecision = "none";
        /**
         * Current mob being hunted for leather, and the call counter that both paces the search
         * and limits the chase.
         */
        public LivingEntity leatherHuntTarget;
        public int leatherHuntTimer;
    }

    /**
     * NONE recipes craft anywhere; CRAFTING_TABLE recipes need a table within WORKSTATION_RADIUS.
     * No recipe in RECIPES uses FURNACE; smelting goes through loadFurnace.
     */
    public enum Workstation {
        NONE,
        CRAFTING_TABLE,
        FURNACE
    }

    public record RecipeIngredient(Item item, int count) {}

    /**
     * A recipe consumes every RecipeIngredient count and yields outputCount of output; station
     * decides whether canCraft and handleCrafting require a nearby table.
     */
    public record SimRecipe(String name, List<RecipeIngredient> inputs, Item output, int outputCount, Workstation station) {}

    /**
     * Looked up by name through findRecipe, which returns the first match; startLogConversion also
     * walks this list in order and takes the first planks recipe whose log is held.
     */
    private static final List<SimRecipe> RECIPES = new ArrayList<>();

    static {
        // Every log recipe yields OAK_PLANKS, 4 per log, so the plank counts elsewhere, which look
        // only at OAK_PLANKS, cover all wood types.
        RECIPES.add(new SimRecipe("planks", List.of(new RecipeIngredient(Items.OAK_LOG, 1)), Items.OAK_PLANKS, 4, Workstation.NONE));
        RECIPES.add(new SimRecipe("planks_birch", List.of(new RecipeIngredient(Items.BIRCH_LOG, 1)), Items.OAK_PLANKS, 4, Workstation.NONE));
        RECIPES.add(new SimRecipe("planks_spruce", List.of(new RecipeIngredient(Items.SPRUCE_LOG, 1)), Items.OAK_PLANKS, 4, Workstation.NONE));
        RECIPES.add(new SimRecipe("planks_dark_oak", List.of(new RecipeIngredient(Items.DARK_OAK_LOG, 1)), Items.OAK_PLANKS, 4, Workstation.NONE));
        RECIPES.add(new SimRecipe("planks_jungle", List.of(new RecipeIngredient(Items.JUNGLE_LOG, 1)), Items.OAK_PLANKS, 4, Workstation.NONE));
        RECIPES.add(new SimRecipe("planks_acacia", List.of(new RecipeIngredient(Items.ACACIA_LOG, 1)), Items.OAK_PLANKS, 4, Workstation.NONE));
        RECIPES.add(new SimRecipe("planks_mangrove", List.of(new RecipeIngredient(Items.MANGROVE_LOG, 1)), Items.OAK_PLANKS, 4, Workstation.NONE));
        RECIPES.add(new SimRecipe("planks_cherry", List.of(new RecipeIngredient(Items.CHERRY_LOG, 1)), Items.OAK_PLANKS, 4, Workstation.NONE));
        RECIPES.add(new SimRecipe("sticks", List.of(new RecipeIngredient(Items.OAK_PLANKS, 2)), Items.STICK, 4, Workstation.NONE));
        RECIPES.add(new SimRecipe("crafting_table", List.of(new RecipeIngredient(Items.OAK_PLANKS, 4)), Items.CRAFTING_TABLE, 1, Workstation.NONE));
        RECIPES.add(new SimRecipe("furnace", List.of(new RecipeIngredient(Items.COBBLESTONE, 8)), Items.FURNACE, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("wooden_pickaxe", List.of(new RecipeIngredient(Items.OAK_PLANKS, 3), new RecipeIngredient(Items.STICK, 2)), Items.WOODEN_PICKAXE, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("wooden_axe", List.of(new RecipeIngredient(Items.OAK_PLANKS, 3), new RecipeIngredient(Items.STICK, 2)), Items.WOODEN_AXE, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("wooden_sword", List.of(new RecipeIngredient(Items.OAK_PLANKS, 2), new RecipeIngredient(Items.STICK, 1)), Items.WOODEN_SWORD, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("stone_pickaxe", List.of(new RecipeIngredient(Items.COBBLESTONE, 3), new RecipeIngredient(Items.STICK, 2)), Items.STONE_PICKAXE, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("stone_axe", List.of(new RecipeIngredient(Items.COBBLESTONE, 3), new RecipeIngredient(Items.STICK, 2)), Items.STONE_AXE, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("stone_sword", List.of(new RecipeIngredient(Items.COBBLESTONE, 2), new RecipeIngredient(Items.STICK, 1)), Items.STONE_SWORD, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("iron_pickaxe", List.of(new RecipeIngredient(Items.IRON_INGOT, 3), new RecipeIngredient(Items.STICK, 2)), Items.IRON_PICKAXE, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("iron_axe", List.of(new RecipeIngredient(Items.IRON_INGOT, 3), new RecipeIngredient(Items.STICK, 2)), Items.IRON_AXE, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("iron_sword", List.of(new RecipeIngredient(Items.IRON_INGOT, 2), new RecipeIngredient(Items.STICK, 1)), Items.IRON_SWORD, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("diamond_pickaxe", List.of(new RecipeIngredient(Items.DIAMOND, 3), new RecipeIngredient(Items.STICK, 2)), Items.DIAMOND_PICKAXE, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("diamond_axe", List.of(new RecipeIngredient(Items.DIAMOND, 3), new RecipeIngredient(Items.STICK, 2)), Items.DIAMOND_AXE, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("diamond_sword", List.of(new RecipeIngredient(Items.DIAMOND, 2), new RecipeIngredient(Items.STICK, 1)), Items.DIAMOND_SWORD, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("leather_helmet", List.of(new RecipeIngredient(Items.LEATHER, 5)), Items.LEATHER_HELMET, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("leather_chestplate", List.of(new RecipeIngredient(Items.LEATHER, 8)), Items.LEATHER_CHESTPLATE, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("leather_leggings", List.of(new RecipeIngredient(Items.LEATHER, 7)), Items.LEATHER_LEGGINGS, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("leather_boots", List.of(new RecipeIngredient(Items.LEATHER, 4)), Items.LEATHER_BOOTS, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("iron_helmet", List.of(new RecipeIngredient(Items.IRON_INGOT, 5)), Items.IRON_HELMET, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("iron_chestplate", List.of(new RecipeIngredient(Items.IRON_INGOT, 8)), Items.IRON_CHESTPLATE, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("iron_leggings", List.of(new RecipeIngredient(Items.IRON_INGOT, 7)), Items.IRON_LEGGINGS, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("iron_boots", List.of(new RecipeIngredient(Items.IRON_INGOT, 4)), Items.IRON_BOOTS, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("diamond_helmet", List.of(new RecipeIngredient(Items.DIAMOND, 5)), Items.DIAMOND_HELMET, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("diamond_chestplate", List.of(new RecipeIngredient(Items.DIAMOND, 8)), Items.DIAMOND_CHESTPLATE, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("diamond_leggings", List.of(new RecipeIngredient(Items.DIAMOND, 7)), Items.DIAMOND_LEGGINGS, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("diamond_boots", List.of(new RecipeIngredient(Items.DIAMOND, 4)), Items.DIAMOND_BOOTS, 1, Workstation.CRAFTING_TABLE));
        // Three sugar cane make three paper, matching the three paper the book recipe below needs.
        RECIPES.add(new SimRecipe("paper", List.of(new RecipeIngredient(Items.SUGAR_CANE, 3)), Items.PAPER, 3, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("book", List.of(new RecipeIngredient(Items.PAPER, 3), new RecipeIngredient(Items.LEATHER, 1)), Items.BOOK, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("enchanting_table", List.of(new RecipeIngredient(Items.OBSIDIAN, 4), new RecipeIngredient(Items.DIAMOND, 2), new RecipeIngredient(Items.BOOK, 1)), Items.ENCHANTING_TABLE, 1, Workstation.CRAFTING_TABLE));
        // The anvil costs 3 iron blocks (27 ingots) plus 4 ingots, 31 ingots in all, which is the
        // threshold step 14 checks.
        RECIPES.add(new SimRecipe("iron_block", List.of(new RecipeIngredient(Items.IRON_INGOT, 9)), Items.IRON_BLOCK, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("anvil", List.of(new RecipeIngredient(Items.IRON_BLOCK, 3), new RecipeIngredient(Items.IRON_INGOT, 4)), Items.ANVIL, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("fishing_rod", List.of(new RecipeIngredient(Items.STICK, 3), new RecipeIngredient(Items.STRING, 2)), Items.FISHING_ROD, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("bucket", List.of(new RecipeIngredient(Items.IRON_INGOT, 3)), Items.BUCKET, 1, Workstation.CRAFTING_TABLE));
        RECIPES.add(new SimRecipe("shield", List.of(new RecipeIngredient(Items.OAK_PLANKS, 6), new RecipeIngredient(Items.IRON_INGOT, 1)), Items.SHIELD, 1, Workstation.CRAFTING_TABLE));
    }

    /**
     * List index is the tier: 0 wood, 1 stone, 2 iron, 3 diamond; getBestTier returns the highest
     * index held, or −1 when none is held.
     */
    private static final List<Item> PICKAXE_TIERS = List.of(Items.WOODEN_PICKAXE, Items.STONE_PICKAXE, Items.IRON_PICKAXE, Items.DIAMOND_PICKAXE);
    private static final List<Item> SWORD_TIERS = List.of(Items.WOODEN_SWORD, Items.STONE_SWORD, Items.IRON_SWORD, Items.DIAMOND_SWORD);
    private static final List<Item> AXE_TIERS = List.of(Items.WOODEN_AXE, Items.STONE_AXE, Items.IRON_AXE, Items.DIAMOND_AXE);

    /**
     * Created lazily by tick through computeIfAbsent, replaced by loadSimData, and removed by
     * cleanup or clearAll.
     */
    private static final Map<UUID, SimData> SIM_DATA = new ConcurrentHashMap<>();
    /**
     * Positions whose approach timed out in handleMiningBlock; findNearestLog, findNearestMineable
     * and findDeepMineable skip them, while findNearestStone, findNearestBlock and
     * findNearestPlanks do not. The whole set for a player is dropped each time that player
     * switches to wandering.
     */
    private static final Map<UUID, Set<BlockPos>> FAILED_TARGETS = new ConcurrentHashMap<>();

    // ---- Baritone navigation: follows A* path steps toward destination ----
    private static boolean navigateTo(ServerPlayer fp, ServerLevel level, SimData data, BlockPos destination, int reachDistance) {
        // Returns true only when the player already stands inside GoalNear(destination, reach);
        // otherwise it advances movement by one tick and returns false, so callers invoke it once
        // per tick until it reports arrival.
        BlockPos fpPos = fp.blockPosition();
        BaritonePathFinder.GoalNear tempGoal = new BaritonePathFinder.GoalNear(destination, reachDistance);
        // Clearing the path on arrival makes the next navigateTo toward any destination plan
        // afresh.
        if (tempGoal.isInGoal(fpPos.getX(), fpPos.getY(), fpPos.getZ())) {
            data.path = null;
            return true;
        }

        // A half-broken path block suppresses only the timed replan, so its progress is not thrown
        // away; a missing path, an exhausted path or a new destination still force a replan.
        boolean activeMining = data.pathBreakTarget != null;
        boolean needRecompute = data.path == null
            || data.pathIndex >= data.path.size()
            || (data.pathRecomputeTimer <= 0 && !activeMining)
            || data.pathDestination == null
            || !data.pathDestination.equals(destination);

        if (needRecompute) {
            data.pathDestination = destination;
            data.pathGoal = tempGoal;
            BaritonePathFinder.PathResult result = BaritonePathFinder.computePath(level, fpPos, tempGoal, fp);
            data.path = result != null ? result.steps() : null;
            // Step 0 serves as the starting 'previous' step, so walking begins at index 1.
            data.pathIndex = 1;
            data.pathRecomputeTimer = PATH_RECOMPUTE_TICKS;
            // The old break list belonged to the old path, so all break state is dropped with it.
            data.pathBreakTarget = null;
            data.pathBreakList = null;
            data.pathBreakListIdx = 0;
            // A null path or a single-step path gives nothing to walk; the code below then falls
            // back to moveDirectly toward the block centre.
            if (data.path == null || data.path.size() <= 1) {
                LOGGER.info("[BotAI] {} navigateTo FAILED pathfinding to [{},{},{}] from [{},{},{}]",
                    fp.getGameProfile().getName(), destination.getX(), destination.getY(), destination.getZ(),
                    fpPos.getX(), fpPos.getY(), fpPos.getZ());
            }
        }
        // Decremented on every call, including right after a replan, so a fresh path starts at 79
        // remaining.
        data.pathRecomputeTimer--;

        if (data.path != null && data.pathIndex < data.path.size()) {
            executePathStep(fp, level, data);
        } else {
            // Fallback when no usable path exists: a straight-line walk at 0.23 toward the
            // destination's centre, with jumping handled inside moveDirectly.
            moveDirectly(fp, Vec3.atCenterOf(destination), 0.23);
        }
        return false;
    }

    // ---- Execute one Baritone A* path step ----
    private static void executePathStep(ServerPlayer fp, ServerLevel level, SimData data) {
        // Does at most one kind of work per call, in order: break the next required block, else
        // place a bridge block, else move. pathIndex advances, and the break list resets, only
        // when the step's cell is reached.
        if (data.pathIndex < 1 || data.pathIndex >= data.path.size()) return;
        BaritonePathFinder.PathStep prev = data.path.get(data.pathIndex - 1);
        BaritonePathFinder.PathStep step = data.path.get(data.pathIndex);

        // -- Phase 0: Proactive break list from PathStep --
        if (data.pathBreakList == null) {
            // Computed once per step and cached until pathIndex advances, so a broken block is not
            // re-queued while the player is still moving.
            data.pathBreakList = BaritonePathFinder.computeBlocksToBreak(prev, step, level);
            data.pathBreakListIdx = 0;
            data.pathBreakTarget = null;
        }

        // -- Phase 1: Break all required blocks before moving --
        if (data.pathBreakListIdx < data.pathBreakList.size()) {
            // Picks the next block from the list and resets its timers; the break time is filled
            // in on the first tick below.
            if (data.pathBreakTarget == null) {
                data.pathBreakTarget = data.pathBreakList.get(data.pathBreakListIdx);
                data.pathBreakProgress = 0;
                data.pathBreakTotalTicks = 0;
            }
            BlockState bs = level.getBlockState(data.pathBreakTarget);
            // A block that is already air or passable, for example broken by something else, is
            // skipped without spending a tick of work.
            if (bs.isAir() || BaritoneHelper.canWalkThrough(bs)) {
                data.pathBreakListIdx++;
                data.pathBreakTarget = null;
                return;
            }
            equipBestToolFor(fp, bs);
            lookAt(fp, Vec3.atCenterOf(data.pathBreakTarget));
            // Break time is hardness × 30 / max(speed, 1), at least 1; for hardness 1.5 with a
            // tool speed of 2 that is (int)(45 / 2) = 22 ticks.
            if (data.pathBreakTotalTicks == 0) {
                float hardness = bs.getDestroySpeed(level, data.pathBreakTarget);
                // Negative hardness marks an unbreakable block; dropping the path forces a replan
                // on the next navigateTo call.
                if (hardness < 0) { data.path = null; return; }
                float speed = getToolMiningSpeed(fp.getMainHandItem(), bs);
                data.pathBreakTotalTicks = Math.max(1, (int) (hardness * 30 / Math.max(speed, 1)));
            }
            data.pathBreakProgress++;
            // Crack stage is progress / total × 10, floored and capped at 9; for 11 of 22 ticks
            // that is stage 5.
            int dp = Math.min(9, (int) ((float) data.pathBreakProgress / data.pathBreakTotalTicks * 10));
            level.destroyBlockProgress(fp.getId(), data.pathBreakTarget, dp);
            if (data.pathBreakProgress >= data.pathBreakTotalTicks) {
                // Stage −1 clears the crack overlay before the block is removed.
                level.destroyBlockProgress(fp.getId(), data.pathBreakTarget, -1);
                // Drops are computed before destroyBlock, while the state and block entity still
                // exist; destroyBlock is told not to drop items, so drops go straight into the
                // inventory and giveItem drops any overflow.
                List<ItemStack> drops = getSimulatedDrops(bs, data.pathBreakTarget, level, fp);
                level.destroyBlock(data.pathBreakTarget, false, fp);
                for (ItemStack drop : drops) giveItem(fp, drop);
                fp.giveExperiencePoints(1);
                data.pathBreakListIdx++;
                data.pathBreakTarget = null;
                data.pathBreakProgress = 0;
                data.pathBreakTotalTicks = 0;
            }
            return;
        }

        // -- Phase 1b: Place bridge block if needed --
        BlockPos placePos = BaritonePathFinder.computeBlockToPlace(prev, step, level);
        // Without any building block in the inventory the move proceeds with nothing placed. Flag
        // 3 sends a block update and notifies clients.
        if (placePos != null) {
            Item buildItem = getBuildingBlock(fp);
            if (buildItem != null) {
                Block block = getBlockFromItem(buildItem);
                level.setBlock(placePos, block.defaultBlockState(), 3);
                consumeItem(fp, buildItem, 1);
            }
        }

        BaritonePathFinder.MoveType moveType = step.moveType();
        // Aim point is the horizontal centre of the step's cell at the step's own y.
        Vec3 target = new Vec3(step.x() + 0.5, step.y(), step.z() + 0.5);

        // -- Phase 2: Execute movement --
        if (moveType == BaritonePathFinder.MoveType.PILLAR) {
            // PILLAR and DOWNWARD moves are done by teleporting onto the step and zeroing
            // velocity, so no physics is needed for vertical moves.
            fp.teleportTo(step.x() + 0.5, step.y(), step.z() + 0.5);
            fp.setDeltaMovement(0, 0, 0);
            data.pathIndex++;
            data.pathBreakList = null;
            return;
        }

        if (moveType == BaritonePathFinder.MoveType.DOWNWARD) {
            fp.teleportTo(step.x() + 0.5, step.y(), step.z() + 0.5);
            fp.setDeltaMovement(0, 0, 0);
            data.pathIndex++;
            data.pathBreakList = null;
            return;
        }

        // Only horizontal distance decides whether the step is reached; height is corrected
        // separately.
        double dx = target.x - fp.getX();
        double dz = target.z - fp.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);

        // Within 0.5 blocks horizontally the step counts as reached; a height difference above 0.5
        // is snapped away by teleport before advancing.
        if (dist < 0.5) {
            if (Math.abs(fp.getY() - step.y()) > 0.5) {
                fp.teleportTo(fp.getX(), step.y(), fp.getZ());
                fp.setDeltaMovement(0, 0, 0);
            }
            data.pathIndex++;
            data.pathBreakList = null;
        } else {
            // Positive ny means the step is higher than the previous one; above 0.3 it counts as a
            // climb.
            double ny = step.y() - prev.y();
            boolean isDescend = moveType == BaritonePathFinder.MoveType.DESCEND_NORTH
                || moveType == BaritonePathFinder.MoveType.DESCEND_SOUTH
                || moveType == BaritonePathFinder.MoveType.DESCEND_EAST
                || moveType == BaritonePathFinder.MoveType.DESCEND_WEST;

            // In water the speed is fixed at 0.2 and the upward push is 0.08 when climbing,
            // otherwise 0.04 to stay afloat; sprinting is switched off.
            if (fp.isInWater()) {
                double nx = dx / dist, nz = dz / dist;
                double swimY = ny > 0.3 ? 0.08 : 0.04;
                fp.setDeltaMovement(nx * 0.2, swimY, nz * 0.2);
                fp.setSprinting(false);
                // Yaw is the heading from atan2(dz, dx) in degrees minus 90, which turns +Z into
                // yaw 0; for dx = 0, dz = 1 that gives 90 − 90 = 0.
                float yRot = (float) (Math.atan2(dz, dx) * (180 / Math.PI)) - 90;
                fp.setYRot(yRot);
                fp.yHeadRot = yRot;
            } else {
                // 0.42 is the upward impulse used for every jump in this class; it is applied only
                // while on the ground.
                if (ny > 0.3 && fp.onGround())
                    fp.setDeltaMovement(fp.getDeltaMovement().x, 0.42, fp.getDeltaMovement().z);
                double nx = dx / dist, nz = dz / dist;
                // More than 6 blocks away the player sprints at 0.28; closer it walks at 0.23.
                double speed = dist > 6.0 ? 0.28 : 0.23;
                fp.setDeltaMovement(nx * speed, fp.getDeltaMovement().y, nz * speed);
                fp.setSprinting(dist > 6.0);
                float yRot = (float) (Math.atan2(dz, dx) * (180 / Math.PI)) - 90;
                fp.setYRot(yRot);
                fp.yHeadRot = yRot;
                // For non-descending moves, checks the cell one block ahead, with each axis
                // rounded at ±0.3, and jumps if it blocks motion; descents skip this check.
                if (!isDescend) {
                    BlockPos ahead = fp.blockPosition().offset(
                        nx > 0.3 ? 1 : (nx < -0.3 ? -1 : 0), 0,
                        nz > 0.3 ? 1 : (nz < -0.3 ? -1 : 0));
                    if (level.getBlockState(ahead).blocksMotion() && fp.onGround())
                        fp.setDeltaMovement(fp.getDeltaMovement().x, 0.42, fp.getDeltaMovement().z);
                }
            }
        }
    }

    // ---- Main tick ----
    public static void tick(ServerPlayer fp, ServerLevel level) {
        // Entry point, called once per tick per simulated player. Upkeep runs first, then one
        // state handler, then travel applies whatever velocity the handlers set, so handlers only
        // need to set velocity and rotation.
        SimData data = SIM_DATA.computeIfAbsent(fp.getUUID(), k -> new SimData());
        data.tickCount++;

        if (!data.initialized) {
            data.initialized = true;
            LOGGER.info("[BotAI] {} initialized — will seek wood before crafting",
                fp.getGameProfile().getName());
        }

        // Status line every 100 calls, with the best pickaxe and sword tier (−1 when none).
        if (data.tickCount % 100 == 0) {
            BlockPos p = fp.blockPosition();
            LOGGER.info("[BotAI] {} | state={} pos=[{},{},{}] idle={} stuck={} lastDecision={} pick={} sword={}",
                fp.getGameProfile().getName(), data.state,
                p.getX(), p.getY(), p.getZ(), data.idleTimer, data.stuckTimer,
                data.lastDecision, getBestTier(fp, PICKAXE_TIERS), getBestTier(fp, SWORD_TIERS));
        }

        pickUpNearbyItems(fp, level);
        // autoEquipMainHand leaves the hand alone while mining, so the tool chosen by
        // equipBestToolFor is not swapped back to a sword.
        autoEquipBestGear(fp);
        autoEquipMainHand(fp);
        // Runs before the handler, so a path dropped after 200 still ticks is replanned in this
        // same tick's navigateTo.
        detectStuck(fp, data);

        // Under water, vertical velocity never goes below 0.04, so the player drifts upward unless
        // a handler sets more.
        if (fp.isUnderWater()) {
            Vec3 motion = fp.getDeltaMovement();
            fp.setDeltaMovement(motion.x, Math.max(motion.y, 0.04), motion.z);
        }

        // Exactly one handler runs per tick; a state change made by a handler takes effect on the
        // next tick.
        switch (data.state) {
            case IDLE -> decideNextAction(fp, level, data);
            case MINING_BLOCK -> handleMiningBlock(fp, level, data);
            case CRAFTING -> handleCrafting(fp, level, data);
            case FISHING -> handleFishing(fp, level, data);
            case ENCHANTING -> handleEnchanting(fp, level, data);
            case ANVILING -> handleAnviling(fp, level, data);
            case PLACING_WORKSTATION -> handlePlacingWorkstation(fp, level, data);
            case WANDERING -> handleWandering(fp, level, data);
            case SEEKING_STRUCTURE -> handleSeekingStructure(fp, level, data);
        }

        // A zero input vector makes travel advance physics using only the deltaMovement set above.
        fp.travel(Vec3.ZERO);
    }

    // ---- Decision tree ----
    private static void decideNextAction(ServerPlayer fp, ServerLevel level, SimData data) {
        // Priority chain: furnace upkeep first, then steps 0 to 19 in order. The first step whose
        // condition holds acts (usually by switching state) and returns, so later steps run only
        // once earlier goals are met or have nothing to do.
        data.idleTimer++;
        // After more than 100 counted calls without progress the player wanders; the counter is
        // zeroed so the next idle spell starts fresh.
        if (data.idleTimer > IDLE_TIMEOUT) {
            LOGGER.info("[BotAI] {} IDLE TIMEOUT -> WANDERING (lastDecision={})", fp.getGameProfile().getName(), data.lastDecision);
            data.idleTimer = 0;
            // A furnace approach keeps its count through wandering, so its give-up can fire.
            if (!data.furnaceSmelting) data.navAttemptTicks = 0;
            // Forgetting failed targets makes blocks that timed out earlier eligible again after
            // the player has moved.
            FAILED_TARGETS.remove(fp.getUUID());
            data.state = SimState.WANDERING;
            return;
        }

        // While smelting, this block runs before every step, but it returns only when it collects,
        // gives up, walks, or empties a stalled furnace; otherwise the steps below still run.
        if (data.furnaceSmelting && data.furnacePos != null) {
            BlockEntity be = level.getBlockEntity(data.furnacePos);
            if (be instanceof AbstractFurnaceBlockEntity furnace) {
                // Furnace slots are 0 input, 1 fuel and 2 output; only a non-empty output triggers
                // collection.
                ItemStack output = furnace.getItem(2);
                if (!output.isEmpty()) {
                    data.lastDecision = "furnace_collect";
                    if (!isWorkstationNearby(data.furnacePos, fp)) {
                        data.navAttemptTicks++;
                        // The navigation count is reset only on arrival or give-up, so 400
                        // approach ticks spread over several idle spells still end the attempt.
                        if (data.navAttemptTicks > IDLE_TIMEOUT * 4) {
                            LOGGER.info("[BotAI] {} GIVING UP on furnace at [{},{},{}] — unreachable after {} ticks",
                                fp.getGameProfile().getName(), data.furnacePos.getX(), data.furnacePos.getY(),
                                data.furnacePos.getZ(), data.navAttemptTicks);
                            data.furnaceSmelting = false;
                            data.furnacePos = null;
                            data.navAttemptTicks = 0;
                            return;
                        }
                        navigateTo(fp, level, data, data.furnacePos, 6);
                        return;
                    }
                    data.navAttemptTicks = 0;
                    // Gives a copy and then clears the slot; experience equals the number of items
                    // collected, for example 5 ingots give 5 points.
                    giveItem(fp, output.copy());
                    furnace.setItem(2, ItemStack.EMPTY);
                    fp.giveExperiencePoints(output.getCount());
                    LOGGER.info("[BotAI] {} collected {}x {} from furnace", fp.getGameProfile().getName(), output.getCount(), output.getItem());
                    // Once the input slot is empty the furnace block is removed without drops and
                    // a fresh furnace item is handed over, ending the smelt.
                    if (furnace.getItem(0).isEmpty()) {
                        data.furnaceSmelting = false;
                        // Pick up the furnace block now that it's empty
                        level.destroyBlock(data.furnacePos, false, fp);
                        giveItem(fp, new ItemStack(Items.FURNACE));
                        LOGGER.info("[BotAI] {} picked up furnace after smelting complete", fp.getGameProfile().getName());
                        data.furnacePos = null;
                    }
                    return;
                }
                // Stalled means unlit, with no fuel and input still waiting; the remaining input
                // and any output are taken back and the furnace is picked up.
                boolean furnaceLit = level.getBlockState(data.furnacePos).getValue(BlockStateProperties.LIT);
                if (!furnaceLit && furnace.getItem(1).isEmpty() && !furnace.getItem(0).isEmpty()) {
                    data.lastDecision = "furnace_stalled";
                    if (!isWorkstationNearby(data.furnacePos, fp)) {
                        data.navAttemptTicks++;
                        if (data.navAttemptTicks > IDLE_TIMEOUT * 4) {
                            LOGGER.info("[BotAI] {} GIVING UP on stalled furnace at [{},{},{}]",
                                fp.getGameProfile().getName(), data.furnacePos.getX(), data.furnacePos.getY(),
                                data.furnacePos.getZ());
                            data.furnaceSmelting = false;
                            data.furnacePos = null;
                            data.navAttemptTicks = 0;
                            return;
                        }
                        navigateTo(fp, level, data, data.furnacePos, 6);
                        return;
                    }
                    data.navAttemptTicks = 0;
                    // Returning the unsmelted raw iron lets step 8 or step 14 load it again with
                    // new fuel.
                    ItemStack remainingInput = furnace.getItem(0).copy();
                    giveItem(fp, remainingInput);
                    furnace.setItem(0, ItemStack.EMPTY);
                    // Also collect any output before picking up
                    ItemStack remainingOutput = furnace.getItem(2).copy();
                    if (!remainingOutput.isEmpty()) {
                        giveItem(fp, remainingOutput);
                        furnace.setItem(2, ItemStack.EMPTY);
                    }
                    data.furnaceSmelting = false;
                    level.destroyBlock(data.furnacePos, false, fp);
                    giveItem(fp, new ItemStack(Items.FURNACE));
                    LOGGER.info("[BotAI] {} collected remaining items from stalled furnace", fp.getGameProfile().getName());
                    data.furnacePos = null;
                    return;
                }
            } else {
                // With no furnace block entity at the recorded position, the position and the
                // smelting flag are dropped.
                data.furnaceSmelting = false;
                data.furnacePos = null;
            }
        }

        // ===== Step 0: Get materials to bootstrap =====
        // A player needs wood planks to craft a crafting table, which is needed
        // to make tools. If we have no wood AND no tools, we must find materials.
        boolean hasWoodMaterials = countAnyLog(fp) >= 1 || countItem(fp, Items.OAK_PLANKS) >= 4;
        // One log or four planks count as enough wood, since four planks make a crafting table; a
        // held pickaxe also skips this bootstrap.
        if (!hasWoodMaterials && !hasPickaxe(fp)) {
            data.lastDecision = "step0_seek_wood";
            // Radius 64 scans x and z ±64 and y −16 to +32 around the player, skipping failed
            // targets.
            BlockPos log = findNearestLog(fp, level, fp.blockPosition(), BLOCK_SEARCH_RADIUS * 2);
            if (log != null) { startMiningBlock(fp, level, data, log); return; }
            // No logs found — check planks in village houses as fallback
            BlockPos planks = findNearestPlanks(level, fp.blockPosition(), BLOCK_SEARCH_RADIUS * 2);
            if (planks != null) { startMiningBlock(fp, level, data, planks); return; }
            // Search for structures as fallback, unless already searched
            if (!data.structureSearchDone) {
                // The structure lookup runs at most once until step 1 or handleSeekingStructure
                // clears the flag.
                data.structureSearchDone = true;
                data.structureTarget = findNearestWoodStructure(fp, level, data);
                if (data.structureTarget != null) {
                    LOGGER.info("[BotAI] {} targeting structure at [{},{},{}] for initial wood",
                        fp.getGameProfile().getName(), data.structureTarget.getX(),
                        data.structureTarget.getY(), data.structureTarget.getZ());
                }
            }
            if (data.structureTarget != null) {
                data.state = SimState.SEEKING_STRUCTURE;
                return;
            }
            // Last fallback digs a strip mine aiming at y 20; when it returns false the player
            // simply stays idle this tick.
            if (startStripMine(fp, level, data, 20)) return;
            // No block to mine this tick — stay idle
            return;
        }

        // ===== Step 1: Crafting table =====
        if (!hasItem(fp, Items.CRAFTING_TABLE) && !isWorkstationNearby(data.craftingTablePos, fp)) {
            // The table counts as present when held or placed within radius; a known but distant
            // table is walked to before crafting a new one.
            data.lastDecision = "step1_crafting_table";
            // If we know where the crafting table is, navigate to it immediately
            if (data.craftingTablePos != null) {
                // Reach 6 guarantees the arrival point lies inside the radius of 8 used by
                // isWorkstationNearby.
                navigateTo(fp, level, data, data.craftingTablePos, WORKSTATION_RADIUS - 2);
                return;
            }
            // Four planks craft a table without a station; logs are turned into planks first, and
            // only then is a new log searched for.
            if (countItem(fp, Items.OAK_PLANKS) >= 4) { startCraft(data, "crafting_table"); return; }
            if (countAnyLog(fp) > 0) { startLogConversion(fp, data); return; }
            BlockPos log = findNearestLog(fp, level, fp.blockPosition(), BLOCK_SEARCH_RADIUS);
            if (log != null) { startMiningBlock(fp, level, data, log); return; }
            // Allow the structure search to run again
            data.structureSearchDone = false;
            // State stays IDLE, and the reset flag lets step 0 run the structure lookup again if
            // the player drops back to it.
            data.state = SimState.IDLE;
            return;
        }

        // ===== Step 2: Wooden pickaxe =====
        if (!hasPickaxe(fp)) {
            // canCraft needs a table nearby while hasMaterialsForCraft ignores it, so materials
            // without a table lead to placing the held table or walking to the known one.
            data.lastDecision = "step2_wooden_pickaxe";
            if (canCraft(fp, data, "wooden_pickaxe")) { startCraft(data, "wooden_pickaxe"); return; }
            // Need crafting table for wooden pickaxe — ensure it's nearby
            if (hasMaterialsForCraft(fp, "wooden_pickaxe")) {
                if (!ensureWorkstationNearby(fp, level, data, Blocks.CRAFTING_TABLE, data.craftingTablePos)) return;
            }
            // Fallback order for materials: turn logs into planks when fewer than 3 planks, then
            // make sticks, then fetch logs; the final call returns the player to IDLE when no log
            // recipe applies.
            if (countItem(fp, Items.OAK_PLANKS) < 3 && countAnyLog(fp) > 0) { startLogConversion(fp, data); return; }
            if (countItem(fp, Items.STICK) < 2 && countItem(fp, Items.OAK_PLANKS) >= 2) { startCraft(data, "sticks"); return; }
            if (countAnyLog(fp) < 2) { BlockPos log = findNearestLog(fp, level, fp.blockPosition(), BLOCK_SEARCH_RADIUS); if (log != null) { startMiningBlock(fp, level, data, log); return; } }
            startLogConversion(fp, data); return;
        }

        // ===== Step 3: Wooden sword =====
        if (!hasSword(fp)) {
            data.lastDecision = "step3_wooden_sword";
            if (canCraft(fp, data, "wooden_sword")) { startCraft(data, "wooden_sword"); return; }
            if (hasMaterialsForCraft(fp, "wooden_sword")) {
                if (!ensureWorkstationNearby(fp, level, data, Blocks.CRAFTING_TABLE, data.craftingTablePos)) return;
            }
            // Two planks and one stick cover the wooden sword; the helper queues the missing
            // pieces.
            ensurePlanksAndSticks(fp, level, data, 2, 1); return;
        }

        // ===== Step 3.5: Full leather armor =====
        if (!hasFullLeatherArmor(fp)) {
            // First, try to hunt animals for leather
            if (huntLeatherMob(fp, level, data)) return;
            // Each piece is crafted only for an empty slot, head to feet, once leather for it is
            // held; when no mob is being hunted and no piece can be made, flow falls through to
            // step 4.
            if (leatherArmorCraft(fp, data, EquipmentSlot.HEAD, Items.LEATHER_HELMET, "leather_helmet", 5)) return;
            if (leatherArmorCraft(fp, data, EquipmentSlot.CHEST, Items.LEATHER_CHESTPLATE, "leather_chestplate", 8)) return;
            if (leatherArmorCraft(fp, data, EquipmentSlot.LEGS, Items.LEATHER_LEGGINGS, "leather_leggings", 7)) return;
            if (leatherArmorCraft(fp, data, EquipmentSlot.FEET, Items.LEATHER_BOOTS, "leather_boots", 4)) return;
        }

        // ===== Step 4: Stone pickaxe =====
        if (getBestTier(fp, PICKAXE_TIERS) < 1) {
            // Tier below 1 means no stone or better pickaxe is held.
            data.lastDecision = "step4_stone_pickaxe";
            if (canCraft(fp, data, "stone_pickaxe")) { startCraft(data, "stone_pickaxe"); return; }
            if (hasMaterialsForCraft(fp, "stone_pickaxe")) {
                if (!ensureWorkstationNearby(fp, level, data, Blocks.CRAFTING_TABLE, data.craftingTablePos)) return;
            }
            if (countItem(fp, Items.COBBLESTONE) < 3) {
                // Strip mining toward y 16 is tried before the small radius-8 stone search; a
                // strip mine that only walked returns false and lets the search run.
                if (startStripMine(fp, level, data, 16)) return;
                BlockPos stone = findNearestStone(level, fp.blockPosition(), BLOCK_SEARCH_RADIUS / 4);
                if (stone != null) { startMiningBlock(fp, level, data, stone); return; }
            }
            // Zero extra planks and two sticks: the cobblestone is handled above, so only sticks
            // and the table remain.
            ensurePlanksAndSticks(fp, level, data, 0, 2); return;
        }

        // ===== Step 5: Stone sword =====
        if (getBestTier(fp, SWORD_TIERS) < 1) {
            data.lastDecision = "step5_stone_sword";
            if (canCraft(fp, data, "stone_sword")) { startCraft(data, "stone_sword"); return; }
            if (hasMaterialsForCraft(fp, "stone_sword")) {
                if (!ensureWorkstationNearby(fp, level, data, Blocks.CRAFTING_TABLE, data.craftingTablePos)) return;
            }
            if (countItem(fp, Items.COBBLESTONE) < 2) {
                if (startStripMine(fp, level, data, 16)) return;
                BlockPos stone = findNearestStone(level, fp.blockPosition(), BLOCK_SEARCH_RADIUS / 4);
                if (stone != null) { startMiningBlock(fp, level, data, stone); return; }
            }
            ensurePlanksAndSticks(fp, level, data, 0, 1); return;
        }

        // ===== Step 6: Furnace =====
        if (!hasItem(fp, Items.FURNACE) && !isWorkstationNearby(data.furnacePos, fp) && !data.furnaceSmelting) {
            // The !furnaceSmelting term keeps this step from crafting a second furnace while one
            // is smelting.
            data.lastDecision = "step6_furnace";
            // If we know where the furnace is, navigate to it immediately
            if (data.furnacePos != null) {
                // A known furnace position, even far away, is walked to rather than crafting
                // another.
                navigateTo(fp, level, data, data.furnacePos, WORKSTATION_RADIUS - 2);
                return;
            }
            if (canCraft(fp, data, "furnace")) {
                startCraft(data, "furnace");
                return;
            }
            if (hasMaterialsForCraft(fp, "furnace")) {
                if (!ensureWorkstationNearby(fp, level, data, Blocks.CRAFTING_TABLE, data.craftingTablePos)) return;
            }
            if (countItem(fp, Items.COBBLESTONE) < 8) {
                BlockPos stone = findNearestStone(level, fp.blockPosition(), BLOCK_SEARCH_RADIUS);
                if (stone != null) { startMiningBlock(fp, level, data, stone); return; }
                // Deep search down to y 0 in a 33 × 33 column area, for exposed stone-type blocks
                // only.
                stone = findDeepMineable(fp, level, 0, Blocks.STONE, Blocks.DEEPSLATE, Blocks.ANDESITE, Blocks.DIORITE, Blocks.GRANITE);
                if (stone != null) { startMiningBlock(fp, level, data, stone); return; }
                if (startStripMine(fp, level, data, 16)) return;
            }
            // Only travel to crafting table as last resort for furnace
            if (!ensureWorkstationNearby(fp, level, data, Blocks.CRAFTING_TABLE, data.craftingTablePos)) return;
            return;
        }

        // ===== Step 7: Coal =====
        if (countItem(fp, Items.COAL) < 4 && countItem(fp, Items.CHARCOAL) == 0) {
            // Runs while fewer than 4 coal and no charcoal are held; if every search and the strip
            // mine fail, flow continues to later steps.
            data.lastDecision = "step7_coal";
            BlockPos coal = findNearestMineable(fp, level, Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE);
            if (coal != null) { startMiningBlock(fp, level, data, coal); return; }
            coal = findDeepMineable(fp, level, 0, Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE);
            if (coal != null) { startMiningBlock(fp, level, data, coal); return; }
            // Strip mining aims at y 48 for coal.
            if (startStripMine(fp, level, data, 48)) return;
        }

        // ===== Step 8: Iron =====
        if (getBestTier(fp, PICKAXE_TIERS) < 2 || !hasFullIronArmor(fp)) {
            // Runs until an iron or better pickaxe is held and every armor slot holds iron or
            // diamond.
            data.lastDecision = "step8_iron";
            // Planks count as fuel here, so smelting can start without coal.
            if (countItem(fp, Items.RAW_IRON) > 0 && !data.furnaceSmelting) {
                boolean hasFuel = countItem(fp, Items.COAL) > 0 || countItem(fp, Items.CHARCOAL) > 0 || countItem(fp, Items.OAK_PLANKS) > 0;
                if (!hasFuel) {
                    BlockPos coal = findNearestMineable(fp, level, Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE);
                    if (coal != null) { startMiningBlock(fp, level, data, coal); return; }
                    if (startStripMine(fp, level, data, 48)) return;
                }
                // Returns early when the furnace is placed or walked to this tick; loading happens
                // on a later call once it is within radius.
                if (!ensureWorkstationNearby(fp, level, data, Blocks.FURNACE, data.furnacePos)) return;
                loadFurnace(fp, level, data);
                return;
            }
            // With enough ingots for a sword but under two sticks, sticks are made first.
            if (countItem(fp, Items.IRON_INGOT) >= 2 && countItem(fp, Items.STICK) < 2) { ensurePlanksAndSticks(fp, level, data, 0, 2); return; }
            // For craft-dependent iron items, ensure crafting table is nearby first
            if (countItem(fp, Items.IRON_INGOT) >= 2) {
                if (!ensureWorkstationNearby(fp, level, data, Blocks.CRAFTING_TABLE, data.craftingTablePos)) return;
            }
            // Craft order is pickaxe, axe, sword, then armor from head to feet; each needs its own
            // ingot count and a nearby table.
            if (countItem(fp, Items.IRON_INGOT) >= 3 && getBestTier(fp, PICKAXE_TIERS) < 2 && canCraft(fp, data, "iron_pickaxe")) { startCraft(data, "iron_pickaxe"); return; }
            if (countItem(fp, Items.IRON_INGOT) >= 3 && getBestTier(fp, AXE_TIERS) < 2 && canCraft(fp, data, "iron_axe")) { startCraft(data, "iron_axe"); return; }
            if (countItem(fp, Items.IRON_INGOT) >= 2 && getBestTier(fp, SWORD_TIERS) < 2 && canCraft(fp, data, "iron_sword")) { startCraft(data, "iron_sword"); return; }
            if (ironArmorCraft(fp, data, EquipmentSlot.HEAD, Items.IRON_HELMET, "iron_helmet", 5)) return;
            if (ironArmorCraft(fp, data, EquipmentSlot.CHEST, Items.IRON_CHESTPLATE, "iron_chestplate", 8)) return;
            if (ironArmorCraft(fp, data, EquipmentSlot.LEGS, Items.IRON_LEGGINGS, "iron_leggings", 7)) return;
            if (ironArmorCraft(fp, data, EquipmentSlot.FEET, Items.IRON_BOOTS, "iron_boots", 4)) return;
            // With nothing craftable, the nearest exposed iron ore is mined, then ore down to y 0,
            // then a strip mine toward y 16.
            BlockPos iron = findNearestMineable(fp, level, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE);
            if (iron != null) { startMiningBlock(fp, level, data, iron); return; }
            iron = findDeepMineable(fp, level, 0, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE);
            if (iron != null) { startMiningBlock(fp, level, data, iron); return; }
            if (startStripMine(fp, level, data, 16)) return;
        }

        // ===== Step 9: Diamond =====
        if (getBestTier(fp, PICKAXE_TIERS) >= 2 && getBestTier(fp, PICKAXE_TIERS) < 3) {
            // Runs only for a best pickaxe of exactly iron tier.
            data.lastDecision = "step9_diamond";
            // Mine diamonds first, deep below the surface
            if (countItem(fp, Items.DIAMOND) < 11) {
                // Diamond is mined until 11 are held, first within the standard box, then down to
                // y −40, then by strip mining toward y −20.
                BlockPos diamond = findNearestMineable(fp, level, Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE);
                if (diamond != null) { startMiningBlock(fp, level, data, diamond); return; }
                diamond = findDeepMineable(fp, level, -40, Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE);
                if (diamond != null) { startMiningBlock(fp, level, data, diamond); return; }
                if (startStripMine(fp, level, data, -20)) return;
            }
            // Got diamonds — now craft, ensure crafting table first
            if (countItem(fp, Items.DIAMOND) >= 2 && countItem(fp, Items.STICK) < 2) { ensurePlanksAndSticks(fp, level, data, 0, 2); return; }
            // From two diamonds on a table is required; the pickaxe comes before the sword.
            if (countItem(fp, Items.DIAMOND) >= 2) {
                if (!ensureWorkstationNearby(fp, level, data, Blocks.CRAFTING_TABLE, data.craftingTablePos)) return;
            }
            if (countItem(fp, Items.DIAMOND) >= 3 && getBestTier(fp, PICKAXE_TIERS) < 3 && canCraft(fp, data, "diamond_pickaxe")) { startCraft(data, "diamond_pickaxe"); return; }
            if (countItem(fp, Items.DIAMOND) >= 2 && getBestTier(fp, SWORD_TIERS) < 3 && canCraft(fp, data, "diamond_sword")) { startCraft(data, "diamond_sword"); return; }
        }

        // ===== Step 10: Obsidian for enchanting table =====
        data.lastDecision = "step10_obsidian";
        // Obsidian is gathered only with a diamond pickaxe, and only when no enchanting table is
        // held or placed nearby.
        if (getBestTier(fp, PICKAXE_TIERS) >= 3 && countItem(fp, Items.OBSIDIAN) < 4 && !hasItem(fp, Items.ENCHANTING_TABLE) && !isWorkstationNearby(data.enchantTablePos, fp)) {
            BlockPos obsidian = findNearestBlock(level, fp.blockPosition(), Blocks.OBSIDIAN, BLOCK_SEARCH_RADIUS);
            if (obsidian != null) { startMiningBlock(fp, level, data, obsidian); return; }
        }

        // ===== Step 11: Enchanting table =====
        if (!hasItem(fp, Items.ENCHANTING_TABLE) && !isWorkstationNearby(data.enchantTablePos, fp)) {
            // Chain: sugar cane, paper, book (which also needs leather), then the table with 4
            // obsidian and 2 diamonds.
            data.lastDecision = "step11_enchanting_table";
            // Cane is fetched only when no book exists and neither 3 paper nor 3 cane are held.
            if (countItem(fp, Items.BOOK) == 0 && countItem(fp, Items.PAPER) < 3 && countItem(fp, Items.SUGAR_CANE) < 3) {
                BlockPos cane = findNearestBlock(level, fp.blockPosition(), Blocks.SUGAR_CANE, BLOCK_SEARCH_RADIUS);
                if (cane != null) { startMiningBlock(fp, level, data, cane); return; }
            }
            // Ensure crafting table before making enchanting table / book
            boolean needsCraftingTable = (countItem(fp, Items.SUGAR_CANE) >= 3 && countItem(fp, Items.PAPER) < 3)
                || (countItem(fp, Items.PAPER) >= 3 && countItem(fp, Items.LEATHER) >= 1 && countItem(fp, Items.BOOK) == 0)
                || (hasItem(fp, Items.BOOK) && countItem(fp, Items.OBSIDIAN) >= 4 && countItem(fp, Items.DIAMOND) >= 2);
            // needsCraftingTable repeats the three craft conditions below, so the table is placed
            // or approached only when one of those crafts is possible.
            if (needsCraftingTable) {
                if (!ensureWorkstationNearby(fp, level, data, Blocks.CRAFTING_TABLE, data.craftingTablePos)) return;
            }
            if (countItem(fp, Items.SUGAR_CANE) >= 3 && countItem(fp, Items.PAPER) < 3 && canCraft(fp, data, "paper")) { startCraft(data, "paper"); return; }
            if (countItem(fp, Items.PAPER) >= 3 && countItem(fp, Items.LEATHER) >= 1 && countItem(fp, Items.BOOK) == 0 && canCraft(fp, data, "book")) { startCraft(data, "book"); return; }
            if (hasItem(fp, Items.BOOK) && countItem(fp, Items.OBSIDIAN) >= 4 && countItem(fp, Items.DIAMOND) >= 2 && canCraft(fp, data, "enchanting_table")) { startCraft(data, "enchanting_table"); return; }
        }

        // ===== Step 12: Place enchanting table =====
        if (hasItem(fp, Items.ENCHANTING_TABLE) && !isWorkstationNearby(data.enchantTablePos, fp)) {
            // A held enchanting table is placed next to the player; the placement handler records
            // its position.
            data.pendingWorkstation = Blocks.ENCHANTING_TABLE; data.state = SimState.PLACING_WORKSTATION; return;
        }

        // ===== Step 13: Enchant gear =====
        if (isWorkstationNearby(data.enchantTablePos, fp) && hasEnchantableGear(fp) && countItem(fp, Items.LAPIS_LAZULI) >= 1) {
            // Enchanting needs the placed table within radius, at least one unenchanted eligible
            // item, and one lapis.
            data.state = SimState.ENCHANTING; data.enchantTimer = 0; return;
        }
        // Lapis is topped up to 8 while at the table: first in the standard box, then down to y
        // −20.
        if (isWorkstationNearby(data.enchantTablePos, fp) && countItem(fp, Items.LAPIS_LAZULI) < 8) {
            BlockPos lapis = findNearestMineable(fp, level, Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE);
            if (lapis != null) { startMiningBlock(fp, level, data, lapis); return; }
            lapis = findDeepMineable(fp, level, -20, Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE);
            if (lapis != null) { startMiningBlock(fp, level, data, lapis); return; }
        }

        // ===== Step 14: Anvil =====
        if (!hasItem(fp, Items.ANVIL) && !isWorkstationNearby(data.anvilPos, fp)) {
            data.lastDecision = "step13_anvil";
            // At 31 or more ingots the table is ensured, iron blocks are crafted until 3 are held,
            // then the anvil.
            if (countItem(fp, Items.IRON_INGOT) >= 31) {
                // Anvil needs iron blocks + crafting table
                if (!ensureWorkstationNearby(fp, level, data, Blocks.CRAFTING_TABLE, data.craftingTablePos)) return;
                if (countItem(fp, Items.IRON_BLOCK) < 3 && canCraft(fp, data, "iron_block")) { startCraft(data, "iron_block"); return; }
                if (canCraft(fp, data, "anvil")) { startCraft(data, "anvil"); return; }
            }
            // Iron blocks count as 9 ingots each here; for example 22 ingots and 1 block total 31
            // and skip gathering.
            if (countItem(fp, Items.IRON_INGOT) + (countItem(fp, Items.IRON_BLOCK) * 9) < 31) {
                if (countItem(fp, Items.RAW_IRON) > 0 && !data.furnaceSmelting) {
                    boolean hasFuel = countItem(fp, Items.COAL) > 0 || countItem(fp, Items.CHARCOAL) > 0 || countItem(fp, Items.OAK_PLANKS) > 0;
                    if (hasFuel) {
                        if (!ensureWorkstationNearby(fp, level, data, Blocks.FURNACE, data.furnacePos)) return;
                        loadFurnace(fp, level, data); return;
                    }
                }
                BlockPos iron = findNearestMineable(fp, level, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE);
                if (iron != null) { startMiningBlock(fp, level, data, iron); return; }
                iron = findDeepMineable(fp, level, 0, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE);
                if (iron != null) { startMiningBlock(fp, level, data, iron); return; }
                if (startStripMine(fp, level, data, 16)) return;
            }
        }

        // ===== Step 15: Place anvil =====
        if (hasItem(fp, Items.ANVIL) && !isWorkstationNearby(data.anvilPos, fp)) {
            // A held anvil is placed next to the player the same way as the enchanting table.
            data.pendingWorkstation = Blocks.ANVIL; data.state = SimState.PLACING_WORKSTATION; return;
        }

        // ===== Step 16: Fishing rod =====
        if (!hasItem(fp, Items.FISHING_ROD) && countItem(fp, Items.STRING) >= 2 && countItem(fp, Items.STICK) >= 3) {
            // Needs 2 string and 3 sticks; a table is placed or approached when the materials are
            // ready.
            if (canCraft(fp, data, "fishing_rod")) { startCraft(data, "fishing_rod"); return; }
            if (hasMaterialsForCraft(fp, "fishing_rod")) {
                if (!ensureWorkstationNearby(fp, level, data, Blocks.CRAFTING_TABLE, data.craftingTablePos)) return;
            }
        }
        if (hasItem(fp, Items.FISHING_ROD) && isNearWater(fp, level)) {
            // Fishing starts whenever a rod is held and water is within 5 blocks, ahead of anvil
            // work and default mining.
            data.state = SimState.FISHING; data.fishTimer = 0; data.fishTarget = FISHING_MIN_TICKS + fp.getRandom().nextInt(FISHING_MAX_TICKS - FISHING_MIN_TICKS); return;
        }

        // ===== Step 17: Anvil combining =====
        if (isWorkstationNearby(data.anvilPos, fp) && hasEnchantmentBooks(fp) && hasEnchantableGear(fp)) {
            // Anvil work starts either to apply a book to equipped gear or to merge two or more
            // books.
            data.state = SimState.ANVILING; data.enchantTimer = 0; return;
        }
        if (isWorkstationNearby(data.anvilPos, fp) && countEnchantmentBooks(fp) >= 2) {
            data.state = SimState.ANVILING; data.enchantTimer = 0; return;
        }

        // ===== Step 18: Default mining =====
        data.lastDecision = "step17_default";
        // Default mining order: exposed iron, logs, stone, deep iron, then a strip mine toward y
        // 16.
        BlockPos iron = findNearestMineable(fp, level, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE);
        if (iron != null) { startMiningBlock(fp, level, data, iron); return; }
        BlockPos log = findNearestLog(fp, level, fp.blockPosition(), BLOCK_SEARCH_RADIUS);
        if (log != null) { startMiningBlock(fp, level, data, log); return; }
        BlockPos stone = findNearestStone(level, fp.blockPosition(), BLOCK_SEARCH_RADIUS);
        if (stone != null) { startMiningBlock(fp, level, data, stone); return; }
        iron = findDeepMineable(fp, level, 0, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE);
        if (iron != null) { startMiningBlock(fp, level, data, iron); return; }
        if (startStripMine(fp, level, data, 16)) return;

        // ===== Step 19: Wander (last resort) =====
        LOGGER.info("[BotAI] {} FELL THROUGH all steps -> WANDERING pos=[{},{},{}] coal={} iron={} diamond={}",
            fp.getGameProfile().getName(),
            fp.blockPosition().getX(), fp.blockPosition().getY(), fp.blockPosition().getZ(),
            countItem(fp, Items.COAL), countItem(fp, Items.IRON_INGOT), countItem(fp, Items.DIAMOND));
        // Reached only when every search failed; failed targets are forgotten before wandering.
        FAILED_TARGETS.remove(fp.getUUID());
        data.state = SimState.WANDERING;
    }

    private static boolean ironArmorCraft(ServerPlayer fp, SimData data, EquipmentSlot slot, Item armor, String recipe, int cost) {
        // Checks the exact iron piece rather than the tier; returns true only when a craft was
        // started.
        if (countItem(fp, Items.IRON_INGOT) >= cost && !fp.getItemBySlot(slot).is(armor)) {
            if (canCraft(fp, data, recipe)) { startCraft(data, recipe); return true; }
        }
        return false;
    }

    private static boolean hasFullLeatherArmor(ServerPlayer fp) {
        // Any item in all four armor slots counts as full, not just leather.
        return !fp.getItemBySlot(EquipmentSlot.HEAD).isEmpty()
            && !fp.getItemBySlot(EquipmentSlot.CHEST).isEmpty()
            && !fp.getItemBySlot(EquipmentSlot.LEGS).isEmpty()
            && !fp.getItemBySlot(EquipmentSlot.FEET).isEmpty();
    }

    /**
     * Returns true while it has a live target and acts on it this tick; false when no mob was
     * found, on the search cadence, or after the chase limit.
     */
    private static boolean huntLeatherMob(ServerPlayer fp, ServerLevel level, SimData data) {
        // Clear target if dead or invalid
        if (data.leatherHuntTarget != null) {
            // A dead or removed target is dropped, and the counter is zeroed so the next search
            // runs on this same call.
            if (!data.leatherHuntTarget.isAlive() || data.leatherHuntTarget.isRemoved()) {
                data.leatherHuntTarget = null;
                data.leatherHuntTimer = 0;
            }
        }

        if (data.leatherHuntTarget == null) {
            // Search every 2 seconds for leather-giving mobs within 48 blocks
            if (data.leatherHuntTimer % 40 != 0) {
                // Without a target the counter still advances each call and a search runs only
                // when it is a multiple of 40, including the first call at 0.
                data.leatherHuntTimer++;
                return false;
            }
            // Box inflated by 48 around the player's cell; any of the listed leather animals that
            // is alive qualifies.
            AABB box = new AABB(fp.blockPosition()).inflate(48.0);
            List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e.isAlive() && (e instanceof Cow || e instanceof MushroomCow
                    || e instanceof Horse || e instanceof Donkey || e instanceof Mule
                    || e instanceof Llama || e instanceof TraderLlama));
            if (candidates.isEmpty()) {
                data.leatherHuntTimer++;
                return false;
            }
            // Sorted by squared distance so the closest animal becomes the target.
            candidates.sort(Comparator.comparingDouble(fp::distanceToSqr));
            data.leatherHuntTarget = candidates.get(0);
            // Zeroing here starts the 300-call chase limit at the moment of targeting.
            data.leatherHuntTimer = 0;
        }

        LivingEntity target = data.leatherHuntTarget;
        // Counts chase calls; over 300 without a kill the target is dropped and the method reports
        // false.
        data.leatherHuntTimer++;

        // Give up after 15 seconds of chasing
        if (data.leatherHuntTimer > 300) {
            data.leatherHuntTarget = null;
            data.leatherHuntTimer = 0;
            return false;
        }

        // Look at and approach the target
        lookAt(fp, target.position());

        // Within 3 blocks the player attacks on every call, with the sword or pickaxe chosen by
        // autoEquipMainHand.
        if (fp.distanceTo(target) < 3.0F) {
            // Attack it
            autoEquipMainHand(fp);
            fp.attack(target);
            return true;
        }

        // Navigate to the mob
        BlockPos mobPos = target.blockPosition();
        // The mob is re-pathed to only after it moves 3 or more blocks (squared distance 9) from
        // the last destination; otherwise the old destination is kept so navigateTo does not
        // replan every tick.
        BlockPos lastDest = data.pathDestination;
        if (lastDest == null || lastDest.distSqr(mobPos) >= 9.0) {
            navigateTo(fp, level, data, mobPos, 2);
        } else {
            navigateTo(fp, level, data, lastDest, 2);
        }
        return true;
    }

    private static boolean leatherArmorCraft(ServerPlayer fp, SimData data, EquipmentSlot slot, Item armor, String recipe, int cost) {
        // Skips any slot that already holds something; returns true only when a craft was started.
        if (!fp.getItemBySlot(slot).isEmpty()) return false;
        if (countItem(fp, Items.LEATHER) >= cost && canCraft(fp, data, recipe)) {
            startCraft(data, recipe); return true;
        }
        return false;
    }

    // ---- Mining block ----
    private static void handleMiningBlock(ServerPlayer fp, ServerLevel level, SimData data) {
        // Mines one target: approach until within 4.5 blocks with clear sight, then count break
        // ticks, then collect drops. A strip mine continues straight into its next block,
        // otherwise the player returns to IDLE.
        if (data.miningTarget == null) { data.state = SimState.IDLE; return; }
        BlockState state = level.getBlockState(data.miningTarget);
        // A target that is already air, for example broken by something else, ends mining with all
        // counters reset.
        if (state.isAir()) {
            data.miningTarget = null; data.miningProgress = 0; data.miningTotalTicks = 0; data.miningApproachTimer = 0; data.state = SimState.IDLE; return;
        }

        double dist = fp.position().distanceTo(Vec3.atCenterOf(data.miningTarget));
        // Line of sight is checked from the eye position; blocks behind walls are approached even
        // when close.
        if (dist > 4.5 || !hasLineOfSight(level, fp.getEyePosition(), data.miningTarget)) {
            data.miningApproachTimer++;
            // After more than 600 approach ticks the target goes into FAILED_TARGETS so searches
            // stop picking it.
            if (data.miningApproachTimer > MINING_APPROACH_TIMEOUT) {
                LOGGER.info("[BotAI] {} MINING_APPROACH_TIMEOUT for target [{},{},{}] dist={} (lastDecision={})",
                    fp.getGameProfile().getName(), data.miningTarget.getX(), data.miningTarget.getY(),
                    data.miningTarget.getZ(), String.format("%.1f", dist), data.lastDecision);
                // immutable() guards against a mutable position being stored in the set.
                FAILED_TARGETS.computeIfAbsent(fp.getUUID(), k -> new HashSet<>()).add(data.miningTarget.immutable());
                data.miningTarget = null; data.miningProgress = 0; data.miningTotalTicks = 0; data.miningApproachTimer = 0; data.path = null;
                data.state = SimState.IDLE; return;
            }
            // Reach 2 lets the player end within the 4.5-block mining distance.
            navigateTo(fp, level, data, data.miningTarget, 2);
            return;
        }

        // In range: stop approach timer, equip tool, attack
        data.miningApproachTimer = 0;
        // Re-runs every in-range tick, so the best tool stays selected even if upkeep changed the
        // hand.
        equipBestToolFor(fp, state);
        lookAt(fp, Vec3.atCenterOf(data.miningTarget));

        // The break time is computed once per target with the same formula as path breaking; for
        // hardness 3 bare-handed that is 90 ticks.
        if (data.miningProgress == 0 && data.miningTotalTicks == 0) {
            float hardness = state.getDestroySpeed(level, data.miningTarget);
            if (hardness < 0) { data.miningTarget = null; data.state = SimState.IDLE; return; }
            float speed = getToolMiningSpeed(fp.getMainHandItem(), state);
            data.miningTotalTicks = Math.max(1, (int) (hardness * 30 / Math.max(speed, 1)));
        }

        data.miningProgress++;
        // The crack stage maps progress to 0–9, for example 45 of 90 ticks gives stage 5.
        int dp = Math.min(9, (int) ((float) data.miningProgress / data.miningTotalTicks * 10));
        level.destroyBlockProgress(fp.getId(), data.miningTarget, dp);

        if (data.miningProgress >= data.miningTotalTicks) {
            level.destroyBlockProgress(fp.getId(), data.miningTarget, -1);
            // Drops are computed from the state captured before destruction; the block is
            // destroyed without item entities.
            List<ItemStack> drops = getSimulatedDrops(state, data.miningTarget, level, fp);
            level.destroyBlock(data.miningTarget, false, fp);
            for (ItemStack drop : drops) giveItem(fp, drop);
            // Each mined block gives 1 to 3 experience points.
            fp.giveExperiencePoints(1 + fp.getRandom().nextInt(3));
            data.miningTarget = null; data.miningProgress = 0; data.miningTotalTicks = 0; data.miningApproachTimer = 0;
            // While strip mining, the next tunnel block is queued directly; if the strip mine only
            // walked, strip mining ends and the player returns to IDLE.
            if (data.stripMining) {
                if (startStripMine(fp, level, data, data.stripMineTargetY)) return;
                data.stripMining = false;
            }
            data.state = SimState.IDLE;
        }
    }

    // ---- Crafting ----
    private static void handleCrafting(ServerPlayer fp, ServerLevel level, SimData data) {
        // Waits CRAFT_TICKS, re-checks ingredients, consumes them and gives the output. Table
        // recipes then pick the table back up, so each table craft cycles through place, craft and
        // pick up.
        if (data.currentRecipe == null) { data.state = SimState.IDLE; return; }
        SimRecipe recipe = data.currentRecipe;

        // Moving away from the table aborts to IDLE; the recipe stays set until the next
        // startCraft overwrites it.
        if (recipe.station() == Workstation.CRAFTING_TABLE && !isWorkstationNearby(data.craftingTablePos, fp)) {
            data.state = SimState.IDLE; return;
        }

        data.craftingTimer++;
        if (data.craftingTimer < CRAFT_TICKS) return;

        // Every ingredient is checked before any is consumed, so a shortfall never leaves a
        // partial craft.
        for (RecipeIngredient ing : recipe.inputs()) {
            if (countItem(fp, ing.item()) < ing.count()) { data.currentRecipe = null; data.state = SimState.IDLE; return; }
        }

        for (RecipeIngredient ing : recipe.inputs()) consumeItem(fp, ing.item(), ing.count());
        // Output that does not fit in the inventory is dropped by giveItem.
        giveItem(fp, new ItemStack(recipe.output(), recipe.outputCount()));

        // After crafting at a crafting table, pick the table back up
        if (recipe.station() == Workstation.CRAFTING_TABLE && data.craftingTablePos != null) {
            // The table is removed without drops and replaced by a fresh item, so craftingTablePos
            // becomes null and the next table recipe places it again.
            level.destroyBlock(data.craftingTablePos, false, fp);
            giveItem(fp, new ItemStack(Items.CRAFTING_TABLE));
            LOGGER.info("[BotAI] {} picked up crafting table after crafting {}", fp.getGameProfile().getName(), recipe.name());
            data.craftingTablePos = null;
        }

        data.currentRecipe = null;
        data.craftingTimer = 0;
        data.state = SimState.IDLE;
    }

    // ---- Furnace ----
    private static void loadFurnace(ServerPlayer fp, ServerLevel level, SimData data) {
        // Loads all held raw iron and the chosen fuel in one go, overwriting slots 0 and 1 with
        // setItem; the decision tree then polls the furnace through furnaceSmelting.
        if (data.furnacePos == null) return;
        BlockEntity be = level.getBlockEntity(data.furnacePos);
        if (!(be instanceof AbstractFurnaceBlockEntity furnace)) return;

        // No raw iron means nothing is loaded and furnaceSmelting stays as it was.
        int rawIron = countItem(fp, Items.RAW_IRON);
        if (rawIron == 0) return;

        // Try to find the best fuel to support all raw iron
        int fuelNeeded = (int) Math.ceil(rawIron / 8.0); // each item of fuel smelts 8 items
        Item fuelItem;
        int fuelCount;

        // Fuel priority is coal, then charcoal, then planks, capped at what is held; for example
        // 13 raw iron need ceil(1.625) = 2 coal.
        if (countItem(fp, Items.COAL) > 0) {
            fuelItem = Items.COAL;
            fuelCount = Math.min(countItem(fp, Items.COAL), fuelNeeded);
        } else if (countItem(fp, Items.CHARCOAL) > 0) {
            fuelItem = Items.CHARCOAL;
            fuelCount = Math.min(countItem(fp, Items.CHARCOAL), fuelNeeded);
        } else if (countItem(fp, Items.OAK_PLANKS) > 0) {
            fuelItem = Items.OAK_PLANKS;
            // Planks are loaded one per raw iron, capped by the planks held.
            fuelCount = Math.min(countItem(fp, Items.OAK_PLANKS), rawIron);
        } else {
            return; // no fuel
        }

        // Items are taken from the inventory before the furnace slots are set.
        consumeItem(fp, Items.RAW_IRON, rawIron);
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, rawIron));

        consumeItem(fp, fuelItem, fuelCount);
        furnace.setItem(1, new ItemStack(fuelItem, fuelCount));

        data.furnaceSmelting = true;
        data.furnaceCheckTimer = 0;
        LOGGER.info("[BotAI] {} loaded furnace with {}x raw_iron and {}x {} fuel", fp.getGameProfile().getName(), rawIron, fuelCount, fuelItem);
    }

    // ---- Fishing ----
    private static void handleFishing(ServerPlayer fp, ServerLevel level, SimData data) {
        // Swaps the rod into the selected slot each tick, waits fishTarget ticks, rolls one catch,
        // and then with 30 % chance returns to IDLE or starts another wait.
        if (!hasItem(fp, Items.FISHING_ROD)) { data.state = SimState.IDLE; return; }
        equipItem(fp, Items.FISHING_ROD);
        data.fishTimer++;
        if (data.fishTimer < data.fishTarget) return;

        // Roll below 0.1 gives an enchanted book, below 0.2 a name tag, and otherwise cod, so 10
        // %, 10 % and 80 %.
        float roll = fp.getRandom().nextFloat();
        if (roll < 0.1f) {
            ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
            applyRandomBookEnchantment(book, level, fp.getRandom());
            giveItem(fp, book);
        } else if (roll < 0.2f) {
            giveItem(fp, new ItemStack(Items.NAME_TAG));
        } else {
            giveItem(fp, new ItemStack(Items.COD));
        }

        // Each catch gives 1 to 6 experience points.
        fp.giveExperiencePoints(1 + fp.getRandom().nextInt(6));
        data.fishTimer = 0;
        data.fishTarget = FISHING_MIN_TICKS + fp.getRandom().nextInt(FISHING_MAX_TICKS - FISHING_MIN_TICKS);
        if (fp.getRandom().nextFloat() < 0.3f) data.state = SimState.IDLE;
    }

    // ---- Enchanting ----
    private static void handleEnchanting(ServerPlayer fp, ServerLevel level, SimData data) {
        // After 40 ticks near the table, spends up to 3 lapis and up to 3 levels and enchants the
        // first eligible item; leaving the table's radius aborts to IDLE.
        if (!isWorkstationNearby(data.enchantTablePos, fp)) { data.state = SimState.IDLE; return; }
        data.enchantTimer++;
        if (data.enchantTimer < 40) return;

        if (countItem(fp, Items.LAPIS_LAZULI) < 1) { data.state = SimState.IDLE; return; }

        // Returns the live stack from the slot, so the enchantment below changes the item in
        // place.
        ItemStack toEnchant = findBestUnenchantedGear(fp);
        if (toEnchant.isEmpty()) { data.state = SimState.IDLE; return; }

        consumeItem(fp, Items.LAPIS_LAZULI, Math.min(3, countItem(fp, Items.LAPIS_LAZULI)));
        applyRandomEnchantment(toEnchant, level, fp.getRandom());
        // Levels removed are capped at the current level, so the level never goes below zero; the
        // enchant is applied even at level 0.
        fp.giveExperienceLevels(-Math.min(3, fp.experienceLevel));
        data.enchantTimer = 0;
        data.state = SimState.IDLE;
    }

    // ---- Anviling ----
    private static void handleAnviling(ServerPlayer fp, ServerLevel level, SimData data) {
        // After 30 ticks near the anvil: apply the first book to gear if any gear qualifies, else
        // merge the first two books. Each visit does one operation and returns to IDLE.
        if (!isWorkstationNearby(data.anvilPos, fp)) { data.state = SimState.IDLE; return; }
        data.enchantTimer++;
        if (data.enchantTimer < 30) return;

        ItemStack book = findEnchantmentBook(fp);
        if (!book.isEmpty()) {
            ItemStack target = findBestGearForBook(fp, book);
            if (!target.isEmpty()) {
                // The book is removed by reference and up to 5 levels are taken, never below zero.
                transferBookEnchantments(book, target, level);
                removeItemStack(fp, book);
                fp.giveExperienceLevels(-Math.min(5, fp.experienceLevel));
                data.enchantTimer = 0;
                data.state = SimState.IDLE;
                return;
            }
        }

        // The list holds the inventory's own stacks, so merging into the first one updates the
        // inventory directly, and removeItemStack finds the second by identity.
        List<ItemStack> books = findAllEnchantmentBooks(fp);
        if (books.size() >= 2) {
            combineEnchantmentBooks(books.get(0), books.get(1), level);
            removeItemStack(fp, books.get(1));
        }

        data.enchantTimer = 0;
        data.state = SimState.IDLE;
    }

    // ---- Place workstation ----
    private static void handlePlacingWorkstation(ServerPlayer fp, ServerLevel level, SimData data) {
        // The position is chosen before the item is checked; with no spot or no item the player
        // simply returns to IDLE.
        if (data.pendingWorkstation == null) { data.state = SimState.IDLE; return; }
        BlockPos placePos = findPlacementPosition(fp, level);
        if (placePos == null) { data.state = SimState.IDLE; return; }

        Item blockItem = data.pendingWorkstation.asItem();
        if (!hasItem(fp, blockItem)) { data.state = SimState.IDLE; return; }

        // Flag 3 sends a block update and notifies clients; one item is then consumed.
        level.setBlock(placePos, data.pendingWorkstation.defaultBlockState(), 3);
        consumeItem(fp, blockItem, 1);

        // Records the placed block's position so isWorkstationNearby and later steps can find it.
        if (data.pendingWorkstation == Blocks.CRAFTING_TABLE) data.craftingTablePos = placePos;
        else if (data.pendingWorkstation == Blocks.FURNACE) data.furnacePos = placePos;
        else if (data.pendingWorkstation == Blocks.ENCHANTING_TABLE) data.enchantTablePos = placePos;
        else if (data.pendingWorkstation == Blocks.ANVIL) data.anvilPos = placePos;

        data.pendingWorkstation = null;
        data.state = SimState.IDLE;
    }

    // ---- Wandering ----
    private static void handleWandering(ServerPlayer fp, ServerLevel level, SimData data) {
        // Walks toward a random point 48 blocks away; every 40 ticks checks whether logs, stone,
        // coal or iron are now in range and returns to IDLE if so, and gives up entirely at 800
        // ticks.
        data.wanderTimer++;

        if (data.wanderTimer % 40 == 0) {
            // Any single find ends wandering; the timers are zeroed so the next idle spell starts
            // fresh.
            if (findNearestLog(fp, level, fp.blockPosition(), BLOCK_SEARCH_RADIUS) != null
                || findNearestStone(level, fp.blockPosition(), BLOCK_SEARCH_RADIUS) != null
                || findNearestMineable(fp, level, Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE) != null
                || findNearestMineable(fp, level, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE) != null) {
                data.wanderTarget = null; data.wanderTimer = 0; data.idleTimer = 0; data.state = SimState.IDLE; return;
            }
        }

        // Total wander timeout — go back to deciding
        if (data.wanderTimer >= WANDER_TIMEOUT * 2) {
            // Hard limit of 800 ticks regardless of progress.
            data.wanderTarget = null;
            data.wanderTimer = 0;
            data.idleTimer = 0;
            data.state = SimState.IDLE;
            return;
        }

        // From tick 400 on this condition holds on every call, so a new random heading is drawn
        // each tick until the 800-tick limit.
        if (data.wanderTimer >= WANDER_TIMEOUT || data.wanderTarget == null) {
            double angle = fp.getRandom().nextDouble() * Math.PI * 2;
            // The target keeps the current y; moveDirectly jumps over obstacles on the way.
            data.wanderTarget = fp.position().add(Math.cos(angle) * 48.0, 0, Math.sin(angle) * 48.0);
        }

        moveDirectly(fp, data.wanderTarget, 0.20);
    }

    // ---- Direct movement ----
    private static void moveDirectly(ServerPlayer fp, Vec3 target, double speed) {
        // Straight-line steering without pathfinding: sets horizontal velocity toward the target,
        // jumps at obstacles or rises, and faces the heading.
        double dx = target.x - fp.getX();
        double dz = target.z - fp.getZ();
        double dy = target.y - fp.getY();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Directly above or below the target (under 0.5 horizontally, over 1 vertically) a random
        // point 4 blocks away is chosen as the aim, to sidestep the spot.
        if (dist < 0.5 && Math.abs(dy) > 1.0) {
            double angle = fp.getRandom().nextDouble() * Math.PI * 2;
            dx = Math.cos(angle) * 4.0;
            dz = Math.sin(angle) * 4.0;
            dist = Math.sqrt(dx * dx + dz * dz);
        }
        // Within 0.5 blocks horizontally nothing is done, leaving the current velocity.
        if (dist < 0.5) return;

        double nx = dx / dist, nz = dz / dist;

        boolean inWater = fp.isInWater();
        // In water the speed is the caller's and a fixed 0.04 upward push keeps the player afloat;
        // no obstacle jumping.
        if (inWater) {
            fp.setDeltaMovement(nx * speed, 0.04, nz * speed);
            fp.setSprinting(false);
            float yRot = (float) (Math.atan2(dz, dx) * (180 / Math.PI)) - 90;
            fp.setYRot(yRot);
            fp.yHeadRot = yRot;
            return;
        }

        // Check block ahead for obstacles — jump if needed
        int bx = nx > 0.5 ? 1 : nx < -0.5 ? -1 : 0;
        // The cell ahead is found by rounding each axis of the direction at ±0.5; for a 45°
        // heading (0.71, 0.71) the diagonal cell is checked.
        int bz = nz > 0.5 ? 1 : nz < -0.5 ? -1 : 0;
        if (bx == 0 && bz == 0) bx = nx >= 0 ? 1 : -1;
        BlockPos ahead = fp.blockPosition().offset(bx, 0, bz);
        // Jumps only from the ground when the cell ahead blocks motion.
        if (fp.level().getBlockState(ahead).blocksMotion() && fp.onGround())
            fp.setDeltaMovement(fp.getDeltaMovement().x, 0.42, fp.getDeltaMovement().z);
        // A target more than 0.6 blocks higher also triggers a jump.
        if (dy > 0.6 && fp.onGround())
            fp.setDeltaMovement(fp.getDeltaMovement().x, 0.42, fp.getDeltaMovement().z);

        // Horizontal velocity is overwritten while the vertical part, including any jump just set,
        // is kept.
        Vec3 motion = fp.getDeltaMovement();
        fp.setDeltaMovement(nx * speed, motion.y, nz * speed);
        fp.setSprinting(dist > 6.0);
        float yRot = (float) (Math.atan2(dz, dx) * (180 / Math.PI)) - 90;
        fp.setYRot(yRot);
        fp.yHeadRot = yRot;
    }

    // ---- Look at ----
    private static void lookAt(ServerPlayer fp, Vec3 target) {
        // Yaw uses the same atan2 − 90 conversion as movement; pitch is measured from the eye
        // height, negated so looking up gives a negative angle.
        double dx = target.x - fp.getX(), dy = target.y - fp.getEyeY(), dz = target.z - fp.getZ();
        double hDist = Math.sqrt(dx * dx + dz * dz);
        fp.setYRot((float) (Math.atan2(dz, dx) * (180 / Math.PI)) - 90);
        fp.setXRot(-(float) (Math.atan2(dy, hDist) * (180 / Math.PI)));
        fp.yHeadRot = fp.getYRot();
    }

    // ---- Stuck detection ----
    private static void detectStuck(ServerPlayer fp, SimData data) {
        // Counts ticks in the same block cell; after 200 the path is dropped so navigateTo
        // replans, and the counter starts over.
        BlockPos pos = fp.blockPosition();
        if (data.lastPos != null && data.lastPos.equals(pos)) {
            data.stuckTimer++;
            if (data.stuckTimer > 200) {
                data.path = null; data.stuckTimer = 0;
            }
        } else data.stuckTimer = 0;
        data.lastPos = pos;
    }

    // ---- Inventory helpers ----
    private static boolean hasItem(ServerPlayer fp, Item item) { return countItem(fp, item) > 0; }

    /**
     * Sums matching stacks over the inventory's whole container, which in the game's Inventory
     * also includes armor and offhand slots.
     */
    private static int countItem(ServerPlayer fp, Item item) {
        int count = 0;
        Inventory inv = fp.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).is(item)) count += inv.getItem(i).getCount();
        }
        return count;
    }

    /**
     * Counts only the eight log kinds listed in isLogItem, not stripped logs or other members of
     * the log tag.
     */
    private static int countAnyLog(ServerPlayer fp) {
        int count = 0;
        Inventory inv = fp.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (isLogItem(inv.getItem(i).getItem())) count += inv.getItem(i).getCount();
        }
        return count;
    }

    private static boolean isLogItem(Item item) {
        return item == Items.OAK_LOG || item == Items.BIRCH_LOG || item == Items.SPRUCE_LOG
            || item == Items.DARK_OAK_LOG || item == Items.JUNGLE_LOG || item == Items.ACACIA_LOG
            || item == Items.MANGROVE_LOG || item == Items.CHERRY_LOG;
    }

    /**
     * Takes from the lowest slot indices first; when fewer than count are held it takes what is
     * there without complaint.
     */
    private static void consumeItem(ServerPlayer fp, Item item, int count) {
        Inventory inv = fp.getInventory();
        int remaining = count;
        for (int i = 0; i < inv.getContainerSize() && remaining > 0; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(item)) {
                int take = Math.min(remaining, stack.getCount());
                stack.shrink(take);
                remaining -= take;
                if (stack.isEmpty()) inv.setItem(i, ItemStack.EMPTY);
            }
        }
    }

    private static void giveItem(ServerPlayer fp, ItemStack stack) {
        // add returns false when not all of the stack fit; whatever remains in the stack is then
        // dropped at the player.
        if (!fp.getInventory().add(stack)) fp.drop(stack, false);
    }

    private static void removeItemStack(ServerPlayer fp, ItemStack target) {
        Inventory inv = fp.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Matches by reference, so only that exact stack object is cleared, even when equal
            // stacks exist elsewhere.
            if (inv.getItem(i) == target) { inv.setItem(i, ItemStack.EMPTY); return; }
        }
    }

    private static void equipItem(ServerPlayer fp, Item item) {
        Inventory inv = fp.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).is(item)) {
                // Swaps the first matching slot with the selected hotbar slot; an item already
                // selected is left in place.
                if (i != inv.selected) {
                    ItemStack current = inv.getItem(inv.selected);
                    inv.setItem(inv.selected, inv.getItem(i));
                    inv.setItem(i, current);
                }
                return;
            }
        }
    }

    // ---- Tool helpers ----
    private static boolean hasPickaxe(ServerPlayer fp) {
        for (Item p : PICKAXE_TIERS) if (hasItem(fp, p)) return true;
        return false;
    }

    private static boolean hasSword(ServerPlayer fp) {
        for (Item s : SWORD_TIERS) if (hasItem(fp, s)) return true;
        return false;
    }

    private static int getBestTier(ServerPlayer fp, List<Item> tiers) {
        // Scans from the highest tier down, so a player holding wood and iron pickaxes gets 2.
        for (int i = tiers.size() - 1; i >= 0; i--) if (hasItem(fp, tiers.get(i))) return i;
        return -1;
    }

    private static boolean hasFullIronArmor(ServerPlayer fp) {
        return isArmorAtLeast(fp, EquipmentSlot.HEAD, Items.IRON_HELMET)
            && isArmorAtLeast(fp, EquipmentSlot.CHEST, Items.IRON_CHESTPLATE)
            && isArmorAtLeast(fp, EquipmentSlot.LEGS, Items.IRON_LEGGINGS)
            && isArmorAtLeast(fp, EquipmentSlot.FEET, Items.IRON_BOOTS);
    }

    /**
     * Accepts the given iron piece or its diamond counterpart; any other minItem returns true
     * unchecked.
     */
    private static boolean isArmorAtLeast(ServerPlayer fp, EquipmentSlot slot, Item minItem) {
        ItemStack current = fp.getItemBySlot(slot);
        if (current.isEmpty()) return false;
        Item item = current.getItem();
        if (minItem == Items.IRON_HELMET) return item == Items.IRON_HELMET || item == Items.DIAMOND_HELMET;
        if (minItem == Items.IRON_CHESTPLATE) return item == Items.IRON_CHESTPLATE || item == Items.DIAMOND_CHESTPLATE;
        if (minItem == Items.IRON_LEGGINGS) return item == Items.IRON_LEGGINGS || item == Items.DIAMOND_LEGGINGS;
        if (minItem == Items.IRON_BOOTS) return item == Items.IRON_BOOTS || item == Items.DIAMOND_BOOTS;
        // Fallback for pieces outside the four iron ones; an empty slot was already rejected
        // above.
        return true;
    }

    private static void autoEquipBestGear(ServerPlayer fp) {
        tryUpgradeArmor(fp, EquipmentSlot.HEAD, Items.LEATHER_HELMET, Items.IRON_HELMET, Items.DIAMOND_HELMET);
        tryUpgradeArmor(fp, EquipmentSlot.CHEST, Items.LEATHER_CHESTPLATE, Items.IRON_CHESTPLATE, Items.DIAMOND_CHESTPLATE);
        tryUpgradeArmor(fp, EquipmentSlot.LEGS, Items.LEATHER_LEGGINGS, Items.IRON_LEGGINGS, Items.DIAMOND_LEGGINGS);
        tryUpgradeArmor(fp, EquipmentSlot.FEET, Items.LEATHER_BOOTS, Items.IRON_BOOTS, Items.DIAMOND_BOOTS);
    }

    private static void tryUpgradeArmor(ServerPlayer fp, EquipmentSlot slot, Item... tiers) {
        ItemStack current = fp.getItemBySlot(slot);
        int currentTier = -1;
        // currentTier stays −1 for an empty slot or an unlisted item, so any listed piece found in
        // the inventory replaces it.
        for (int i = 0; i < tiers.length; i++) if (current.is(tiers[i])) { currentTier = i; break; }
        Inventory inv = fp.getInventory();
        // Searches from the best tier down to one above the worn tier. The worn piece goes into
        // the slot the new one came from. Only leather, iron and diamond pieces are handled here.
        for (int t = tiers.length - 1; t > currentTier; t--) {
            for (int i = 0; i < inv.getContainerSize(); i++) {
                if (inv.getItem(i).is(tiers[t])) {
                    // The new piece is copied out and the worn stack (possibly empty) takes its
                    // inventory slot, so nothing is lost in the swap.
                    ItemStack armorStack = inv.getItem(i).copy();
                    inv.setItem(i, current);
                    fp.setItemSlot(slot, armorStack);
                    return;
                }
            }
        }
    }

    private static void autoEquipMainHand(ServerPlayer fp) {
        SimData data = SIM_DATA.get(fp.getUUID());
        // While mining, the tool chosen by equipBestToolFor must stay in hand.
        if (data != null && data.state == SimState.MINING_BLOCK) return;
        ItemStack mainHand = fp.getMainHandItem();
        Item held = mainHand.getItem();
        // Any held sword, pickaxe or axe is kept; otherwise the best sword is selected, then the
        // best pickaxe.
        if (SWORD_TIERS.contains(held) || PICKAXE_TIERS.contains(held) || AXE_TIERS.contains(held)) return;
        for (int i = SWORD_TIERS.size() - 1; i >= 0; i--) {
            if (hasItem(fp, SWORD_TIERS.get(i))) { equipItem(fp, SWORD_TIERS.get(i)); return; }
        }
        for (int i = PICKAXE_TIERS.size() - 1; i >= 0; i--) {
            if (hasItem(fp, PICKAXE_TIERS.get(i))) { equipItem(fp, PICKAXE_TIERS.get(i)); return; }
        }
    }

    private static void equipBestToolFor(ServerPlayer fp, BlockState state) {
        // Axe for logs, planks and axe-mineable blocks; pickaxe for pickaxe-mineable blocks. When
        // the matching tool is not held, the loop at the end selects the best pickaxe for any
        // block.
        if (state.is(BlockTags.LOGS) || state.is(BlockTags.PLANKS) || state.is(BlockTags.MINEABLE_WITH_AXE)) {
            for (int i = AXE_TIERS.size() - 1; i >= 0; i--) {
                if (hasItem(fp, AXE_TIERS.get(i))) { equipItem(fp, AXE_TIERS.get(i)); return; }
            }
        } else if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            for (int i = PICKAXE_TIERS.size() - 1; i >= 0; i--) {
                if (hasItem(fp, PICKAXE_TIERS.get(i))) { equipItem(fp, PICKAXE_TIERS.get(i)); return; }
            }
        }
        for (int i = PICKAXE_TIERS.size() - 1; i >= 0; i--) {
            if (hasItem(fp, PICKAXE_TIERS.get(i))) { equipItem(fp, PICKAXE_TIERS.get(i)); return; }
        }
    }

    private static float getToolMiningSpeed(ItemStack tool, BlockState state) {
        if (tool.isEmpty()) return 1.0f;
        // Speed is never below 1, so the break-time divisor never shrinks below 1.
        return Math.max(1.0f, tool.getDestroySpeed(state));
    }

    // ---- Block helpers ----
    private static Item getBuildingBlock(ServerPlayer fp) {
        // Order of preference for bridging and floor patching: cobblestone kinds, dirt, natural
        // stone kinds, netherrack, and planks last.
        if (hasItem(fp, Items.COBBLESTONE)) return Items.COBBLESTONE;
        if (hasItem(fp, Items.COBBLED_DEEPSLATE)) return Items.COBBLED_DEEPSLATE;
        if (hasItem(fp, Items.DIRT)) return Items.DIRT;
        if (hasItem(fp, Items.STONE)) return Items.STONE;
        if (hasItem(fp, Items.DEEPSLATE)) return Items.DEEPSLATE;
        if (hasItem(fp, Items.ANDESITE)) return Items.ANDESITE;
        if (hasItem(fp, Items.DIORITE)) return Items.DIORITE;
        if (hasItem(fp, Items.GRANITE)) return Items.GRANITE;
        if (hasItem(fp, Items.NETHERRACK)) return Items.NETHERRACK;
        if (hasItem(fp, Items.OAK_PLANKS)) return Items.OAK_PLANKS;
        return null;
    }

    /**
     * Total of every block kind getBuildingBlock can return.
     */
    private static int countBuildingBlocks(ServerPlayer fp) {
        return countItem(fp, Items.COBBLESTONE) + countItem(fp, Items.COBBLED_DEEPSLATE)
            + countItem(fp, Items.DIRT) + countItem(fp, Items.OAK_PLANKS)
            + countItem(fp, Items.STONE) + countItem(fp, Items.DEEPSLATE)
            + countItem(fp, Items.ANDESITE) + countItem(fp, Items.DIORITE)
            + countItem(fp, Items.GRANITE) + countItem(fp, Items.NETHERRACK);
    }

    /**
     * Maps each building item back to its block; anything else becomes cobblestone.
     */
    private static Block getBlockFromItem(Item item) {
        if (item == Items.COBBLESTONE) return Blocks.COBBLESTONE;
        if (item == Items.COBBLED_DEEPSLATE) return Blocks.COBBLED_DEEPSLATE;
        if (item == Items.DIRT) return Blocks.DIRT;
        if (item == Items.STONE) return Blocks.STONE;
        if (item == Items.DEEPSLATE) return Blocks.DEEPSLATE;
        if (item == Items.ANDESITE) return Blocks.ANDESITE;
        if (item == Items.DIORITE) return Blocks.DIORITE;
        if (item == Items.GRANITE) return Blocks.GRANITE;
        if (item == Items.NETHERRACK) return Blocks.NETHERRACK;
        if (item == Items.OAK_PLANKS) return Blocks.OAK_PLANKS;
        return Blocks.COBBLESTONE;
    }

    // ---- Block search (unified nearest) ----
    private static BlockPos findNearestBlock(ServerLevel level, BlockPos center, Block target, int radius) {
        // Scans x and z ±radius and y ±radius/2 around the centre, skipping unloaded chunks; the
        // nearest match by squared distance wins and ties keep the first found. Radius 32 means 65
        // × 33 × 65, about 139,000 lookups.
        BlockPos nearest = null; double nearestDist = Double.MAX_VALUE;
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius / 2; y <= radius / 2; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (!level.hasChunkAt(pos)) continue;
                    if (level.getBlockState(pos).is(target)) {
                        double d = center.distSqr(pos);
                        if (d < nearestDist) { nearestDist = d; nearest = pos; }
                    }
                }
            }
        }
        return nearest;
    }

    private static BlockPos findNearestLog(ServerPlayer fp, ServerLevel level, BlockPos center, int radius) {
        // The failed set is read once; an empty default keeps the loop free of null checks.
        Set<BlockPos> failed = FAILED_TARGETS.getOrDefault(fp.getUUID(), Set.of());
        BlockPos nearest = null; double nearestDist = Double.MAX_VALUE;
        for (int x = -radius; x <= radius; x++) {
            // Vertical range is −radius/4 to +radius/2, favouring trunks above the player; radius
            // 32 gives −8 to +16.
            for (int y = -radius/4; y <= radius/2; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (!level.hasChunkAt(pos)) continue;
                    if (failed.contains(pos)) continue;
                    if (level.getBlockState(pos).is(BlockTags.LOGS)) {
                        double d = center.distSqr(pos);
                        if (d < nearestDist) { nearestDist = d; nearest = pos; }
                    }
                }
            }
        }
        return nearest;
    }

    private static BlockPos findNearestStone(ServerLevel level, BlockPos center, int radius) {
        BlockPos nearest = null; double nearestDist = Double.MAX_VALUE;
        for (int x = -radius; x <= radius; x++) {
            // Vertical range is −radius/2 to +radius/4, favouring stone below; radius 8 gives −4
            // to +2.
            for (int y = -radius/2; y <= radius/4; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (!level.hasChunkAt(pos)) continue;
                    BlockState s = level.getBlockState(pos);
                    // Only natural stone kinds match; cobblestone and cobbled deepslate are not
                    // searched for.
                    if (s.is(Blocks.STONE) || s.is(Blocks.DEEPSLATE) || s.is(Blocks.ANDESITE)
                        || s.is(Blocks.DIORITE) || s.is(Blocks.GRANITE)) {
                        double d = center.distSqr(pos);
                        if (d < nearestDist) { nearestDist = d; nearest = pos; }
                    }
                }
            }
        }
        return nearest;
    }

    private static BlockPos findNearestMineable(ServerPlayer fp, ServerLevel level, Block... targets) {
        BlockPos center = fp.blockPosition();
        Set<BlockPos> failed = FAILED_TARGETS.getOrDefault(fp.getUUID(), Set.of());
        BlockPos nearest = null; double nearestDist = Double.MAX_VALUE;
        for (int x = -BLOCK_SEARCH_RADIUS; x <= BLOCK_SEARCH_RADIUS; x++) {
            // Fixed radius 32, with y from −32 to +16, and only blocks that touch a non-blocking
            // neighbour count.
            for (int y = -BLOCK_SEARCH_RADIUS; y <= BLOCK_SEARCH_RADIUS / 2; y++) {
                for (int z = -BLOCK_SEARCH_RADIUS; z <= BLOCK_SEARCH_RADIUS; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (!level.hasChunkAt(pos)) continue;
                    if (failed.contains(pos)) continue;
                    BlockState s = level.getBlockState(pos);
                    for (Block t : targets) {
                        // Unexposed ore is skipped, so only blocks reachable from an open side are
                        // chosen.
                        if (s.is(t) && isOreExposed(level, pos)) {
                            double d = center.distSqr(pos);
                            if (d < nearestDist) { nearestDist = d; nearest = pos; }
                        }
                    }
                }
            }
        }
        return nearest;
    }

    private static BlockPos findDeepMineable(ServerPlayer fp, ServerLevel level, int minY, Block... targets) {
        BlockPos center = fp.blockPosition();
        Set<BlockPos> failed = FAILED_TARGETS.getOrDefault(fp.getUUID(), Set.of());
        // Covers 33 × 33 columns, each scanned from feet level down to the higher of minY and the
        // world bottom. A higher minY stops the scan earlier.
        int hRadius = 16;
        // Columns are scanned from the player's feet downward; ore above feet level is not found
        // here.
        int startY = center.getY();
        // A minY below the world bottom is raised to the bottom, so callers can pass values like 0
        // or −40 without checking.
        int endY = Math.max(level.getMinBuildHeight(), minY);
        BlockPos nearest = null; double nearestDist = Double.MAX_VALUE;
        for (int x = -hRadius; x <= hRadius; x++) {
            for (int z = -hRadius; z <= hRadius; z++) {
                BlockPos colCheck = new BlockPos(center.getX() + x, startY, center.getZ() + z);
                // Chunk loading is checked once per column at the starting height.
                if (!level.hasChunkAt(colCheck)) continue;
                for (int y = startY; y >= endY; y--) {
                    BlockPos pos = new BlockPos(center.getX() + x, y, center.getZ() + z);
                    if (failed.contains(pos)) continue;
                    BlockState s = level.getBlockState(pos);
                    for (Block t : targets) {
                        if (s.is(t) && isOreExposed(level, pos)) {
                            double d = center.distSqr(pos);
                            if (d < nearestDist) { nearestDist = d; nearest = pos; }
                        }
                    }
                }
            }
        }
        return nearest;
    }

    /**
     * Matches any block in the planks tag, including the ones that make up village houses; box
     * ±radius horizontally and ±radius/2 vertically.
     */
    private static BlockPos findNearestPlanks(ServerLevel level, BlockPos center, int radius) {
        BlockPos nearest = null; double nearestDist = Double.MAX_VALUE;
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius/2; y <= radius/2; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (!level.hasChunkAt(pos)) continue;
                    if (level.getBlockState(pos).is(BlockTags.PLANKS)) {
                        double d = center.distSqr(pos);
                        if (d < nearestDist) { nearestDist = d; nearest = pos; }
                    }
                }
            }
        }
        return nearest;
    }

    /**
     * Looks up the nearest mineshaft and the nearest shipwreck or village, picks one, and records
     * in data which kind was chosen; returns null when neither is found.
     */
    private static BlockPos findNearestWoodStructure(ServerPlayer fp, ServerLevel level, SimData data) {
        BlockPos origin = fp.blockPosition();
        BlockPos mineshaft = null;
        BlockPos surface = null;
        // Find nearest mineshaft
        try {
            // Each lookup sits in its own try block, so a failure leaves that result null and the
            // other search still runs.
            net.minecraft.core.HolderLookup.RegistryLookup<net.minecraft.world.level.levelgen.structure.Structure> reg =
                    level.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.STRUCTURE);
            java.util.ArrayList<net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure>> holders = new java.util.ArrayList<>();
            reg.get(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.STRUCTURE,
                    net.minecraft.resources.ResourceLocation.parse("minecraft:mineshaft"))).ifPresent(holders::add);
            reg.get(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.STRUCTURE,
                    net.minecraft.resources.ResourceLocation.parse("minecraft:mineshaft_mesa"))).ifPresent(holders::add);
            if (!holders.isEmpty()) {
                // Radius 128 is passed to the chunk generator's structure search; false lets it
                // return already-known structures.
                var pair = level.getChunkSource().getGenerator()
                        .findNearestMapStructure(level, net.minecraft.core.HolderSet.direct(holders), origin, 128, false);
                if (pair != null) mineshaft = pair.getFirst();
            }
        } catch (Exception ignored) {}
        // Find nearest surface structure
        try {
            net.minecraft.core.HolderLookup.RegistryLookup<net.minecraft.world.level.levelgen.structure.Structure> reg =
                    level.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.STRUCTURE);
            java.util.ArrayList<net.minecraft.core.Holder<net.minecraft.world.level.levelgen.structure.Structure>> holders = new java.util.ArrayList<>();
            reg.get(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.STRUCTURE,
                    net.minecraft.resources.ResourceLocation.parse("minecraft:shipwreck"))).ifPresent(holders::add);
            reg.get(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.STRUCTURE,
                    net.minecraft.resources.ResourceLocation.parse("minecraft:shipwreck_beached"))).ifPresent(holders::add);
            reg.get(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.STRUCTURE,
                    net.minecraft.resources.ResourceLocation.parse("minecraft:village_plains"))).ifPresent(holders::add);
            reg.get(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.STRUCTURE,
                    net.minecraft.resources.ResourceLocation.parse("minecraft:village_taiga"))).ifPresent(holders::add);
            reg.get(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.STRUCTURE,
                    net.minecraft.resources.ResourceLocation.parse("minecraft:village_savanna"))).ifPresent(holders::add);
            reg.get(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.STRUCTURE,
                    net.minecraft.resources.ResourceLocation.parse("minecraft:village_desert"))).ifPresent(holders::add);
            reg.get(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.STRUCTURE,
                    net.minecraft.resources.ResourceLocation.parse("minecraft:village_snowy"))).ifPresent(holders::add);
            if (!holders.isEmpty()) {
                var pair = level.getChunkSource().getGenerator()
                        .findNearestMapStructure(level, net.minecraft.core.HolderSet.direct(holders), origin, 128, false);
                if (pair != null) surface = pair.getFirst();
            }
        } catch (Exception ignored) {}
        // Each branch sets structureIsMineshaft to match the returned position; data may be null
        // and is checked each time.
        if (mineshaft == null && surface == null) {
            if (data != null) data.structureIsMineshaft = false;
            return null;
        }
        if (mineshaft == null) { if (data != null) data.structureIsMineshaft = false; return surface; }
        if (surface == null) { if (data != null) data.structureIsMineshaft = true; return mineshaft; }
        // Prefer mineshaft when it's close — bot can dig in directly instead of navigating
        double dMine = origin.distSqr(mineshaft);
        // The mineshaft wins only when its squared distance is below the surface one divided by
        // 1.5; mineshaft 40 blocks away (1600) against surface 60 (3600 / 1.5 = 2400) picks the
        // mineshaft.
        double dSurf = origin.distSqr(surface);
        // In plain distance the mineshaft must be under about 82 % of the surface distance, since
        // 1 / √1.5 ≈ 0.816.
        boolean chooseMineshaft = dMine < dSurf / 1.5;
        BlockPos chosen = chooseMineshaft ? mineshaft : surface;
        if (data != null) data.structureIsMineshaft = chooseMineshaft;
        LOGGER.info("[BotAI] {} mineshaft={} (dist={}) surface={} (dist={}) -> {} ({})",
            fp.getGameProfile().getName(), mineshaft, (int) Math.sqrt(dMine),
            surface, (int) Math.sqrt(dSurf), chosen, chooseMineshaft ? "hand-dig" : "A*-path");
        return chosen;
    }

    /**
     * Runs until wood is found or the target is abandoned: nearby logs and planks are mined first,
     * then the player digs toward a mineshaft or walks toward a surface structure.
     */
    private static void handleSeekingStructure(ServerPlayer fp, ServerLevel level, SimData data) {
        // Check if we already have wood
        boolean hasWood = countAnyLog(fp) >= 1 || countItem(fp, Items.OAK_PLANKS) >= 4;
        // Enough wood already (1 log or 4 planks) ends the search right away.
        if (hasWood) {
            data.state = SimState.IDLE;
            data.structureTarget = null;
            return;
        }

        // First check for logs/planks nearby — player should prioritize cutting trees
        BlockPos log = findNearestLog(fp, level, fp.blockPosition(), BLOCK_SEARCH_RADIUS * 2);
        // A log within 64 blocks, then planks within 48, preempt the structure trip.
        if (log != null) { startMiningBlock(fp, level, data, log); return; }

        BlockPos planks = findNearestPlanks(level, fp.blockPosition(), BLOCK_SEARCH_RADIUS + 16);
        if (planks != null) { startMiningBlock(fp, level, data, planks); return; }

        // Without a target, the structure flag is cleared so step 0 looks again.
        if (data.structureTarget == null) {
            data.structureSearchDone = false;
            data.state = SimState.IDLE;
            return;
        }

        data.structureNavTimer++;
        // After 12000 calls the target is abandoned and a strip mine toward y 20 starts instead.
        if (data.structureNavTimer > 12000) {
            LOGGER.info("[BotAI] {} gave up seeking structure at [{},{},{}] after {} ticks — strip mining for wood",
                fp.getGameProfile().getName(), data.structureTarget.getX(), data.structureTarget.getY(),
                data.structureTarget.getZ(), data.structureNavTimer);
            data.structureTarget = null;
            data.structureNavTimer = 0;
            data.structureSearchDone = true;
            startStripMine(fp, level, data, 20);
            return;
        }

        // Squared block distance, compared below with 1024 = 32².
        double distSq = fp.blockPosition().distSqr(data.structureTarget);

        if (data.structureIsMineshaft) {
            // Underground: strip mine toward the mineshaft
            BlockPos origin = fp.blockPosition();
            // Heads along the axis with the larger offset; for dx = 30, dz = −50 that is NORTH.
            int dx = data.structureTarget.getX() - origin.getX();
            int dz = data.structureTarget.getZ() - origin.getZ();

            // Strip mine in the dominant direction until we're close to target
            if (Math.abs(dx) >= Math.abs(dz)) {
                data.stripMineDir = dx > 0 ? Direction.EAST : Direction.WEST;
            } else {
                data.stripMineDir = dz > 0 ? Direction.SOUTH : Direction.NORTH;
            }
            // Zeroing the step count every call keeps startStripMine from turning after 50 steps
            // away from the target.
            data.stripMineSteps = 0;

            if (distSq < 1024) { // within 32 blocks — look around
                // Within 32 blocks, a wider 96-block search for logs then planks is made; finding
                // none abandons the structure and the player wanders.
                BlockPos nearWood = findNearestLog(fp, level, fp.blockPosition(), BLOCK_SEARCH_RADIUS * 3);
                if (nearWood == null) nearWood = findNearestPlanks(level, fp.blockPosition(), BLOCK_SEARCH_RADIUS * 3);
                if (nearWood != null) { data.structureTarget = null; data.structureNavTimer = 0; startMiningBlock(fp, level, data, nearWood); return; }
                // No wood nearby — give up on this structure and wander
                data.structureTarget = null;
                data.structureNavTimer = 0;
                data.structureSearchDone = true;
                data.state = SimState.WANDERING;
                return;
            }

            // Strip mine toward target at a safe depth
            int targetY = Math.max(level.getMinBuildHeight() + 5, Math.min(origin.getY(), data.structureTarget.getY()));
            // Digs toward the lower of the current and target heights, never below 5 blocks above
            // the world bottom.
            startStripMine(fp, level, data, targetY);
        } else {
            // Surface: navigate at surface level using A*
            boolean arrived = navigateTo(fp, level, data, data.structureTarget, BLOCK_SEARCH_RADIUS / 2);
            // Arrival uses reach 16; planks are preferred there before logs, and finding neither
            // abandons the structure.
            if (arrived) {
                BlockPos p = findNearestPlanks(level, fp.blockPosition(), BLOCK_SEARCH_RADIUS);
                if (p != null) { startMiningBlock(fp, level, data, p); return; }
                BlockPos l = findNearestLog(fp, level, fp.blockPosition(), BLOCK_SEARCH_RADIUS);
                if (l != null) { startMiningBlock(fp, level, data, l); return; }
                data.structureTarget = null;
                data.structureNavTimer = 0;
                data.structureSearchDone = true;
                data.state = SimState.WANDERING;
            }
        }
    }

    /**
     * Any of the six neighbours that does not block motion, such as air, water or plants, counts
     * as an open side.
     */
    private static boolean isOreExposed(ServerLevel level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockState adj = level.getBlockState(pos.relative(dir));
            // One open side is enough; only ore buried on all six sides is rejected.
            if (!adj.blocksMotion()) return true;
        }
        return false;
    }

    /**
     * Samples the line from eye to block centre every 0.5 blocks; reaching the target's cell first
     * means visible, and any motion-blocking cell before it means blocked.
     */
    private static boolean hasLineOfSight(ServerLevel level, Vec3 from, BlockPos target) {
        Vec3 to = Vec3.atCenterOf(target);
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist < 1.0) return true;
        // For a distance of 4.2 there are 8 steps, with samples at t = 1/8 to 7/8; the endpoint
        // itself is never sampled.
        int steps = (int) (dist / 0.5);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos check = BlockPos.containing(from.x + dx * t, from.y + dy * t, from.z + dz * t);
            if (check.equals(target)) return true;
            if (level.getBlockState(check).blocksMotion()) return false;
        }
        return true;
    }

    /**
     * Checks an 11 × 5 × 11 box around the player's cell for any water block.
     */
    private static boolean isNearWater(ServerPlayer fp, ServerLevel level) {
        BlockPos c = fp.blockPosition();
        for (int x = -5; x <= 5; x++)
            for (int y = -2; y <= 2; y++)
                for (int z = -5; z <= 5; z++)
                    if (level.getBlockState(c.offset(x, y, z)).is(Blocks.WATER)) return true;
        return false;
    }

    /**
     * Tries the four horizontal neighbours at distances 1, 2 and 3, then the player's own cell; a
     * spot needs a replaceable block over a solid one.
     */
    private static BlockPos findPlacementPosition(ServerPlayer fp, ServerLevel level) {
        BlockPos c = fp.blockPosition();
        for (int r = 1; r <= 3; r++) {
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos p = c.relative(dir, r);
                // Direction order comes from Direction.Plane.HORIZONTAL, and no diagonals are
                // tried.
                if (level.getBlockState(p).canBeReplaced() && level.getBlockState(p.below()).isSolid()) return p;
            }
        }
        if (level.getBlockState(c).canBeReplaced() && level.getBlockState(c.below()).isSolid()) return c;
        return null;
    }

    /**
     * Takes item entities within 5 blocks that are alive and have no pickup delay.
     */
    private static void pickUpNearbyItems(ServerPlayer fp, ServerLevel level) {
        AABB box = new AABB(fp.blockPosition()).inflate(ITEM_PICKUP_RADIUS);
        for (ItemEntity ie : level.getEntitiesOfClass(ItemEntity.class, box)) {
            if (!ie.isAlive() || ie.hasPickUpDelay()) continue;
            ItemStack stack = ie.getItem().copy();
            // An entity is discarded only when its whole copied stack fits; the loop stops at the
            // first one that does not.
            if (fp.getInventory().add(stack)) ie.discard();
            else break;
        }
    }

    /**
     * Linear search by name; null for an unknown name, which every caller treats as not craftable.
     */
    private static SimRecipe findRecipe(String name) {
        for (SimRecipe r : RECIPES) if (r.name().equals(name)) return r;
        return null;
    }

    private static boolean canCraft(ServerPlayer fp, SimData data, String name) {
        SimRecipe r = findRecipe(name);
        if (r == null) return false;
        // Table recipes need a table within radius; NONE recipes skip this check.
        if (r.station() == Workstation.CRAFTING_TABLE && !isWorkstationNearby(data.craftingTablePos, fp)) return false;
        for (RecipeIngredient ing : r.inputs()) if (countItem(fp, ing.item()) < ing.count()) return false;
        return true;
    }

    /**
     * Same ingredient check as canCraft without the table requirement, used to decide whether a
     * table is worth placing or walking to.
     */
    private static boolean hasMaterialsForCraft(ServerPlayer fp, String name) {
        SimRecipe r = findRecipe(name);
        if (r == null) return false;
        for (RecipeIngredient ing : r.inputs()) if (countItem(fp, ing.item()) < ing.count()) return false;
        return true;
    }

    private static boolean isWorkstationNearby(BlockPos wsPos, ServerPlayer fp) {
        // Squared distance up to 64; an offset of (6, 3, 3) gives 54 and passes, while (8, 1, 0)
        // gives 65 and fails.
        return wsPos != null && wsPos.distSqr(fp.blockPosition()) <= WORKSTATION_RADIUS * WORKSTATION_RADIUS;
    }

    /**
     * Returns true only when the station is within radius. Otherwise it queues placement if the
     * item is held, which is preferred over walking, or walks toward the known position; it
     * returns false in every other case, so callers stop for this tick.
     */
    private static boolean ensureWorkstationNearby(ServerPlayer fp, ServerLevel level, SimData data, Block wsBlock, BlockPos wsPos) {
        if (wsPos != null && isWorkstationNearby(wsPos, fp)) return true;
        Item wsItem = wsBlock.asItem();
        if (hasItem(fp, wsItem)) { data.pendingWorkstation = wsBlock; data.state = SimState.PLACING_WORKSTATION; return false; }
        if (wsPos != null) { navigateTo(fp, level, data, wsPos, WORKSTATION_RADIUS - 2); return false; }
        // With neither the item nor a known position nothing happens, and the caller's step simply
        // returns.
        return false;
    }

    private static void startCraft(SimData data, String name) {
        // An unknown name leaves currentRecipe null, and handleCrafting then returns to IDLE on
        // its first tick.
        data.currentRecipe = findRecipe(name);
        data.state = SimState.CRAFTING;
        data.craftingTimer = 0;
    }

    /**
     * Uses the first planks recipe, in RECIPES order, whose log is held; with no log held the
     * state is set to IDLE.
     */
    private static void startLogConversion(ServerPlayer fp, SimData data) {
        for (SimRecipe r : RECIPES) {
            if (r.name().startsWith("planks") && r.station() == Workstation.NONE) {
                for (RecipeIngredient ing : r.inputs()) {
                    if (countItem(fp, ing.item()) >= ing.count()) {
                        data.currentRecipe = r; data.state = SimState.CRAFTING; data.craftingTimer = 0; return;
                    }
                }
            }
        }
        data.state = SimState.IDLE;
    }

    private static void startMiningBlock(ServerPlayer fp, ServerLevel level, SimData data, BlockPos target) {
        // A null target sends the player wandering with its failed targets cleared.
        if (target == null) {
            LOGGER.info("[BotAI] {} startMiningBlock called with NULL target (lastDecision={})",
                fp.getGameProfile().getName(), data.lastDecision);
            FAILED_TARGETS.remove(fp.getUUID());
            data.state = SimState.WANDERING;
            return;
        }
        data.miningTarget = target;
        data.miningProgress = 0;
        data.miningTotalTicks = 0;
        data.miningApproachTimer = 0;
        // Dropping the path makes the approach plan fresh toward the new target.
        data.path = null;
        data.state = SimState.MINING_BLOCK;
    }

    private static void ensurePlanksAndSticks(ServerPlayer fp, ServerLevel level, SimData data, int planks, int sticks) {
        // Sticks come first when short and two planks exist, since sticks also consume planks.
        if (countItem(fp, Items.STICK) < sticks && countItem(fp, Items.OAK_PLANKS) >= 2) { startCraft(data, "sticks"); return; }
        // Needed planks include 2 extra when sticks are still short; for planks = 2 and no sticks,
        // 4 planks are required.
        if (countItem(fp, Items.OAK_PLANKS) < planks + (countItem(fp, Items.STICK) < sticks ? 2 : 0)) {
            if (countAnyLog(fp) > 0) { startLogConversion(fp, data); return; }
            BlockPos log = findNearestLog(fp, level, fp.blockPosition(), BLOCK_SEARCH_RADIUS);
            if (log != null) { startMiningBlock(fp, level, data, log); return; }
            return;
        }
        // With all materials present the table is ensured; when it is already near, the player
        // returns to IDLE so the calling step can craft next tick.
        if (!ensureWorkstationNearby(fp, level, data, Blocks.CRAFTING_TABLE, data.craftingTablePos)) return;
        data.state = SimState.IDLE;
    }

    // ---- Strip mining (manual block breaking) ----
    private static boolean startStripMine(ServerPlayer fp, ServerLevel level, SimData data, int targetY) {
        // Queues one tunnel block to mine and returns true, or walks one step and returns false.
        // Above targetY + 4 it digs a downward staircase, otherwise a two-high horizontal tunnel;
        // a target of 16 at y 20 tunnels horizontally since 20 > 20 is false.
        BlockPos pos = fp.blockPosition();

        // Pick or refresh strip mine direction
        if (data.stripMineDir == null) {
            // The direction is chosen at random once and kept across calls.
            Direction[] dirs = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
            data.stripMineDir = dirs[fp.getRandom().nextInt(4)];
            data.stripMineSteps = 0;
        }
        // After more than 50 steps the tunnel turns clockwise and the count restarts.
        if (data.stripMineSteps > 50) {
            data.stripMineDir = data.stripMineDir.getClockWise();
            data.stripMineSteps = 0;
        }

        // The flag and target are stored so handleMiningBlock can continue the strip mine after
        // each broken block.
        data.stripMining = true;
        data.stripMineTargetY = targetY;

        // If above target Y — tunnel DOWNWARD diagonally.
        if (pos.getY() > targetY + 4) {
            // 1. Break block below feet (standard stairway)
            BlockPos belowFeet = pos.below();
            BlockState stBelowFeet = level.getBlockState(belowFeet);
            // Below the feet, only solid, breakable and non-falling blocks are dug, so sand or
            // gravel is never taken from under the player.
            if (stBelowFeet.blocksMotion() && stBelowFeet.getDestroySpeed(level, belowFeet) >= 0
                && !(stBelowFeet.getBlock() instanceof net.minecraft.world.level.block.FallingBlock)) {
                // Safety: don't break below if the block beneath that is liquid
                BlockPos twoBelow = belowFeet.below();
                BlockState stTwoBelow = level.getBlockState(twoBelow);
                // Digging stops above a liquid two blocks down.
                boolean dangerBelow = stTwoBelow.liquid();
                if (!dangerBelow) {
                    startMiningBlock(fp, level, data, belowFeet);
                    // Set again after startMiningBlock, which changes the state but not this flag.
                    data.stripMining = true;
                    return true;
                }
            }
            // 2. Break diagonal block: one step ahead and one below (alternative path down)
            BlockPos aheadBelow = pos.relative(data.stripMineDir).below();
            BlockState stBelow = level.getBlockState(aheadBelow);
            // Next tries the block one ahead and one down, then the block ahead at feet level,
            // then the block ahead at head level.
            if (stBelow.blocksMotion() && stBelow.getDestroySpeed(level, aheadBelow) >= 0) {
                startMiningBlock(fp, level, data, aheadBelow);
                data.stripMining = true;
                return true;
            }
            // 3. Break block directly ahead
            BlockPos aheadSame = pos.relative(data.stripMineDir);
            BlockState stSame = level.getBlockState(aheadSame);
            if (stSame.blocksMotion() && stSame.getDestroySpeed(level, aheadSame) >= 0) {
                startMiningBlock(fp, level, data, aheadSame);
                data.stripMining = true;
                return true;
            }
            // 4. Above the ahead block — player's head level in the target tile
            BlockPos aheadAbove = aheadSame.above();
            BlockState stAbove = level.getBlockState(aheadAbove);
            if (stAbove.blocksMotion() && stAbove.getDestroySpeed(level, aheadAbove) >= 0) {
                startMiningBlock(fp, level, data, aheadAbove);
                data.stripMining = true;
                return true;
            }
            // 5. All paths below are clear — walk diagonally downward
            moveDirectly(fp, Vec3.atCenterOf(aheadBelow), 0.23);
            // When nothing needs breaking the player steps toward the lower diagonal cell and the
            // strip mine pauses in IDLE.
            data.stripMineSteps++;
            data.state = SimState.IDLE;
            data.stripMining = false;
            return false;
        }

        BlockPos ahead = pos.relative(data.stripMineDir);
        // A tunnel is two blocks tall: feet level first, then head level, each counted as a step.
        BlockPos aheadHead = ahead.above();

        // First try to break the block in front of feet
        BlockState stFeet = level.getBlockState(ahead);
        if (stFeet.blocksMotion() && stFeet.getDestroySpeed(level, ahead) >= 0) {
            startMiningBlock(fp, level, data, ahead);
            data.stripMining = true;
            data.stripMineSteps++;
            return true;
        }

        // Then check if head-level block also needs breaking (2-block-tall tunnel)
        BlockState stHead = level.getBlockState(aheadHead);
        if (stHead.blocksMotion() && stHead.getDestroySpeed(level, aheadHead) >= 0) {
            startMiningBlock(fp, level, data, aheadHead);
            data.stripMining = true;
            data.stripMineSteps++;
            return true;
        }

        // Path is clear — move forward directly
        moveDirectly(fp, Vec3.atCenterOf(ahead), 0.23);
        // Steps count walking as well as breaking, so the 50-step turn counts both.
        data.stripMineSteps++;

        BlockPos floor = ahead.below();
        // A missing floor ahead is patched with the first building block held, placed with flag 3.
        if (!level.getBlockState(floor).blocksMotion()) {
            // Gap in the floor ahead — place a block to avoid falling
            Item buildItem = PlayerSimulationAI.getBuildingBlock(fp);
            if (buildItem != null) {
                Block block = getBlockFromItem(buildItem);
                if (block != null) {
                    level.setBlock(floor, block.defaultBlockState(), 3);
                    consumeItem(fp, buildItem, 1);
                }
            }
        }

        // After a walking step the strip mine ends for now; the decision tree may start it again.
        data.state = SimState.IDLE;
        data.stripMining = false;
        return false;
    }

    // ---- Simulate block drops ----
    private static List<ItemStack> getSimulatedDrops(BlockState state, BlockPos pos, ServerLevel level, ServerPlayer fp) {
        // Uses the block's loot table with the main-hand item first, and falls back to a fixed
        // mapping when that is empty or throws.
        Block block = state.getBlock();

        // Try actual loot table first
        try {
            List<ItemStack> drops = Block.getDrops(state, level, pos, level.getBlockEntity(pos), fp, fp.getMainHandItem());
            // Any non-empty result from the loot table is returned unchanged, including extra
            // drops.
            if (!drops.isEmpty()) return drops;
        } catch (Exception ignored) {}

        List<ItemStack> drops = new ArrayList<>();

        if (state.is(BlockTags.LOGS)) {
            drops.add(new ItemStack(block.asItem()));
        } else if (block == Blocks.STONE || block == Blocks.ANDESITE || block == Blocks.DIORITE || block == Blocks.GRANITE) {
            drops.add(new ItemStack(Items.COBBLESTONE));
        } else if (block == Blocks.DEEPSLATE) {
            drops.add(new ItemStack(Items.COBBLED_DEEPSLATE));
        } else if (block == Blocks.IRON_ORE || block == Blocks.DEEPSLATE_IRON_ORE) {
            drops.add(new ItemStack(Items.RAW_IRON));
        } else if (block == Blocks.DIAMOND_ORE || block == Blocks.DEEPSLATE_DIAMOND_ORE) {
            drops.add(new ItemStack(Items.DIAMOND));
        } else if (block == Blocks.COAL_ORE || block == Blocks.DEEPSLATE_COAL_ORE) {
            drops.add(new ItemStack(Items.COAL));
        } else if (block == Blocks.LAPIS_ORE || block == Blocks.DEEPSLATE_LAPIS_ORE) {
            // The fallback lapis drop is 4 to 8 pieces.
            drops.add(new ItemStack(Items.LAPIS_LAZULI, 4 + level.random.nextInt(5)));
        } else if (block == Blocks.OBSIDIAN) {
            drops.add(new ItemStack(Items.OBSIDIAN));
        } else if (block == Blocks.SUGAR_CANE) {
            drops.add(new ItemStack(Items.SUGAR_CANE));
        } else if (block == Blocks.DIRT || block == Blocks.GRASS_BLOCK) {
            drops.add(new ItemStack(Items.DIRT));
        } else {
            // Anything else drops its own item, and blocks with no item drop nothing.
            Item item = block.asItem();
            if (item != Items.AIR) drops.add(new ItemStack(item));
        }

        return drops;
    }

    // ---- Enchantment helpers ----
    private static boolean hasEnchantableGear(ServerPlayer fp) {
        // Checks every equipment slot and then the inventory for an eligible item that has no
        // enchantments yet.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack s = fp.getItemBySlot(slot);
            if (!s.isEmpty() && isEnchantable(s) && !s.isEnchanted()) return true;
        }
        Inventory inv = fp.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && isEnchantable(s) && !s.isEnchanted()) return true;
        }
        return false;
    }

    /**
     * Tools of every tier, fishing rods, bows and iron or diamond armor qualify; leather armor
     * does not.
     */
    private static boolean isEnchantable(ItemStack stack) {
        Item item = stack.getItem();
        for (Item p : PICKAXE_TIERS) if (item == p) return true;
        for (Item s : SWORD_TIERS) if (item == s) return true;
        for (Item a : AXE_TIERS) if (item == a) return true;
        return item == Items.FISHING_ROD || item == Items.BOW
            || item == Items.IRON_HELMET || item == Items.IRON_CHESTPLATE
            || item == Items.IRON_LEGGINGS || item == Items.IRON_BOOTS
            || item == Items.DIAMOND_HELMET || item == Items.DIAMOND_CHESTPLATE
            || item == Items.DIAMOND_LEGGINGS || item == Items.DIAMOND_BOOTS;
    }

    private static ItemStack findBestUnenchantedGear(ServerPlayer fp) {
        // Order is main hand, head, chest, legs, feet, then inventory; the returned stack is the
        // live one, or EMPTY.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack s = fp.getItemBySlot(slot);
            if (!s.isEmpty() && isEnchantable(s) && !s.isEnchanted()) return s;
        }
        Inventory inv = fp.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && isEnchantable(s) && !s.isEnchanted()) return s;
        }
        return ItemStack.EMPTY;
    }

    /**
     * True when any slot holds an enchanted book.
     */
    private static boolean hasEnchantmentBooks(ServerPlayer fp) {
        Inventory inv = fp.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).is(Items.ENCHANTED_BOOK)) return true;
        }
        return false;
    }

    /**
     * Counts stacks, not items.
     */
    private static int countEnchantmentBooks(ServerPlayer fp) {
        int c = 0; Inventory inv = fp.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) if (inv.getItem(i).is(Items.ENCHANTED_BOOK)) c++;
        return c;
    }

    /**
     * Returns the first enchanted book stack itself, not a copy.
     */
    private static ItemStack findEnchantmentBook(ServerPlayer fp) {
        Inventory inv = fp.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) if (inv.getItem(i).is(Items.ENCHANTED_BOOK)) return inv.getItem(i);
        return ItemStack.EMPTY;
    }

    /**
     * Returns the live book stacks in slot order.
     */
    private static List<ItemStack> findAllEnchantmentBooks(ServerPlayer fp) {
        List<ItemStack> books = new ArrayList<>(); Inventory inv = fp.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) if (inv.getItem(i).is(Items.ENCHANTED_BOOK)) books.add(inv.getItem(i));
        return books;
    }

    private static ItemStack findBestGearForBook(ServerPlayer fp, ItemStack book) {
        // Takes the first equipped eligible item whether or not it is already enchanted; EMPTY
        // when none.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack s = fp.getItemBySlot(slot);
            if (!s.isEmpty() && isEnchantable(s)) return s;
        }
        return ItemStack.EMPTY;
    }

    /**
     * Chooses a pool by item type and adds 1 or 2 random enchantments at level 1 to 3 on top of
     * existing ones; any exception is logged and the item is left as it was.
     */
    private static void applyRandomEnchantment(ItemStack stack, ServerLevel level, RandomSource random) {
        try {
            HolderLookup<Enchantment> lookup = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
            String[] weaponE = {"minecraft:sharpness","minecraft:smite","minecraft:fire_aspect","minecraft:knockback","minecraft:looting"};
            String[] armorE = {"minecraft:protection","minecraft:fire_protection","minecraft:blast_protection","minecraft:unbreaking"};
            String[] pickE = {"minecraft:efficiency","minecraft:fortune","minecraft:unbreaking"};
            String[] fishE = {"minecraft:luck_of_the_sea","minecraft:lure","minecraft:unbreaking"};
            Item item = stack.getItem();
            String[] pool;
            // Axes and bows fall into the last branch and get the armor pool.
            if (SWORD_TIERS.contains(item)) pool = weaponE;
            else if (PICKAXE_TIERS.contains(item)) pool = pickE;
            else if (item == Items.FISHING_ROD) pool = fishE;
            else pool = armorE;
            // Picks one or two times; a repeated pick keeps the higher level, so sharpness 2 then
            // sharpness 1 leaves sharpness 2.
            int num = 1 + random.nextInt(2);
            ItemEnchantments.Mutable mut = new ItemEnchantments.Mutable(stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
            for (int i = 0; i < num; i++) {
                String id = pool[random.nextInt(pool.length)];
                int enchLvl = 1 + random.nextInt(3);
                ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, net.minecraft.resources.ResourceLocation.parse(id));
                // Ids missing from the registry are skipped through ifPresent.
                lookup.get(key).ifPresent(h -> mut.set(h, Math.max(mut.getLevel(h), enchLvl)));
            }
            ItemEnchantments imm = mut.toImmutable();
            // The component is written only when at least one enchantment resolved.
            if (!imm.isEmpty()) stack.set(DataComponents.ENCHANTMENTS, imm);
        } catch (Exception e) {
            LOGGER.warn("[PlayerSim] Failed to apply enchantment: {}", e.getMessage());
        }
    }

    /**
     * Stores one random enchantment at level 1 to 3 as a book's stored enchantment; an unknown id
     * leaves the book plain.
     */
    private static void applyRandomBookEnchantment(ItemStack book, ServerLevel level, RandomSource random) {
        try {
            HolderLookup<Enchantment> lookup = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
            String[] all = {"minecraft:sharpness","minecraft:smite","minecraft:fire_aspect","minecraft:protection",
                "minecraft:fire_protection","minecraft:blast_protection","minecraft:efficiency",
                "minecraft:fortune","minecraft:unbreaking","minecraft:looting","minecraft:knockback",
                "minecraft:luck_of_the_sea","minecraft:lure","minecraft:thorns","minecraft:mending",
                "minecraft:power","minecraft:infinity"};
            // The list holds 17 ids and each is equally likely.
            String id = all[random.nextInt(all.length)];
            int enchLvl = 1 + random.nextInt(3);
            ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, net.minecraft.resources.ResourceLocation.parse(id));
            ItemEnchantments.Mutable mut = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            lookup.get(key).ifPresent(h -> mut.set(h, enchLvl));
            ItemEnchantments imm = mut.toImmutable();
            if (!imm.isEmpty()) book.set(DataComponents.STORED_ENCHANTMENTS, imm);
        } catch (Exception e) {
            LOGGER.warn("[PlayerSim] Failed to create enchanted book: {}", e.getMessage());
        }
    }

    /**
     * Merges the book's stored enchantments into the item's own: equal levels go up by one,
     * otherwise the higher one stays.
     */
    private static void transferBookEnchantments(ItemStack book, ItemStack target, ServerLevel level) {
        try {
            ItemEnchantments be = book.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
            ItemEnchantments.Mutable mut = new ItemEnchantments.Mutable(target.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
            be.entrySet().forEach(e -> {
                Holder<Enchantment> h = e.getKey(); int bl = e.getIntValue(); int cl = mut.getLevel(h);
                // Item sharpness 2 plus book 2 gives 3; item 3 plus book 1 stays 3; an enchantment
                // absent from the item (level 0) plus book 2 gives 2.
                mut.set(h, cl == bl ? cl + 1 : Math.max(cl, bl));
            });
            target.set(DataComponents.ENCHANTMENTS, mut.toImmutable());
        } catch (Exception e) {
            LOGGER.warn("[PlayerSim] Failed to transfer enchantments: {}", e.getMessage());
        }
    }

    /**
     * Merges the second book into the first with the same rule as transferBookEnchantments; only
     * b1 is changed here.
     */
    private static void combineEnchantmentBooks(ItemStack b1, ItemStack b2, ServerLevel level) {
        try {
            ItemEnchantments e1 = b1.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
            ItemEnchantments e2 = b2.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
            ItemEnchantments.Mutable mut = new ItemEnchantments.Mutable(e1);
            e2.entrySet().forEach(e -> {
                Holder<Enchantment> h = e.getKey(); int l2 = e.getIntValue(); int l1 = mut.getLevel(h);
                mut.set(h, l1 == l2 ? l1 + 1 : Math.max(l1, l2));
            });
            b1.set(DataComponents.STORED_ENCHANTMENTS, mut.toImmutable());
        } catch (Exception e) {
            LOGGER.warn("[PlayerSim] Failed to combine enchantment books: {}", e.getMessage());
        }
    }

    // ---- Public API ----
    public static void setWalkRatio(UUID playerId, double walkRatio) {}

    /**
     * Removes only the SimData entry for that player.
     */
    public static void cleanup(UUID playerId) { SIM_DATA.remove(playerId); }

    /**
     * Drops the simulation state of every player at once.
     */
    public static void clearAll() { SIM_DATA.clear(); }

    // ---- Persistence ----

    public static void saveSimData(UUID playerId, CompoundTag tag) {
        // Writes nothing when the player has no SimData.
        SimData data = SIM_DATA.get(playerId);
        if (data == null) return;
        // The state name is written, but loadSimData does not read it.
        tag.putString("State", data.state.name());
        tag.putBoolean("Initialized", data.initialized);
        if (data.craftingTablePos != null) {
            tag.putInt("CraftX", data.craftingTablePos.getX());
            tag.putInt("CraftY", data.craftingTablePos.getY());
            tag.putInt("CraftZ", data.craftingTablePos.getZ());
        }
        if (data.furnacePos != null) {
            tag.putInt("FurnaceX", data.furnacePos.getX());
            tag.putInt("FurnaceY", data.furnacePos.getY());
            tag.putInt("FurnaceZ", data.furnacePos.getZ());
        }
        if (data.enchantTablePos != null) {
            tag.putInt("EnchantX", data.enchantTablePos.getX());
            tag.putInt("EnchantY", data.enchantTablePos.getY());
            tag.putInt("EnchantZ", data.enchantTablePos.getZ());
        }
        if (data.anvilPos != null) {
            tag.putInt("AnvilX", data.anvilPos.getX());
            tag.putInt("AnvilY", data.anvilPos.getY());
            tag.putInt("AnvilZ", data.anvilPos.getZ());
        }
        tag.putBoolean("StripMining", data.stripMining);
        // Direction, step count and target y are written only while a strip mine is active.
        if (data.stripMining && data.stripMineDir != null) {
            tag.putString("StripDir", data.stripMineDir.name());
            tag.putInt("StripSteps", data.stripMineSteps);
            tag.putInt("StripTargetY", data.stripMineTargetY);
        }
    }

    public static void loadSimData(UUID newPlayerId, CompoundTag tag) {
        // Builds a fresh SimData and replaces any existing entry under newPlayerId, which may
        // differ from the id that saved it.
        SimData data = new SimData();
        data.state = SimState.IDLE; // always re-init from IDLE after restore
        // Missing keys read as false or 0, so an empty tag yields a default record.
        data.initialized = tag.getBoolean("Initialized");
        if (tag.contains("CraftX")) {
            data.craftingTablePos = new BlockPos(tag.getInt("CraftX"), tag.getInt("CraftY"), tag.getInt("CraftZ"));
        }
        if (tag.contains("FurnaceX")) {
            data.furnacePos = new BlockPos(tag.getInt("FurnaceX"), tag.getInt("FurnaceY"), tag.getInt("FurnaceZ"));
        }
        if (tag.contains("EnchantX")) {
            data.enchantTablePos = new BlockPos(tag.getInt("EnchantX"), tag.getInt("EnchantY"), tag.getInt("EnchantZ"));
        }
        if (tag.contains("AnvilX")) {
            data.anvilPos = new BlockPos(tag.getInt("AnvilX"), tag.getInt("AnvilY"), tag.getInt("AnvilZ"));
        }
        data.stripMining = tag.getBoolean("StripMining");
        if (data.stripMining && tag.contains("StripDir")) {
            try {
                // An unrecognised direction name falls back to NORTH.
                data.stripMineDir = net.minecraft.core.Direction.valueOf(tag.getString("StripDir"));
            } catch (Exception e) {
                data.stripMineDir = net.minecraft.core.Direction.NORTH;
            }
            data.stripMineSteps = tag.getInt("StripSteps");
            data.stripMineTargetY = tag.getInt("StripTargetY");
        }
        SIM_DATA.put(newPlayerId, data);
    }
}
