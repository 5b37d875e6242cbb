// Stand-in for Minecraft's net.minecraft.world.item.Item: an item, with the mining speed of a pickaxe (1 for others).
package net.minecraft.world.item;

public class Item {
    private final float miningSpeed;

    public Item() {
        this(1.0F);
    }

    public Item(float miningSpeed) {
        this.miningSpeed = miningSpeed;
    }

    public float getMiningSpeed() {
        return miningSpeed;
    }
}
