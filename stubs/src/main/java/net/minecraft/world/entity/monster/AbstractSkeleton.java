// Stand-in for Minecraft's net.minecraft.world.entity.monster.AbstractSkeleton: registers a bow attack goal (range 15),
// gets its bow when spawned and shoots arrows at its target.
package net.minecraft.world.entity.monster;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class AbstractSkeleton extends Monster implements RangedAttackMob {
    public AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        // Only the bow goal, at a fixed 20-tick interval; Minecraft adds more goals and uses 40
        // ticks below hard difficulty.
        goalSelector.addGoal(4, new RangedBowAttackGoal<>(this, 1.0, 20, 15.0F));
    }

    /** A new skeleton gets its bow. */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason,
            SpawnGroupData spawnGroupData) {
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.parse("bow")).get()));
        return spawnGroupData;
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        AbstractArrow arrow = EntityType.ARROW.create(level(), EntitySpawnReason.MOB_SUMMONED);
        arrow.setPos(getX(), getEyeY() - 0.1, getZ());
        arrow.setOwner(this);
        // Aims straight, with no inaccuracy and no lift for distance, unlike Minecraft.
        arrow.shoot(target.getX() - getX(), target.getY(0.333) - arrow.getY(), target.getZ() - getZ(), 1.6F, 0.0F);
        level().addFreshEntity(arrow);
    }
}
