// Stand-in for Minecraft's net.minecraft.world.entity.ai.sensing.SensorType.
package net.minecraft.world.entity.ai.sensing;

public class SensorType<U extends Sensor<?>> {
}
