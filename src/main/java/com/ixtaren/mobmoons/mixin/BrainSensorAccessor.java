/*
 * Exposes Brain's private map of sensors, keyed by sensor type, through a mixin accessor so other
 * code can read which sensors a brain holds.
 */
package com.ixtaren.mobmoons.mixin;

import java.util.Map;

import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.sensing.Sensor;
import net.minecraft.world.entity.ai.sensing.SensorType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Brain.class)
public interface BrainSensorAccessor {
    @Accessor("sensors")
    Map<SensorType<?>, Sensor<?>> mobevents$getSensors();
}
