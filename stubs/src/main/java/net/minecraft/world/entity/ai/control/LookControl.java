// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl: looking is not simulated.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    public void setLookAt(Entity entity, float yMax, float xMax) {
    }

    public void setLookAt(double x, double y, double z) {
    }
}
