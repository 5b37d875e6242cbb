// Stand-in for Minecraft's net.minecraft.world.level.NaturalSpawner: natural spawning is not rebuilt; the mixin on its
// mobsAt is reached through the MobEventHandler members it calls.
package net.minecraft.world.level;

public final class NaturalSpawner {
}
