// Stand-in for the Bukkit API: a few real materials with their real max stack sizes.
package org.bukkit;

public enum Material {
    AIR(64), STONE(64), COBBLESTONE(64), DIRT(64), OAK_LOG(64), COAL(64), IRON_INGOT(64), DIAMOND(64),
    BREAD(64), APPLE(64), ARROW(64), ENDER_PEARL(16), BOW(1), IRON_SWORD(1), IRON_PICKAXE(1);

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
