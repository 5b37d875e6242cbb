// Stand-in for Minecraft's net.minecraft.world.level.storage.TagValueOutput: saved data written into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
    private final CompoundTag tag = new CompoundTag();

    public static TagValueOutput createWithContext(ProblemReporter reporter, RegistryAccess registries) {
        // Ignores the reporter and registries, which Minecraft's version uses when encoding.
        return new TagValueOutput();
    }

    public CompoundTag buildResult() {
        return tag;
    }
}
