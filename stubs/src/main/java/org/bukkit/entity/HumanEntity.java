// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * Unlike Bukkit's, which extends LivingEntity, this stub extends CommandSender alone.
 */
public interface HumanEntity extends CommandSender {
    UUID getUniqueId();

    Location getLocation();

    PlayerInventory getInventory();

    InventoryView getOpenInventory();
}
