package com.ixtaren.mobmoons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** The goals the handler attaches to event mobs, run by ticking a small stand-in world. */
class AiGoalsTest extends ServerTestBase {
    ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(overworld(), "Alex");
        player.setPos(x, y, z);
        overworld().addFreshEntity(player);
        return player;
    }

    void floor(int y) {
        for (int x = -10; x <= 10; x++) {
            for (int z = -10; z <= 10; z++) {
                overworld().setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
    }

    @Test
    void hordeDiggersDigThroughAWallToThePlayer() throws IOException {
        start("", "Dig | special_ai:true ; minecraft:zombie | 1.0 | horde_digging | dig_speed:2.0 | ignore_los:true");
        run("mobevent dig");
        floor(63);
        BlockState dirt = Blocks.DIRT.defaultBlockState();
        overworld().setBlock(new BlockPos(2, 64, 0), dirt, 3);
        overworld().setBlock(new BlockPos(2, 65, 0), dirt, 3);
        player(4.5, 64, 0.5);
        Monster zombie = summon(EntityType.ZOMBIE, 1.5, 64, 0.5);
        tick(60);
        assertTrue(overworld().getBreakingProgress(new BlockPos(2, 64, 0)) != null || overworld().getBreakingProgress(new BlockPos(2, 65, 0)) != null);
        assertFalse(overworld().getBlockState(new BlockPos(2, 64, 0)).isAir() && overworld().getBlockState(new BlockPos(2, 65, 0)).isAir());
        tick(400);
        assertTrue(zombie.getTarget() instanceof ServerPlayer);
        assertTrue(overworld().getBlockState(new BlockPos(2, 64, 0)).isAir());
        assertTrue(overworld().getBlockState(new BlockPos(2, 65, 0)).isAir());
    }
}
