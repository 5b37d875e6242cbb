/*
 * Lets a creeper, while an event with special AI is active, launch itself upward and after a short
 * delay teleport high above its target so that it falls onto it. canUse passes only after every
 * gate clears: event and config switches, a live non-creative target, no SkyStrikeActive tag, an
 * elapsed random cooldown, a chance roll and an open-sky scan over both creeper and target that is
 * reused for a while. tick then runs two phases, the jump on its first call and the teleport a
 * fixed number of ticks later, and canContinueToUse ends the goal once the teleport is done. start
 * sets SkyStrikeActive in persistent data; this class clears it only when the target is lost.
 */
package com.ixtaren.mobmoons.ai;

import com.ixtaren.mobmoons.Config;
import com.ixtaren.mobmoons.MobEventHandler;

import java.util.EnumSet;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Creeper teleport-strike goal: jump up, teleport far above the target, let
 * gravity slam the creeper down.
 */
public class CreeperSkyStrikeGoal extends Goal {

    private final Creeper creeper;
    /**
     * One generator per goal serves the chance roll, the cooldown lengths and the landing offsets.
     */
    private final Random random = new Random();
    /**
     * Captured in canUse and reused by tick and performTeleport without being refreshed from the
     * creeper.
     */
    private LivingEntity target;
    
    /**
     * The two flags and the tick counter below form the strike's phase state; start and stop reset
     * all three.
     */
    private boolean hasJumped = false;
    private boolean hasTeleported = false;
    private int ticksSinceJump = 0;
    /**
     * Counts down once per canUse call that gets past the earlier checks, so it measures calls
     * rather than ticks.
     */
    private int strikeCooldown = 0;
    
    private static final int JUMP_TO_TELEPORT_DELAY = 10;
    private static final int SKY_CHECK_HEIGHT = 64;
    private static final int TELEPORT_HEIGHT_ABOVE_TARGET = 100;
    private static final double JUMP_VELOCITY = 2.0;
    
    /**
     * While above zero, canUse reuses lastSkyCheckResult instead of rescanning the two columns.
     */
    private int skyCheckCooldown = 0;
    private boolean lastSkyCheckResult = false;
    private static final int SKY_CHECK_INTERVAL = 40;

    public CreeperSkyStrikeGoal(Creeper creeper) {
        this.creeper = creeper;
        // MOVE and JUMP keep other goals that claim those flags from running during the strike.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
        // Starting on a cooldown stops a newly built goal from striking on its first check.
        this.strikeCooldown = randomCooldown();
    }

    @Override
    public boolean canUse() {
        if (!MobEventHandler.hasActiveEvent(creeper.level())) return false;
        if (!Config.CREEPER_SKY_STRIKE_CACHE) return false;
        
        if (creeper.level() instanceof ServerLevel sl) {
            var eventCfg = MobEventHandler.getActiveEventConfig(sl);
            if (eventCfg == null || !eventCfg.specialAi()) return false;
        }
        
        target = creeper.getTarget();
        if (target == null || !target.isAlive()) return false;
        
        if (target instanceof Player player && (player.isCreative() || player.isSpectator())) {
            return false;
        }
        
        // The persistent tag blocks a second strike while one is still marked as running.
        if (creeper.getPersistentData().getBooleanOr("SkyStrikeActive", false)) return false;
        
        if (strikeCooldown > 0) {
            strikeCooldown--;
            return false;
        }
        
        // With a chance of 0.1, only draws below 0.1 pass. A failed roll starts a fresh cooldown
        // before the next roll.
        if (random.nextDouble() >= Config.CREEPER_SKY_STRIKE_CHANCE_CACHE) {
            strikeCooldown = randomCooldown();
            return false;
        }
        
        // cache the sky check for SKY_CHECK_INTERVAL ticks, it scans up to
        // SKY_CHECK_HEIGHT blocks above both the creeper and the target.
        if (skyCheckCooldown > 0) {
            skyCheckCooldown--;
            // A cached failure still restarts the strike cooldown, just like a fresh failed scan.
            if (!lastSkyCheckResult) {
                strikeCooldown = randomCooldown();
                return false;
            }
        } else {
            skyCheckCooldown = SKY_CHECK_INTERVAL;
            // Both columns must be open; if the creeper's column is blocked, the target's column
            // is never scanned.
            lastSkyCheckResult = hasNoBlocksAbove(creeper) && hasNoBlocksAbove(target);
            if (!lastSkyCheckResult) {
                strikeCooldown = randomCooldown();
                return false;
            }
        }
        
        return true;
    }

    @Override
    public void start() {
        hasJumped = false;
        hasTeleported = false;
        ticksSinceJump = 0;
        creeper.getPersistentData().putBoolean("SkyStrikeActive", true);
        // Halting the path stops navigation from steering against the jump velocity.
        creeper.getNavigation().stop();
    }

