// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: how to make an entity, its spawn category
// and default attributes; the types the mod, its default config and its tests name are registered in
// BuiltInRegistries.ENTITY_TYPE (those without a constant of their own as the nearest class the mod tells apart).
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Monster> ZOMBIE = register("zombie", Monster::new, MobCategory.MONSTER, Attributes.ATTACK_DAMAGE, 3.0);
    public static final EntityType<AbstractSkeleton> SKELETON = register("skeleton", AbstractSkeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F);
    public static final EntityType<Monster> SPIDER = register("spider", Monster::new, MobCategory.MONSTER, Attributes.ATTACK_DAMAGE, 2.0).sized(1.4F, 0.9F);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, MobCategory.MONSTER).sized(0.6F, 1.7F);
    public static final EntityType<EnderMan> ENDERMAN = register("enderman", EnderMan::new, MobCategory.MONSTER, Attributes.ATTACK_DAMAGE, 7.0).sized(0.6F, 2.9F);
    public static final EntityType<Shulker> SHULKER = register("shulker", Shulker::new, MobCategory.MONSTER).sized(1.0F, 1.0F);
    public static final EntityType<Mob> PHANTOM = register("phantom", Mob::new, MobCategory.MONSTER).sized(0.9F, 0.5F);
    public static final EntityType<Animal> COW = register("cow", Animal::new, MobCategory.CREATURE).sized(0.9F, 1.4F);
    public static final EntityType<Animal> PIG = register("pig", Animal::new, MobCategory.CREATURE).sized(0.9F, 0.9F);
    public static final EntityType<Animal> CHICKEN = register("chicken", Animal::new, MobCategory.CREATURE).sized(0.4F, 0.7F);
    public static final EntityType<Animal> SHEEP = register("sheep", Animal::new, MobCategory.CREATURE).sized(0.9F, 1.3F);
    public static final EntityType<Animal> WOLF = register("wolf", Animal::new, MobCategory.CREATURE, Attributes.ATTACK_DAMAGE, 4.0).sized(0.6F, 0.85F);
    public static final EntityType<Frog> FROG = register("frog", Frog::new, MobCategory.CREATURE).sized(0.5F, 0.5F);
    /**
     * create on this type throws NullPointerException here, while the game's player type creates
     * nothing and returns null.
     */
    public static final EntityType<Player> PLAYER = register("player", null, MobCategory.MISC);
    public static final EntityType<ItemEntity> ITEM = register("item", (EntityType<ItemEntity> type, Level level) -> new ItemEntity(level, 0, 0, 0, ItemStack.EMPTY), MobCategory.MISC).sized(0.25F, 0.25F);
    public static final EntityType<PrimedTnt> TNT = register("tnt", PrimedTnt::new, MobCategory.MISC).sized(0.98F, 0.98F);
    public static final EntityType<AbstractArrow> ARROW = register("arrow", AbstractArrow::new, MobCategory.MISC).sized(0.5F, 0.5F);
    public static final EntityType<Projectile> LLAMA_SPIT = register("llama_spit", Projectile::new, MobCategory.MISC).sized(0.25F, 0.25F);
    public static final EntityType<Projectile> SMALL_FIREBALL = register("small_fireball", Projectile::new, MobCategory.MISC).sized(0.3125F, 0.3125F);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, MobCategory.MISC);

    static {
        // Each type registered in this block keeps the 0.6 by 1.8 default size, whatever its size
        // in the game.
        registerAll("bogged parched stray wither_skeleton", AbstractSkeleton::new, MobCategory.MONSTER);
        registerAll("blaze breeze cave_spider creaking drowned endermite evoker husk illusioner piglin piglin_brute pillager"
                + " ravager silverfish vex vindicator warden witch zoglin zombified_piglin", Monster::new, MobCategory.MONSTER);
        registerAll("ghast magma_cube slime", Mob::new, MobCategory.MONSTER);
        registerAll("bat", Mob::new, MobCategory.AMBIENT);
        registerAll("armadillo bee camel cat donkey fox goat horse llama mooshroom mule ocelot panda parrot polar_bear rabbit"
                + " skeleton_horse sniffer strider trader_llama turtle zombie_horse", Animal::new, MobCategory.CREATURE);
        registerAll("camel_husk hoglin zombie_nautilus", Animal::new, MobCategory.MONSTER);
        registerAll("axolotl", Animal::new, MobCategory.AXOLOTLS);
        registerAll("nautilus", Animal::new, MobCategory.WATER_CREATURE);
        registerAll("allay", PathfinderMob::new, MobCategory.CREATURE);
        registerAll("copper_golem iron_golem snow_golem villager", PathfinderMob::new, MobCategory.MISC);
        registerAll("dolphin squid", PathfinderMob::new, MobCategory.WATER_CREATURE);
        registerAll("glow_squid", PathfinderMob::new, MobCategory.UNDERGROUND_WATER_CREATURE);
        registerAll("cod pufferfish salmon tropical_fish", PathfinderMob::new, MobCategory.WATER_AMBIENT);
        registerAll("fireball splash_potion", Projectile::new, MobCategory.MISC);
        registerAll("area_effect_cloud falling_block oak_boat", Entity::new, MobCategory.MISC);
    }

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;
    private float width = 0.6F;
    private float height = 1.8F;
    /**
     * In the game default attributes live in DefaultAttributes, not on the type; here each type
     * carries its own map.
     */
    final Map<Holder<Attribute>, Double> defaultAttributes = new LinkedHashMap<>();

    public EntityType(BiFunction<EntityType<T>, Level, T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory,
            MobCategory category) {
        return BuiltInRegistries.ENTITY_TYPE.register(id, new EntityType<>(factory, category));
    }

    private static <T extends Entity> void registerAll(String ids, BiFunction<EntityType<T>, Level, T> factory,
            MobCategory category) {
        for (String id : ids.split(" ")) register(id, factory, category);
    }

    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory,
            MobCategory category, Holder<Attribute> attribute, double value) {
        EntityType<T> type = register(id, factory, category);
        type.defaultAttributes.put(attribute, value);
        return type;
    }

    private EntityType<T> sized(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getDescriptionId() {
        return "entity." + BuiltInRegistries.ENTITY_TYPE.getKey(this).toString().replace(':', '.');
    }

    /** As in the game, every type answers the generic entity class (the type itself is no class test). */
    public Class<? extends Entity> getBaseClass() {
        return Entity.class;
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
