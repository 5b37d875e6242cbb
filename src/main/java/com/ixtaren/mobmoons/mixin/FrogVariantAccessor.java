/*
 * Lets callers change a frog's variant by invoking Frog's setVariant method through a mixin
 * invoker.
 */
package com.ixtaren.mobmoons.mixin;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.frog.FrogVariant;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker to call Frog's private setVariant method.
 */
@Mixin(Frog.class)
public interface FrogVariantAccessor {
    /**
     * Takes a registry holder, so callers must pass a Holder of FrogVariant rather than the bare
     * variant.
     */
    @Invoker("setVariant")
    void mobevents$invokeSetVariant(Holder<FrogVariant> variant);
}
