// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: a potion effect, named by its id.
package net.minecraft.world.effect;

public record MobEffect(String id) {
}
