// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl: where the mob wants to go (movement itself
// is not simulated).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.phys.Vec3;

public class MoveControl {
    private Vec3 wanted;
    private double speed;

    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wanted = new Vec3(x, y, z);
        this.speed = speed;
    }
}
