// Stand-in for Minecraft's net.minecraft.resources.Identifier: a "namespace:path" id, "minecraft" when no namespace is given.
package net.minecraft.resources;

import com.mojang.serialization.Codec;

public record Identifier(String namespace, String path) {
    /**
     * Decoding goes through parse, so a bad string throws; Minecraft's codec gives an error result
     * instead.
     */
    public static final Codec<Identifier> CODEC = Codec.STRING.xmap(Identifier::parse, Identifier::toString);

    public static Identifier parse(String id) {
        Identifier parsed = tryParse(id);
        if (parsed == null) {
            // Minecraft throws its own exception type here, not IllegalArgumentException.
            throw new IllegalArgumentException("Invalid identifier: " + id);
        }
        return parsed;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return parse(namespace + ":" + path);
    }

    public static Identifier tryParse(String id) {
        if (id == null) return null;
        int colon = id.indexOf(':');
        String namespace = colon >= 0 ? id.substring(0, colon) : "minecraft";
        String path = colon >= 0 ? id.substring(colon + 1) : id;
        if (namespace.isEmpty()) namespace = "minecraft";
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]*")) return null;
        return new Identifier(namespace, path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
