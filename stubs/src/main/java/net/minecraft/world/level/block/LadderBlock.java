// Stand-in for Minecraft's net.minecraft.world.level.block.LadderBlock: a climbable block facing away from its wall.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class LadderBlock extends Block {
    public static final Property<Direction> FACING = new Property<>("facing", Direction.NORTH);

    public LadderBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> defaultProperties() {
        // Only FACING is set, while the game's ladder also has a waterlogged property.
        return Map.of(FACING, FACING.defaultValue());
    }
}
