// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl: movement is not simulated.
package net.minecraft.world.entity.ai.control;

public class MoveControl {
    public void setWantedPosition(double x, double y, double z, double speed) {
    }
}
