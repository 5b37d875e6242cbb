// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health, effects, attributes (the living defaults and
// those of its type) and equipment. Damage posts LivingIncomingDamageEvent; death posts LivingDeathEvent, then
// LivingDropsEvent with the equipment as drops (loot tables are not rebuilt), then removes the entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private float health;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Holder<Attribute> attribute : List.of(Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED, Attributes.ARMOR,
                Attributes.KNOCKBACK_RESISTANCE, Attributes.SCALE)) {
            attributes.put(attribute, new AttributeInstance(attribute, attribute.value().defaultValue()));
        }
        type.getDefaultAttributes().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(attribute, value)));
        health = getMaxHealth();
    }

    protected void defineAttribute(Holder<Attribute> attribute) {
        attributes.putIfAbsent(attribute, new AttributeInstance(attribute, attribute.value().defaultValue()));
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.get(attribute).getValue();
    }

    /** The movement speed attribute's value. */
    public float getSpeed() {
        return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    /** The speed of flight: 0.02 blocks a tick, as the game uses for living entities in the air. */
    protected float getFlyingSpeed() {
        return 0.02F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        // Only the upper bound applies here; the game also clamps health at 0.
        this.health = Math.min(health, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any effect of the same kind outright; the game merges it with the one already
        // active and may refuse it.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    public void swing(InteractionHand hand) {
        swing(hand, false);
    }

    /**
     * No arm swing is recorded or sent here.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
    }

    /** On a climbable block (a ladder). */
    public boolean onClimbable() {
        return level().getBlockState(blockPosition()).is(BlockTags.CLIMBABLE);
    }

    /** No block that stops motion lies between the two entities' eyes. */
    public boolean hasLineOfSight(Entity other) {
        return other.level() == level() && level().clip(new ClipContext(getEyePosition(), other.getEyePosition(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return level() instanceof ServerLevel serverLevel && hurtServer(serverLevel, source, amount);
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled() || isRemoved()) return false;
        // Armor, resistance and invulnerability time do not lower the amount here as they do in
        // the game.
        health -= event.getAmount();
        if (health <= 0) die(source);
        return true;
    }

    /** What /kill does: damage past any health, so the entity dies as from other damage. */
    @Override
    public void kill(ServerLevel level) {
        hurtServer(level, damageSources().genericKill(), Float.MAX_VALUE);
    }

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (level() instanceof ServerLevel serverLevel) {
            List<ItemEntity> drops = new ArrayList<>();
            equipment.values().stream().filter(stack -> !stack.isEmpty())
                    .forEach(stack -> drops.add(new ItemEntity(serverLevel, getX(), getY(), getZ(), stack)));
            if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) {
                drops.forEach(serverLevel::addFreshEntity);
            }
        }
        // Removed at once here; the game keeps the body for its death animation and removes it
        // later in tickDeath.
        remove(RemovalReason.KILLED);
    }
}
