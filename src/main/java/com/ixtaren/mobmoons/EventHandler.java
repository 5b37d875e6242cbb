/*
 * Hooks command registration into the NeoForge event bus by handing the dispatcher from each
 * RegisterCommandsEvent to MobEventCommand.register, so the mobevent commands are added whenever
 * that event fires.
 */
package com.ixtaren.mobmoons;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.slf4j.Logger;

/**
 * Event handler for NeoForge-side command registration.
 */
public class EventHandler {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Registers commands via NeoForge event bus.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        MobEventCommand.register(event.getDispatcher());
        LOGGER.info("MobEvent command registered via RegisterCommandsEvent (survives /reload)");
    }
}
