// Stand-in for Minecraft's net.minecraft.world.entity.ai.sensing.Sensor.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.LivingEntity;

/**
 * Empty here; Minecraft's sensors scan and update brain memories.
 */
public abstract class Sensor<E extends LivingEntity> {
}
