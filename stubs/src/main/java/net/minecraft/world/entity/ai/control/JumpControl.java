// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.JumpControl: jumping is not simulated.
package net.minecraft.world.entity.ai.control;

public class JumpControl {
    public void jump() {
    }
}
