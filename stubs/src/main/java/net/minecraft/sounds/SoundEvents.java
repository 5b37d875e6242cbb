// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the sounds the mod and its default config name,
// registered in BuiltInRegistries.SOUND_EVENT.
package net.minecraft.sounds;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = register("block.beacon.deactivate");
    public static final SoundEvent STONE_BREAK = register("block.stone.break");
    public static final SoundEvent STONE_PLACE = register("block.stone.place");
    public static final SoundEvent STONE_HIT = register("block.stone.hit");
    public static final SoundEvent LADDER_BREAK = register("block.ladder.break");
    public static final SoundEvent LADDER_PLACE = register("block.ladder.place");
    public static final SoundEvent LADDER_HIT = register("block.ladder.hit");
    public static final SoundEvent CREEPER_PRIMED = register("entity.creeper.primed");
    public static final SoundEvent CROSSBOW_SHOOT = register("item.crossbow.shoot");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
    public static final SoundEvent FROG_EAT = register("entity.frog.eat");
    public static final SoundEvent FROG_TONGUE = register("entity.frog.tongue");
    public static final SoundEvent SHULKER_TELEPORT = register("entity.shulker.teleport");

    static {
        // Each of these ids is registered without a field, so the registry holds only these and
        // the fields above, unlike Minecraft, which registers every vanilla sound.
        List.of("entity.firework_rocket.launch", "ambient.underwater.enter", "entity.armadillo.ambient",
                "entity.armadillo.roll", "entity.bat.loop", "entity.bee.loop_aggressive", "entity.blaze.ambient",
                "entity.boat.paddle_water", "entity.bogged.ambient", "entity.breeze.wind_burst", "entity.camel.ambient",
                "entity.dolphin.ambient", "entity.elder_guardian.ambient", "entity.enderman.scream",
                "entity.evoker.prepare_attack", "entity.fox.ambient", "entity.frog.ambient", "entity.glow_squid.ambient",
                "entity.goat.screaming.ambient", "entity.hoglin.angry", "entity.horse.death", "entity.iron_golem.attack",
                "entity.lightning_bolt.thunder", "entity.llama.ambient", "entity.ocelot.ambient", "entity.panda.sneeze",
                "entity.parrot.ambient", "entity.parrot.fly", "entity.piglin.angry", "entity.polar_bear.warning",
                "entity.puffer_fish.ambient", "entity.puffer_fish.blow_up", "entity.rabbit.ambient", "entity.ravager.roar",
                "entity.salmon.ambient", "entity.shulker.open", "entity.silverfish.ambient", "entity.slime.squish",
                "entity.spider.ambient", "entity.witch.ambient", "entity.witch.celebrate", "entity.witch.throw",
                "entity.wolf.growl", "item.goat_horn.sound.0", "item.goat_horn.sound.2", "item.goat_horn.sound.3",
                "item.goat_horn.sound.4", "item.goat_horn.sound.5", "item.goat_horn.sound.6", "item.goat_horn.sound.7",
                "music_disc.lava_chicken").forEach(SoundEvents::register);
    }

    private static SoundEvent register(String id) {
        return BuiltInRegistries.SOUND_EVENT.register(id, new SoundEvent(Identifier.parse(id)));
    }
}
