// Stand-in for Minecraft's net.minecraft.world.entity.OwnableEntity: a mob that may have an owner (tamed animals).
package net.minecraft.world.entity;

public interface OwnableEntity {
    LivingEntity getOwner();
}
