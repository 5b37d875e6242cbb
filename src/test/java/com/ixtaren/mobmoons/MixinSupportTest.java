/*
 * Covers two things. The first test starts an event in the overworld and asks the handler's static
 * queries about the overworld and the Nether separately. The second scans the mixin source folder,
 * then compares what it finds with the class list in mobmadness.mixins.json and the entries in
 * META-INF/neoforge.mods.toml.
 */
package com.ixtaren.mobmoons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** What the mixins rest on: the handler members they call, and the resources that make NeoForge load them. */
class MixinSupportTest extends ServerTestBase {
    /**
     * Reads a classpath resource as UTF-8 text. If the resource is missing, the stream is null and
     * the read throws, which fails the test.
     */
    static String resource(String name) throws IOException {
        try (InputStream in = MixinSupportTest.class.getResourceAsStream("/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void handlerMembersAnswerPerDimension() throws IOException {
        start("", ConfigTest.NIGHT_RAID);
        run("mobevent night_raid");
        assertTrue(MobEventHandler.hasActiveEvent(overworld()));
        assertFalse(MobEventHandler.hasActiveEvent(main.getServer().getLevel(Level.NETHER)));
        assertNull(MobEventHandler.getActiveEventConfig(main.getServer().getLevel(Level.NETHER)));
    }

    @Test
    void theMixinConfigNamesEveryMixinAndTheModsFileTheModId() throws IOException {
        Set<String> mixinClasses;
        // The path is relative, so the test must run from the project root. A source file counts
        // as a mixin only if its text contains "@Mixin(", and its class name is the file name
        // without ".java".
        try (Stream<Path> files = Files.list(Path.of("src/main/java/com/ixtaren/mobmoons/mixin"))) {
            mixinClasses = files.filter(f -> {
                try {
                    return Files.readString(f).contains("@Mixin(");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }).map(f -> f.getFileName().toString().replace(".java", "")).collect(Collectors.toSet());
        }
        String json = resource("mobmadness.mixins.json");
        assertTrue(json.contains("\"package\": \"com.ixtaren.mobmoons.mixin\""));
        // Captures the body of the "mixins" array up to its first closing bracket, then each
        // quoted word in it. The exact spacing "\"mixins\": [" is required, and other arrays are
        // not read.
        Matcher list = Pattern.compile("\"mixins\": \\[([^\\]]*)]").matcher(json);
        assertTrue(list.find());
        Set<String> listed = Pattern.compile("\"(\\w+)\"").matcher(list.group(1)).results().map(m -> m.group(1)).collect(Collectors.toSet());
        assertEquals(mixinClasses, listed);

        // Parses the mods file with NightConfig's TOML parser. The first [[mods]] table must carry
        // MobEvents.MODID, and the first [[mixins]] table must name the JSON file checked above.
        Config mods = TomlFormat.instance().createParser().parse(resource("META-INF/neoforge.mods.toml"));
        List<Config> entries = mods.get("mods");
        assertEquals(MobEvents.MODID, entries.get(0).get("modId"));
        List<Config> mixins = mods.get("mixins");
        assertEquals("mobmadness.mixins.json", mixins.get(0).get("config"));
    }
}
