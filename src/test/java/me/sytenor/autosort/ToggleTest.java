/*
 * Checks the per-player double-click toggles: flipping them with /sort toggle in either word
 * order, the defaults shown by status, and that players.yml keeps them across quit and reload.
 */
package me.sytenor.autosort;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

final class ToggleTest extends ServerTest {
    @Test
    void togglesAreFlippedAndWrittenToPlayersYml() throws Exception {
        start();
        // No target flips the inventory; chest toggle and then toggle chest each flip the
        // container, so it ends ON again.
        assertHas(run("/sort toggle", "/sort chest toggle", "/sort toggle chest"),
            "[to Steve] §8[§bAutoSort§8] §7§cDouble-click sorting for your inventory is now OFF.", "container is now OFF", "container is now ON");
        // Each player is saved under the UUID with the name and both flags.
        assertHas(Files.readString(dataFile("players.yml").toPath()), console.steve.getUniqueId() + ":\n    name: Steve\n    inventory: false\n    container: true\n");
    }

    @Test
    void statusStartsFromTheDefaults() throws Exception {
        // With this default set to false, a player with nothing saved shows container OFF.
        start("container-double-click: true", "container-double-click: false");
        assertHas(run("/sort status"), "[to Steve] §8[§bAutoSort§8] §7Double-click sorting: inventory ON, container OFF\n");
    }

    @Test
    void quitSavesTogglesAndDropsTheCooldown() throws Exception {
        start("cooldown-ms: 0", "cooldown-ms: 60000");
        // Quit saves the toggles and forgets Steve's cooldown, so the /sort after rejoining
        // succeeds despite the 60-second cooldown.
        run("give STONE 1 20", "/sort", "quit");
        assertHas(Files.readString(dataFile("players.yml").toPath()), "name: Steve\n    inventory: true\n    container: true\n");
        assertHas(run("/sort"), "Sorted");
        assertHas(run("/sort toggle container", "quit", "console sort reload", "/sort status"), "inventory ON, container OFF");
    }
}
