// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: broadcasts reach the console and every player.
package net.minecraft.server.players;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        // The overlay flag is ignored, so an action-bar message is printed like any chat line.
        server.sendSystemMessage(message);
        for (ServerLevel level : server.getAllLevels()) {
            for (ServerPlayer player : level.players()) {
                player.sendSystemMessage(message);
            }
        }
    }
}
