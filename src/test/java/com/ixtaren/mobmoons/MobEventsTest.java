/*
 * Drives a full server through ServerTestBase: run executes a console command and returns its
 * output lines joined with "\n", tick advances the server, and console collects broadcast lines
 * and sounds. The tests cover the written config file, the attack attributes added to passive
 * mobs, the mobevent and currentmobevent commands and their suggestions, category cap overrides,
 * random event choice with its eligibility rules, timed event cycles and saving an active event
 * across a restart.
 */
package com.ixtaren.mobmoons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** The start, the commands and the event lifecycle, run through the stand-in server as the console does. */
class MobEventsTest extends ServerTestBase {
    /**
     * MODDED requires a mod that is not loaded, so it can never start. SHORT lasts 1 second, which
     * is 20 ticks.
     */
    static final String MODDED = "Modded Moon | chance:1.0 | required_mods:othermod ; minecraft:zombie | 1.0";
    static final String SHORT = "Short Night | duration_min:1 | duration_max:1 | chance:1.0 ; minecraft:zombie | 1.0";

    @Test
    void startLoadsTheConfigFileAndRegistersTheCommands() throws IOException {
        start("", ConfigTest.NIGHT_RAID);
        // Starting writes the common config file with its defaults, including
        // despawnEventMobsOnEnd = false.
        assertTrue(Files.readString(runDir.resolve("config/mobmadness-common.toml")).contains("despawnEventMobsOnEnd = false"));
        assertTrue(Config.isConfigLoaded);
        assertEquals(List.of("night_raid"), List.copyOf(Config.MOB_EVENT_MOBS_CACHE.keySet()));
        assertEquals("No active mob event in this dimension.", run("currentmobevent"));
    }

    @Test
    void passiveMobsGetAttackAttributesAndKeepTheirOwn() throws IOException {
        start("");
        // Cows, which have no attack attributes by default, get attack damage 1.0 and attack speed
        // 1.0. The wolf keeps its own 4.0 damage, and zombies get no attack speed.
        assertEquals(1.0, EntityType.COW.getDefaultAttributes().get(Attributes.ATTACK_DAMAGE));
        assertEquals(1.0, EntityType.COW.getDefaultAttributes().get(Attributes.ATTACK_SPEED));
        assertEquals(4.0, EntityType.WOLF.getDefaultAttributes().get(Attributes.ATTACK_DAMAGE));
        assertFalse(EntityType.ZOMBIE.getDefaultAttributes().containsKey(Attributes.ATTACK_SPEED));
    }

    @Test
    void mobeventStartsTheNamedEventAndRefusesUnknownOrModdedOnes() throws IOException {
        start("", ConfigTest.NIGHT_RAID, MODDED, "Storm | weather:thunder ; minecraft:zombie | 1.0");
        // The output holds the broadcast line first, then the command's feedback line.
        assertEquals("The Night Raid begins!\nStarted Night Raid", run("mobevent night_raid"));
        assertEquals("night_raid", MobEventSavedData.get(overworld()).getActiveEvent(Level.OVERWORLD));
        assertEquals("Mob event not configured: nope", run("mobevent nope"));
        assertEquals("Event 'Modded Moon' requires missing mods: othermod", run("mobevent modded_moon"));
        assertEquals("Night Raid", MobEventHandler.getState(overworld()).eventName());

        // Starting a second event ends the running one first ("fades"), and weather:thunder makes
        // the overworld thunder.
        assertEquals("The Night Raid fades...\nThe Storm begins!\nStarted Storm", run("mobevent storm"));
        assertTrue(overworld().isThundering());
    }

    @Test
    void categoryCapsFollowTheLargestMultiplierOfTheActiveEvents() throws IOException {
        start("", ConfigTest.NIGHT_RAID);
        assertEquals(0, MobEventHandler.getCategoryCapOverride(MobCategory.MONSTER));
        run("mobevent night_raid");
        // The zombie's multiplier of 2.0 is the largest in the running event, so the monster cap
        // is vanilla's 70 × 2 = 140. A result of 0 means no override, as for CREATURE and after
        // the event ends.
        assertEquals(140, MobEventHandler.getCategoryCapOverride(MobCategory.MONSTER));
        assertEquals(0, MobEventHandler.getCategoryCapOverride(MobCategory.CREATURE));
        run("mobevent end");
        assertEquals(0, MobEventHandler.getCategoryCapOverride(MobCategory.MONSTER));
    }

    @Test
    void mobeventWithoutANameStartsAnEligibleEvent() throws IOException {
        // Only NIGHT_RAID can be chosen: MODDED lacks its mod, Never has chance 0, and Nether
        // Night is limited to the Nether while the command runs in the overworld. endsWith allows
        // for output lines that come before the broadcast.
        start("", MODDED, "Never | chance:0.0 ; minecraft:zombie | 1.0", ConfigTest.NIGHT_RAID,
                "Nether Night | dimensions:the_nether ; minecraft:zombie | 1.0");
        for (int i = 0; i < 10; i++) {
            assertTrue(run("mobevent").endsWith("The Night Raid begins!"));
        }
    }

    @Test
    void mobeventWithoutEventsFails() throws IOException {
        start("");
        assertEquals("No mob events configured!", run("mobevent"));
    }

