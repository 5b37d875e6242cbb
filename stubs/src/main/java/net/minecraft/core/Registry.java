// Stand-in for Minecraft's net.minecraft.core.Registry: ids mapped to the registered objects, in registration order;
// a Holder.Reference wraps the object itself, so holders of the same object are equal.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements HolderLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Registering an id twice replaces its value here, and the old value still maps back to that
     * id; Minecraft's registries throw on a duplicate key instead.
     */
    public <V extends T> V register(String id, V value) {
        Identifier identifier = Identifier.parse(id);
        byId.put(identifier, value);
        byValue.put(value, identifier);
        return value;
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return getOptional(id).map(Holder.Reference::new);
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return get(key.identifier());
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(id == null ? null : byId.get(id));
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return byId.entrySet().stream()
                .map(e -> Map.entry(ResourceKey.create(key, e.getKey()), e.getValue()))
                .collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }
}
