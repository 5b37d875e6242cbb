// Stand-in for Minecraft's net.minecraft.world.entity.item.PrimedTnt: explodes when its fuse runs out.
package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public int getFuse() {
        return fuse;
    }

    public void setFuse(int fuse) {
        this.fuse = fuse;
    }

    @Override
    public void tick() {
        super.tick();
        // Unlike Minecraft, no gravity or motion is applied while the fuse burns.
        if (--fuse <= 0 && level() instanceof ServerLevel serverLevel) {
            discard();
            serverLevel.explode(this, getX(), getY(), getZ(), 4.0F, Level.ExplosionInteraction.TNT);
        }
    }
}
