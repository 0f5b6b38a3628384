// Stand-in for a Bukkit server's inventories: a fixed number of slots of one type.
package standin;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements Inventory {
    private final InventoryType type;
    private final ItemStack[] items;

    public StandInInventory(InventoryType type, int size) {
        this.type = type;
        this.items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // Keeps this very stack, so later edits show here; a Bukkit server stores a copy.
        items[index] = item;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    /** A player's own inventory of 41 slots. */
    public static final class OfPlayer extends StandInInventory implements PlayerInventory {
        OfPlayer() {
            super(InventoryType.PLAYER, InventoryType.PLAYER.getDefaultSize());
        }
    }
}
