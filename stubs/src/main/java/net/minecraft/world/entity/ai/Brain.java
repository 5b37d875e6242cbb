// Stand-in for Minecraft's net.minecraft.world.entity.ai.Brain: the sensors of a brain-driven mob.
package net.minecraft.world.entity.ai;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.sensing.Sensor;
import net.minecraft.world.entity.ai.sensing.SensorType;

public class Brain<E extends LivingEntity> {
    private final Map<SensorType<?>, Sensor<? super E>> sensors = new LinkedHashMap<>();
}
