// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the blocks the mod, its default config and its tests
// name, registered in BuiltInRegistries.BLOCK with their vanilla hardness.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Block AIR = register("air", new Block(new Block.Properties(0, false, false, false, true, SoundType.STONE, Set.of())));
    public static final Block STONE = register("stone", solid(1.5F, true, BlockTags.MINEABLE_WITH_PICKAXE));
    public static final Block COBBLESTONE = register("cobblestone", solid(2.0F, true, BlockTags.MINEABLE_WITH_PICKAXE));
    public static final Block DIRT = register("dirt", solid(0.5F, false, BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.DIRT, BlockTags.ENDERMAN_HOLDABLE));
    public static final Block GRASS_BLOCK = register("grass_block", solid(0.6F, false, BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.DIRT, BlockTags.ENDERMAN_HOLDABLE));
    public static final Block SAND = register("sand", solid(0.5F, false, BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.SAND, BlockTags.ENDERMAN_HOLDABLE));
    public static final Block OAK_PLANKS = register("oak_planks", solid(2.0F, false, BlockTags.MINEABLE_WITH_AXE));
    /**
     * Glass occludes here because it is solid, while the game's glass does not.
     */
    public static final Block GLASS = register("glass", solid(0.3F, false));
    public static final Block OBSIDIAN = register("obsidian", solid(50.0F, true, BlockTags.MINEABLE_WITH_PICKAXE));
    public static final Block BEDROCK = register("bedrock", solid(-1.0F, false));
    public static final Block WATER = register("water", new Block(new Block.Properties(100.0F, false, false, true, true, SoundType.STONE, Set.of())));
    public static final Block LADDER = register("ladder", new LadderBlock(new Block.Properties(0.4F, false, false, false, false, SoundType.LADDER, Set.of(BlockTags.CLIMBABLE, BlockTags.MINEABLE_WITH_AXE))));

    @SafeVarargs
    private static Block solid(float hardness, boolean requiresTool, net.minecraft.tags.TagKey<Block>... tags) {
        // Every block made here sounds like stone, unlike the game, where dirt, grass, sand,
        // planks and glass have their own sound types.
        return new Block(new Block.Properties(hardness, requiresTool, true, false, false, SoundType.STONE, Set.of(tags)));
    }

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(id, block);
    }
}
