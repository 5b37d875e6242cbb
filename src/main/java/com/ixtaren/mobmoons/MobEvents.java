/*
 * Mod entry point. The constructor registers the common config spec and adds the config load and
 * reload listeners and AttributeHandler on the mod bus. It then registers MobEventHandler and
 * EventHandler on the game bus and hooks up command registration.
 */
package com.ixtaren.mobmoons;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;

@Mod(MobEvents.MODID)
public class MobEvents {

    public static final String MODID = "mobmadness";
    public static final Logger LOGGER = LogUtils.getLogger();

    public MobEvents(IEventBus modEventBus) {
        ModLoadingContext.get().getActiveContainer().registerConfig(
                ModConfig.Type.COMMON,
                Config.SPEC
        );
        modEventBus.addListener(Config::onLoad);
        modEventBus.addListener(Config::onReload);

        modEventBus.register(AttributeHandler.class);

        NeoForge.EVENT_BUS.register(MobEventHandler.class);
        NeoForge.EVENT_BUS.register(EventHandler.class);

        NeoForge.EVENT_BUS.addListener(this::registerCommands);

        LOGGER.info("Mob Madness mod initialized in server-only mode!");
    }

    /**
     * Runs on each RegisterCommandsEvent and hands that event's dispatcher to MobEventCommand,
     * which adds the mod's commands.
     */
    private void registerCommands(RegisterCommandsEvent event) {
        LOGGER.info("Registering commands for MobEvents...");
        MobEventCommand.register(event.getDispatcher());
    }
}
