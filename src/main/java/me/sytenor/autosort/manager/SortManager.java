/*
 * Sorts Bukkit inventories, either a player's main inventory or an open container whose type the
 * config allows. The public sort methods first check a per-player cooldown. They then call
 * sortSlots, which lifts every real item out of a slot range, optionally merges stacks, orders
 * them with a mode-specific comparator and writes them back from the start of the range. Category
 * ranks come from the "categories" config list, which is loaded into two maps at construction and
 * again on reload. Feedback effects follow only a change, and the cooldown map keyed by player
 * UUID is cleared per player through cleanup.
 */
package me.sytenor.autosort.manager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.sytenor.autosort.Main;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SortManager {
    public enum SortMode { CATEGORY, NAME, MATERIAL, AMOUNT }

    private final Main plugin;
    /**
     * categoryOrder holds category name to rank, and materialCategory holds upper-cased material
     * name to category name; loadCategories rebuilds both.
     */
    private final Map<String, Integer> categoryOrder = new LinkedHashMap<>();
    private final Map<String, String> materialCategory = new HashMap<>();
    /**
     * Keeps the time of each player's last accepted sort in milliseconds until cleanup removes it.
     */
    private final Map<UUID, Long> cooldowns = new ConcurrentHashMap<>();

    public SortManager(Main plugin) { this.plugin = plugin; loadCategories(); }

    public void reload() { plugin.reloadConfig(); loadCategories(); }
    public void cleanup(Player player) { cooldowns.remove(player.getUniqueId()); }
    public SortMode defaultMode() { return parseMode(plugin.getConfig().getString("settings.default-mode", "CATEGORY"), SortMode.CATEGORY); }
    /**
     * Any failure, including a null value or an unknown name, yields the fallback; "name" becomes
     * NAME, while "size" returns the fallback.
     */
    public SortMode parseMode(String value, SortMode fallback) { try { return SortMode.valueOf(value.toUpperCase(Locale.ROOT)); } catch (Exception ignored) { return fallback; } }

    public boolean sortPlayerInventory(Player player, SortMode mode, boolean silent) {
        if (!checkCooldown(player)) return false;
        // Bukkit player inventory slots 0-8 are the hotbar, so keep-hotbar sorts only 9-35; the
        // end bound of 36 excludes armor and offhand slots either way.
        int from = plugin.getConfig().getBoolean("settings.keep-hotbar", true) ? 9 : 0;
        boolean changed = sortSlots(player.getInventory(), from, 36, mode);
        // The cooldown was already recorded by this point, even when nothing is found to sort.
        if (changed) playEffects(player, mode, "inventory", silent); else if (!silent) player.sendMessage(plugin.msg("no-items"));
        return changed;
    }

    public boolean sortOpenContainer(Player player, SortMode mode, boolean silent) {
        Inventory top = player.getOpenInventory().getTopInventory();
        // This message is sent even when silent is true.
        if (!isSortableContainer(top)) { player.sendMessage(plugin.msg("no-container")); return false; }
        return sortContainer(player, top, mode, silent);
    }

    public boolean sortContainer(Player player, Inventory inventory, SortMode mode, boolean silent) {
        // The type is checked before the cooldown so that a rejected inventory does not start a
        // cooldown.
        if (!isSortableContainer(inventory)) return false;
        if (!checkCooldown(player)) return false;
        boolean changed = sortSlots(inventory, 0, inventory.getSize(), mode);
        if (changed) playEffects(player, mode, "container", silent); else if (!silent) player.sendMessage(plugin.msg("no-items"));
        return changed;
    }

    public boolean isSortableContainer(Inventory inventory) {
        if (inventory == null) return false;
        InventoryType type = inventory.getType();
        List<String> allowed = plugin.getConfig().getStringList("containers.allowed-types");
        // An empty or missing list falls back to four default types; otherwise the type's enum
        // name must match an entry, ignoring case.
        if (allowed.isEmpty()) return type == InventoryType.CHEST || type == InventoryType.BARREL || type == InventoryType.SHULKER_BOX || type == InventoryType.ENDER_CHEST;
        return allowed.stream().anyMatch(name -> name.equalsIgnoreCase(type.name()));
    }

    private boolean sortSlots(Inventory inventory, int from, int to, SortMode mode) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = from; i < to; i++) {
            ItemStack item = inventory.getItem(i);
            // Each real item is cloned and its slot cleared, so the write-back loop below finds
            // free slots.
            if (isRealItem(item)) { items.add(item.clone()); inventory.setItem(i, null); }
        }
        if (items.isEmpty()) return false;
        // Merging can only keep or lower the stack count.
        if (plugin.getConfig().getBoolean("settings.merge-stacks", true)) items = mergeStacks(items);
        items.sort(getComparator(mode));
        int slot = from;
        for (ItemStack item : items) {
            while (slot < to && !isEmpty(inventory.getItem(slot))) slot++;
            if (slot >= to) break;
            inventory.setItem(slot++, item);
        }
        // Returns true whenever any item was lifted, even if the final order equals the old one.
        return true;
    }

    private boolean checkCooldown(Player player) {
        long cooldown = plugin.getConfig().getLong("performance.cooldown-ms", 350L);
        if (cooldown <= 0) return true;
        long now = System.currentTimeMillis();
        Long last = cooldowns.get(player.getUniqueId());
        // With a 350 ms cooldown, a last sort at 1000 and now at 1200, the gap of 200 is under
        // 350, so the call is rejected and the stored time is left unchanged.
        if (last != null && now - last < cooldown) return false;
        cooldowns.put(player.getUniqueId(), now);
        return true;
    }

    private List<ItemStack> mergeStacks(List<ItemStack> items) {
        Map<String, List<ItemStack>> grouped = new LinkedHashMap<>();
        // Grouping by material in first-seen order makes stacks of one material meet in sequence
        // before merging.
        for (ItemStack item : items) grouped.computeIfAbsent(item.getType().name(), k -> new ArrayList<>()).add(item);
        List<ItemStack> result = new ArrayList<>(items.size());
        for (List<ItemStack> group : grouped.values()) {
            for (ItemStack candidate : group) mergeInto(result, candidate.clone());
        }
        return result;
    }

    /**
     * Tops up similar, non-full stacks already in result and appends any remainder; with a max of
     * 64, an existing 60 and a candidate of 10, 4 moves over and a new stack of 6 is added.
     */
    private void mergeInto(List<ItemStack> result, ItemStack candidate) {
        for (ItemStack existing : result) {
            if (!existing.isSimilar(candidate)) continue;
            int max = existing.getMaxStackSize();
            if (existing.getAmount() >= max) continue;
            int move = Math.min(max - existing.getAmount(), candidate.getAmount());
            existing.setAmount(existing.getAmount() + move);
            candidate.setAmount(candidate.getAmount() - move);
            if (candidate.getAmount() <= 0) return;
        }
        if (candidate.getAmount() > 0) result.add(candidate);
    }

    private Comparator<ItemStack> getComparator(SortMode mode) {
        return switch (mode) {
            // Sorts by category rank, then material name, then by larger amounts first.
            case CATEGORY -> Comparator.comparingInt(this::getCategoryOrder).thenComparing(item -> item.getType().name()).thenComparing(ItemStack::getAmount, Comparator.reverseOrder());
            case NAME -> Comparator.comparing(this::displayName).thenComparing(item -> item.getType().name());
            case MATERIAL -> Comparator.comparing((ItemStack item) -> item.getType().name()).thenComparing(ItemStack::getAmount, Comparator.reverseOrder());
            // Sorts by largest amount first, with ties broken by material name.
            case AMOUNT -> Comparator.<ItemStack>comparingInt(ItemStack::getAmount).reversed().thenComparing(item -> item.getType().name());
        };
    }

    /**
     * Items without a custom display name compare by material name, so both kinds of name share
     * one ordering.
     */
    private String displayName(ItemStack item) { ItemMeta meta = item.getItemMeta(); return meta != null && meta.hasDisplayName() ? meta.getDisplayName() : item.getType().name(); }
    /**
     * Tries an exact material match first, then the first substring match in either direction in
     * HashMap iteration order, then the MISC rank, and 99 if MISC is absent; OAK_LOG would match a
     * configured LOG.
     */
    private int getCategoryOrder(ItemStack item) {
        String material = item.getType().name().toUpperCase(Locale.ROOT);
        String category = materialCategory.get(material);
        if (category != null) return categoryOrder.getOrDefault(category, 99);
        // No exact entry: fall back to a partial name match in either direction
        for (Map.Entry<String, String> entry : materialCategory.entrySet()) if (material.contains(entry.getKey()) || entry.getKey().contains(material)) return categoryOrder.getOrDefault(entry.getValue(), 99);
        return categoryOrder.getOrDefault("MISC", 99);
    }

    private void loadCategories() {
        categoryOrder.clear(); materialCategory.clear();
        for (Map<?, ?> map : plugin.getConfig().getMapList("categories")) {
            String name = String.valueOf(map.get("name"));
            // A missing or non-numeric order gives 99, and a missing name becomes the string
            // "null"; when a material is listed twice, the later category wins.
            int order = map.get("order") instanceof Number number ? number.intValue() : 99;
            categoryOrder.put(name, order);
            if (map.get("materials") instanceof List<?> materials) for (Object material : materials) materialCategory.put(String.valueOf(material).toUpperCase(Locale.ROOT), name);
        }
    }

    private void playEffects(Player player, SortMode mode, String source, boolean silent) {
        // Fills the {mode} placeholder with the lower-cased mode and {target} with "inventory" or
        // "container".
        player.sendMessage(plugin.msg("sorted").replace("{mode}", mode.name().toLowerCase(Locale.ROOT)).replace("{target}", source));
        // The chime plays at a higher pitch when silent is true.
        if (plugin.getConfig().getBoolean("effects.sound", true)) { player.playSound(player.getLocation(), Sound.BLOCK_AMETHYST_BLOCK_CHIME, 0.45f, silent ? 1.65f : 1.35f); player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.35f, 1.8f); }
        // At least one particle is spawned, one block above the player's feet.
        if (plugin.getConfig().getBoolean("effects.particles", true)) player.spawnParticle(Particle.HAPPY_VILLAGER, player.getLocation().add(0, 1.0, 0), Math.max(1, plugin.getConfig().getInt("effects.particle-count", 6)), 0.35, 0.25, 0.35, 0.0);
    }

    private boolean isRealItem(ItemStack item) { return item != null && !item.getType().isAir(); }
    private boolean isEmpty(ItemStack item) { return item == null || item.getType() == Material.AIR; }
}
