// Stand-in for Minecraft's net.minecraft.world.level.storage.ValueOutput: what an entity writes its saved data to.
package net.minecraft.world.level.storage;

public interface ValueOutput {
}
