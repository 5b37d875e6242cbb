// Stand-in for Minecraft's net.minecraft.world.entity.monster.EnderMan: a monster that may carry a block.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class EnderMan extends Monster {
    private BlockState carriedBlock;

    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    public BlockState getCarriedBlock() {
        return carriedBlock;
    }

    public void setCarriedBlock(BlockState state) {
        carriedBlock = state;
    }

    /** A player stares at it when looking (almost) straight at its eyes, in sight and without a carved pumpkin on. */
    private boolean isBeingStaredBy(Player player) {
        if (player.getItemBySlot(EquipmentSlot.HEAD).is(Items.CARVED_PUMPKIN)) return false;
        Vec3 toEyes = new Vec3(getX() - player.getX(), getEyeY() - player.getEyeY(), getZ() - player.getZ());
        double distance = toEyes.length();
        return player.getViewVector(1.0F).normalize().dot(toEyes.normalize()) > 1.0 - 0.025 / distance
                && player.hasLineOfSight(this);
    }
}
