/*
 * Plugin entry point that writes the default config and builds one SortManager and one
 * PlayerSettings. Both are passed to the /sort command and to the click listener, so those share
 * the same instances. It also supplies the config-driven message and colour helpers the other
 * classes use.
 */
package me.sytenor.autosort;

import me.sytenor.autosort.manager.SortManager;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    private static Main instance;
    private SortManager sortManager;
    private PlayerSettings playerSettings;

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        this.sortManager = new SortManager(this);
        this.playerSettings = new PlayerSettings(this);

        SortCommand command = new SortCommand(this, sortManager, playerSettings);
        PluginCommand pluginCommand = getCommand("sort");
        // getCommand returns null when plugin.yml declares no sort command; in that case the
        // listener is still registered.
        if (pluginCommand != null) {
            pluginCommand.setExecutor(command);
            pluginCommand.setTabCompleter(command);
        }

        getServer().getPluginManager().registerEvents(new AutoSortListener(this, sortManager, playerSettings), this);
        getLogger().info("SR_AutoSort enabled.");
    }

    @Override
    public void onDisable() {
        getLogger().info("SR_AutoSort disabled.");
    }

    public static Main getInstance() {
        return instance;
    }

    public SortManager getSortManager() {
        return sortManager;
    }

    public PlayerSettings getPlayerSettings() {
        return playerSettings;
    }

    /**
     * A missing message key falls back to the key text itself, so msg("reloaded") with no entry
     * yields the prefix followed by "reloaded".
     */
    public String msg(String key) {
        String prefix = color(getConfig().getString("messages.prefix", ""));
        String message = getConfig().getString("messages." + key, key);
        return prefix + color(message);
    }

    /**
     * Every & becomes §, so "&aDone" turns into "§aDone"; null gives an empty string.
     */
    public String color(String text) {
        return text == null ? "" : text.replace("&", "§");
    }
}