    @Test
    void eventsWithMinDaysWaitUnlessTheyAreStarters() throws IOException {
        // At time 0 only Starter can run, because starter:true overrides min_days. At 120000
        // ticks, 5 days of 24000, Late becomes eligible, and up to 50 random picks give it a
        // chance to come up.
        start("", "Late | min_days:5 ; minecraft:zombie | 1.0", "Starter | min_days:5 | starter:true ; minecraft:zombie | 1.0");
        for (int i = 0; i < 10; i++) {
            assertTrue(run("mobevent").endsWith("The Starter begins!"));
        }
        run("time set 120000");
        boolean lateStarted = false;
        for (int i = 0; i < 50 && !lateStarted; i++) {
            lateStarted = run("mobevent").endsWith("The Late begins!");
        }
        assertTrue(lateStarted);
    }

    @Test
    void mobeventEndEndsClearsOrReportsNothing() throws IOException {
        start("", ConfigTest.NIGHT_RAID);
        assertEquals("No active mob event.", run("mobevent end"));
        run("mobevent night_raid");
        assertEquals("The Night Raid ends by command!\nMob event ended.", run("mobevent end"));
        assertFalse(MobEventHandler.hasActiveEvent(overworld()));

        // Saved data pointing at an event id that is not configured is cleared by "mobevent end",
        // which reports it as invalid.
        MobEventSavedData.get(overworld()).setActiveEvent(Level.OVERWORLD, "gone");
        assertEquals("Cleared invalid mob event.", run("mobevent end"));
        assertFalse(MobEventHandler.hasActiveEvent(overworld()));
    }

    @Test
    void currentmobeventShowsTheEvent() throws IOException {
        start("", ConfigTest.NIGHT_RAID);
        run("mobevent night_raid");
        String shown = run("currentmobevent");
        // The remaining time changes from run to run, so only the text around it is compared.
        // Effect levels are shown as amplifier plus one (speed 1 shows as 2), and the phantom,
        // which has no weight option, shows the default 1.00.
        assertTrue(shown.startsWith("=== Current Event ===\nEvent: Night Raid | Time: "), shown);
        assertTrue(shown.contains("\nDimension: Overworld | Normal spawns: disabled\nGlobal Effects: minecraft:speed 2\n"
                + "Event Mobs: zombie (2.0x), phantom (0.5x)\n"
                + "- zombie | spawn=2.0x | cap=10 | weight=3.00 | condition=land\n"
                + "   effects: minecraft:strength 2(6000t)\n"
                + "   equipment: mainhand:minecraft:iron_sword[minecraft:sharpness:2]\n"
                + "   special_ai: horde_digging ladder_climbing\n"
                + "- phantom | spawn=0.5x | cap=3 | weight=1.00 | condition=air\n"
                + "   passengers: minecraft:skeleton\n"), shown);
    }

    @Test
    void suggestionsHideEventsWithMissingMods() throws IOException {
        start("", ConfigTest.NIGHT_RAID, MODDED);
        CommandDispatcher<CommandSourceStack> dispatcher = main.getServer().getCommands().getDispatcher();
        CommandSourceStack console = main.getServer().createCommandSourceStack();
        // The trailing space makes the parser offer suggestions for the argument after "mobevent".
        List<String> offered = dispatcher.getCompletionSuggestions(dispatcher.parse("mobevent ", console)).join()
                .getList().stream().map(Suggestion::getText).toList();
        assertTrue(offered.contains("night_raid"));
        assertTrue(offered.contains("end"));
        assertFalse(offered.contains("modded_moon"));
    }

    @Test
    void eventsStartTimeOutAndFollowEachOtherInTheConfiguredDimensions() throws IOException {
        // The first argument to start lists only the overworld, and the Nether must stay without
        // an event. Alex is added to the players list so the broadcast reaches a player.
        start("'minecraft:overworld'", SHORT);
        overworld().players().add(new ServerPlayer(overworld(), "Alex"));
        tick(1);
        assertEquals(List.of("The Short Night begins!", "[to Alex] The Short Night begins!",
                "[sound] minecraft:block.beacon.activate (ambient, volume 1.0, pitch 0.8) at 0 0 0 in minecraft:overworld"), console);
        assertFalse(MobEventHandler.hasActiveEvent(main.getServer().getLevel(Level.NETHER)));
        // The event began on tick 1 and lasts 20 ticks, so ticks 2 to 20 print nothing, and tick
        // 21 ends it.
        tick(19);
        assertTrue(console.isEmpty());
        tick(1);
        assertEquals("The Short Night ends!", console.get(0));
        assertTrue(console.contains("[sound] minecraft:block.beacon.deactivate (ambient, volume 1.0, pitch 0.8) at 0 0 0 in minecraft:overworld"));
        // With chance 1.0, the next event begins on the very next tick.
        tick(1);
        assertEquals("The Short Night begins!", console.get(0));
    }

    @Test
    void theActiveEventSurvivesARestart() throws IOException {
        start("", ConfigTest.NIGHT_RAID);
        run("mobevent night_raid");
        tick(5);
        // The remaining ticks are measured against game time. A new Main on the same runDir must
        // report the same number, so the saved event and the game time are both restored.
        int remaining = MobEventSavedData.get(overworld()).getRemainingTicks(Level.OVERWORLD, overworld().getGameTime());
        main.getServer().stopServer();

        main = new Main(runDir, console::add);
        assertEquals(remaining, MobEventSavedData.get(overworld()).getRemainingTicks(Level.OVERWORLD, overworld().getGameTime()));
        assertTrue(run("currentmobevent").contains("Event: Night Raid | Time: "));
        assertEquals("Night Raid", MobEventHandler.getActiveEventConfig(overworld()).displayName());
    }
}
