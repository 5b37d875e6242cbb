// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: who runs a command, in which level, with which
// permission level; feedback goes to its CommandSource.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final CommandSource source;
    private final ServerLevel level;
    private final int permissionLevel;
    private final ServerPlayer player;

    public CommandSourceStack(CommandSource source, ServerLevel level, int permissionLevel, ServerPlayer player) {
        this.source = source;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.player = player;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * allowLogging is ignored here, whereas Minecraft may also relay the message to other
     * operators; the message always goes to the source.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        source.sendSystemMessage(Component.literal("").append(message).withStyle(ChatFormatting.RED));
    }
}
