/*
 * Keeps each player's two double-click toggles, one for their own inventory and one for
 * containers, in players.yml under the plugin's data folder, with an in-memory cache keyed by
 * UUID. A player's state is read on first access, falling back to the config's defaults, and each
 * toggle rewrites the file at once. reload() rereads the file and empties the cache, so later
 * lookups load again from disk.
 */
package me.sytenor.autosort;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public final class PlayerSettings {
    private final Main plugin;
    private final File file;
    private FileConfiguration data;

    public enum ToggleTarget {
        INVENTORY,
        CONTAINER
    }

    /**
     * Holds one mutable PlayerState per player; an entry stays until remove or reload.
     */
    private final Map<UUID, PlayerState> cache = new HashMap<>();

    public PlayerSettings(Main plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "players.yml");
        reload();
    }

    public void reload() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        // The data folder is created first so a later save can write the file; a file that does
        // not exist yet loads as an empty configuration.
        data = YamlConfiguration.loadConfiguration(file);
        cache.clear();
    }

    public PlayerState get(Player player) {
        return cache.computeIfAbsent(player.getUniqueId(), uuid -> {
            String base = "players." + uuid + ".";
            // Keys live under players.<uuid>.; a value absent from players.yml takes the defaults
            // entry from config.yml, and true if that entry is absent too.
            boolean inventory = data.getBoolean(base + "inventory", plugin.getConfig().getBoolean("defaults.inventory-double-click", true));
            boolean container = data.getBoolean(base + "container", plugin.getConfig().getBoolean("defaults.container-double-click", true));
            return new PlayerState(inventory, container);
        });
    }

    public boolean isEnabled(Player player, ToggleTarget target) {
        PlayerState state = get(player);
        return target == ToggleTarget.INVENTORY ? state.inventory : state.container;
    }

    public boolean toggle(Player player, ToggleTarget target) {
        PlayerState state = get(player);
        boolean value;
        if (target == ToggleTarget.INVENTORY) {
            state.inventory = !state.inventory;
            value = state.inventory;
        } else {
            state.container = !state.container;
            value = state.container;
        }
        save(player);
        return value;
    }

    public void remove(Player player) {
        save(player);
        cache.remove(player.getUniqueId());
    }

    /**
     * Calls get, so saving a player who is not cached loads them first. The whole file is
     * rewritten on each call, and a failed write is only logged while the cache keeps the change.
     */
    private void save(Player player) {
        PlayerState state = get(player);
        String base = "players." + player.getUniqueId() + ".";
        data.set(base + "name", player.getName());
        data.set(base + "inventory", state.inventory);
        data.set(base + "container", state.container);
        try {
            data.save(file);
        } catch (IOException exception) {
            plugin.getLogger().warning("Could not save AutoSort player settings: " + exception.getMessage());
        }
    }

    /**
     * The constructor is private, so only PlayerSettings creates states, and the outer class reads
     * and flips the private fields directly.
     */
    public static final class PlayerState {
        private boolean inventory;
        private boolean container;

        private PlayerState(boolean inventory, boolean container) {
            this.inventory = inventory;
            this.container = container;
        }
    }
}
