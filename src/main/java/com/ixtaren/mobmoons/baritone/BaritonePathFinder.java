/*
 * Searches for a route a player can take through a server level, from a start block to a Goal,
 * using A* over block positions. computePath takes the cheapest open node from an array-backed
 * binary min-heap and asks computeMoveCost about each of the eighteen MoveType neighbours. It
 * records improved costs and parents in a map keyed by BlockPos.asLong. The per-move cost
 * functions read block states, add mining, placing, falling and jumping costs taken from
 * BaritoneHelper, and write the landing cell into one shared MoveResult. Once a path exists,
 * computeBlocksToBreak and computeBlockToPlace tell a caller which blocks to clear or place for
 * each consecutive pair of steps.
 */
package com.ixtaren.mobmoons.baritone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Server-side A* path finder for player movement.
 * Nodes are keyed by BlockPos.asLong in a hash map and kept in a binary min-heap.
 */
public final class BaritonePathFinder {

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private BaritonePathFinder() {}

    // ── Configurable constants ──────────────────────────────────────────
    public static int MAX_PATH_NODES = 25000;
    /**
     * Time budget once the search has recorded a best node more than five blocks from the start;
     * until then the longer FAILURE_TIMEOUT_MS applies, as chosen by the failing flag in
     * computePath.
     */
    public static long PRIMARY_TIMEOUT_MS = 2000;
    public static long FAILURE_TIMEOUT_MS = 4000;
    /**
     * Deepest dry drop descendCost will accept; its loop indexes FALL_N_BLOCKS_COST with every
     * height up to this value, so that array must be at least this long plus one.
     */
    public static int MAX_FALL_HEIGHT_NO_WATER = 3;
    /**
     * Checked at the top of downwardCost; when false, DOWNWARD moves always keep cost COST_INF and
     * are skipped.
     */
    public static boolean ALLOW_DOWNWARD = true;
    /**
     * Combined in computePath with a food level above 6 to decide whether the sprint discount
     * applies in traverse and diagonal costs.
     */
    public static boolean ALLOW_SPRINT = true;
    public static boolean ALLOW_DIAGONAL = true;
    /**
     * Added on top of the jump cost in ascendCost and pillarCost, so upward moves cost more than
     * walking the same distance.
     */
    public static double JUMP_PENALTY = 2.0;

    // ── Output types ────────────────────────────────────────────────────

    public record PathResult(List<PathStep> steps, boolean complete) {}

    /**
     * moveType is the move that reached this cell; on the first step of a path it is null, because
     * the start node never gets a move assigned.
     */
    public record PathStep(int x, int y, int z, MoveType moveType) {}

    /**
     * dx, dy and dz are offsets from the current node. For dynamicY moves the real landing cell is
     * read back from the MoveResult, because a descent can fall several blocks and a diagonal can
     * end one block up or down.
     */
    public enum MoveType {
        TRAVERSE_NORTH( 0, 0, -1),
        TRAVERSE_SOUTH( 0, 0,  1),
        TRAVERSE_EAST ( 1, 0,  0),
        TRAVERSE_WEST (-1, 0,  0),
        ASCEND_NORTH  ( 0, 1, -1),
        ASCEND_SOUTH  ( 0, 1,  1),
        ASCEND_EAST   ( 1, 1,  0),
        ASCEND_WEST   (-1, 1,  0),
        DESCEND_NORTH ( 0, -1, -1, true),
        DESCEND_SOUTH ( 0, -1,  1, true),
        DESCEND_EAST  ( 1, -1,  0, true),
        DESCEND_WEST  (-1, -1,  0, true),
        DOWNWARD      ( 0, -1,  0),
        PILLAR        ( 0, 1,  0),
        DIAG_NE       ( 1, 0, -1, true),
        DIAG_SE       ( 1, 0,  1, true),
        DIAG_SW       (-1, 0,  1, true),
        DIAG_NW       (-1, 0, -1, true);

        public final int dx, dy, dz;
        public final boolean dynamicY;

        MoveType(int dx, int dy, int dz) { this(dx, dy, dz, false); }
        MoveType(int dx, int dy, int dz, boolean dynamicY) {
            this.dx = dx; this.dy = dy; this.dz = dz; this.dynamicY = dynamicY;
        }
    }

    // ── Internal move result ────────────────────────────────────────────

    static final class MoveResult {
        /**
         * Landing cell written by the cost function; computePath reads it only for dynamicY moves
         * and uses the enum offsets otherwise.
         */
        int x, y, z;
        double cost;

        /**
         * Called before every cost query, so a cost function that returns early leaves cost at
         * COST_INF, which computePath treats as no move.
         */
        void reset() { x = 0; y = 0; z = 0; cost = BaritoneHelper.COST_INF; }

        void set(int nx, int ny, int nz, double nc) {
            x = nx; y = ny; z = nz; cost = nc;
        }
    }

    // ── Interface for custom goals ──────────────────────────────────────

    public interface Goal {
        /** Return true if the position is a valid endpoint for pathfinding. */
        boolean isInGoal(int x, int y, int z);
        /** Heuristic cost estimate from (x,y,z) to the goal. */
        double heuristic(int x, int y, int z);
    }

    /** Goal that matches a single target block position. */
    public static class GoalBlock implements Goal {
        public final int gx, gy, gz;
        public GoalBlock(BlockPos pos) {
            this.gx = pos.getX(); this.gy = pos.getY(); this.gz = pos.getZ();
        }
        /**
         * Matches exactly one cell; a path ending next to the block does not count.
         */
        @Override public boolean isInGoal(int x, int y, int z) { return x == gx && y == gy && z == gz; }
        /**
         * Manhattan distance times the walking cost per block; e.g. a target 3 east and 4 up gives
         * 7 * WALK_ONE_BLOCK_COST.
         */
        @Override public double heuristic(int x, int y, int z) {
            int dx = Math.abs(x - gx), dy = Math.abs(y - gy), dz = Math.abs(z - gz);
            return BaritoneHelper.WALK_ONE_BLOCK_COST * (dx + dy + dz);
        }
    }

