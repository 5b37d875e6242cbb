// Stand-in for Minecraft's net.minecraft.world.entity.Entity: a type, a level, a position, rotation and motion, persistent
// data, passengers and a vehicle; what the game would save of it is kept as a CompoundTag. Physics is not simulated.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

public class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private final Level level;
    private final int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private final SynchedEntityData entityData = new SynchedEntityData();
    private CompoundTag savedData = new CompoundTag();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private RemovalReason removalReason;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean onGround;
    // The position at the start of the tick, and whether the motion changed for clients.
    public int tickCount;
    public double xo;
    public double yo;
    public double zo;
    public boolean hurtMarked;

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION
    }

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public void gameEvent(Holder<GameEvent> event) {
        level.gameEvent(event, blockPosition(), GameEvent.Context.of(this, null));
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public RandomSource getRandom() {
        return level.getRandom();
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    /**
     * Every type has its eye at 0.85 of its height here; in the game some types, such as the
     * player, have their own eye height.
     */
    public double getEyeY() {
        return y + getBbHeight() * 0.85;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /** The unit vector the entity looks along (yaw 0 looks south, +z). */
    public Vec3 getViewVector(float partialTicks) {
        // partialTicks is ignored here; the game blends with the previous tick's rotation for
        // values below 1.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public int getBlockX() {
        return blockPosition().getX();
    }

    public int getBlockY() {
        return blockPosition().getY();
    }

    public int getBlockZ() {
        return blockPosition().getZ();
    }

    public boolean onGround() {
        return onGround;
    }

    /**
     * The pose is not kept here; the game stores it in the synched entity data.
     */
    public void setPose(Pose pose) {
    }

    public boolean isSpectator() {
        return false;
    }

    /**
     * Always false here; the game returns the entity's invulnerable flag.
     */
    public boolean isInvulnerable() {
        return false;
    }

    /**
     * Always null here; the game looks the entity up on the scoreboard.
     */
    public PlayerTeam getTeam() {
        return null;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    /** Damage from the code of the game; on a server, living entities take it through hurtServer. */
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getY(double heightScale) {
        return y + getBbHeight() * heightScale;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 point) {
        return position().distanceToSqr(point);
    }

    public double distanceToSqr(double x, double y, double z) {
        return distanceToSqr(new Vec3(x, y, z));
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    /**
     * A new object on each call here; the game returns the level's shared damage sources.
     */
    public DamageSources damageSources() {
        return new DamageSources();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    /** What /kill does: the entity is removed as killed. */
    public void kill(ServerLevel level) {
        // The game also sends an entity-death game event here; this stub does not.
        remove(RemovalReason.KILLED);
    }

    /** Passengers get off, and a server level drops the entity (which posts EntityLeaveLevelEvent). */
    public void remove(RemovalReason reason) {
        if (isRemoved()) return;
        removalReason = reason;
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
        stopRiding();
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.removeEntity(this);
        }
    }

    public boolean startRiding(Entity vehicle) {
        // A rider that is already on a vehicle is refused here; the game dismounts it first, then
        // mounts it on the new vehicle, and refuses loops of riders.
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    /**
     * Only what load read in is written back; the game writes the entity's own position, motion,
     * rotation and more.
     */
    public void saveWithoutId(ValueOutput output) {
        ((TagValueOutput) output).buildResult().merge(savedData);
    }

    public void load(ValueInput input) {
        savedData = ((TagValueInput) input).tag().copy();
    }

    /** One tick: the previous position is kept; motion and collisions are not simulated. */
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        tickCount++;
    }
}
