/*
 * Boots a server through ServerTestBase, starts an event with a console command, and then lets
 * mobs join the overworld to check what the join handler does to them. run returns the command
 * output, summon returns the mob or null when its join was refused, and MobEventSavedData's event
 * mob count shows which joins were counted. Options under test include passengers, caps, hit
 * effects, loot rules and despawning when an event ends.
 */
package com.ixtaren.mobmoons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.mobmoons.ai.DiggingGoal;
import com.ixtaren.mobmoons.ai.MobEventTargetGoal;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import org.junit.jupiter.api.Test;

/** Event mobs set up when they join; caps, hits, drops and despawn, through the handler as the game bus calls it. */
class EventMobsTest extends ServerTestBase {
    /**
     * The attribute operations are checked further down: base:40 sets the base value, add:2 adds a
     * flat modifier, and multiply_base and multiply_total add multiplier modifiers. The nbt values
     * cover a byte, an int, a double, a namespaced string and a boolean. Options that are left
     * out, such as a dig width or a leader's maximum distance, must leave no persistent-data key.
     */
    static final String HORDE = "Horde | special_ai:true | speed:1:6000 | global_armor_helmet:iron_helmet:protection:3"
            + " ; minecraft:zombie | land | 2.0 | strength:0:200 | weapon:iron_sword:sharpness:2"
            + " | attribute:minecraft:max_health:base:40 | attribute:minecraft:armor:add:2"
            + " | attribute:minecraft:movement_speed:multiply_base:0.5 | attribute:minecraft:attack_damage:multiply_total:1.0"
            + " | nbt:IsBaby:1b | nbt:Time:1 | nbt:Radius:4.0 | nbt:variant:minecraft:warm | nbt:Silent:true"
            + " | passenger:minecraft:skeleton | passenger_effect:slowness:1:100 | passenger_nbt:Age:-24000"
            + " | passenger_attribute:minecraft:max_health:base:30"
            + " | dig_reach:3 | ladder_climbing | leader:4 | leader_min_dist:2";

