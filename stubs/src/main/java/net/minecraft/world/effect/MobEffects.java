// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: the vanilla effects, registered in
// BuiltInRegistries.MOB_EFFECT.
package net.minecraft.world.effect;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffects {
    public static final Holder<MobEffect> HASTE = register("haste");
    public static final Holder<MobEffect> MINING_FATIGUE = register("mining_fatigue");
    public static final Holder<MobEffect> CONDUIT_POWER = register("conduit_power");

    static {
        List.of("speed", "slowness", "strength", "instant_health", "instant_damage", "jump_boost", "nausea",
                "regeneration", "resistance", "fire_resistance", "water_breathing", "invisibility", "blindness",
                "night_vision", "hunger", "weakness", "poison", "wither", "health_boost", "absorption", "saturation",
                "glowing", "levitation", "luck", "unluck", "slow_falling", "dolphins_grace", "bad_omen",
                "hero_of_the_village", "darkness", "trial_omen", "raid_omen", "wind_charged", "weaving", "oozing",
                "infested", "breath_of_the_nautilus").forEach(MobEffects::register);
    }

    private static Holder<MobEffect> register(String id) {
        // The game hands back the registry's reference holder; here the value is wrapped in a
        // direct one.
        return Holder.direct(BuiltInRegistries.MOB_EFFECT.register(id, new MobEffect("minecraft:" + id)));
    }
}
