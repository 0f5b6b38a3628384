package me.sytenor.autosort;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Starts the stand-in server on a temporary folder, loading the plug-in as the console does.
 */
abstract class ServerTest {
    @TempDir
    File folder;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Console console;

    File dataFile(String name) {
        return new File(folder, "plugins/SR_AutoSort/" + name);
    }

    Console newConsole() throws ReflectiveOperationException {
        return new Console(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /** Starts on the bundled config.yml with no cooldown, then each pair (text, replacement) edited in. */
    void start(String... edits) throws Exception {
        dataFile("").mkdirs();
        Files.copy(getClass().getResourceAsStream("/config.yml"), dataFile("config.yml").toPath());
        edit("cooldown-ms: 350", "cooldown-ms: 0");
        edit(edits);
        console = newConsole();
    }

    void edit(String... edits) throws IOException {
        String text = Files.readString(dataFile("config.yml").toPath());
        for (int i = 0; i < edits.length; i += 2) text = text.replace(edits[i], edits[i + 1]);
        Files.writeString(dataFile("config.yml").toPath(), text);
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) console.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    static void assertHas(String output, String... parts) {
        for (String part : parts) assertTrue(output.contains(part), () -> "no \"" + part + "\" in:\n" + output);
    }
}
