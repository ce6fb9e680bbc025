/*
 * Writes a partial messages.yml and config.yml into the plug-in's folder before start. It then
 * checks that commands still answer, and reads both files back. The files must show that enabling
 * added every missing default and kept the values that were already set.
 */
package de.bradarex.advancedtp;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bradarex.advancedtp.utils.Messages;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {

    @Test
    void enablingWritesTheMissingDefaultsAndKeepsTheSetValues() throws Exception {

        File folder = new File(directory, "plugins/Teleport");
        folder.mkdirs();
        // Only PREFIX is set, so every other message key must come from the defaults. The custom
        // prefix appears in the /tp usage line below.
        Files.write(new File(folder, "messages.yml").toPath(), "PREFIX: '&aTP &7»'\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "config.yml").toPath(), "Settings:\n  Sounds:\n    Command: false\n".getBytes(StandardCharsets.UTF_8));

        start();

        assertEquals(asList("[console] [Teleport] Command not available for the console!"), run("join Alice 0 64 0", "/tpa Alice"));
        // server.run is called directly instead of run, so the § colour codes stay in the output.
        // This shows that the & codes of the written prefix were translated.
        assertEquals(asList("[Alice] §aTP §7» §7Usage: §3/tp [Spieler] (Spieler)"), server.run("Alice /tp"));

        FileConfiguration config = YamlConfiguration.loadConfiguration(new File(folder, "config.yml"));
        // Expiration and Sounds.Teleport were absent from the written file, so 60 and true come
        // from the defaults. Command keeps the false written above.
        assertEquals(60, config.getInt("Settings.Requests.Expiration"));
        assertTrue(config.getBoolean("Settings.Sounds.Teleport"));
        assertFalse(config.getBoolean("Settings.Sounds.Command"));

        FileConfiguration messages = YamlConfiguration.loadConfiguration(new File(folder, "messages.yml"));
        assertEquals("&aTP &7»", messages.getString("PREFIX"));

        // getFields lists the public fields of Messages. Each field's name must exist as a key in
        // the saved messages.yml.
        for(Field field : Messages.class.getFields()) {

            assertTrue(messages.getString(field.getName()) != null, field.getName());

        }

    }

}
