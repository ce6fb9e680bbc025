/*
 * Bootstraps the teleport plugin. On enable it keeps a static handle to itself, writes default
 * settings to config.yml and default texts to messages.yml, then binds seven chat commands to
 * their executors and registers a quit listener. Message texts are read from messages.yml with &
 * color codes translated, and stored in the shared Messages holder, where the command classes read
 * them alongside the static prefix. The static lasttp map is shared: the tp command writes it and
 * the retp command reads it. Two boolean settings decide whether the sound helpers play anything.
 */
package de.bradarex.advancedtp;

import de.bradarex.advancedtp.commands.CMD_Retp;
import de.bradarex.advancedtp.commands.CMD_Tp;
import de.bradarex.advancedtp.commands.CMD_Tpa;
import de.bradarex.advancedtp.commands.CMD_Tpaccept;
import de.bradarex.advancedtp.commands.CMD_Tpall;
import de.bradarex.advancedtp.commands.CMD_Tpdeny;
import de.bradarex.advancedtp.commands.CMD_Tphere;
import de.bradarex.advancedtp.listener.QuitListener;
import de.bradarex.advancedtp.utils.Messages;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {

    /**
     * Fallback prefix used until loadMessages replaces it with the translated PREFIX entry.
     */
    private static String prefix = "§eTeleport §7» ";
    /**
     * Keyed by the sender and valued by the player they were last teleported to, not by a
     * location.
     */
    public static HashMap<Player, Player> lasttp = new HashMap<>();
    /**
     * Set in onEnable, so getInstance returns null before the plugin is enabled.
     */
    private static Core instance;

    @Override
    public void onEnable() {

        // Assigned first, so any command executor or scheduled task that reaches the plugin
        // through getInstance finds it.
        instance = this;
        // Config and messages load before executors are bound, so the prefix and Messages fields
        // are filled in before any command can run.
        loadConfig();
        loadMessages();
        getCommand("tp").setExecutor(new CMD_Tp());
        getCommand("tpa").setExecutor(new CMD_Tpa());
        getCommand("tpall").setExecutor(new CMD_Tpall());
        getCommand("retp").setExecutor(new CMD_Retp());
        getCommand("tpdeny").setExecutor(new CMD_Tpdeny());
        getCommand("tpaccept").setExecutor(new CMD_Tpaccept());
        getCommand("tphere").setExecutor(new CMD_Tphere());
        Bukkit.getPluginManager().registerEvents(new QuitListener(), this);

    }

    public static Core getInstance() {

        return instance;

    }

    public static String getPrefix() {

        return prefix;

    }

    /**
     * Sends the components as one chat message through the Spigot API, which carries click events
     * that a plain string message cannot.
     */
    public void sendClickableText(Player player, BaseComponent[] text) {

        player.spigot().sendMessage(text);

    }

    public void loadConfig() {

        // The data folder is created so that both saveConfig and the messages.yml save have a
        // directory to write into.
        if(!this.getDataFolder().exists()) {

            this.getDataFolder().mkdir();

        }

        // addDefault together with copyDefaults(true) writes only keys missing from config.yml, so
        // values a server owner has edited survive the save. Expiration is given in seconds.
        this.getConfig().addDefault("Settings.Requests.Expiration", 60);
        this.getConfig().addDefault("Settings.Sounds.Teleport", true);
        this.getConfig().addDefault("Settings.Sounds.Command", true);
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();

    }

    public void loadMessages() {

        // loadConfiguration yields an empty configuration when messages.yml does not exist yet, so
        // on first start every default below is written.
        File file = new File(this.getDataFolder(), "messages.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

        try {

            cfg.addDefault("PREFIX", "&eTeleport &7»");
            cfg.addDefault("NO_PERM", "&cYou have no permission to do that!");
            cfg.addDefault("USAGE", "&7Usage: &3%COMMAND%");
            cfg.addDefault("PLAYER_NOT_FOUND", "&cPlayer not found!");
            // CMD_Tpa sends the TPA entries by index 0 to 3 and makes the last two clickable, so
            // this list needs at least four lines.
            cfg.addDefault("TPA", Arrays.asList("&e%REQUESTER% &7wants to teleport him to you, if you're agree.",
                    "&8-----------------------------------------------------",
                    "&3Agree? &7&l» &3/tpaccept %REQUESTER%",
                    "&3Disagree? &7&l» &3/tpdeny %REQUESTER%"));
            cfg.addDefault("TPHERE", Arrays.asList("&e%REQUESTER% &7wants to teleport you to him, if you're agree.",
                    "&8-----------------------------------------------------",
                    "&3Agree? &7&l» &3/tpaccept %REQUESTER%",
                    "&3Disagree? &7&l» &3/tpdeny %REQUESTER%"));
            cfg.addDefault("REQUEST_EXPIRED", "&7Your request has been expired!");
            cfg.addDefault("REQUEST_SENT", "&7Your request was sent &asuccessfully&7.");
            cfg.addDefault("REQUEST_SENT_ALREADY", "&cYou already have sent a request to this player!");
            cfg.addDefault("NOT_TELEPORT_TO_YOURSELF", "&cYou cannot teleport you to yourself!");
            cfg.addDefault("TELEPORTED_YOU_TO", "&7Teleported you to &e%TARGET%&7.");
            cfg.addDefault("TELEPORTED_OTHER_TO", "&7Teleported &e%PLAYER%§7 to &e%TARGET%&7.");
            cfg.addDefault("TELEPORTING", "&7Teleporting...");
            cfg.addDefault("NO_TELEPORT_DONE", "&cYou haven't done any teleport yet!");
            cfg.addDefault("HAVE_BEEN_TELEPORTED", "&7You've been teleported.");
            cfg.addDefault("TPALL_TO_YOU", "&7Teleported all players to &eyour &7location. This can cause some lags!");
            cfg.addDefault("TPALL_TO_OTHER", "&7Teleported all players to &e%TARGET%'s&7 location. This can cause some lags!");
            cfg.addDefault("ACCEPTED_YOUR_REQUEST", "&e%PLAYER% &7accepted your request.");
            cfg.addDefault("DENIED_YOUR_REQUEST", "&e%PLAYER% &7denied your request.");
            cfg.addDefault("ACCEPTED_REQUEST_OF", "&7Accepted request of &e%REQUESTER%&7.");
            cfg.addDefault("DENIED_REQUEST_OF", "&7Denied request of &e%REQUESTER%&7.");

            cfg.options().copyDefaults(true);
            cfg.save(file);

        } catch(Exception ex) {

        }

        // Each single-line message gets a leading space because the default PREFIX has no trailing
        // one. For example, "Teleport »" + " " + "Player not found!" reads as one sentence.
        prefix = ChatColor.translateAlternateColorCodes('&', cfg.getString("PREFIX"));
        Messages.getInstance().NO_PERM = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("NO_PERM"));
        Messages.getInstance().USAGE = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("USAGE"));
        Messages.getInstance().PLAYER_NOT_FOUND = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("PLAYER_NOT_FOUND"));

        // Translated lines are appended to the existing TPA list rather than replacing it.
        for(String line : cfg.getStringList("TPA")) {

            Messages.getInstance().TPA.add(ChatColor.translateAlternateColorCodes('&', line));

        }

        for(String line : cfg.getStringList("TPHERE")) {

            Messages.getInstance().TPHERE.add(ChatColor.translateAlternateColorCodes('&', line));

        }

        Messages.getInstance().REQUEST_EXPIRED = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("REQUEST_EXPIRED"));
        Messages.getInstance().REQUEST_SENT = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("REQUEST_SENT"));
        Messages.getInstance().REQUEST_SENT_ALREADY = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("REQUEST_SENT_ALREADY"));
        Messages.getInstance().NOT_TELEPORT_TO_YOURSELF = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("NOT_TELEPORT_TO_YOURSELF"));
        Messages.getInstance().TELEPORTED_YOU_TO = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("TELEPORTED_YOU_TO"));
        Messages.getInstance().TELEPORTED_OTHER_TO = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("TELEPORTED_OTHER_TO"));
        Messages.getInstance().TELEPORTING = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("TELEPORTING"));
        Messages.getInstance().NO_TELEPORT_DONE = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("NO_TELEPORT_DONE"));
        Messages.getInstance().HAVE_BEEN_TELEPORTED = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("HAVE_BEEN_TELEPORTED"));
        Messages.getInstance().TPALL_TO_YOU = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("TPALL_TO_YOU"));
        Messages.getInstance().TPALL_TO_OTHER = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("TPALL_TO_OTHER"));
        Messages.getInstance().ACCEPTED_REQUEST_OF = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("ACCEPTED_REQUEST_OF"));
        Messages.getInstance().DENIED_REQUEST_OF = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("DENIED_REQUEST_OF"));
        Messages.getInstance().ACCEPTED_YOUR_REQUEST = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("ACCEPTED_YOUR_REQUEST"));
        Messages.getInstance().DENIED_YOUR_REQUEST = " " + ChatColor.translateAlternateColorCodes('&', cfg.getString("DENIED_YOUR_REQUEST"));

    }

    /**
     * The sound, volume and pitch arguments are not used. When Settings.Sounds.Teleport is true,
     * it plays the enderman teleport sound at volume 1 and pitch 1 at the player's position, which
     * is why callers pass null and zeros.
     */
    public void playTeleportSound(Player player, Sound sound, float volume, float pitch) {

        if(!this.getConfig().getBoolean("Settings.Sounds.Teleport")) {

            return;

        }

        player.playSound(player.getLocation(), Sound.ENTITY_ENDERMEN_TELEPORT, 1, 1);

    }

    /**
     * Plays exactly the sound, volume and pitch given, only while Settings.Sounds.Command is true,
     * and only the given player hears it.
     */
    public void playCommandSound(Player player, Sound sound, float volume, float pitch) {

        if(!this.getConfig().getBoolean("Settings.Sounds.Command")) {

            return;

        }

        player.playSound(player.getLocation(), sound, volume, pitch);

    }

}
