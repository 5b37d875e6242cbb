// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block with its property values; what it
// answers comes from its block's properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block block) {
        return this.block == block;
    }

    public boolean is(TagKey<Block> tag) {
        return block.properties().tags().contains(tag);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.name());
        return (T) values.get(property);
    }

    public <T extends Comparable<T>> BlockState setValue(Property<T> property, T value) {
        // A property the block lacks is added here rather than rejected, while the game throws
        // IllegalArgumentException.
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public boolean isAir() {
        return block.properties().replaceable() && !block.properties().liquid() && !block.properties().solid();
    }

    public boolean blocksMotion() {
        return block.properties().solid();
    }

    public boolean isSolid() {
        return block.properties().solid();
    }

    public boolean canOcclude() {
        return block.properties().solid();
    }

    public boolean liquid() {
        return block.properties().liquid();
    }

    public boolean canBeReplaced() {
        return block.properties().replaceable();
    }

    public boolean isCollisionShapeFullBlock(Level level, BlockPos pos) {
        return block.properties().solid();
    }

    /** A ladder needs a block that stops motion behind it; other blocks always stay. */
    public boolean canSurvive(Level level, BlockPos pos) {
        return !(block instanceof LadderBlock)
                || level.getBlockState(pos.relative(getValue(LadderBlock.FACING).getOpposite())).blocksMotion();
    }

    public VoxelShape getShape(Level level, BlockPos pos) {
        // A ladder gets an empty shape here, while the game gives it a thin slab against its wall.
        return block.properties().solid() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.properties().hardness();
    }

    public boolean requiresCorrectToolForDrops() {
        return block.properties().requiresTool();
    }

    public SoundType getSoundType() {
        return block.properties().sound();
    }

    @Override
    public boolean equals(Object o) {
        // setValue makes fresh states here, so equality compares values, while the game keeps one
        // shared instance per combination.
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }
}
