// Stand-in for Minecraft's net.minecraft.world.entity.SpawnGroupData: what finalizeSpawn hands on to the next mob of a
// group.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
