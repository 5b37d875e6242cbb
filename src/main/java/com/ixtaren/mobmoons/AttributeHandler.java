package com.ixtaren.mobmoons;

import com.mojang.logging.LogUtils;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

import org.slf4j.Logger;

/**
 * Event handler for passive mob attribute patching.
 * Patches all passive mob attribute suppliers to ensure attack_damage and attack_speed exist.
 */
public class AttributeHandler {
	/**
	 * Shared by the patch handler below for one summary line per event plus a debug line per
	 * patched type.
	 */
	private static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * Patches passive mob attribute suppliers to ensure attack attributes exist.
	 */
	@SubscribeEvent
	public static void onEntityAttributeModification(EntityAttributeModificationEvent event) {
		LOGGER.info("Patching attribute suppliers for passive mobs in AttributeHandler...");
		int patched = 0;

		// Walks the whole entity registry, so entity types from other mods are covered as well as
		// vanilla ones.
		for (Map.Entry<ResourceKey<EntityType<?>>, EntityType<?>> entry : BuiltInRegistries.ENTITY_TYPE.entrySet()) {
			EntityType<?> entityType = entry.getValue();
			// Only patch passive (non-hostile) mobs: the creature category, as the type names no
			// class of its own
			if (entityType.getCategory() == MobCategory.CREATURE) {
				// The cast is justified by the category check above, because every creature is a
				// LivingEntity.
				@SuppressWarnings("unchecked")
				EntityType<? extends LivingEntity> livingEntityType = (EntityType<? extends LivingEntity>) entityType;
				// Each attribute is added only when absent, so a type that already defines it
				// keeps its own value; 1.0 is only a fallback.
				if (!event.has(livingEntityType, Attributes.ATTACK_DAMAGE)) {
					event.add(livingEntityType, Attributes.ATTACK_DAMAGE, 1.0);
				}
				if (!event.has(livingEntityType, Attributes.ATTACK_SPEED)) {
					event.add(livingEntityType, Attributes.ATTACK_SPEED, 1.0);
				}
				LOGGER.debug("Patched attributes for {}", entry.getKey().identifier());
				// Counts every creature type visited, including ones that already had both
				// attributes.
				patched++;
			}
		}
		LOGGER.info("Successfully patched {} passive mob types with attack attributes.", patched);
	}
}