    @Override
    public void stop() {
        // Only the phase state is reset; the SkyStrikeActive tag is left as it is.
        hasJumped = false;
        hasTeleported = false;
        ticksSinceJump = 0;
    }

    @Override
    public boolean canContinueToUse() {
        // Ends the goal on the first check after the teleport has happened.
        if (hasTeleported) {
            return false;
        }
        
        if (target == null || !target.isAlive()) {
            // Clearing the tag here lets a later canUse start a new strike.
            creeper.getPersistentData().putBoolean("SkyStrikeActive", false);
            return false;
        }
        
        return creeper.isAlive();
    }

    @Override
    public void tick() {
        if (!hasJumped) {
            performJump();
            hasJumped = true;
            ticksSinceJump = 0;
        } else if (!hasTeleported) {
            ticksSinceJump++;
            // With a delay of 10, the jump happens on the first tick and the teleport on the tenth
            // tick after it.
            if (ticksSinceJump >= JUMP_TO_TELEPORT_DELAY) {
                performTeleport();
                hasTeleported = true;
            }
        }
    }

    private void performJump() {
        Level level = creeper.level();
        if (level instanceof ServerLevel sl) {
            // If the id or its registry entry is missing, the sound is skipped and the jump still
            // happens.
            Identifier soundLoc = Identifier.tryParse("minecraft:entity.firework_rocket.launch");
            if (soundLoc != null) {
                Optional<Holder.Reference<SoundEvent>> soundHolder = 
                    BuiltInRegistries.SOUND_EVENT.get(soundLoc);
                if (soundHolder.isPresent()) {
                    SoundEvent soundEvent = soundHolder.get().value();
                    sl.playSound(null, creeper.getX(), creeper.getY(), creeper.getZ(),
                               soundEvent, SoundSource.HOSTILE, 1.5f, 1.0f);
                }
            }
        }
        // Halves horizontal speed and sets vertical speed to JUMP_VELOCITY, so the creeper rises
        // almost straight up.
        creeper.setDeltaMovement(creeper.getDeltaMovement().x * 0.5, JUMP_VELOCITY, creeper.getDeltaMovement().z * 0.5);
        // Marks the velocity change so the server sends it to clients.
        creeper.hurtMarked = true;
    }

    private void performTeleport() {
        if (target == null) return;
        
        int offset = Config.CREEPER_SKY_STRIKE_OFFSET_CACHE;
        // With an offset of 3, nextInt(7) gives 0 to 6, minus 3 is -3 to 3 blocks. An offset of 0
        // or less gives none.
        double targetX = target.getX() + (offset > 0 ? random.nextInt(offset * 2 + 1) - offset : 0);
        double targetY = target.getY();
        double targetZ = target.getZ() + (offset > 0 ? random.nextInt(offset * 2 + 1) - offset : 0);
        
        double teleportY = targetY + TELEPORT_HEIGHT_ABOVE_TARGET;
        
        Level level = creeper.level();
        int maxY = level.getMaxY();
        // A target at Y 250 with a max Y of 320 gives 350, which is clamped to 319.
        if (teleportY > maxY - 1) {
            teleportY = maxY - 1;
        }
        
        creeper.teleportTo(targetX, teleportY, targetZ);
        // Zeroing the motion makes the fall start from rest at the new height.
        creeper.setDeltaMovement(0, 0, 0);
        creeper.getPersistentData().putBoolean("SkyStrikeFalling", true);
    }

    /**
     * Checks the column from one block above the entity up to SKY_CHECK_HEIGHT blocks or one below
     * the world top. Any non-air state, fluids included, counts as blocked. An entity already at
     * that top has an empty loop and passes.
     */
    private boolean hasNoBlocksAbove(LivingEntity entity) {
        Level level = entity.level();
        BlockPos pos = entity.blockPosition();
        int maxY = Math.min(pos.getY() + SKY_CHECK_HEIGHT, level.getMaxY() - 1);
        
        for (int y = pos.getY() + 1; y <= maxY; y++) {
            BlockPos checkPos = new BlockPos(pos.getX(), y, pos.getZ());
            if (!level.getBlockState(checkPos).isAir()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws an inclusive range: with min 100 and max 200, nextInt(101) gives 100 to 200. If max is
     * not above min, min is returned as is.
     */
    private int randomCooldown() {
        int min = Config.CREEPER_SKY_STRIKE_COOLDOWN_MIN_CACHE;
        int max = Config.CREEPER_SKY_STRIKE_COOLDOWN_MAX_CACHE;
        if (max <= min) return min;
        return min + random.nextInt(max - min + 1);
    }
}