    /** Goal that matches any position within a certain range of a target. */
    public static class GoalNear implements Goal {
        public final int gx, gy, gz, range;
        public GoalNear(BlockPos pos, int range) {
            this.gx = pos.getX(); this.gy = pos.getY(); this.gz = pos.getZ();
            this.range = range;
        }
        /**
         * The goal is a cube of side 2*range+1 around the target, each axis checked separately;
         * range 0 behaves like GoalBlock's test.
         */
        @Override public boolean isInGoal(int x, int y, int z) {
            return Math.abs(x - gx) <= range && Math.abs(y - gy) <= range && Math.abs(z - gz) <= range;
        }
        /**
         * Only the distance outside the cube counts: horizontal excess is charged at sprint cost
         * and vertical excess at a flat 20 per block. E.g. a target 10 blocks east with range 3
         * and the same y and z gives dx = 7, so 7 * SPRINT_ONE_BLOCK_COST.
         */
        @Override public double heuristic(int x, int y, int z) {
            int dx = Math.max(0, Math.abs(x - gx) - range);
            int dy = Math.max(0, Math.abs(y - gy) - range);
            int dz = Math.max(0, Math.abs(z - gz) - range);
            return BaritoneHelper.SPRINT_ONE_BLOCK_COST * (dx + dz) + 20.0 * dy;
        }
    }

    // ── A* Node with binary min-heap ────────────────────────────────────

    static final class PathNode {
        final int x, y, z;
        double cost = BaritoneHelper.COST_INF; // g: from start
        double heuristic;               // h: to goal
        double combinedCost = BaritoneHelper.COST_INF; // f = g + h
        /**
         * parent and moveType are overwritten whenever computePath finds a cheaper route, so
         * reconstructPath follows the cheapest chain known when the search stopped.
         */
        PathNode parent;
        MoveType moveType;
        int destX, destY, destZ;
        /**
         * inOpenSet tells computePath whether to sift an improved node up or insert it again;
         * heapIdx is its current slot in the heap list and is kept current by swap.
         */
        boolean inOpenSet;
        int heapIdx = -1;

        PathNode(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    }

    // ── Binary min-heap operations ──────────────────────────────────────

    private static void heapInsert(List<PathNode> heap, PathNode n) {
        // The node is appended and sifted up by combinedCost; heapIdx must be set before sifting,
        // since heapSiftUp reads the node back from that slot.
        n.heapIdx = heap.size();
        n.inOpenSet = true;
        heap.add(n);
        heapSiftUp(heap, n.heapIdx);
    }

    /**
     * Takes the root, moves the last element into slot 0 and sifts it down; with one element the
     * list simply empties. The heap must not be empty, which computePath ensures through its loop
     * condition.
     */
    private static PathNode heapRemoveMin(List<PathNode> heap) {
        PathNode min = heap.getFirst();
        min.inOpenSet = false;
        int last = heap.size() - 1;
        if (last > 0) {
            PathNode swap = heap.get(last);
            heap.set(0, swap);
            swap.heapIdx = 0;
            heap.removeLast();
            heapSiftDown(heap, 0);
        } else {
            heap.removeFirst();
        }
        return min;
    }

    /**
     * Sifting up alone is enough because computePath only calls this after lowering a node's
     * combinedCost.
     */
    private static void heapUpdate(List<PathNode> heap, PathNode n) {
        heapSiftUp(heap, n.heapIdx);
    }

    /**
     * The parent of slot i is (i-1)/2; e.g. a node in slot 5 is compared with slot 2 and then slot
     * 0, stopping at the first parent that is no more expensive.
     */
    private static void heapSiftUp(List<PathNode> heap, int idx) {
        while (idx > 0) {
            int p = (idx - 1) / 2;
            if (heap.get(idx).combinedCost < heap.get(p).combinedCost) {
                swap(heap, idx, p);
                idx = p;
            } else break;
        }
    }

    /**
     * Children of slot i are 2i+1 and 2i+2. The cheaper child is swapped up until neither child is
     * strictly cheaper, so equal costs stay where they are.
     */
    private static void heapSiftDown(List<PathNode> heap, int idx) {
        int size = heap.size();
        while (true) {
            int l = 2 * idx + 1, r = l + 1, s = idx;
            if (l < size && heap.get(l).combinedCost < heap.get(s).combinedCost) s = l;
            if (r < size && heap.get(r).combinedCost < heap.get(s).combinedCost) s = r;
            if (s == idx) break;
            swap(heap, idx, s);
            idx = s;
        }
    }

    /**
     * Both moved nodes get their heapIdx updated, which keeps heapUpdate pointing at the right
     * slot.
     */
    private static void swap(List<PathNode> heap, int a, int b) {
        PathNode na = heap.get(a), nb = heap.get(b);
        heap.set(a, nb); nb.heapIdx = a;
        heap.set(b, na); na.heapIdx = b;
    }

    // ── A* search ───────────────────────────────────────────────────────

    private static final double[] COEFFICIENTS = {1.5, 2.0, 2.5, 3.0, 4.0, 5.0, 10.0};
    /**
     * A squared distance above 25 means a node more than five blocks from the start in a straight
     * line, which ends the failing state.
     */
    private static final double MIN_DIST_PATH_SQ = 25.0;

