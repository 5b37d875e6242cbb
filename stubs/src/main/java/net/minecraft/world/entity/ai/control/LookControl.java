// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl: where the mob wants to look.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private Vec3 wanted;

    public void setLookAt(Entity entity, float yMax, float xMax) {
        wanted = entity.getEyePosition();
    }

    public void setLookAt(double x, double y, double z) {
        wanted = new Vec3(x, y, z);
    }
}
