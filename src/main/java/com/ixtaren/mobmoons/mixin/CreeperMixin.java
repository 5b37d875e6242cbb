package com.ixtaren.mobmoons.mixin;

import com.ixtaren.mobmoons.Config;
import com.ixtaren.mobmoons.MobEventHandler;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gameevent.GameEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Creeper.class)
public abstract class CreeperMixin {
    /**
     * Mirrors Creeper's private fuse fields so tick injections can read and write them directly.
     */
    @Shadow private int swell;
    @Shadow private int maxSwell;

    // Track if we've already played the prime sound this fuse cycle
    @Unique
    private boolean mobevents$hasPlayedPrimeSound = false;

    // Counter to throttle expensive checks (run every 5 ticks instead of every tick)
    @Unique
    private int mobevents$tickThrottle = 0;

    // Cache for DATA_IS_POWERED accessor retrieved via reflection
    @Unique
    private static volatile Object mobevents$cachedPoweredAccessor = null;

    /**
     * Set once the lookup has run, even if it failed, so reflection is never retried.
     */
    @Unique
    private static volatile boolean mobevents$reflectionAttempted = false;

    @Shadow
    public abstract void setSwellDir(int dir);

    @Shadow
    public abstract boolean isPowered();

    /**
     * Runs at the head of tick so a swell forced to maxSwell here is seen by the vanilla tick that
     * follows in the same call.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void mobevents$forceChargedAndInstantExplode(CallbackInfo ci) {
        Creeper self = (Creeper)(Object)this;
        // All charging and priming is server-side, and the cast to ServerLevel below relies on
        // this return.
        if (self.level().isClientSide())
            return;
        if (!self.isAlive())
            return;
        if (!MobEventHandler.hasActiveEvent(self.level()))
            return;
        ServerLevel level = (ServerLevel)self.level();

        // Null when no event config is resolved, which leaves the creeper vanilla.
        Config.MobEventConfig eventCfg = MobEventHandler.getActiveEventConfig(level);
        if (eventCfg == null || !eventCfg.specialAi())
            return;

        // Registry key in "namespace:path" form, matched against the event's mob list.
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).toString();
        boolean isEventMob = eventCfg.hasMob(id);
        // specialAi() is already known true here, so this reduces to an event mob or normal spawns
        // being allowed.
        boolean applySpecialAI = isEventMob || (eventCfg.allowNormalSpawns() && eventCfg.specialAi());
        if (!applySpecialAI)
            return;

        // Charged behaviour via cached config value
        if (Config.CHARGED_CREEPERS_CACHE && !self.isPowered()) {
            // Only called while unpowered, so once charged this is skipped on later ticks.
            mobevents$makeCharged(self, level);
        }

        // Instant-prime behaviour via cached config values
        if (Config.NO_CREEPER_FUSE_CACHE) {
            // Throttle expensive player checks to every 5 ticks
            mobevents$tickThrottle++;
            // The counter is per creeper: the player check runs on every fifth tick and the other
            // four return here.
            if (mobevents$tickThrottle < 5) {
                return;
            }
            mobevents$tickThrottle = 0;

            double explodeDistance = Config.CREEPER_EXPLODE_DISTANCE_CACHE;
            // Compared squared to avoid a square root, e.g. distance 3 gives 9.
            double distanceSq = explodeDistance * explodeDistance;

            // Creative and spectator players never trigger the instant fuse, so the nearest other player counts.
            Player nearest = self.level().getNearestPlayer(self.getX(), self.getY(), self.getZ(), explodeDistance, true);
            if (nearest != null && !nearest.isCreative() && !nearest.isSpectator()) {
                double actualDistSq = self.distanceToSqr(nearest);
                if (actualDistSq <= distanceSq) {
                    // Prime immediately by setting swell directly
                    this.setSwellDir(1);
                    // swellDir 1 keeps the fuse rising, so it cannot wind back down before
                    // detonating.
                    this.swell = this.maxSwell; // instant detonation threshold

                    // Play ignition sound once at low pitch
                    if (!mobevents$hasPlayedPrimeSound) {
                        // Pitch 0.5 plays the vanilla priming sound an octave low.
                        self.playSound(SoundEvents.CREEPER_PRIMED, 1.0F, 0.5F);
                        self.gameEvent(GameEvent.PRIME_FUSE);
                        mobevents$hasPlayedPrimeSound = true;
                    }
                }
            } else {
                // No player nearby, reset the sound flag for next charge
                if (mobevents$hasPlayedPrimeSound && this.swell == 0) {
                    // Cleared only once no player is in range and swell is back at 0, so the sound
                    // plays once per fuse cycle.
                    mobevents$hasPlayedPrimeSound = false;
                }
            }
        }
    }

    /**
     * Runs at the end of tick, after vanilla has updated the swell direction for this tick.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void mobevents$forceSwellParticles(CallbackInfo ci) {
        Creeper self = (Creeper)(Object)this;
        if (self.level().isClientSide())
            return;
        if (!MobEventHandler.hasActiveEvent(self.level()))
            return;

        ServerLevel level = (ServerLevel)self.level();
        Config.MobEventConfig eventCfg = MobEventHandler.getActiveEventConfig(level);
        if (eventCfg == null || !eventCfg.specialAi())
            return;

        String id = BuiltInRegistries.ENTITY_TYPE.getKey(self.getType()).toString();
        boolean isEventMob = eventCfg.hasMob(id);
        boolean applySpecialAI = isEventMob || (eventCfg.allowNormalSpawns() && eventCfg.specialAi());
        if (!applySpecialAI)
            return;

        // If creeper is inflating (swell increasing), broadcast particle event
        if (self.getSwellDir() > 0) {
            // Sent only while swell direction is positive, never while idle or deflating.
            self.level().broadcastEntityEvent(self, (byte)17);
        }
    }

    /**
     * Powers the creeper by writing the synced data flag, or through a lightning hit if that flag
     * could not be found.
     */
    @Unique
    private void mobevents$makeCharged(Creeper creeper, ServerLevel level) {
        // DATA_IS_POWERED is a static EntityDataAccessor<Boolean>
        // Find the field once (synchronized to avoid race conditions)
        if (!mobevents$reflectionAttempted) {
            // Double-checked lock: the volatile fields make the cached accessor visible to other
            // threads once the flag is set.
            synchronized (CreeperMixin.class) {
                if (!mobevents$reflectionAttempted) {
                    try {
                        // The field is static, so it is read with a null instance.
                        Field poweredField = Creeper.class.getDeclaredField("DATA_IS_POWERED");
                        poweredField.setAccessible(true);
                        mobevents$cachedPoweredAccessor = poweredField.get(null);
                    } catch (NoSuchFieldException | IllegalAccessException ignored) {
                    }
                    // Set after the try, so a missing field also marks the lookup as done.
                    mobevents$reflectionAttempted = true;
                }
            }
        }

        // Null means reflection failed, and every later call takes the lightning path.
        if (mobevents$cachedPoweredAccessor != null) {
            // Cast the cached accessor back to its proper type
            @SuppressWarnings("unchecked")
            var accessor = (EntityDataAccessor<Boolean>) mobevents$cachedPoweredAccessor;
            creeper.getEntityData().set(accessor, true);
        } else {
            // Fallback: visual + gameplay effect, update flags via thunderHit
            try {
                LightningBolt bolt = new LightningBolt(EntityType.LIGHTNING_BOLT, level);
                // A visual-only bolt shows the strike without damage or fire.
                bolt.setVisualOnly(true);
                bolt.setPos(creeper.position());
                level.addFreshEntity(bolt);
                // thunderHit is what sets the powered state on this path.
                creeper.thunderHit(level, bolt);
            } catch (Exception ex) {
                LogUtils.getLogger().warn("Failed to make creeper charged during mob event: {}", ex.getMessage());
            }
        }
    }
}
