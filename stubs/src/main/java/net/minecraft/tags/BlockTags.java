// Stand-in for Minecraft's net.minecraft.tags.BlockTags: the block tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> CLIMBABLE = TagKey.create(Registries.BLOCK, Identifier.parse("climbable"));
    public static final TagKey<Block> ENDERMAN_HOLDABLE = TagKey.create(Registries.BLOCK, Identifier.parse("enderman_holdable"));
}
