/*
 * Rewires an enderman's AI once its vanilla goals are registered. The vanilla stare-targeting goal
 * and the vanilla take-block and leave-block goals are removed by class simple name. Custom
 * replacements and extra aggression goals are then added, and their priorities decide which goal
 * wins when goals conflict, with lower numbers going first.
 */
package com.ixtaren.mobmoons.mixin;

import com.ixtaren.mobmoons.ai.EndermanAggroBlockGoal;
import com.ixtaren.mobmoons.ai.EndermanAggroTeleportGoal;
import com.ixtaren.mobmoons.ai.EndermanClearPathGoal;
import com.ixtaren.mobmoons.ai.EndermanPlaceBlockGoalCustom;
import com.ixtaren.mobmoons.ai.EndermanTakeBlockGoalCustom;
import com.ixtaren.mobmoons.ai.InstantEndermanStareGoal;
import com.ixtaren.mobmoons.ai.StareTeleportBehindGoal;

import net.minecraft.world.entity.monster.EnderMan;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnderMan.class)
public class EndermanTargetMixin {
    /**
     * Injecting at TAIL means the vanilla goals already exist, so the removals below can find
     * them.
     */
    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void replaceStareGoal(CallbackInfo ci) {
        EnderMan self = (EnderMan)(Object)this;
        // Remove vanilla EndermanLookForPlayerGoal
        self.targetSelector.getAvailableGoals().removeIf(wrapped -> wrapped.getGoal().getClass().getSimpleName().equals("EndermanLookForPlayerGoal"));
        // Remove vanilla take/place block goals to avoid doubling up
        self.goalSelector.getAvailableGoals().removeIf(wrapped -> {
            // The class is matched by simple name, so any goal class whose name differs in any way
            // stays registered.
            String name = wrapped.getGoal().getClass().getSimpleName();
            return name.equals("EndermanTakeBlockGoal") || name.equals("EndermanLeaveBlockGoal");
        });
        // Add our custom goals
        self.goalSelector.addGoal(10, new EndermanTakeBlockGoalCustom(self));
        self.goalSelector.addGoal(11, new EndermanPlaceBlockGoalCustom(self));
        self.goalSelector.addGoal(3, new EndermanAggroBlockGoal(self));
        self.goalSelector.addGoal(2, new EndermanClearPathGoal(self));
        // This goal goes in the target selector, which is separate from the goal selector, and it
        // takes the place of the removed stare goal.
        self.targetSelector.addGoal(1, new InstantEndermanStareGoal(self));
        self.goalSelector.addGoal(1, new StareTeleportBehindGoal(self));
        // Add aggro teleport goal
        self.goalSelector.addGoal(2, new EndermanAggroTeleportGoal(self));
    }
}
