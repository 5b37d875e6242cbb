/*
 * Lets the level tick with a player standing at 0.5, 64, 0.5 and counts the mobs that the event
 * handler spawns by itself. layer lays a flat 61 by 61 sheet of blocks around the origin, giving
 * land spawns a floor and water spawns a pool. ofType filters the live entities by type. The
 * fake-player tests depend on SimPlayerCompat and its static loaded field.
 */
package com.ixtaren.mobmoons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** The handler's own spawns for air, land and water entries, and fake players through simplayer, as the level ticks. */
class HandlerSpawnsTest extends ServerTestBase {
    ServerPlayer player() {
        ServerPlayer player = new ServerPlayer(overworld(), "Alex");
        player.setPos(0.5, 64, 0.5);
        overworld().addFreshEntity(player);
        return player;
    }

    void layer(int y, BlockState state) {
        // Covers x and z from -30 to 30, wider than the farthest spawn distance checked below.
        for (int x = -30; x <= 30; x++) {
            for (int z = -30; z <= 30; z++) {
                overworld().setBlock(new BlockPos(x, y, z), state, 3);
            }
        }
    }

    List<Entity> ofType(EntityType<?> type) {
        return entities().stream().filter(e -> e.getType() == type).toList();
    }

    @Test
    void airLandAndWaterEntriesSpawnNearPlayersUpToTheirCaps() throws IOException {
        // The zombie has no spawn condition, so the handler never spawns it (checked at the end).
        // The unknown mob id must not stop the valid entries from spawning.
        start("", "Mixed | chance:1.0 ; minecraft:phantom | air | 3.0 | cap:4 ; minecraft:cow | land | 3.0 | cap:4"
                + " ; minecraft:chicken | water | 3.0 | cap:4 ; minecraft:zombie | 3.0 ; minecraft:unknown_mob | air | 3.0");
        run("mobevent mixed");
        // Stone at y 63 puts land spawns at y 64, on top of it. Water at y 60 is where chickens
        // are expected.
        layer(63, Blocks.STONE.defaultBlockState());
        layer(60, Blocks.WATER.defaultBlockState());
        player();
        tick(200);

        List<Entity> phantoms = ofType(EntityType.PHANTOM);
        assertEquals(4, phantoms.size());
        for (Entity phantom : phantoms) {
            // Air spawns appear at least AIR_SPAWN_HEIGHT_CACHE blocks above the player's y of 64,
            // and between 7 and 25 blocks away horizontally.
            assertTrue(phantom.getY() >= 64 + Config.AIR_SPAWN_HEIGHT_CACHE);
            double distance = Math.sqrt(Math.pow(phantom.getX() - 0.5, 2) + Math.pow(phantom.getZ() - 0.5, 2));
            assertTrue(distance >= 7 && distance <= 25, "distance " + distance);
        }
        List<Entity> cows = ofType(EntityType.COW);
        assertEquals(4, cows.size());
        cows.forEach(cow -> assertEquals(64.0, cow.getY()));
        List<Entity> chickens = ofType(EntityType.CHICKEN);
        assertEquals(4, chickens.size());
        chickens.forEach(chicken -> assertEquals(60.0, chicken.getY()));
        assertTrue(ofType(EntityType.ZOMBIE).isEmpty());
    }

    @Test
    void noPositionNoSpawnAndNoSpawnsForCreativePlayers() throws IOException {
        start("", "Mixed | chance:1.0 ; minecraft:phantom | air | 3.0 ; minecraft:cow | land | 3.0 ; minecraft:chicken | water | 3.0");
        run("mobevent mixed");
        // No water, and stone from the ground up over the player's head: no air column, no land.
        for (int y = 64; y <= 73; y++) {
            layer(y, Blocks.STONE.defaultBlockState());
        }
        player();
        tick(100);
        assertEquals(List.of(), entities().stream().filter(e -> !(e instanceof ServerPlayer)).toList());

        // Starts over with a single air entry. The player is switched to creative, and no phantom
        // spawns.
        start("", "Sky | chance:1.0 ; minecraft:phantom | air | 3.0");
        run("mobevent sky");
        player().setGameMode(GameType.CREATIVE);
        tick(100);
        assertTrue(ofType(EntityType.PHANTOM).isEmpty());
    }

    @Test
    void fakePlayersComeFromSimplayerAndLeaveWithTheEvent() throws IOException {
        // The username option names every fake player "Bob". cap:2 limits them to two, and both
        // count as event mobs.
        start("", "Bots | chance:1.0 ; minecraft:player | land | 3.0 | cap:2 | username:Bob");
        run("mobevent bots");
        layer(63, Blocks.STONE.defaultBlockState());
        ServerPlayer alex = player();
        tick(100);
        List<ServerPlayer> bots = overworld().players().stream().filter(p -> p != alex).toList();
        assertEquals(2, bots.size());
        bots.forEach(bot -> {
            assertEquals("Bob", bot.getScoreboardName());
            assertTrue(SimPlayerCompat.isFakePlayer(bot));
        });
        assertEquals(2, MobEventSavedData.get(overworld()).getEventMobCount(net.minecraft.world.level.Level.OVERWORLD));
        // Ending the event removes the fake players, leaving only the real player.
        run("mobevent end");
        assertEquals(List.of(alex), overworld().players());
    }

    @Test
    void withoutSimplayerNoFakePlayersSpawn() throws Exception {
        // Sets SimPlayerCompat.loaded to false by reflection, so the handler takes the path where
        // simplayer is absent. The finally block puts null back, so later tests are unaffected.
        Field loaded = SimPlayerCompat.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        try {
            start("", "Bots | chance:1.0 ; minecraft:player | land | 3.0 | cap:2");
            run("mobevent bots");
            layer(63, Blocks.STONE.defaultBlockState());
            ServerPlayer alex = player();
            tick(100);
            assertEquals(List.of(alex), overworld().players());
        } finally {
            loaded.set(null, null);
        }
    }
}
