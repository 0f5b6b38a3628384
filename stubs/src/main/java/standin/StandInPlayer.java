// Stand-in for a Bukkit server's player: an offline-mode player who is not op.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public final class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final PlayerInventory inventory = new StandInInventory.OfPlayer();
    /** Permissions set by hand; the others take their plugin.yml default. */
    final Map<String, Boolean> permissions = new HashMap<>();
    private Inventory top;

    public StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        closeInventory();
    }

    public void openInventory(Inventory inventory) {
        // Fires no InventoryOpenEvent and always opens, unlike a Bukkit server, where a listener
        // can cancel the open.
        top = inventory;
    }

    /** Back to the player's own view, whose top is the 2x2 crafting grid. */
    public void closeInventory() {
        // Fires no InventoryCloseEvent, unlike a Bukkit server.
        top = new StandInInventory(InventoryType.CRAFTING, InventoryType.CRAFTING.getDefaultSize());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Location getLocation() {
        // A fixed point, unlike a server, which gives the player's current position.
        return new Location(0.5, 64, 0.5);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return () -> top;
    }

    @Override
    public boolean hasPermission(String node) {
        return permissions.getOrDefault(node, server.permissionDefault(node));
    }

    @Override
    public void sendMessage(String message) {
        server.out.println("[to " + name + "] " + message);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.out.println("[sound to " + name + "] " + sound + " volume " + volume + " pitch " + pitch + " at " + location);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        server.out.println("[particles for " + name + "] " + count + " " + particle + " at " + location);
    }
}
