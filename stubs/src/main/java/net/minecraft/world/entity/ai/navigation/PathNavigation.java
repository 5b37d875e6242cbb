// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation. Path finding is not rebuilt: no path
// is ever found, so the navigation is always done.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    public boolean isDone() {
        return true;
    }

    public void stop() {
    }

    public boolean moveTo(Entity entity, double speed) {
        return false;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return false;
    }

    public boolean moveTo(Path path, double speed) {
        return false;
    }

    public Path createPath(Entity entity, int accuracy) {
        return null;
    }

    public Path createPath(BlockPos pos, int accuracy) {
        return null;
    }
}
