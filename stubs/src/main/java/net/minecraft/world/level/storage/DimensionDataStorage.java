// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage: keeps one SavedData per type, reads
// it through the type's codec from <dir>/<id>.toml on first use, and writes the dirty ones on save.
package net.minecraft.world.level.storage;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path dir;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> {
            // Data is read as TOML from <id>.toml here, unlike Minecraft, which keeps saved data
            // as NBT in <id>.dat.
            Path file = dir.resolve(type.id() + ".toml");
            if (!Files.exists(file)) return type.constructor().get();
            Config config = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR);
            return type.codec().decode(toPlain(config));
        });
    }

    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        // Each dirty entry is written at once on the calling thread; Minecraft's saveAndJoin
        // writes in the background and then waits.
        cache.forEach((type, data) -> {
            if (!data.isDirty()) return;
            try {
                Files.createDirectories(dir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Object encoded = ((SavedDataType<SavedData>) type).codec().encode(data);
            TomlFormat.instance().createWriter().write(toConfig((Map<String, Object>) encoded),
                    dir.resolve(type.id() + ".toml"), WritingMode.REPLACE);
            data.setDirty(false);
        });
    }

    private static Object toPlain(Object value) {
        if (!(value instanceof Config config)) return value;
        Map<String, Object> map = new LinkedHashMap<>();
        config.valueMap().forEach((k, v) -> map.put(k, toPlain(v)));
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Config toConfig(Map<String, Object> map) {
        Config config = TomlFormat.newConfig();
        map.forEach((k, v) -> config.valueMap().put(k, v instanceof Map<?, ?> m ? toConfig((Map<String, Object>) m) : v));
        return config;
    }
}
