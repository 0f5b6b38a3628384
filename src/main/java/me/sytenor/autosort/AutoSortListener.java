/*
 * Turns a double-click inside a sortable container or inside the player's own inventory into a
 * sort, and releases per-player state when a player leaves. A click must pass, in turn, the
 * permission check, the empty-click check and the player's toggle for that target. A click that
 * passes is cancelled, and the sort is handed to SortManager in its default mode as a task
 * scheduled on the server.
 */
package me.sytenor.autosort;

import me.sytenor.autosort.manager.SortManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;

public final class AutoSortListener implements Listener {
    private final Main plugin;
    private final SortManager sortManager;
    private final PlayerSettings settings;

    public AutoSortListener(Main plugin, SortManager sortManager, PlayerSettings settings) {
        this.plugin = plugin;
        this.sortManager = sortManager;
        this.settings = settings;
    }

    @EventHandler(ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (event.getClick() != ClickType.DOUBLE_CLICK) return;
        if (!player.hasPermission("autosort.use")) return;
        // Returns only when the slot item is null and the cursor is also air; a click with either
        // one present goes on.
        if (event.getCurrentItem() == null && event.getCursor().getType().isAir()) return;

        Inventory clicked = event.getClickedInventory();
        if (clicked == null) return;

        SortManager.SortMode mode = sortManager.defaultMode();
        Inventory top = event.getView().getTopInventory();

        // The top inventory is tested first; if it is not a sortable container, the click falls
        // through to the player-inventory check below.
        if (clicked.equals(top) && sortManager.isSortableContainer(top)) {
            if (!settings.isEnabled(player, PlayerSettings.ToggleTarget.CONTAINER)) return;
            // Cancelling stops the vanilla double-click action, and the sort runs later as a
            // scheduled task, after this event has been handled rather than inside it.
            event.setCancelled(true);
            plugin.getServer().getScheduler().runTask(plugin, () ->
                sortManager.sortContainer(player, top, mode, true)
            );
            return;
        }

        if (clicked.equals(player.getInventory())) {
            if (!settings.isEnabled(player, PlayerSettings.ToggleTarget.INVENTORY)) return;
            event.setCancelled(true);
            plugin.getServer().getScheduler().runTask(plugin, () ->
                sortManager.sortPlayerInventory(player, mode, true)
            );
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Settings are written to disk before the cache entry is dropped, so the quitting player's
        // toggles persist.
        settings.remove(event.getPlayer());
        sortManager.cleanup(event.getPlayer());
    }
}
