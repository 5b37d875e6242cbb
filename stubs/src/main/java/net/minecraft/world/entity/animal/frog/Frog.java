// Stand-in for Minecraft's net.minecraft.world.entity.animal.frog.Frog: an animal; its tongue and variant are not
// simulated.
package net.minecraft.world.entity.animal.frog;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Frog extends Animal {
    public Frog(EntityType<? extends Frog> type, Level level) {
        super(type, level);
    }

    public void setTongueTarget(Entity target) {
    }

    public void eraseTongueTarget() {
    }

    private void setVariant(Holder<FrogVariant> variant) {
    }
}
