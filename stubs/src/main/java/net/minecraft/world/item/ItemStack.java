// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: a count of one item with its enchantment levels.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.state.BlockState;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private final int count;
    private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return count <= 0 || item == Items.AIR;
    }

    public boolean is(Item item) {
        return this.item == item;
    }

    /** A pickaxe is the right tool for the blocks that need one. */
    public boolean isCorrectToolForDrops(BlockState state) {
        // Any item faster than 1 counts as the right tool for every block that needs one, unlike
        // the game, which matches a tool to its own block tags and tier.
        return item.getMiningSpeed() > 1.0F && state.requiresCorrectToolForDrops();
    }

    public float getDestroySpeed(BlockState state) {
        return isCorrectToolForDrops(state) ? item.getMiningSpeed() : 1.0F;
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public ItemEnchantments getEnchantments() {
        return new ItemEnchantments(Map.copyOf(enchantments));
    }
}
