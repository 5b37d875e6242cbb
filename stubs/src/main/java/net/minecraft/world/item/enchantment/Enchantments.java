// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments: the vanilla enchantments (data-driven in the
// game), registered in BuiltInRegistries.ENCHANTMENT.
package net.minecraft.world.item.enchantment;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * The game exposes each enchantment as a ResourceKey constant, while this stub only registers them
 * and declares no fields.
 */
public class Enchantments {
    static {
        List.of("protection", "fire_protection", "feather_falling", "blast_protection", "projectile_protection",
                "respiration", "aqua_affinity", "thorns", "depth_strider", "frost_walker", "binding_curse", "soul_speed",
                "swift_sneak", "sharpness", "smite", "bane_of_arthropods", "knockback", "fire_aspect", "looting",
                "sweeping_edge", "efficiency", "silk_touch", "unbreaking", "fortune", "power", "punch", "flame",
                "infinity", "luck_of_the_sea", "lure", "loyalty", "impaling", "riptide", "channeling", "multishot",
                "quick_charge", "piercing", "density", "breach", "wind_burst", "lunge", "mending", "vanishing_curse")
                .forEach(id -> BuiltInRegistries.ENCHANTMENT.register(id, new Enchantment("minecraft:" + id)));
    }
}
