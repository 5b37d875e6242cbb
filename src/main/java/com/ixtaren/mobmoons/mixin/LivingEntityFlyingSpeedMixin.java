package com.ixtaren.mobmoons.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When a mob's FLYING_SPEED attribute is raised above its base value,
 * getFlyingSpeed returns the mob's movement speed instead.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityFlyingSpeedMixin {
    
    /**
     * Cancellable at HEAD: setting a return value skips the vanilla body.
     */
    @Inject(method = "getFlyingSpeed", at = @At("HEAD"), cancellable = true)
    private void mobevents$useAttributeFlyingSpeed(CallbackInfoReturnable<Float> cir) {
        LivingEntity self = (LivingEntity)(Object)this;
        
        // Only modify if the flying speed attribute is raised above its base value
        AttributeInstance inst = self.getAttribute(Attributes.FLYING_SPEED);
        // Only modifiers raise value above base, e.g. base 0.4 plus 0.2 gives 0.6. Entities
        // without the attribute keep vanilla speed.
        if (inst != null && inst.getValue() > inst.getBaseValue()) {
            cir.setReturnValue(self.getSpeed());
        }
    }
}
