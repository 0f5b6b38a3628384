// Stand-in for a Bukkit server's item meta: a display name alone.
package standin;

import org.bukkit.inventory.meta.ItemMeta;

public record StandInItemMeta(String displayName) implements ItemMeta {
    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
