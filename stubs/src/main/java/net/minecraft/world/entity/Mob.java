// Stand-in for Minecraft's net.minecraft.world.entity.Mob: a living entity with a follow range.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.FOLLOW_RANGE);
    }
}
