// Stand-in for Minecraft's net.minecraft.world.level.StructureManager (structures are not rebuilt).
package net.minecraft.world.level;

public class StructureManager {
}
