package com.ixtaren.mobmoons.mixin;

import com.ixtaren.mobmoons.MobEventHandler;

import net.minecraft.world.entity.MobCategory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks into MobCategory.getMaxInstancesPerChunk() to override category caps during mob events.
 */
@Mixin(MobCategory.class)
public class MobCategoryMixin {
    
    /**
     * Modify getMaxInstancesPerChunk() to return a raised cap based on active event configuration.
     */
    @Inject(method = "getMaxInstancesPerChunk", at = @At("RETURN"), cancellable = true)
    private void mobevents$modifyMaxInstancesPerChunk(CallbackInfoReturnable<Integer> cir) {
        // Read at RETURN, so this is the cap vanilla computed.
        int original = cir.getReturnValue();
        // Categories without a positive cap are left as they are, so they never gain spawns here.
        if (original <= 0) return;
        
        int needed = MobEventHandler.getCategoryCapOverride((MobCategory)(Object)this);
        // Only ever raises the cap: with 70 vanilla, an override of 120 gives 120 and 50 keeps 70.
        if (needed > 0 && needed > original) {
            cir.setReturnValue(needed);
        }
    }
}
