/*
 * Checks double-click sorting: a double click in the open container or in Steve's own inventory is
 * cancelled and the sorted layout shows on a later line, while a plain left click, or a double
 * click after the toggle is off, passes through untouched.
 */
package me.sytenor.autosort;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

final class DoubleClickTest extends ServerTest {
    @Test
    void sortsTheContainerOnTheNextTick() throws Exception {
        start();
        run("open CHEST", "put 4 COBBLESTONE 40", "put 0 APPLE 1", "put 9 COBBLESTONE 40");
        // Console ticks after each line, so show sees the sort done after dclick; two stacks of 40
        // cobblestone merge into 64 and 16 ahead of the apple.
        assertHas(run("dclick top 4", "show"), "cancelled.\n[to Steve] §8[§bAutoSort§8] §7§aSorted your container",
            "  0: COBBLESTONE x64\n  1: COBBLESTONE x16\n  2: APPLE x1\n");
    }

    @Test
    void sortsOwnInventoryOnTheNextTick() throws Exception {
        start();
        // Stone from slot 30 and the apple from slot 20 end in slots 9 and 10, just below the
        // hotbar.
        assertHas(run("open CHEST", "give STONE 3 30", "give APPLE 1 20", "dclick bottom 30", "show"),
            "cancelled.\n[to Steve] §8[§bAutoSort§8] §7§aSorted your inventory", "  9: STONE x3\n  10: APPLE x1\n");
    }

    @Test
    void leavesOtherClicksAndToggledOffClicksAlone() throws Exception {
        start();
        run("give STONE 3 30");
        // Built by hand because the console's dclick only makes DOUBLE_CLICK events; a LEFT click
        // must stay uncancelled.
        InventoryClickEvent left = new InventoryClickEvent(console.steve, console.steve.getOpenInventory(), console.steve.getInventory(),
            ClickType.LEFT, console.steve.getInventory().getItem(30), new ItemStack(Material.AIR, 1));
        console.server.callEvent(left);
        assertFalse(left.isCancelled());
        // Toggle with no target turns inventory double-click off, so the click goes through and
        // slot 30 keeps its stone.
        assertHas(run("/sort toggle", "dclick bottom 30", "show"), "The click went through.", "  30: STONE x3\n");
    }
}
