// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec: one named field of a record, with the value used
// when the field is absent.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.Function;

public class MapCodec<A> {
    final String name;
    final Codec<A> codec;
    final A defaultValue;

    MapCodec(String name, Codec<A> codec, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public A read(Map<?, ?> data) {
        Object field = data.get(name);
        return field == null ? defaultValue : codec.decode(field);
    }

    public void write(Map<String, Object> data, A value) {
        data.put(name, codec.encode(value));
    }
}
