// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a player in a server level whose chat goes to the
// server console.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player implements CommandSource {
    private final String name;

    public ServerPlayer(ServerLevel level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public boolean setGameMode(GameType gameMode) {
        // Always reports a change, while Minecraft returns false when the player already has that
        // game mode.
        this.gameMode = gameMode;
        return true;
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    @Override
    public void sendSystemMessage(Component message) {
        level().getServer().log("[to " + name + "] " + message.getString());
    }
}
