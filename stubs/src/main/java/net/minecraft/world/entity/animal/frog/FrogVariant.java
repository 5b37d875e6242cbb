// Stand-in for Minecraft's net.minecraft.world.entity.animal.frog.FrogVariant: a frog's colour variant.
package net.minecraft.world.entity.animal.frog;

public record FrogVariant(String name) {
}