    /**
     * Compute an A* path from start to goal.
     * Returns a PathResult with the steps, or null if no path was found at all.
     * If returned path is not complete, it goes as far in the right direction as possible.
     */
    public static PathResult computePath(ServerLevel level, BlockPos start, Goal goal, Player player) {
        // Uses the configurable MAX_PATH_NODES as the expansion limit.
        return computePath(level, start, goal, player, MAX_PATH_NODES);
    }

    public static PathResult computePath(ServerLevel level, BlockPos start, Goal goal, Player player, int maxNodes) {
        // nodeMap holds every node ever reached, open or already expanded, hence the presizing to
        // maxNodes. An expanded node can be put back on the heap if a cheaper route to it turns up
        // later.
        final Map<Long, PathNode> nodeMap = new HashMap<>(maxNodes);
        final List<PathNode> openSet = new ArrayList<>(256);
        // Lives only for this search and is handed to BaritoneHelper.getCachedMiningTicks by each
        // cost function.
        final Map<Block, Double> miningCache = new HashMap<>();

        // Placing moves (bridging, pillaring, placing under an ascend) need countBuildingBlocks to
        // report more than zero; the sprint discount needs a food level above 6 and ALLOW_SPRINT.
        final boolean canPlace = BaritoneHelper.countBuildingBlocks(player) > 0;
        final boolean canSprint = ALLOW_SPRINT && player.getFoodData().getFoodLevel() > 6;

        int startX = start.getX(), startY = start.getY(), startZ = start.getZ();

        PathNode startNode = new PathNode(startX, startY, startZ);
        startNode.cost = 0;
        startNode.heuristic = goal.heuristic(startX, startY, startZ);
        // With g = 0, f equals the heuristic, so the start is the first node removed from the
        // heap.
        startNode.combinedCost = startNode.heuristic;
        nodeMap.put(BlockPos.asLong(startX, startY, startZ), startNode);
        heapInsert(openSet, startNode);

        // Each slot scores nodes as h + g / COEFFICIENTS[i]. For a node with h = 30 and g = 12,
        // slot 0 (1.5) gives 38 while slot 6 (10) gives 31.2, so higher slots lean toward nodes
        // near the goal regardless of route cost.
        double[] bestHeuristic = new double[COEFFICIENTS.length];
        PathNode[] bestSoFar = new PathNode[COEFFICIENTS.length];
        Arrays.fill(bestHeuristic, startNode.heuristic);
        Arrays.fill(bestSoFar, startNode);

        // Stays true until some recorded best node lies more than five blocks from the start;
        // while true, the longer FAILURE_TIMEOUT_MS is the time limit.
        boolean failing = true;
        int minY = level.getMinBuildHeight();
        // maxY is exclusive, so valid heights are minY through maxY - 1.
        int maxY = minY + level.getHeight();
        int numNodes = 0;
        MoveResult res = new MoveResult();
        MoveType[] allMoves = MoveType.values();

        long startTime = System.currentTimeMillis();

        while (!openSet.isEmpty() && numNodes < maxNodes) {
            long elapsed = System.currentTimeMillis() - startTime;
            // The elapsed time is checked before each expansion, so one expansion can run slightly
            // past the budget.
            if (failing ? elapsed > FAILURE_TIMEOUT_MS : elapsed > PRIMARY_TIMEOUT_MS) break;

            PathNode current = heapRemoveMin(openSet);
            numNodes++;

            // The goal is tested when a node leaves the heap, not when it is first discovered, so
            // a cheaper route found in the meantime can still replace it.
            if (goal.isInGoal(current.x, current.y, current.z)) {
                return new PathResult(reconstructPath(current), true);
            }

            for (MoveType move : allMoves) {
                int nx = current.x + move.dx;
                // x >> 4 gives the 16-block chunk column; e.g. x = 15 moving east gives nx = 16,
                // so 0 vs 1 and hasChunkAt is consulted. Arithmetic shift keeps negatives right:
                // -1 >> 4 is -1.
                int nz = current.z + move.dz;

                // Same chunk as the current node, or a loaded chunk
                if ((nx >> 4) == (current.x >> 4) && (nz >> 4) == (current.z >> 4)
                    || level.hasChunkAt(new BlockPos(nx, 0, nz))) {

                    // For dynamicY moves this uses the nominal offset only; the actual landing
                    // height is bounds-checked again after the cost call.
                    int ny = current.y + move.dy;
                    if (ny < minY || ny >= maxY) continue;

                    // Reset first so a cost function that rejects the move leaves COST_INF behind.
                    res.reset();
                    computeMoveCost(level, player, current.x, current.y, current.z,
                                    move, res, miningCache, canPlace, canSprint);

                    // Infinite, non-positive and NaN costs are dropped, which keeps every accepted
                    // edge strictly positive.
                    if (res.cost >= BaritoneHelper.COST_INF || res.cost <= 0
                        || Double.isNaN(res.cost)) continue;

                    int destX, destY, destZ;
                    if (move.dynamicY) {
                        destX = res.x; destY = res.y; destZ = res.z;
                    } else {
                        destX = nx; destY = ny; destZ = nz;
                    }

                    if (destY < minY || destY >= maxY) continue;

                    long hash = BlockPos.asLong(destX, destY, destZ);
                    PathNode neighbor = nodeMap.get(hash);
                    // A new node starts with cost COST_INF, so the first route to it always passes
                    // the improvement test below; its heuristic is computed only once.
                    if (neighbor == null) {
                        neighbor = new PathNode(destX, destY, destZ);
                        neighbor.heuristic = goal.heuristic(destX, destY, destZ);
                        nodeMap.put(hash, neighbor);
                    }

                    double tentativeCost = current.cost + res.cost;
                    // An improvement must exceed 0.01, so near-equal routes do not keep replacing
                    // one another and churning the heap.
                    if (tentativeCost < neighbor.cost - 0.01) {
                        neighbor.parent = current;
                        neighbor.cost = tentativeCost;
                        neighbor.combinedCost = tentativeCost + neighbor.heuristic;
                        neighbor.moveType = move;

                        // A node not in the open set is either new or already expanded; both cases
                        // insert it, the latter reopening it.
                        if (neighbor.inOpenSet) {
                            heapUpdate(openSet, neighbor);
                        } else {
                            heapInsert(openSet, neighbor);
                        }

                        for (int i = 0; i < COEFFICIENTS.length; i++) {
                            double h = neighbor.heuristic + neighbor.cost / COEFFICIENTS[i];
                            if (bestHeuristic[i] - h > 0.01) {
                                bestHeuristic[i] = h;
                                bestSoFar[i] = neighbor;
                                // Only a node that also beats a slot's best can end the failing
                                // state.
                                if (failing && distFromStartSq(neighbor, startX, startY, startZ) > MIN_DIST_PATH_SQ) {
                                    failing = false;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Did not reach goal — find the best partial path
        PathNode best = selectBestPartial(bestSoFar, startNode);
        // selectBestPartial picks the slot holder with the smallest pure heuristic; if every slot
        // still holds the start node the search made no headway and null is returned.
        if (best != null && best != startNode) {
            return new PathResult(reconstructPath(best), false);
        }
        return null;
    }

    private static double distFromStartSq(PathNode n, int sx, int sy, int sz) {
        // Squared Euclidean distance; e.g. an offset of (3, 4, 0) gives 25, which is not above
        // MIN_DIST_PATH_SQ, so the search stays failing.
        double dx = n.x - sx, dy = n.y - sy, dz = n.z - sz;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Strict less-than keeps the earliest slot on ties, and the start node is never chosen.
     */
    private static PathNode selectBestPartial(PathNode[] candidates, PathNode start) {
        PathNode best = null;
        double bestH = Double.MAX_VALUE;
        for (PathNode n : candidates) {
            if (n != null && n != start && n.heuristic < bestH) {
                bestH = n.heuristic;
                best = n;
            }
        }
        return best;
    }

    // ── Path reconstruction ─────────────────────────────────────────────

    private static List<PathStep> reconstructPath(PathNode goalNode) {
        // Walks parent links from the end back to the start and reverses, so the start cell comes
        // first with a null moveType.
        List<PathStep> path = new ArrayList<>();
        PathNode node = goalNode;
        while (node != null) {
            path.add(new PathStep(node.x, node.y, node.z, node.moveType));
            node = node.parent;
        }
        Collections.reverse(path);
        return path;
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Move cost calculation
    // ══════════════════════════════════════════════════════════════════════

    private static void computeMoveCost(
            Level level, Player player,
            int x, int y, int z,
            MoveType move, MoveResult res,
            Map<Block, Double> mc,
            boolean canPlace, boolean canSprint
    ) {
        // Horizontal moves receive their destination column here; each cost function decides the
        // landing height itself and writes it through res.
        int dx = move.dx, dz = move.dz;
        switch (move) {
            case TRAVERSE_NORTH, TRAVERSE_SOUTH, TRAVERSE_EAST, TRAVERSE_WEST ->
                traverseCost(level, player, x, y, z, x + dx, z + dz, res, mc, canPlace, canSprint);
            case ASCEND_NORTH, ASCEND_SOUTH, ASCEND_EAST, ASCEND_WEST ->
                ascendCost(level, player, x, y, z, x + dx, z + dz, res, mc, canPlace);
            case DESCEND_NORTH, DESCEND_SOUTH, DESCEND_EAST, DESCEND_WEST ->
                descendCost(level, player, x, y, z, x + dx, z + dz, res, mc);
            case DOWNWARD ->
                downwardCost(level, player, x, y, z, res, mc);
            case PILLAR ->
                pillarCost(level, player, x, y, z, res, mc, canPlace);
            case DIAG_NE, DIAG_SE, DIAG_SW, DIAG_NW ->
                diagonalCost(level, player, x, y, z, x + dx, z + dz, res, mc, canSprint);
        }
    }

    // ── TRAVERSE ────────────────────────────────────────────────────────

    private static void traverseCost(
            Level level, Player player,
            int x, int y, int z, int destX, int destZ,
            MoveResult res, Map<Block, Double> mc,
            boolean canPlace, boolean canSprint
    ) {
        // The destination column is read at head (y+1), feet (y) and floor (y-1). The feet and
        // head cells must be passable or minable, and the floor must be walkable or bridgeable.
        BlockState pb0 = level.getBlockState(new BlockPos(destX, y + 1, destZ));
        BlockState pb1 = level.getBlockState(new BlockPos(destX, y, destZ));
        BlockState destOn = level.getBlockState(new BlockPos(destX, y - 1, destZ));

        level.getBlockState(new BlockPos(x, y - 1, z));

        // Mining ticks from BaritoneHelper act as cost; a passable block costs nothing.
        double feetCost = BaritoneHelper.canWalkThrough(pb1) ? 0
            : BaritoneHelper.getCachedMiningTicks(player, level, destX, y, destZ, pb1, mc);
        double headCost = BaritoneHelper.canWalkThrough(pb0) ? 0
            : BaritoneHelper.getCachedMiningTicks(player, level, destX, y + 1, destZ, pb0, mc);

        // Returning here leaves res at COST_INF, so the traverse is discarded.
        if (feetCost >= BaritoneHelper.COST_INF || headCost >= BaritoneHelper.COST_INF) return;

        // Soul sand is checked before water, so a watery cell over soul sand is charged the soul
        // sand rate.
        if (BaritoneHelper.canWalkOn(destOn)) {
            double wc = BaritoneHelper.WALK_ONE_BLOCK_COST;
            if (BaritoneHelper.isSoulSand(destOn)) {
                wc = BaritoneHelper.WALK_ONE_OVER_SOUL_SAND_COST;
            } else if (BaritoneHelper.isWater(pb1)) {
                wc = BaritoneHelper.WALK_ONE_IN_WATER_COST;
            }
            // The sprint factor applies only when nothing must be mined and the move is neither
            // over soul sand nor through water.
            if (canSprint && feetCost == 0 && headCost == 0
                && !BaritoneHelper.isSoulSand(destOn) && !BaritoneHelper.isWater(pb1)) {
                wc *= 0.7692444761225944;
            }
            // Leaving a climbable block multiplies only the mining cost of the feet cell by 5;
            // when there is nothing to mine it changes nothing.
            if (BaritoneHelper.isClimbable(level.getBlockState(new BlockPos(x, y, z)))) {
                feetCost *= 5;
            }
            res.set(destX, y, destZ, wc + feetCost + headCost);
        } else if (canPlace && destOn.canBeReplaced()) {
            // Bridge: need a solid block to build against
            boolean canBridge = false;
            // A replaceable floor can be bridged when any horizontal neighbour of that floor cell,
            // or the block beneath it, is a normal cube to place against.
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockState side = level.getBlockState(
                    new BlockPos(destX + dir.getStepX(), y - 1, destZ + dir.getStepZ()));
                if (BaritoneHelper.isBlockNormalCube(side)) { canBridge = true; break; }
            }
            if (!canBridge) {
                BlockState below = level.getBlockState(new BlockPos(destX, y - 2, destZ));
                if (BaritoneHelper.isBlockNormalCube(below)) canBridge = true;
            }
            if (!canBridge) return;
            // A fixed cost that ignores the sprint discount, with mining of the feet and head
            // cells added on top.
            double wc = 8.632846884410469; // walking plus placing cost
            res.set(destX, y, destZ, wc + feetCost + headCost);
        }
    }

    // ── ASCEND ──────────────────────────────────────────────────────────

    private static void ascendCost(
            Level level, Player player,
            int x, int y, int z, int destX, int destZ,
            MoveResult res, Map<Block, Double> mc,
            boolean canPlace
    ) {
        // For an ascent the block at the source's feet height in the destination column becomes
        // the floor, and the player lands one block up.
        BlockState destFloor = level.getBlockState(new BlockPos(destX, y, destZ));
        double placeCost = 0;

        // A missing floor may be placed only with building blocks, a replaceable cell, and a
        // normal cube beside or below it to place against.
        if (!BaritoneHelper.canWalkOn(destFloor)) {
            if (!canPlace || !destFloor.canBeReplaced()) return;
            placeCost = BaritoneHelper.PLACE_ONE_BLOCK_COST;
            // Check support for placement
            boolean hasAgainst = false;
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockState side = level.getBlockState(
                    new BlockPos(destX + dir.getStepX(), y, destZ + dir.getStepZ()));
                if (BaritoneHelper.isBlockNormalCube(side)) { hasAgainst = true; break; }
            }
            if (!hasAgainst) {
                BlockState below = level.getBlockState(new BlockPos(destX, y - 1, destZ));
                if (!BaritoneHelper.isBlockNormalCube(below)) return;
            }
        }

        // Source head must not be above a falling block (would fall on us)
        BlockState srcUp3 = level.getBlockState(new BlockPos(x, y + 3, z));
        if (BaritoneHelper.isFallingBlock(srcUp3)) return;

        // Source feet must not be climbable (can't jump off ladder)
        BlockState srcFeet = level.getBlockState(new BlockPos(x, y, z));
        if (BaritoneHelper.isClimbable(srcFeet)) return;

        // Three cells must be passable or minable: above the source head for the jump, and the
        // destination feet and head one level up.
        BlockState srcHead2 = level.getBlockState(new BlockPos(x, y + 2, z));
        BlockState destFeet = level.getBlockState(new BlockPos(destX, y + 1, destZ));
        BlockState destHead = level.getBlockState(new BlockPos(destX, y + 2, destZ));

        double srcClear = BaritoneHelper.canWalkThrough(srcHead2) ? 0
            : BaritoneHelper.getCachedMiningTicks(player, level, x, y + 2, z, srcHead2, mc);
        double feetCost = BaritoneHelper.canWalkThrough(destFeet) ? 0
            : BaritoneHelper.getCachedMiningTicks(player, level, destX, y + 1, destZ, destFeet, mc);
        double headCost = BaritoneHelper.canWalkThrough(destHead) ? 0
            : BaritoneHelper.getCachedMiningTicks(player, level, destX, y + 2, destZ, destHead, mc);

        if (srcClear >= BaritoneHelper.COST_INF || feetCost >= BaritoneHelper.COST_INF
            || headCost >= BaritoneHelper.COST_INF) return;

        double wc;
        // Jumping from a bottom slab onto a bottom slab still counts as a full jump, while
        // stepping from any other block onto a bottom slab counts as plain walking.
        if (BaritoneHelper.isBottomSlab(destFloor)
            && BaritoneHelper.isBottomSlab(level.getBlockState(new BlockPos(x, y - 1, z)))) {
            wc = Math.max(BaritoneHelper.JUMP_ONE_BLOCK_COST,
                          BaritoneHelper.WALK_ONE_BLOCK_COST) + JUMP_PENALTY;
        } else if (BaritoneHelper.isBottomSlab(destFloor)) {
            wc = BaritoneHelper.WALK_ONE_BLOCK_COST;
        } else {
            wc = Math.max(BaritoneHelper.JUMP_ONE_BLOCK_COST,
                          BaritoneHelper.WALK_ONE_BLOCK_COST) + JUMP_PENALTY;
        }

        // Soul sand replaces the whole walking cost, including the jump penalty chosen above.
        if (BaritoneHelper.isSoulSand(destFloor)) {
            wc = BaritoneHelper.WALK_ONE_OVER_SOUL_SAND_COST;
        }

        double total = wc + placeCost + srcClear + feetCost + headCost;
        // Each part was finite, but their sum can still reach COST_INF.
        if (total >= BaritoneHelper.COST_INF) return;

        res.set(destX, y + 1, destZ, total);
    }

    // ── DESCEND ─────────────────────────────────────────────────────────

    private static void descendCost(
            Level level, Player player,
            int x, int y, int z, int destX, int destZ,
            MoveResult res, Map<Block, Double> mc
    ) {
        // Don't descend from climbable (can't fall off ladder by walking)
        BlockState srcFeet = level.getBlockState(new BlockPos(x, y, z));
        if (BaritoneHelper.isClimbable(srcFeet)) return;

        // The destination column is read from head height (y+1) down to the one-block landing cell
        // (y-1); each must be passable or minable, and their mining ticks are summed.
        BlockState topBlock = level.getBlockState(new BlockPos(destX, y + 1, destZ));
        BlockState midBlock = level.getBlockState(new BlockPos(destX, y, destZ));
        BlockState lowBlock = level.getBlockState(new BlockPos(destX, y - 1, destZ));

        double topCost = BaritoneHelper.canWalkThrough(topBlock) ? 0
            : BaritoneHelper.getCachedMiningTicks(player, level, destX, y + 1, destZ, topBlock, mc);
        double midCost = BaritoneHelper.canWalkThrough(midBlock) ? 0
            : BaritoneHelper.getCachedMiningTicks(player, level, destX, y, destZ, midBlock, mc);
        double lowCost = BaritoneHelper.canWalkThrough(lowBlock) ? 0
            : BaritoneHelper.getCachedMiningTicks(player, level, destX, y - 1, destZ, lowBlock, mc);

        if (topCost >= BaritoneHelper.COST_INF || midCost >= BaritoneHelper.COST_INF
            || lowCost >= BaritoneHelper.COST_INF) return;

        double totalBlocks = topCost + midCost + lowCost;

        // One-block fall (most common: normal walk-off)
        BlockState floor = level.getBlockState(new BlockPos(destX, y - 2, destZ));
        // Floor at y-2 means a one-block drop with feet ending at y-1. Soul sand under the source
        // doubles the walk-off cost, and the larger of the one-block fall and re-centering costs
        // is added.
        if (BaritoneHelper.canWalkOn(floor)) {
            double wc = BaritoneHelper.WALK_OFF_BLOCK_COST;
            BlockState srcBelowFeet = level.getBlockState(new BlockPos(x, y - 1, z));
            if (BaritoneHelper.isSoulSand(srcBelowFeet)) wc *= 2;

            wc += Math.max(BaritoneHelper.FALL_N_BLOCKS_COST[1],
                           BaritoneHelper.CENTER_AFTER_FALL_COST);
            wc += totalBlocks;
            if (wc < BaritoneHelper.COST_INF) {
                res.set(destX, y - 1, destZ, wc);
            }
            return;
        }

        // Normal walk-off into nothing — continue falling
        if (!BaritoneHelper.canWalkThrough(floor)) return;

        // Here the cell at y-2 is passable, so the search looks further down. E.g. fallHeight 2
        // gives landY = y-3, with feet ending at y-2.
        double costSoFar = totalBlocks;
        // If no landing is found by MAX_FALL_HEIGHT_NO_WATER, the loop ends with res still at
        // COST_INF and the descent is rejected.
        for (int fallHeight = 2; fallHeight <= MAX_FALL_HEIGHT_NO_WATER; fallHeight++) {
            int landY = y - 1 - fallHeight;
            // Falling below the world's lowest block is never a valid landing.
            if (landY < level.getMinBuildHeight()) return;

            BlockState fallThrough = level.getBlockState(new BlockPos(destX, landY + 1, destZ));
            if (!BaritoneHelper.canWalkThrough(fallThrough)) return;

            BlockState landFloor = level.getBlockState(new BlockPos(destX, landY, destZ));
            // The feet cell was checked as fallThrough, so only the head cell at landY+2 remains
            // to be tested.
            if (BaritoneHelper.canWalkOn(landFloor)) {
                BlockState landHead = level.getBlockState(new BlockPos(destX, landY + 2, destZ));
                if (!BaritoneHelper.canWalkThrough(landHead)) return;
                double fallCost = BaritoneHelper.WALK_OFF_BLOCK_COST
                    + BaritoneHelper.FALL_N_BLOCKS_COST[fallHeight] + costSoFar;
                if (fallCost < BaritoneHelper.COST_INF) {
                    res.set(destX, landY + 1, destZ, fallCost);
                }
                return;
            }

            // A water landing is only taken if the block under the water is walkable and not
            // liquid; the feet then end inside the water block, charged the same fall cost as a
            // dry landing.
            if (BaritoneHelper.isWater(landFloor)) {
                BlockState waterFloor = level.getBlockState(new BlockPos(destX, landY - 1, destZ));
                if (BaritoneHelper.canWalkOn(waterFloor) && !BaritoneHelper.isLiquid(waterFloor)) {
                    double fallCost = BaritoneHelper.WALK_OFF_BLOCK_COST
                        + BaritoneHelper.FALL_N_BLOCKS_COST[fallHeight] + costSoFar;
                    if (fallCost < BaritoneHelper.COST_INF) {
                        res.set(destX, landY, destZ, fallCost);
                    }
                }
                return;
            }

            // Any other liquid stops the descent.
            if (BaritoneHelper.isLiquid(landFloor)) return;
        }
    }

    // ── DOWNWARD ────────────────────────────────────────────────────────

    private static void downwardCost(
            Level level, Player player,
            int x, int y, int z,
            MoveResult res, Map<Block, Double> mc
    ) {
        if (!ALLOW_DOWNWARD) return;

        // The player drops one block, so the block two below its feet must be a walkable,
        // non-liquid floor. The block directly below is then climbed down, fallen through or
        // mined.
        BlockState floor = level.getBlockState(new BlockPos(x, y - 2, z));
        if (!BaritoneHelper.canWalkOn(floor)) return;
        if (BaritoneHelper.isLiquid(floor)) return;

        BlockState below = level.getBlockState(new BlockPos(x, y - 1, z));

        if (BaritoneHelper.isClimbable(below)) {
            res.set(x, y - 1, z, BaritoneHelper.LADDER_DOWN_ONE_COST);
            return;
        }

        if (BaritoneHelper.canWalkThrough(below)) {
            res.set(x, y - 1, z, BaritoneHelper.FALL_N_BLOCKS_COST[1]
                + BaritoneHelper.CENTER_AFTER_FALL_COST);
            return;
        }

        // Don't mine out a falling block directly below
        if (BaritoneHelper.isFallingBlock(below)) return;

        // Only a solid, non-falling block reaches this point; its mining ticks are added to the
        // fall cost.
        double breakCost = BaritoneHelper.getCachedMiningTicks(player, level, x, y - 1, z, below, mc);
        if (breakCost >= BaritoneHelper.COST_INF) return;

        res.set(x, y - 1, z, breakCost + BaritoneHelper.FALL_N_BLOCKS_COST[1]
            + BaritoneHelper.CENTER_AFTER_FALL_COST);
    }

    // ── PILLAR ───────────────────────────────────────────────────────────

    private static void pillarCost(
            Level level, Player player,
            int x, int y, int z,
            MoveResult res, Map<Block, Double> mc,
            boolean canPlace
    ) {
        BlockState fromState = level.getBlockState(new BlockPos(x, y, z));

        // Already on a ladder/vine — just climb
        if (BaritoneHelper.isClimbable(fromState)) {
            // While on a climbable block the player climbs one up, mining y+2 if needed, as long
            // as y+1 is climbable or passable; otherwise control falls through to placing a block.
            BlockState toBreak = level.getBlockState(new BlockPos(x, y + 2, z));
            double breakCost = BaritoneHelper.canWalkThrough(toBreak) ? 0
                : BaritoneHelper.getCachedMiningTicks(player, level, x, y + 2, z, toBreak, mc);
            if (breakCost >= BaritoneHelper.COST_INF) return;
            BlockState above = level.getBlockState(new BlockPos(x, y + 1, z));
            if (BaritoneHelper.isClimbable(above) || BaritoneHelper.canWalkThrough(above)) {
                res.set(x, y + 1, z, BaritoneHelper.LADDER_UP_ONE_COST + breakCost);
                return;
            }
        }

        // Every remaining pillar case places a block under the player.
        if (!canPlace) return;

        // Must be able to place at current position
        if (fromState.blocksMotion() && !BaritoneHelper.isClimbable(fromState)) return;

        // Breaking the block above the head must not release a falling block
        BlockState toBreak = level.getBlockState(new BlockPos(x, y + 2, z));
        // The block at y+3 matters only when y+2 has to be mined out.
        if (!BaritoneHelper.canWalkThrough(toBreak)) {
            BlockState above3 = level.getBlockState(new BlockPos(x, y + 3, z));
            if (BaritoneHelper.isFallingBlock(above3)) return;
        }

        double breakCost = BaritoneHelper.canWalkThrough(toBreak) ? 0
            : BaritoneHelper.getCachedMiningTicks(player, level, x, y + 2, z, toBreak, mc);
        if (breakCost >= BaritoneHelper.COST_INF) return;

        // Can't place in liquid
        if (BaritoneHelper.isLiquid(fromState)) return;

        // A pillar from an air cell costs 0.1 more than from another replaceable, non-liquid state
        // that does not block motion.
        double placeCost = BaritoneHelper.PLACE_ONE_BLOCK_COST;
        if (fromState.isAir()) placeCost += 0.1;

        // Jump, placement, jump penalty and any mining above the head make up the total.
        res.set(x, y + 1, z, BaritoneHelper.JUMP_ONE_BLOCK_COST + placeCost
            + JUMP_PENALTY + breakCost);
    }

    // ── DIAGONAL ────────────────────────────────────────────────────────

    private static void diagonalCost(
            Level level, Player player,
            int x, int y, int z, int destX, int destZ,
            MoveResult res, Map<Block, Double> mc,
            boolean canSprint
    ) {
        if (!ALLOW_DIAGONAL) return;

        // Each of ddx and ddz is +1 or -1 for the four diagonal moves.
        int ddx = destX - x, ddz = destZ - z;
        int destY = y;

        // Walk — same Y
        BlockState destFloor = level.getBlockState(new BlockPos(destX, y - 1, destZ));
        if (!BaritoneHelper.canWalkOn(destFloor)) {
            // Fall from diagonal — lower Y
            BlockState downFloor = level.getBlockState(new BlockPos(destX, y - 2, destZ));
            if (BaritoneHelper.canWalkOn(downFloor)
                && BaritoneHelper.canWalkThrough(
                    level.getBlockState(new BlockPos(destX, y - 1, destZ)))) {
                destY = y - 1;
                destFloor = downFloor;
            } else {
                // Ascend to diagonal — higher Y
                BlockState upFloor = level.getBlockState(new BlockPos(destX, y, destZ));
                if (!BaritoneHelper.canWalkOn(upFloor)) return;
                destY = y + 1;
                destFloor = upFloor;
            }
        }

        BlockState destFeet = level.getBlockState(new BlockPos(destX, destY, destZ));
        BlockState destHead = level.getBlockState(new BlockPos(destX, destY + 1, destZ));
        // Diagonals never mine: the destination feet and head must already be passable.
        if (!BaritoneHelper.canWalkThrough(destFeet) || !BaritoneHelper.canWalkThrough(destHead)) return;

        // If ascending, need clearance at source + headroom at dest
        if (destY > y) {
            // Going up also needs room above the destination head and above the source head for
            // the jump.
            BlockState extraHead = level.getBlockState(new BlockPos(destX, destY + 2, destZ));
            if (!BaritoneHelper.canWalkThrough(extraHead)) return;
            BlockState srcUp = level.getBlockState(new BlockPos(x, y + 2, z));
            if (!BaritoneHelper.canWalkThrough(srcUp)) return;
        }

        // At least one corner axis must be clear
        boolean side1Clear = BaritoneHelper.canWalkThrough(level.getBlockState(new BlockPos(x + ddx, y, z)))
                          && BaritoneHelper.canWalkThrough(level.getBlockState(new BlockPos(x + ddx, y + 1, z)));
        boolean side2Clear = BaritoneHelper.canWalkThrough(level.getBlockState(new BlockPos(x, y, z + ddz)))
                          && BaritoneHelper.canWalkThrough(level.getBlockState(new BlockPos(x, y + 1, z + ddz)));
        // Cutting a corner needs one side column, (x+ddx, z) or (x, z+ddz), clear at y and y+1;
        // both checks use the source height even when the landing is one up or down.
        if (!side1Clear && !side2Clear) return;

        // Base cost is the walking cost times the square root of 2, discounted by the sprint
        // factor when canSprint is set.
        double wc = BaritoneHelper.WALK_ONE_BLOCK_COST * Math.sqrt(2);
        if (canSprint) wc *= 0.7692444761225944;

        // The jump cost is added for a change of height in either direction.
        if (destY != y) wc += BaritoneHelper.JUMP_ONE_BLOCK_COST;

        res.set(destX, destY, destZ, wc);
    }

    // ── Block breaking/placing preparation ──────────────────────────────

    public static List<BlockPos> computeBlocksToBreak(PathStep prev, PathStep step, Level level) {
        // Returns an empty list for the first step of a path, which has no previous step.
        if (prev == null) return List.of();
        List<BlockPos> blocks = new ArrayList<>(3);
        int dy = step.y() - prev.y();
        int dx = step.x() - prev.x();
        int dz = step.z() - prev.z();

        // Branches are tried in order: DOWNWARD, then PILLAR, then any step rising one block
        // horizontally, then horizontal steps at the same or lower height, then anything else that
        // moves.
        if (step.moveType() == MoveType.DOWNWARD) {
            addIfBlocking(blocks, level, step.x(), step.y(), step.z());
        } else if (step.moveType() == MoveType.PILLAR) {
            addIfBlocking(blocks, level, prev.x(), prev.y() + 2, prev.z());
        } else if ((dy == 1 && dx != 0) || (dy == 1 && dz != 0)) {
            // Ascend/Diagonal — break above source + at dest feet+head
            addIfBlocking(blocks, level, prev.x(), prev.y() + 2, prev.z());
            addIfBlocking(blocks, level, step.x(), step.y(), step.z());
            addIfBlocking(blocks, level, step.x(), step.y() + 1, step.z());
        } else if (dy <= 0 && (Math.abs(dx) + Math.abs(dz)) > 0) {
            // Traverse at same or lower Y — break at dest feet+head
            addIfBlocking(blocks, level, step.x(), step.y(), step.z());
            addIfBlocking(blocks, level, step.x(), step.y() + 1, step.z());
            // A lower step adds the cell above the landing head, matching the three destination
            // cells descendCost charges for.
            if (dy < 0) {
                addIfBlocking(blocks, level, step.x(), step.y() + 2, step.z());
            }
        } else if (dy != 0 || dx != 0 || dz != 0) {
            addIfBlocking(blocks, level, step.x(), step.y(), step.z());
            addIfBlocking(blocks, level, step.x(), step.y() + 1, step.z());
        }

        return blocks;
    }

    /**
     * Passable and air cells are skipped; a negative destroy speed marks an unbreakable block, and
     * any exception from the query leaves the block off the list.
     */
    private static void addIfBlocking(List<BlockPos> list, Level level, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = level.getBlockState(pos);
        if (!BaritoneHelper.canWalkThrough(state) && !state.isAir()) {
            try {
                if (state.getDestroySpeed(level, pos) >= 0) {
                    list.add(pos);
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * For a pillar the source cell is returned if replaceable; for every other move, the cell
     * under the step's feet is returned if replaceable and not liquid. Null means nothing needs
     * placing.
     */
    public static BlockPos computeBlockToPlace(PathStep prev, PathStep step, Level level) {
        if (prev == null) return null;
        if (step.moveType() == MoveType.PILLAR) {
            BlockPos pos = new BlockPos(prev.x(), prev.y(), prev.z());
            if (level.getBlockState(pos).canBeReplaced()) return pos;
        } else {
            BlockPos floor = new BlockPos(step.x(), step.y() - 1, step.z());
            BlockState floorState = level.getBlockState(floor);
            if (floorState.canBeReplaced() && !BaritoneHelper.isLiquid(floorState)) return floor;
        }
        return null;
    }
}
