// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedDataType: the file id, constructor and codec of a
// kind of SavedData.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public record SavedDataType<T extends SavedData>(String id, Supplier<T> constructor, Codec<T> codec) {
}
