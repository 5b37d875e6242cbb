// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.JumpControl: whether the mob wants to jump.
package net.minecraft.world.entity.ai.control;

public class JumpControl {
    private boolean jump;

    public void jump() {
        jump = true;
    }
}
