// Stand-in for Minecraft's net.minecraft.world.level.Level: a dimension with its game time and day time, a map of block
// states (where unset: plain stone ground below y 64, air above; build height -64 to 319), its entities and players.
// clip steps along the ray through the block map; sounds, block breaking progress and explosions are left to the server
// level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.parse("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.parse("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.parse("the_end"));

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }

    private final ResourceKey<Level> dimension;
    private final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return false;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }

    /**
     * Fixed for every dimension here, while in the game the Nether and the End build from 0 to
     * 255.
     */
    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    public BlockState getBlockState(BlockPos pos) {
        boolean ground = pos.getY() >= getMinY() && pos.getY() < 64;
        return blocks.getOrDefault(pos, (ground ? Blocks.STONE : Blocks.AIR).defaultBlockState());
    }

    /**
     * flags are ignored, and no neighbour, shape or client updates follow a change, unlike the
     * game.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinY() || pos.getY() > getMaxY()) return false;
        blocks.put(pos.immutable(), state);
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    /** Drops are not made: the block is only removed. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        return !getBlockState(pos).isAir() && removeBlock(pos, false);
    }

    public boolean addFreshEntity(Entity entity) {
        // Always accepted, even twice, while the game refuses an entity whose UUID is already in
        // the level.
        entities.add(entity);
        return true;
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
    }

    public void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) {
    }

    /** Entity events (animations, particles) go to clients, which the stand-in has none of. */
    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    public abstract List<? extends Player> players();

    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
    }

    /** Steps along the ray a tenth of a block at a time; the first block that stops motion is hit. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double length = from.distanceTo(to);
        Vec3 step = to.subtract(from).normalize().scale(0.1);
        Vec3 at = from;
        for (double travelled = 0; travelled <= length; travelled += 0.1, at = at.add(step)) {
            BlockPos pos = BlockPos.containing(at.x(), at.y(), at.z());
            if (getBlockState(pos).blocksMotion()) {
                // The face is always UP and the point is the step inside the block, up to 0.1 past
                // it, while the game gives the exact face and point.
                return new BlockHitResult(at, Direction.UP, pos, false);
            }
        }
        return new BlockHitResult(to, Direction.UP, BlockPos.containing(to.x(), to.y(), to.z()), true);
    }

    /** True when no block that stops motion meets the box. */
    public boolean noCollision(Entity entity, AABB box) {
        // Each block counts as a full cube and no entities are checked, unlike the game, which
        // also tests hard entity collisions and the world border.
        for (int x = (int) Math.floor(box.minX()); x < Math.ceil(box.maxX()); x++) {
            for (int y = (int) Math.floor(box.minY()); y < Math.ceil(box.maxY()); y++) {
                for (int z = (int) Math.floor(box.minZ()); z < Math.ceil(box.maxZ()); z++) {
                    if (getBlockState(new BlockPos(x, y, z)).blocksMotion()) return false;
                }
            }
        }
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return getEntities(except, box, e -> true);
    }

    private List<Entity> allEntities() {
        List<Entity> all = new ArrayList<>(entities);
        for (Player player : players()) {
            if (!all.contains(player)) all.add(player);
        }
        return all;
    }

    public Player getNearestPlayer(Entity entity, double distance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
    }

    /** distance below 0: any distance; creative and spectator players are skipped when told so. */
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean skipCreativeAndSpectator) {
        // With the flag false, spectators stay candidates here, while the game leaves spectators
        // out either way.
        return players().stream()
                .filter(p -> !skipCreativeAndSpectator || (!p.isCreative() && !p.isSpectator()))
                .filter(p -> distance < 0 || p.distanceToSqr(x, y, z) < distance * distance)
                .min(Comparator.comparingDouble(p -> p.distanceToSqr(x, y, z)))
                .orElse(null);
    }
}
