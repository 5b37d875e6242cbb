// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: how to make an entity, its class, spawn category
// and default attributes; the types the mod and its tests name are registered in BuiltInRegistries.ENTITY_TYPE.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Monster> ZOMBIE = register("zombie", Monster::new, Monster.class, MobCategory.MONSTER, Attributes.ATTACK_DAMAGE, 3.0);
    public static final EntityType<Monster> SKELETON = register("skeleton", Monster::new, Monster.class, MobCategory.MONSTER);
    public static final EntityType<Monster> SPIDER = register("spider", Monster::new, Monster.class, MobCategory.MONSTER, Attributes.ATTACK_DAMAGE, 2.0);
    public static final EntityType<EnderMan> ENDERMAN = register("enderman", EnderMan::new, EnderMan.class, MobCategory.MONSTER, Attributes.ATTACK_DAMAGE, 7.0);
    public static final EntityType<Mob> PHANTOM = register("phantom", Mob::new, Mob.class, MobCategory.MONSTER);
    public static final EntityType<ItemEntity> ITEM = register("item", (type, level) -> new ItemEntity(level, 0, 0, 0, ItemStack.EMPTY), ItemEntity.class, MobCategory.MISC);
    public static final EntityType<Animal> COW = register("cow", Animal::new, Animal.class, MobCategory.CREATURE);
    public static final EntityType<Animal> PIG = register("pig", Animal::new, Animal.class, MobCategory.CREATURE);
    public static final EntityType<Animal> CHICKEN = register("chicken", Animal::new, Animal.class, MobCategory.CREATURE);
    public static final EntityType<Player> PLAYER = register("player", null, Player.class, MobCategory.MISC);
    public static final EntityType<Animal> WOLF = register("wolf", Animal::new, Animal.class, MobCategory.CREATURE, Attributes.ATTACK_DAMAGE, 4.0);
    public static final EntityType<Animal> SHEEP = register("sheep", Animal::new, Animal.class, MobCategory.CREATURE);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final Class<? extends T> baseClass;
    private final MobCategory category;
    final Map<Holder<Attribute>, Double> defaultAttributes = new LinkedHashMap<>();

    public EntityType(BiFunction<EntityType<T>, Level, T> factory, Class<? extends T> baseClass, MobCategory category) {
        this.factory = factory;
        this.baseClass = baseClass;
        this.category = category;
    }

    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory,
            Class<T> baseClass, MobCategory category) {
        return BuiltInRegistries.ENTITY_TYPE.register(id, new EntityType<>(factory, baseClass, category));
    }

    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory,
            Class<T> baseClass, MobCategory category, Holder<Attribute> attribute, double value) {
        EntityType<T> type = register(id, factory, baseClass, category);
        type.defaultAttributes.put(attribute, value);
        return type;
    }

    public Class<? extends T> getBaseClass() {
        return baseClass;
    }

    public MobCategory getCategory() {
        return category;
    }

    /** The attributes every new entity of this type starts with (filled by EntityAttributeModificationEvent). */
    public Map<Holder<Attribute>, Double> getDefaultAttributes() {
        return defaultAttributes;
    }

    public T create(Level level, EntitySpawnReason reason) {
        return factory.apply(this, level);
    }
}
