// Stand-in for Minecraft's net.minecraft.world.level.storage.ValueInput: what an entity reads its saved data from.
package net.minecraft.world.level.storage;

public interface ValueInput {
}
