// Stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEvent: vibration events (sculk); the stand-in level
// does nothing with them.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The game's GameEvent holds a notification radius instead of a name.
 */
public record GameEvent(String name) {
    public static final Holder<GameEvent> BLOCK_DESTROY = Holder.direct(new GameEvent("block_destroy"));
    public static final Holder<GameEvent> BLOCK_PLACE = Holder.direct(new GameEvent("block_place"));
    public static final Holder<GameEvent> PRIME_FUSE = Holder.direct(new GameEvent("prime_fuse"));

    public record Context(Entity sourceEntity, BlockState affectedState) {
        public static Context of(Entity source, BlockState state) {
            return new Context(source, state);
        }
    }
}
