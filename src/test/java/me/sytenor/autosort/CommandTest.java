/*
 * Checks the /sort command by driving the console harness: the enable and disable log lines,
 * replies to wrong input, the help text without prefix, the admin-only reload and tab completion.
 * Every test but the first calls start, which copies the bundled config with a zero cooldown
 * before the server loads; run clears the captured output and returns only what its own lines
 * printed.
 */
package me.sytenor.autosort;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

final class CommandTest extends ServerTest {
    @Test
    void enablesWithDefaultConfigAndDisables() throws Exception {
        // Uses newConsole rather than start, so no config.yml is copied in first and the file
        // checked next exists only if loading the plug-in wrote it.
        console = newConsole();
        assertTrue(dataFile("config.yml").isFile());
        console.server.disable();
        // Reads the buffer directly because run would reset it and drop the enable line logged
        // while the console was built.
        assertHas(out.toString(StandardCharsets.UTF_8), "[INFO] [SR_AutoSort] SR_AutoSort enabled.\n", "[INFO] [SR_AutoSort] SR_AutoSort disabled.\n");
    }

    @Test
    void answersMistakes() throws Exception {
        start();
        assertHas(run("/sort shuffle"), "[to Steve] §8[§bAutoSort§8] §7§cUnknown subcommand.");
        // The console line hands everything after the word console to the console sender, which is
        // refused for status.
        assertHas(run("console sort status"), "[to console] In-game only.");
        // Permissions set with perm stay in Steve's map for later lines, so /sort is refused once
        // autosort.use is false.
        assertHas(run("perm autosort.use false", "/sort"), "You do not have permission");
    }

    @Test
    void helpSendsColouredLinesWithoutPrefix() throws Exception {
        start();
        String help = run("/sort help");
        assertHas(help, "[to Steve] §b/sort status §7- show your double-click settings\n");
        // Help lines carry colour codes but, unlike other replies, no AutoSort prefix.
        assertFalse(help.contains("AutoSort"));
    }

    @Test
    void reloadNeedsAdmin() throws Exception {
        start();
        // Steve lacks autosort.admin at first, so his first reload is refused; after perm grants
        // it he can reload, as can the console sender.
        assertHas(run("/sort reload"), "You do not have permission");
        assertHas(run("perm autosort.admin true", "/sort reload"), "[to Steve] §8[§bAutoSort§8] §7§aConfiguration reloaded.");
        assertHas(run("console sort reload"), "[to console] §8[§bAutoSort§8] §7§aConfiguration reloaded.");
    }

    @Test
    void completesSubcommandsAndTheirArguments() throws Exception {
        start();
        // A trailing space asks for the next argument, so the orders and toggle are listed after
        // chest, while "toggle c" keeps only targets starting with c.
        assertHas(run("tab /sort st", "tab /sort chest ", "tab /sort toggle c"), "[status]\n[category, name, amount, material, toggle]\n[container, chest]\n");
    }
}
