// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor: the server level as finalizeSpawn sees it.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
