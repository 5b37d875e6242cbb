// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance: the local difficulty handed to finalizeSpawn. The mod
// reads nothing of it, so it holds nothing.
package net.minecraft.world;

public class DifficultyInstance {
}
