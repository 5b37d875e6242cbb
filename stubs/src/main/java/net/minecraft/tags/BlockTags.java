// Stand-in for Minecraft's net.minecraft.tags.BlockTags: the block tags the mod and its default config name.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.create(Registries.BLOCK, Identifier.parse("mineable/pickaxe"));
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = TagKey.create(Registries.BLOCK, Identifier.parse("mineable/shovel"));
    public static final TagKey<Block> MINEABLE_WITH_AXE = TagKey.create(Registries.BLOCK, Identifier.parse("mineable/axe"));
    public static final TagKey<Block> DIRT = TagKey.create(Registries.BLOCK, Identifier.parse("dirt"));
    public static final TagKey<Block> SAND = TagKey.create(Registries.BLOCK, Identifier.parse("sand"));
    public static final TagKey<Block> CLIMBABLE = TagKey.create(Registries.BLOCK, Identifier.parse("climbable"));
    public static final TagKey<Block> ENDERMAN_HOLDABLE = TagKey.create(Registries.BLOCK, Identifier.parse("enderman_holdable"));
}
