// Stand-in for Minecraft's net.minecraft.world.entity.animal.frog.Frog: an animal with a tongue target.
package net.minecraft.world.entity.animal.frog;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Frog extends Animal {
    private Entity tongueTarget;
    private Holder<FrogVariant> variant;

    public Frog(EntityType<? extends Frog> type, Level level) {
        super(type, level);
    }

    public void setTongueTarget(Entity target) {
        tongueTarget = target;
    }

    public void eraseTongueTarget() {
        tongueTarget = null;
    }

    private void setVariant(Holder<FrogVariant> variant) {
        this.variant = variant;
    }
}
