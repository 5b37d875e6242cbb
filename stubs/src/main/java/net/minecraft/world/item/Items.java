// Stand-in for Minecraft's net.minecraft.world.item.Items: the items the mod and its default config name, registered in
// BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;

public class Items {
    public static final Item AIR = register("air");
    public static final Item CARVED_PUMPKIN = register("carved_pumpkin");

    static {
        // Axes and swords here mine at speed 1 like any item, unlike the game, where they mine
        // their own blocks faster.
        List.of("bow", "crossbow", "trident", "egg", "sniffer_egg", "turtle_egg", "iron_sword", "golden_sword",
                "diamond_sword", "iron_spear", "golden_spear", "diamond_spear", "golden_axe", "iron_axe", "iron_helmet",
                "iron_chestplate", "iron_leggings", "iron_boots", "golden_helmet", "golden_chestplate", "golden_leggings",
                "golden_boots", "diamond_helmet", "diamond_chestplate", "diamond_leggings", "diamond_boots",
                "iron_nautilus_chestplate", "cobblestone", "ladder").forEach(Items::register);
    }

    static {
        register("wooden_pickaxe", 2.0F);
        register("stone_pickaxe", 4.0F);
        register("iron_pickaxe", 6.0F);
        register("diamond_pickaxe", 8.0F);
        register("golden_pickaxe", 12.0F);
    }

    private static Item register(String id) {
        return register(id, 1.0F);
    }

    private static Item register(String id, float miningSpeed) {
        return BuiltInRegistries.ITEM.register(id, new Item(miningSpeed));
    }
}
