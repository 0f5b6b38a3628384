// Stand-in for a Bukkit server's console: player Steve on a stand-in server, driven line by line.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Console {
    public final StandInServer server;
    public final StandInPlayer steve;
    private final PrintStream out;

    /** Starts a server in the folder, loads the plug-in and joins Steve. */
    public Console(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        server = new StandInServer(out);
        server.load(folder);
        steve = new StandInPlayer(server, "Steve");
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.run(line)) {
            // each line has run, with its tick
        }
        console.server.disable();
    }

    /**
     * Runs one line of the console's grammar, then one tick. False for stop.
     */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "stop" -> {
                    return false;
                }
                case "console" -> server.dispatch(server.console, line.trim().substring("console".length()));
                case "tab" -> out.println(server.complete(steve, line.substring(line.indexOf('/') + 1)));
                case "give" -> steve.getInventory().setItem(words.length > 3 ? Integer.parseInt(words[3]) : firstEmpty(), item(words, 1, 4));
                case "open" -> {
                    InventoryType type = words.length > 1 ? InventoryType.valueOf(words[1].toUpperCase(Locale.ROOT)) : InventoryType.CHEST;
                    steve.openInventory(new StandInInventory(type, words.length > 2 ? Integer.parseInt(words[2]) : type.getDefaultSize()));
                }
                case "put" -> top().setItem(Integer.parseInt(words[1]), item(words, 2, 4));
                case "close" -> steve.closeInventory();
                case "dclick" -> {
                    Inventory clicked = words[1].equals("top") ? top() : steve.getInventory();
                    InventoryClickEvent event = new InventoryClickEvent(steve, steve.getOpenInventory(), clicked, ClickType.DOUBLE_CLICK, clicked.getItem(Integer.parseInt(words[2])), new ItemStack(Material.AIR, 1));
                    server.callEvent(event);
                    out.println(event.isCancelled() ? "The click was cancelled." : "The click went through.");
                }
                case "show" -> {
                    show("Steve's inventory", steve.getInventory());
                    show("Open", top());
                }
                case "perm" -> steve.permissions.put(words[1], Boolean.parseBoolean(words[2]));
                // Steve rejoins at once as the same player object, where a real server makes a new
                // Player on join.
                case "quit" -> {
                    server.callEvent(new PlayerQuitEvent(steve));
                    steve.closeInventory();
                    out.println("Steve left the game, and joined again.");
                }
                case "wait" -> Thread.sleep(Long.parseLong(words[1]));
                default -> {
                    if (line.startsWith("/")) server.dispatch(steve, line.substring(1));
                    else if (!line.isBlank()) out.println("Unknown line: " + line);
                }
            }
        } catch (Exception exception) {
            out.println("Error: " + exception);
        }
        // Exactly one tick follows each line, where a real server ticks twenty times a second
        // regardless of input.
        server.tick();
        return true;
    }

    private Inventory top() {
        return steve.getOpenInventory().getTopInventory();
    }

    private int firstEmpty() {
        for (int slot = 0; slot < 36; slot++) if (steve.getInventory().getItem(slot) == null) return slot;
        throw new IllegalStateException("Steve's inventory is full");
    }

    /** MATERIAL [amount] at words[index], with a display name from words[nameIndex] on. */
    private static ItemStack item(String[] words, int index, int nameIndex) {
        ItemStack item = new ItemStack(Material.valueOf(words[index].toUpperCase(Locale.ROOT)), words.length > index + 1 ? Integer.parseInt(words[index + 1]) : 1);
        if (words.length > nameIndex) item.setItemMeta(new StandInItemMeta(String.join(" ", Arrays.copyOfRange(words, nameIndex, words.length))));
        return item;
    }

    private void show(String title, Inventory inventory) {
        out.println(title + " (" + inventory.getType() + ", " + inventory.getSize() + " slots):");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            String name = item.getItemMeta() == null ? "" : " \"" + item.getItemMeta().getDisplayName() + "\"";
            out.println("  " + slot + ": " + item.getType() + " x" + item.getAmount() + name);
        }
    }
}
