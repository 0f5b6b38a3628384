// Stand-in for the Bukkit API: a few real materials with their real max stack sizes.
package org.bukkit;

public enum Material {
    AIR(64), STONE(64), COBBLESTONE(64), DIRT(64), OAK_LOG(64), OAK_PLANKS(64), STICK(64), COAL(64),
    IRON_INGOT(64), GOLD_INGOT(64), DIAMOND(64), BREAD(64), APPLE(64), COOKED_BEEF(64), ARROW(64), TORCH(64),
    EGG(16), SNOWBALL(16), ENDER_PEARL(16), BOW(1), IRON_SWORD(1), DIAMOND_SWORD(1), IRON_PICKAXE(1), IRON_SHOVEL(1);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
