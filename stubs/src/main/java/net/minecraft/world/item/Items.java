// Stand-in for Minecraft's net.minecraft.world.item.Items: the items the mod names, registered in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Items {
    public static final Item AIR = register("air");
    public static final Item CARVED_PUMPKIN = register("carved_pumpkin");

    private static Item register(String id) {
        return BuiltInRegistries.ITEM.register(id, new Item());
    }
}
