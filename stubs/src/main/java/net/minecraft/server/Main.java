// Stand-in for the dedicated server start (Minecraft's net.minecraft.server.Main with NeoForge's mod loading): loads
// the mod on a mod bus, reads config/<mod>-common.toml (written with its defaults when absent, read again when it
// changes), builds the commands, then ticks 20 times a second and runs each line typed on standard input as a console
// command. Besides the mod's commands it knows "stop", "time set <ticks>", "summon <entity> [x y z]", "kill <entity>"
// (every entity of that type in the overworld) and "join <name> [x y z]" (a survival player logs in to the overworld,
// at 0 64 0 by default); a command that throws is reported as a failure. Usage: Main [run folder, default "run"].
package net.minecraft.server;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.ixtaren.mobmoons.MobEvents;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

public class Main {
    // Mods are loaded once per process; a new Main in the same process is a server restart.
    private static IEventBus modBus;
    private static ModConfig config;
    private final Path configFile;
    private final MinecraftServer server;
    private long configStamp;
    private boolean running = true;

    /**
     * Only this one mod is loaded and set up, unlike a NeoForge server, which loads every mod it
     * finds.
     */
    public Main(Path runDir, Consumer<String> console) {
        boolean firstStart = modBus == null;
        if (firstStart) {
            modBus = BusBuilder.builder().build();
            ModList.get().add(MobEvents.MODID);
            // The optional simplayer mod is present as a stand-in (com.ixtaren.simplayer).
            ModList.get().add("simplayer");
            ModContainer container = new ModContainer(MobEvents.MODID);
            ModLoadingContext.get().setActiveContainer(container);
            new MobEvents(modBus);
            config = container.getConfigs().get(0);
        }
        configFile = runDir.resolve("config").resolve(config.getFileName());
        modBus.post(new ModConfigEvent.Loading(readConfig()));
        if (firstStart) {
            modBus.post(new EntityAttributeModificationEvent());
        }

        server = new MinecraftServer(runDir.resolve("world"), console);
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        dispatcher.register(Commands.literal("stop").requires(Commands.hasPermission(4)).executes(ctx -> {
            ctx.getSource().sendSuccess(() -> Component.literal("Stopping the server"), true);
            running = false;
            return 1;
        }));
        dispatcher.register(Commands.literal("time").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("set").then(Commands.argument("time", IntegerArgumentType.integer(0)).executes(ctx -> {
                    int time = IntegerArgumentType.getInteger(ctx, "time");
                    server.getAllLevels().forEach(level -> level.setDayTime(time));
                    ctx.getSource().sendSuccess(() -> Component.literal("Set the time to " + time), true);
                    return time;
                }))));
        // Takes a type id and optional coordinates as one string. The vanilla command also takes
        // NBT and, without coordinates, uses the source's position; here the entity keeps the
        // position that create gave it.
        dispatcher.register(Commands.literal("summon").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("entity [x y z]", StringArgumentType.greedyString()).executes(ctx -> {
                    String[] args = StringArgumentType.getString(ctx, "entity [x y z]").split(" ");
                    CommandSourceStack source = ctx.getSource();
                    Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.tryParse(args[0]));
                    if (type.isEmpty() || args.length != 1 && args.length != 4) {
                        source.sendFailure(Component.literal("Usage: summon <entity> [x y z]"));
                        return 0;
                    }
                    Entity entity = type.get().create(source.getLevel(), EntitySpawnReason.COMMAND);
                    if (args.length == 4) {
                        entity.setPos(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
                    }
                    if (entity instanceof Mob mob) {
                        mob.finalizeSpawn(source.getLevel(), source.getLevel().getCurrentDifficultyAt(mob.blockPosition()),
                                EntitySpawnReason.COMMAND, null);
                    }
                    if (!source.getLevel().addFreshEntity(entity)) {
                        source.sendFailure(Component.literal("Unable to summon entity"));
                        return 0;
                    }
                    source.sendSuccess(() -> Component.literal("Summoned new " + args[0] + " " + describe(entity)), true);
                    return 1;
                })));
        // Takes an entity type id and kills every live entity of that type in the source's level.
        // The vanilla command takes target selectors instead.
        dispatcher.register(Commands.literal("kill").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("entity", StringArgumentType.greedyString()).executes(ctx -> {
                    String id = StringArgumentType.getString(ctx, "entity");
                    ServerLevel level = ctx.getSource().getLevel();
                    Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.tryParse(id));
                    if (type.isEmpty()) {
                        ctx.getSource().sendFailure(Component.literal("Usage: kill <entity>"));
                        return 0;
                    }
                    int killed = 0;
                    for (Entity entity : level.getAllEntities()) {
                        if (entity.getType() == type.get() && !entity.isRemoved()) {
                            entity.kill(level);
                            killed++;
                        }
                    }
                    int count = killed;
                    ctx.getSource().sendSuccess(() -> Component.literal("Killed " + count + " entities"), true);
                    return count;
                })));
        // Not a vanilla command. It stands in for a login, putting a named player into the
        // overworld and broadcasting the join line.
        dispatcher.register(Commands.literal("join").requires(Commands.hasPermission(4))
                .then(Commands.argument("name [x y z]", StringArgumentType.greedyString()).executes(ctx -> {
                    String[] args = StringArgumentType.getString(ctx, "name [x y z]").split(" ");
                    if (args.length != 1 && args.length != 4) {
                        ctx.getSource().sendFailure(Component.literal("Usage: join <name> [x y z]"));
                        return 0;
                    }
                    // As a login: a survival player at the spawn (or there) joins the overworld, and everyone is told.
                    double[] at = {0, 64, 0};
                    for (int i = 1; i < args.length; i++) at[i - 1] = Double.parseDouble(args[i]);
                    ServerPlayer player = new ServerPlayer(server.overworld(), args[0]);
                    player.setPos(at[0], at[1], at[2]);
                    server.overworld().addFreshEntity(player);
                    server.getPlayerList().broadcastSystemMessage(Component.literal(args[0] + " joined the game"), false);
                    return 1;
                })));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** What summon reports of a new entity: its effects, equipment, attributes, persistent data and passengers. */
    private static String describe(Entity entity) {
        StringBuilder sb = new StringBuilder("at " + entity.blockPosition().getX() + " " + entity.blockPosition().getY() + " "
                + entity.blockPosition().getZ());
        if (entity instanceof LivingEntity living) {
            living.getActiveEffects().forEach(e -> sb.append("\n  effect ").append(e.getEffect().value().id())
                    .append(" ").append(e.getAmplifier()).append(" for ").append(e.getDuration()).append(" ticks"));
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack stack = living.getItemBySlot(slot);
                if (!stack.isEmpty()) {
                    sb.append("\n  ").append(slot.getName()).append(" ").append(BuiltInRegistries.ITEM.getKey(stack.getItem()));
                    stack.getEnchantments().levels().forEach((h, l) -> sb.append(" ").append(h.value().id()).append(" ").append(l));
                }
            }
            BuiltInRegistries.ATTRIBUTE.entrySet().forEach(e -> {
                AttributeInstance instance = living.getAttribute(Holder.direct(e.getValue()));
                if (instance != null) sb.append("\n  ").append(e.getValue().id()).append(" = ").append(instance.getValue());
            });
        }
        sb.append("\n  data ").append(entity.getPersistentData());
        entity.getPassengers().forEach(p -> sb.append("\n  passenger ").append(BuiltInRegistries.ENTITY_TYPE.getKey(p.getType())));
        return sb.toString();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean isRunning() {
        return running;
    }

    /** Reads the config file into the spec, writing it back when it was absent or held invalid values. */
    private ModConfig readConfig() {
        try {
            CommentedConfig toml = Files.exists(configFile)
                    ? TomlFormat.instance().createParser().parse(configFile, FileNotFoundAction.THROW_ERROR)
                    : TomlFormat.instance().createConfig();
            if (config.getSpec().acceptConfig(toml)) {
                Files.createDirectories(configFile.getParent());
                TomlFormat.instance().createWriter().write(toml, configFile, WritingMode.REPLACE);
            }
            configStamp = Files.getLastModifiedTime(configFile).toMillis();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + configFile, e);
        }
        return config;
    }

    /** One server tick; once a second, a changed config file is read again. */
    public void tick() {
        ServerLevel overworld = server.overworld();
        // The file's modified time is checked every 20 game ticks, while NeoForge watches config
        // files and reloads them on change.
        if (overworld.getGameTime() % 20 == 0) {
            try {
                if (Files.getLastModifiedTime(configFile).toMillis() != configStamp) {
                    modBus.post(new ModConfigEvent.Reloading(readConfig()));
                    server.log("Reloaded " + configFile);
                }
            } catch (IOException e) {
                server.log("Cannot read " + configFile + ": " + e.getMessage());
            }
        }
        server.tickServer();
    }

    public void runCommand(String line) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim());
    }

    public static void main(String[] args) throws InterruptedException {
        Main main = new Main(Path.of(args.length > 0 ? args[0] : "run"), System.out::println);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        main.server.log("Done! Type a command, or \"stop\".");
        while (main.running) {
            long next = System.currentTimeMillis() + 50;
            for (String line; main.running && (line = lines.poll()) != null; ) {
                if (!line.isBlank()) main.runCommand(line);
            }
            if (!main.running) break;
            main.tick();
            // Sleeps for whatever is left of the 50 ms tick and never catches up. A tick that runs
            // late just delays the next one.
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
        main.server.stopServer();
        System.exit(0);
    }
}
