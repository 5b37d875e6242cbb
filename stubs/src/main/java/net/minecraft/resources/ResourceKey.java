// Stand-in for Minecraft's net.minecraft.resources.ResourceKey: an id within a named registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        // Each call builds a new record that is equal only by value, while Minecraft interns keys
        // so equal keys are one instance.
        return new ResourceKey<>(registry.identifier(), id);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
        return new ResourceKey<>(Identifier.parse("minecraft:root"), id);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + identifier + "]";
    }
}
