// Stand-in for Minecraft's net.minecraft.world.level.block.Block: a block with its hardness, whether it needs a tool,
// collides, is a liquid or can be replaced, its sounds and tags.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    final Properties properties;
    private final BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        this.defaultState = new BlockState(this, defaultProperties());
    }

    protected Map<Property<?>, Comparable<?>> defaultProperties() {
        return Map.of();
    }

    /** Neighbour-dependent shapes (fences, stairs) are not rebuilt: the state stays as it is. */
    public static BlockState updateFromNeighbourShapes(BlockState state, net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos) {
        return state;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public Properties properties() {
        return properties;
    }

    /** hardness: -1 for unbreakable; air: no collision and replaceable. */
    public record Properties(float hardness, boolean requiresTool, boolean solid, boolean liquid, boolean replaceable,
            SoundType sound, Set<TagKey<Block>> tags) {
    }
}
