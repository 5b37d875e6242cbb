// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: a block's shape, either a full cube or empty.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public record VoxelShape(boolean isEmpty) {
    public static final VoxelShape EMPTY = new VoxelShape(true);
    public static final VoxelShape BLOCK = new VoxelShape(false);

    public AABB bounds() {
        return isEmpty ? new AABB(0, 0, 0, 0, 0, 0) : new AABB(0, 0, 0, 1, 1, 1);
    }
}
