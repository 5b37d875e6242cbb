// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path: a found path (the stand-in navigation finds none).
package net.minecraft.world.level.pathfinder;

public class Path {
    public boolean canReach() {
        return false;
    }
}
