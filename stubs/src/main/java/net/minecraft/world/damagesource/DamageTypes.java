// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes: the keys of the damage types the mod names.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface DamageTypes {
    /**
     * The game has no such field here; its keys use Registries.DAMAGE_TYPE.
     */
    ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(Identifier.parse("damage_type"));
    ResourceKey<DamageType> GENERIC = ResourceKey.create(REGISTRY, Identifier.parse("generic"));
    ResourceKey<DamageType> GENERIC_KILL = ResourceKey.create(REGISTRY, Identifier.parse("generic_kill"));
    ResourceKey<DamageType> FALL = ResourceKey.create(REGISTRY, Identifier.parse("fall"));
    ResourceKey<DamageType> DROWN = ResourceKey.create(REGISTRY, Identifier.parse("drown"));
    ResourceKey<DamageType> MOB_ATTACK = ResourceKey.create(REGISTRY, Identifier.parse("mob_attack"));
}
