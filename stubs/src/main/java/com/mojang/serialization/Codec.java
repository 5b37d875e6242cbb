// Stand-in for DataFixerUpper's com.mojang.serialization.Codec: turns a value into plain data (String, Number,
// Map<String, Object>) and back. Decoding throws IllegalArgumentException on data of the wrong shape.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(String.class::cast, v -> v);
    Codec<Integer> INT = of(data -> ((Number) data).intValue(), v -> v);
    Codec<Long> LONG = of(data -> ((Number) data).longValue(), v -> v);

    /**
     * DataFixerUpper's encode and decode go through a DynamicOps and return a DataResult; here
     * they work on plain objects directly.
     */
    Object encode(A value);

    A decode(Object data);

    static <A> Codec<A> of(Function<Object, A> decoder, Function<A, Object> encoder) {
        return new Codec<>() {
            public Object encode(A value) {
                return encoder.apply(value);
            }

            public A decode(Object data) {
                try {
                    return decoder.apply(data);
                } catch (ClassCastException | NullPointerException e) {
                    throw new IllegalArgumentException("Cannot decode " + data, e);
                }
            }
        };
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return of(data -> to.apply(decode(data)), value -> encode(from.apply(value)));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(data -> {
            Map<K, V> map = new LinkedHashMap<>();
            ((Map<?, ?>) data).forEach((k, v) -> map.put(keyCodec.decode(k), valueCodec.decode(v)));
            return map;
        }, map -> {
            Map<String, Object> data = new LinkedHashMap<>();
            map.forEach((k, v) -> data.put(String.valueOf(keyCodec.encode(k)), valueCodec.encode(v)));
            return data;
        });
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, defaultValue);
    }
}
