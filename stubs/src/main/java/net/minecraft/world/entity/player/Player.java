// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: creative and spectator come from the game mode;
// it has an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    protected GameType gameMode = GameType.SURVIVAL;
    private final Inventory inventory = new Inventory();

    public Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * The game's Player leaves this and isSpectator abstract, for its server and client
     * subclasses.
     */
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }
}
