// Stand-in for the Bukkit API: inventory types with their default sizes.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27), BARREL(27), SHULKER_BOX(27), ENDER_CHEST(27), HOPPER(5), PLAYER(41), CRAFTING(5);

    private final int defaultSize;

    InventoryType(int defaultSize) {
        this.defaultSize = defaultSize;
    }

    public int getDefaultSize() {
        return defaultSize;
    }
}
