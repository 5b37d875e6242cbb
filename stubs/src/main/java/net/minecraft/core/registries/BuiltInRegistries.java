// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: the built-in registries the mod reads (the
// enchantments, data-driven in the game, are kept here as well).
package net.minecraft.core.registries;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Minecraft freezes its built-in registries after bootstrap, so later registration throws; these
 * stay open to registration at any time.
 */
public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(ResourceKey.createRegistryKey(Identifier.parse("item")));
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(ResourceKey.createRegistryKey(Identifier.parse("entity_type")));
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(ResourceKey.createRegistryKey(Identifier.parse("mob_effect")));
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(ResourceKey.createRegistryKey(Identifier.parse("attribute")));
    public static final Registry<Enchantment> ENCHANTMENT = new Registry<>(Registries.ENCHANTMENT);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(ResourceKey.createRegistryKey(Identifier.parse("sound_event")));

    static {
        // The registries are filled when the classes that declare the registered objects load.
        for (String owner : List.of("net.minecraft.world.entity.EntityType", "net.minecraft.sounds.SoundEvents",
                "net.minecraft.world.item.Items", "net.minecraft.world.effect.MobEffects",
                "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.item.enchantment.Enchantments", "net.minecraft.world.level.block.Blocks")) {
            try {
                Class.forName(owner);
            } catch (ClassNotFoundException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }
}
