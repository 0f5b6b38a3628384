/*
 * Handles /sort by reading the first argument. It can sort the player's inventory or open
 * container, flip a double-click toggle, show status or help, or reload as an admin, and it offers
 * matching tab completions. Sorts go to SortManager with a mode parsed from the argument or its
 * default mode, while toggles and status go through PlayerSettings. Every branch returns true, so
 * the server never prints the command's usage line.
 */
package me.sytenor.autosort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.sytenor.autosort.manager.SortManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class SortCommand implements CommandExecutor, TabCompleter {
    /**
     * Root words offered by tab completion; the four mode names also work as bare subcommands that
     * sort the inventory.
     */
    private static final List<String> ROOT = List.of(
        "inventory", "inv", "chest", "container", "toggle", "mode", "category", "name", "amount", "material", "status", "help", "reload"
    );
    private static final List<String> MODES = List.of("category", "name", "amount", "material");
    private static final List<String> TOGGLE_TARGETS = List.of("inventory", "container", "chest");

    private final Main plugin;
    private final SortManager sortManager;
    private final PlayerSettings settings;

    public SortCommand(Main plugin, SortManager sortManager, PlayerSettings settings) {
        this.plugin = plugin;
        this.sortManager = sortManager;
        this.settings = settings;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Reload is checked before the player-only check so the console can run it; it needs
        // autosort.admin rather than autosort.use.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("autosort.admin")) {
                sender.sendMessage(plugin.msg("no-permission"));
                return true;
            }
            sortManager.reload();
            settings.reload();
            sender.sendMessage(plugin.msg("reloaded"));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage("In-game only.");
            return true;
        }
        if (!player.hasPermission("autosort.use")) {
            player.sendMessage(plugin.msg("no-permission"));
            return true;
        }
        // A bare /sort sorts the player's inventory in the default mode.
        if (args.length == 0) {
            sortManager.sortPlayerInventory(player, sortManager.defaultMode(), false);
            return true;
        }

        String sub = args[0].toLowerCase(Locale.ROOT);
        if (sub.equals("help")) {
            sendHelp(player);
            return true;
        }
        if (sub.equals("status")) {
            sendStatus(player);
            return true;
        }
        if (sub.equals("toggle")) {
            // With no second word the inventory toggle is flipped. parseToggleTarget also maps any
            // word other than chest or container to INVENTORY, so /sort toggle foo flips the
            // inventory setting.
            PlayerSettings.ToggleTarget target = args.length > 1 ? parseToggleTarget(args[1]) : PlayerSettings.ToggleTarget.INVENTORY;
            toggle(player, target);
            return true;
        }
        if (sub.equals("inventory") || sub.equals("inv")) {
            SortManager.SortMode mode = args.length > 1 ? sortManager.parseMode(args[1], sortManager.defaultMode()) : sortManager.defaultMode();
            sortManager.sortPlayerInventory(player, mode, false);
            return true;
        }
        if (sub.equals("chest") || sub.equals("container")) {
            // /sort chest toggle is caught here before the second word is read as a mode.
            if (args.length > 1 && args[1].equalsIgnoreCase("toggle")) {
                toggle(player, PlayerSettings.ToggleTarget.CONTAINER);
                return true;
            }
            // The default mode is passed to parseMode as its fallback value.
            SortManager.SortMode mode = args.length > 1 ? sortManager.parseMode(args[1], sortManager.defaultMode()) : sortManager.defaultMode();
            sortManager.sortOpenContainer(player, mode, false);
            return true;
        }
        // Needs a second word; a bare /sort mode is not in MODES and so ends at the
        // unknown-command message.
        if (sub.equals("mode") && args.length > 1) {
            SortManager.SortMode mode = sortManager.parseMode(args[1], sortManager.defaultMode());
            sortManager.sortPlayerInventory(player, mode, false);
            return true;
        }
        // Lets /sort name and the other mode words sort the inventory directly.
        if (MODES.contains(sub)) {
            sortManager.sortPlayerInventory(player, sortManager.parseMode(sub, sortManager.defaultMode()), false);
            return true;
        }

        player.sendMessage(plugin.msg("unknown-command"));
        return true;
    }

    /**
     * Reports the new state with the toggle-on or toggle-off message, putting inventory or
     * container in place of {target}; the chest alias is reported as container.
     */
    private void toggle(Player player, PlayerSettings.ToggleTarget target) {
        boolean enabled = settings.toggle(player, target);
        String key = enabled ? "toggle-on" : "toggle-off";
        String targetName = target == PlayerSettings.ToggleTarget.INVENTORY ? "inventory" : "container";
        player.sendMessage(plugin.msg(key).replace("{target}", targetName));
    }

    private PlayerSettings.ToggleTarget parseToggleTarget(String value) {
        String lower = value.toLowerCase(Locale.ROOT);
        if (lower.equals("chest") || lower.equals("container")) return PlayerSettings.ToggleTarget.CONTAINER;
        return PlayerSettings.ToggleTarget.INVENTORY;
    }

    /**
     * Each placeholder gets ON or OFF from the cached state, which is loaded from players.yml
     * first if needed.
     */
    private void sendStatus(Player player) {
        String inventory = settings.isEnabled(player, PlayerSettings.ToggleTarget.INVENTORY) ? "ON" : "OFF";
        String container = settings.isEnabled(player, PlayerSettings.ToggleTarget.CONTAINER) ? "ON" : "OFF";
        player.sendMessage(plugin.msg("status")
            .replace("{inventory}", inventory)
            .replace("{container}", container));
    }

    private void sendHelp(Player player) {
        // Help lines get colour codes but no prefix, and an absent messages.help list sends
        // nothing.
        for (String line : plugin.getConfig().getStringList("messages.help")) {
            player.sendMessage(plugin.color(line));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // copyPartialMatches keeps the options that start with the typed text, ignoring case, so
        // "in" gives inventory and inv.
        if (args.length == 1) return StringUtil.copyPartialMatches(args[0], ROOT, new ArrayList<>());
        if (args.length == 2) {
            String sub = args[0].toLowerCase(Locale.ROOT);
            if (sub.equals("inventory") || sub.equals("inv") || sub.equals("chest") || sub.equals("container") || sub.equals("mode")) {
                List<String> options = new ArrayList<>(MODES);
                // Only the container subcommands also offer toggle as the second word, matching
                // the check in onCommand.
                if (sub.equals("chest") || sub.equals("container")) options.add("toggle");
                return StringUtil.copyPartialMatches(args[1], options, new ArrayList<>());
            }
            if (sub.equals("toggle")) return StringUtil.copyPartialMatches(args[1], TOGGLE_TARGETS, new ArrayList<>());
        }
        // Third and later arguments, and second arguments of other subcommands, get no
        // suggestions.
        return Collections.emptyList();
    }
}
