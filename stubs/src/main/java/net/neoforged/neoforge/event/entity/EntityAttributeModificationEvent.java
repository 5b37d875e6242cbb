// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent, posted on the mod bus so
// mods can add attributes to the default attributes of entity types.
package net.neoforged.neoforge.event.entity;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.bus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    public boolean has(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) {
        return type.getDefaultAttributes().containsKey(attribute);
    }

    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute, double value) {
        type.getDefaultAttributes().put(attribute, value);
    }
}
