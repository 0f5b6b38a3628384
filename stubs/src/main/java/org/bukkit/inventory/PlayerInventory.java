// Stand-in for the Bukkit API: slots 0-35 storage (0-8 the hotbar), 36-39 armour, 40 the off hand.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
