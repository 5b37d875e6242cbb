// Stand-in for NeoForge's net.neoforged.neoforge.event.EventHooks: whether a mob may change blocks. The stand-in has no
// game rules, so the mobGriefing rule keeps its default, on.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EventHooks {
    public static boolean canEntityGrief(Level level, Entity entity) {
        return true;
    }
}
