// Stand-in for the game server's API, not the real one: the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private File dataFolder;
    private PluginDescriptionFile description;
    private FileConfiguration config;

    /** Called by the server before onEnable; the commands are found by name and by alias. */
    public final void init(File dataFolder, PluginDescriptionFile description) {
        this.dataFolder = dataFolder;
        this.description = description;
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Map<String, Object> settings = entry.getValue() != null ? entry.getValue() : Collections.<String, Object>emptyMap();
            Object usage = settings.get("usage");
            PluginCommand command = new PluginCommand(usage != null ? usage.toString() : "/" + entry.getKey());
            commands.put(entry.getKey().toLowerCase(), command);
            Object aliases = settings.get("aliases");
            for (Object alias : aliases instanceof List ? (List<?>) aliases : aliases != null ? Collections.singletonList(aliases) : Collections.emptyList()) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        }
    }

    public void onEnable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Only the file in the data folder is read. Bukkit's getConfig also takes defaults
            // from a config.yml packed in the plug-in's jar, which this stub does not.
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException ex) {
            System.err.println("Could not save config.yml: " + ex);
        }
    }
}
