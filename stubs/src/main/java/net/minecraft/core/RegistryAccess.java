// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: the registries of a world, found by their key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();

    @SuppressWarnings("unchecked")
    public <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        if (key.equals(Registries.ENCHANTMENT)) return (HolderLookup<T>) BuiltInRegistries.ENCHANTMENT;
        throw new IllegalStateException("Missing registry: " + key);
    }
}
