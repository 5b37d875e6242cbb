// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment, named by its id.
package net.minecraft.world.item.enchantment;

public record Enchantment(String id) {
}
