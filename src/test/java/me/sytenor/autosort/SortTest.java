/*
 * Checks /sort in its forms: the inventory below the hotbar or with it, the four orders, merging
 * of similar stacks, an open container limited to allowed types, and the cooldown. Items are
 * placed with give and put, and the layout is read back through show, whose lines give slot,
 * material, amount and an optional quoted display name.
 */
package me.sytenor.autosort;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

final class SortTest extends ServerTest {
    @Test
    void sortsInventoryBelowHotbarWithEffects() throws Exception {
        start();
        assertHas(run("/sort"), "[to Steve] §8[§bAutoSort§8] §7§eThere is nothing to sort.");
        // With shuffled as the order word the reply still says by category; both sound names and
        // the particle must be printed, and the bow stays in hotbar slot 0.
        assertHas(run("give STONE 10 20", "give APPLE 5 12", "give BOW 1 0", "/sort inv shuffled", "show"), "§7§aSorted your inventory by category.",
            "AMETHYST_BLOCK_CHIME", "UI_BUTTON_CLICK", "6 HAPPY_VILLAGER", "  0: BOW x1\n  9: STONE x10\n  10: APPLE x5\n");
    }

    @Test
    void ordersByCategoryNameAmountAndMaterial() throws Exception {
        // Each pair given to start is a plain text replacement in config.yml, applied before the
        // plug-in loads.
        start("order: 99", "order: 2");
        run("give APPLE 5 30", "give IRON_SWORD 1 20 Blade", "give DIAMOND 30 25");
        assertHas(run("/sort category", "show"), "  9: IRON_SWORD x1 \"Blade\"\n  10: DIAMOND x30\n  11: APPLE x5\n");
        // By name the sword sorts as Blade, between Apple and Diamond, so the display name is
        // compared rather than IRON_SWORD.
        assertHas(run("/sort name", "show"), "  9: APPLE x5\n  10: IRON_SWORD x1 \"Blade\"\n  11: DIAMOND x30\n");
        // By amount the stacks go 30, 5, 1, largest first.
        assertHas(run("/sort amount", "show"), "  9: DIAMOND x30\n  10: APPLE x5\n  11: IRON_SWORD x1 \"Blade\"\n");
        // The word mode may stand before the order; by material the result is alphabetical: APPLE,
        // DIAMOND, IRON_SWORD.
        assertHas(run("/sort mode material", "show"), "  9: APPLE x5\n  10: DIAMOND x30\n  11: IRON_SWORD x1 \"Blade\"\n");
    }

    @Test
    void mergesSimilarStacksUpToTheirMax() throws Exception {
        start();
        // The two plain 40-stacks fill one stack to 64 and leave 16; the stack named Odd is not
        // similar, so its 10 stay apart after them.
        assertHas(run("give COBBLESTONE 40 20", "give COBBLESTONE 10 22 Odd", "give COBBLESTONE 40 25", "/sort", "show"),
            "  9: COBBLESTONE x64\n  10: COBBLESTONE x16\n  11: COBBLESTONE x10 \"Odd\"\n");
    }

    @Test
    void sortsHotbarTooUnlessKept() throws Exception {
        start("keep-hotbar: true", "keep-hotbar: false");
        // With keep-hotbar off the hotbar joins the sort, so the apple from 4 and stone from 30
        // fill slots 0 and 1, while the bread in armour slot 38 is left alone.
        assertHas(run("give STONE 5 30", "give APPLE 1 4", "give BREAD 2 38", "/sort material", "show"), "  0: APPLE x1\n  1: STONE x5\n  38: BREAD x2\n");
    }

    @Test
    void sortsTheOpenContainer() throws Exception {
        start();
        assertHas(run("/sort chest"), "§cOpen a chest");
        // By amount the stone's 7 go ahead of the apple's 3, packed into slots 0 and 1 of the
        // 27-slot barrel.
        assertHas(run("open BARREL", "put 5 APPLE 3", "put 2 STONE 7", "/sort container amount", "show"),
            "Sorted your container by amount.", "Open (BARREL, 27 slots):\n  0: STONE x7\n  1: APPLE x3\n");
    }

    @Test
    void refusesContainersOutsideAllowedTypes() throws Exception {
        // Only hoppers may be sorted now, so the chest gets the same refusal as having none open.
        start("allowed-types: []", "allowed-types: [HOPPER]");
        assertHas(run("open CHEST", "put 1 STONE", "/sort chest"), "Open a chest");
        assertHas(run("open HOPPER", "put 1 STONE", "/sort chest"), "Sorted your container");
    }

    @Test
    void refusesSecondSortInsideCooldownUntilReloadedWithout() throws Exception {
        start("cooldown-ms: 0", "cooldown-ms: 60000");
        assertHas(run("give STONE 1 20", "/sort"), "Sorted");
        // Inside the 60-second cooldown the second /sort prints nothing at all.
        assertEquals("", run("/sort"));
        edit("cooldown-ms: 60000", "cooldown-ms: 0");
        // After the file edit, reloading from the console drops the cooldown, so two quick sorts
        // both succeed.
        run("console sort reload");
        assertHas(run("/sort"), "Sorted");
        assertHas(run("/sort"), "Sorted");
    }
}
