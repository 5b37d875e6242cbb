// Stand-in for Minecraft's net.minecraft.util.random.Weighted: a value with its weight.
package net.minecraft.util.random;

public record Weighted<T>(T value, int weight) {
}