    /**
     * Serialises the entity without its type id into a fresh tag, so a test can read back the NBT
     * keys that the event wrote. Problems found while writing are discarded.
     */
    static CompoundTag saved(Entity entity) {
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, entity.level().registryAccess());
        entity.saveWithoutId(output);
        return output.buildResult();
    }

    @Test
    void summonedEventMobsAreSetUp() throws IOException {
        // The event has to be active before the summon, because the mob is set up as it joins the
        // level.
        start("", HORDE);
        run("mobevent horde");
        assertTrue(run("summon minecraft:zombie 0 64 0").startsWith("Summoned new minecraft:zombie at 0 64 0"));
        Monster zombie = (Monster) entities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).findFirst().get();

        // The event's global speed effect arrives with amplifier 1, and the mob's own strength
        // effect keeps its 200-tick duration unchanged.
        assertEquals(1, zombie.getEffect(BuiltInRegistries.MOB_EFFECT.get(Identifier.parse("speed")).get()).getAmplifier());
        assertEquals(200, zombie.getEffect(BuiltInRegistries.MOB_EFFECT.get(Identifier.parse("strength")).get()).getDuration());
        assertTrue(zombie.getItemBySlot(EquipmentSlot.HEAD).is(BuiltInRegistries.ITEM.getOptional(Identifier.parse("iron_helmet")).get()));
        var protection = BuiltInRegistries.ENCHANTMENT.get(Identifier.parse("protection")).get();
        assertEquals(3, zombie.getItemBySlot(EquipmentSlot.HEAD).getEnchantments().getLevel(protection));
        var sharpness = BuiltInRegistries.ENCHANTMENT.get(Identifier.parse("sharpness")).get();
        assertEquals(2, zombie.getMainHandItem().getEnchantments().getLevel(sharpness));

        assertEquals(40.0, zombie.getAttributeValue(Attributes.MAX_HEALTH));
        // Raising the base maximum health to 40 also fills the current health to 40.
        assertEquals(40.0f, zombie.getHealth());
        assertEquals(2.0, zombie.getAttributeValue(Attributes.ARMOR));
        assertEquals(0.7 * 1.5, zombie.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(6.0, zombie.getAttributeValue(Attributes.ATTACK_DAMAGE));
        AttributeModifier armor = zombie.getAttribute(Attributes.ARMOR).getModifiers().iterator().next();
        // The armor modifier uses the fixed id mobmadness:event_armor with ADD_VALUE, which makes
        // it identifiable among the zombie's modifiers.
        assertEquals(new AttributeModifier(Identifier.parse("mobmadness:event_armor"), 2.0, AttributeModifier.Operation.ADD_VALUE), armor);

        CompoundTag nbt = saved(zombie);
        assertEquals(1, nbt.getIntOr("IsBaby", 0));
        assertEquals(1, nbt.getIntOr("Time", 0));
        assertEquals(4.0, nbt.getDoubleOr("Radius", 0));
        assertEquals("minecraft:warm", nbt.getStringOr("variant", ""));
        assertTrue(nbt.getBooleanOr("Silent", false));

        // Persistent-data tags record the event's dimension and the special-AI options, for use by
        // the goals and later by reloads. Options that were not configured leave no key at all.
        CompoundTag data = zombie.getPersistentData();
        assertEquals("minecraft:overworld", data.getStringOr("MobEventDimension", ""));
        assertEquals(3.0, data.getDoubleOr("MobEventDigReach", 0));
        assertFalse(data.contains("MobEventDigWidth"));
        assertTrue(data.getBooleanOr("MobEventLadderClimbing", false));
        assertTrue(data.getBooleanOr("MobEventLeader", false));
        assertEquals(4, data.getIntOr("MobEventMaxFollowers", 0));
        assertEquals(2.0, data.getDoubleOr("MobEventLeaderMinDist", 0));
        assertFalse(data.contains("MobEventLeaderMaxDist"));

        // The passenger is a real skeleton in the level, with its normal bow, and it receives the
        // passenger_effect, passenger_nbt and passenger_attribute values. It is not tagged as an
        // event entity, so the event count stays at 1, for the zombie only.
        LivingEntity skeleton = (LivingEntity) zombie.getPassengers().get(0);
        assertEquals(EntityType.SKELETON, skeleton.getType());
        assertTrue(skeleton.getMainHandItem().is(BuiltInRegistries.ITEM.getOptional(Identifier.parse("bow")).get()));
        assertTrue(entities().contains(skeleton));
        assertTrue(skeleton.hasEffect(BuiltInRegistries.MOB_EFFECT.get(Identifier.parse("slowness")).get()));
        assertEquals(-24000, saved(skeleton).getIntOr("Age", 0));
        assertEquals(30.0, skeleton.getAttributeValue(Attributes.MAX_HEALTH));
        assertFalse(skeleton.getPersistentData().getBooleanOr("MobEventEntity", false));
        assertEquals(1, MobEventSavedData.get(overworld()).getEventMobCount(Level.OVERWORLD));

        // Spiders are not part of the event, so the handler leaves a summoned spider's persistent
        // data empty.
        Monster spider = summon(EntityType.SPIDER, 0, 64, 0);
        assertTrue(spider.getPersistentData().keySet().isEmpty());
    }

    @Test
    void mobsLeftFromAnEndedEventAreNotTheNextEventsMobs() throws IOException {
        // Alpha's zombie outlives its event. Under Beta, the skeleton cap of 1 lets only the first
        // skeleton in.
        start("", "Alpha | chance:1.0 ; minecraft:zombie | 1.0 | cap:5 | potion_on_hit:poison:0:100",
                "Beta | chance:1.0 ; minecraft:skeleton | 1.0 | cap:1");
        run("mobevent alpha");
        Monster zombie = summon(EntityType.ZOMBIE, 0, 64, 0);
        run("mobevent end");
        run("mobevent beta");
        assertTrue(run("summon minecraft:skeleton").startsWith("Summoned new minecraft:skeleton"));
        assertEquals("Unable to summon entity", run("summon minecraft:skeleton"));

        ServerPlayer player = new ServerPlayer(overworld(), "Alex");
        overworld().addFreshEntity(player);
        // The leftover zombie must no longer poison on hit. Discarding it keeps the count at 1,
        // the Beta skeleton, so the zombie was never counted against Beta.
        player.hurtServer(overworld(), zombie.damageSources().mobAttack(zombie), 1);
        assertTrue(player.getActiveEffects().isEmpty());
        zombie.discard();
        assertEquals(1, MobEventSavedData.get(overworld()).getEventMobCount(Level.OVERWORLD));
    }

    @Test
    void mobsLoadedFromDiskAreNotSetUpAndEventMobsGetTheirGoalsBack() throws IOException {
        start("", "Dig | special_ai:true ; minecraft:zombie | 1.0 | horde_digging");
        run("mobevent dig");
        Monster zombie = summon(EntityType.ZOMBIE, 0, 64, 0);
        zombie.discard(); // its chunk unloads, and loads again as a new entity with the same data
        // Stands for a chunk reload: a new zombie with LOAD as its spawn reason, carrying the old
        // persistent data. It joins with the loaded-from-disk flag set to true.
        Monster reloaded = EntityType.ZOMBIE.create(overworld(), EntitySpawnReason.LOAD);
        reloaded.getPersistentData().merge(zombie.getPersistentData());
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(reloaded, overworld(), true));
        // A reloaded mob gets its digging and target goals back, but it is not counted a second
        // time.
        assertTrue(reloaded.goalSelector.getAvailableGoals().stream().anyMatch(goal -> goal.getGoal() instanceof DiggingGoal));
        assertTrue(reloaded.targetSelector.getAvailableGoals().stream().anyMatch(goal -> goal.getGoal() instanceof MobEventTargetGoal));
        assertEquals(1, MobEventSavedData.get(overworld()).getEventMobCount(Level.OVERWORLD));

        // A zombie loaded with no tags gets no setup, even though zombies belong to the active
        // event, because mobs loaded from disk are only restored, never newly assigned to an
        // event.
        Monster untagged = EntityType.ZOMBIE.create(overworld(), EntitySpawnReason.LOAD);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(untagged, overworld(), true));
        assertTrue(untagged.getPersistentData().keySet().isEmpty());
    }

    @Test
    void variantsAreChosenByWeight() throws IOException {
        // Three zombie variants with weights 1, 3 and 0. MobEventConfigIdx records which one was
        // picked: 0 should come up about a quarter of the time, 1 about three quarters, and 2,
        // with weight 0, never. The -1 fallback for a missing key would also break the set
        // comparison.
        start("", "Two | special_ai:false ; minecraft:zombie | 1.0 | weight:1.0 ; minecraft:zombie | 1.0 | weight:3.0 ; minecraft:zombie | 1.0 | weight:0.0");
        run("mobevent two");
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            seen.add(summon(EntityType.ZOMBIE, 0, 64, 0).getPersistentData().getIntOr("MobEventConfigIdx", -1));
        }
        assertEquals(Set.of(0, 1), seen);
    }

    @Test
    void joinsPastAVariantOrGroupCapAreRefusedUntilRoomIsMade() throws IOException {
        // The zombie variant caps at 2. The cow and the pig each have cap 3 but share group
        // "farm", so the group allows 3 of them in total.
        start("", "Capped | chance:1.0 ; minecraft:zombie | 1.0 | cap:2 ; minecraft:cow | 1.0 | cap:3 | group:farm ; minecraft:pig | 1.0 | cap:3 | group:farm");
        run("mobevent capped");
        Monster first = summon(EntityType.ZOMBIE, 0, 64, 0);
        assertNotNull(summon(EntityType.ZOMBIE, 0, 64, 0));
        // A refused join makes the summon command report failure. The summon helper returns null
        // in the same case.
        assertEquals("Unable to summon entity", run("summon minecraft:zombie"));
        // Discarding a zombie frees a place under its cap, so the next zombie is let in.
        first.discard();
        assertNotNull(summon(EntityType.ZOMBIE, 0, 64, 0));

        assertNotNull(summon(EntityType.COW, 0, 64, 0));
        assertNotNull(summon(EntityType.PIG, 0, 64, 0));
        assertNotNull(summon(EntityType.PIG, 0, 64, 0));
        // Cow, pig and pig already fill the farm group's 3 places, so a second cow is refused even
        // though only one cow exists. The count of 5 is 2 zombies plus 3 farm mobs.
        assertNull(summon(EntityType.COW, 0, 64, 0));
        assertEquals(5, MobEventSavedData.get(overworld()).getEventMobCount(Level.OVERWORLD));
    }

    @Test
    void joinsPastTheEventCapAreRefused() throws IOException {
        // maxMobsDuringEvent limits the total across every variant: zombie and cow use the 2
        // places, a second zombie is refused, and the spider, which is not an event mob, still
        // joins.
        startWith("maxMobsDuringEvent = 2", "Capped | chance:1.0 ; minecraft:zombie | 1.0 ; minecraft:cow | 1.0");
        run("mobevent capped");
        assertNotNull(summon(EntityType.ZOMBIE, 0, 64, 0));
        assertNotNull(summon(EntityType.COW, 0, 64, 0));
        assertNull(summon(EntityType.ZOMBIE, 0, 64, 0));
        assertNotNull(summon(EntityType.SPIDER, 0, 64, 0));
    }

    @Test
    void eventMobHitsPoisonAndDismountPlayers() throws IOException {
        // The player rides a cow, so the zombie's dismount_on_hit has a mount to remove. The
        // spider entry has no hit options.
        start("", "Bites | chance:1.0 ; minecraft:zombie | 1.0 | potion_on_hit:poison:1:100 | dismount_on_hit:true ; minecraft:spider | 1.0");
        run("mobevent bites");
        ServerPlayer player = new ServerPlayer(overworld(), "Alex");
        overworld().addFreshEntity(player);
        Animal cow = summon(EntityType.COW, 0, 64, 0);
        player.startRiding(cow);

        Monster spider = summon(EntityType.SPIDER, 0, 64, 0);
        // A hit from the spider, whose variant has no hit options, leaves the player unaffected
        // and still riding.
        player.hurtServer(overworld(), spider.damageSources().mobAttack(spider), 1);
        assertTrue(player.getActiveEffects().isEmpty());
        assertTrue(player.isPassenger());

        Monster zombie = summon(EntityType.ZOMBIE, 0, 64, 0);
        player.hurtServer(overworld(), zombie.damageSources().mobAttack(zombie), 1);
        // poison:1:100 is applied with amplifier 1, and the hit throws the player off the cow.
        assertEquals(1, player.getEffect(BuiltInRegistries.MOB_EFFECT.get(Identifier.parse("poison")).get()).getAmplifier());
        assertFalse(player.isPassenger());
        assertEquals(18.0f, player.getHealth());
    }

    @Test
    void endermenTakeNoFallOrDrowningDamageWhileTheSettingIsOn() throws IOException {
        // With the default settings, an enderman turns away fall and drowning damage (hurtServer
        // returns false) but still takes generic damage, losing exactly 5 health.
        start("");
        EnderMan enderman = summon(EntityType.ENDERMAN, 0, 64, 0);
        assertFalse(enderman.hurtServer(overworld(), enderman.damageSources().fall(), 5));
        assertFalse(enderman.hurtServer(overworld(), enderman.damageSources().drown(), 5));
        assertTrue(enderman.hurtServer(overworld(), enderman.damageSources().generic(), 5));
        assertEquals(enderman.getMaxHealth() - 5, enderman.getHealth());

        // Restarting with endermanNoDamage = false lets fall damage through again.
        startWith("endermanNoDamage = false");
        EnderMan other = summon(EntityType.ENDERMAN, 0, 64, 0);
        assertTrue(other.hurtServer(overworld(), other.damageSources().fall(), 5));
    }

    @Test
    void noLootDropsNothingUnlessTheKeepRollSucceeds() throws IOException {
        // Plain no_loot lets the zombie drop nothing, not even its sword. no_loot:1.0 makes the
        // keep roll succeed, so the only item left in the level is the skeleton's bow.
        start("", "Loot | chance:1.0 ; minecraft:zombie | 1.0 | no_loot | weapon:iron_sword ; minecraft:skeleton | 1.0 | no_loot:1.0 | weapon:bow");
        run("mobevent loot");
        Monster zombie = summon(EntityType.ZOMBIE, 0, 64, 0);
        zombie.die(zombie.damageSources().generic());
        Monster skeleton = summon(EntityType.SKELETON, 0, 64, 0);
        skeleton.die(skeleton.damageSources().generic());
        List<Entity> left = entities();
        assertEquals(1, left.size());
        assertTrue(((ItemEntity) left.get(0)).getItem().is(BuiltInRegistries.ITEM.getOptional(Identifier.parse("bow")).get()));
        // Dying removes both mobs from the event count.
        assertEquals(0, MobEventSavedData.get(overworld()).getEventMobCount(Level.OVERWORLD));
    }

    @Test
    void endingAnEventDespawnsTheMobsItSendsAway() throws IOException {
        // In Stay, only the cow entry has despawn:true. In Go, the despawn flag is in the event
        // header, so it covers every mob of that event.
        start("", "Stay | chance:1.0 ; minecraft:zombie | 1.0 ; minecraft:cow | 1.0 | despawn:true | passenger:minecraft:chicken",
                "Go | despawn ; minecraft:zombie | 1.0");
        run("mobevent stay");
        Monster staying = summon(EntityType.ZOMBIE, 0, 64, 0);
        summon(EntityType.COW, 0, 64, 0);
        // There are three entities: the zombie, the cow and the cow's chicken passenger. Ending
        // the event removes the cow together with its passenger.
        assertEquals(3, entities().size());
        run("mobevent end");
        assertEquals(List.of(staying), entities());

        run("mobevent go");
        Monster going = summon(EntityType.ZOMBIE, 0, 64, 0);
        run("mobevent end");
        assertTrue(going.isRemoved());

        // With despawnEventMobsOnEnd set to true, every event mob is removed when the event ends,
        // here by timing out: a 1-second duration ends within the 30 ticks.
        startWith("despawnEventMobsOnEnd = true", "Stay | duration_min:1 | duration_max:1 ; minecraft:zombie | 1.0");
        run("mobevent stay");
        Monster timedOut = summon(EntityType.ZOMBIE, 0, 64, 0);
        tick(30);
        assertTrue(timedOut.isRemoved());
    }
}
