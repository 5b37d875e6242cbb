// Stand-in for Minecraft's net.minecraft.world.entity.monster.Creeper: swells towards its explosion while its swell
// direction is positive, and explodes (twice as strong when powered) when the swell reaches maxSwell.
package net.minecraft.world.entity.monster;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private static final EntityDataAccessor<Boolean> DATA_IS_POWERED = new EntityDataAccessor<>(17);
    private int swell;
    private int maxSwell = 30;
    private int swellDir = -1;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
        getEntityData().set(DATA_IS_POWERED, false);
    }

    public int getSwellDir() {
        return swellDir;
    }

    public void setSwellDir(int swellDir) {
        this.swellDir = swellDir;
    }

    public boolean isPowered() {
        return getEntityData().get(DATA_IS_POWERED);
    }

    /**
     * The game's Creeper also runs the base lightning handling, which sets fire and deals damage,
     * before powering; this stub only sets the powered flag.
     */
    public void thunderHit(ServerLevel level, LightningBolt lightning) {
        getEntityData().set(DATA_IS_POWERED, true);
    }

    @Override
    public void tick() {
        super.tick();
        if (!isAlive()) return;
        swell = Math.max(0, swell + swellDir);
        if (swell >= maxSwell && level() instanceof ServerLevel serverLevel) {
            serverLevel.explode(this, getX(), getY(), getZ(), 3.0F * (isPowered() ? 2.0F : 1.0F), Level.ExplosionInteraction.MOB);
            discard();
        }
    }
}
