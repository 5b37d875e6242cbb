// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator (world generation is not rebuilt).
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
