// Stand-in for the game server, not the real one: it loads one plug-in as the real server does and
// takes console lines (the README lists them), printing what players and the console receive.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Drives one plug-in from console lines. load reads plugin.yml through a class loader that
 * searches the plug-in file before its parent, then creates and enables the main class. run turns
 * each line into a player join or quit, a scheduler advance at 20 ticks per second (wait 1.5
 * advances 30 ticks), or a command sent as the console or as a named player, and returns the lines
 * printed meanwhile.
 */
public class StandInServer {

    public static StandInServer current;

    /** Online players by their name in lower case. */
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    private final File directory;
    private final CommandSender console = message -> print("[console] " + message);
    private List<String> output = new ArrayList<>();
    private PrintStream echo;
    private JavaPlugin plugin;

    /** The plug-in's data folder will be plugins/NAME/ under this directory. */
    public StandInServer(File directory) {
        this.directory = directory;
        current = this;
    }

    /**
     * Reads plugin.yml from the plug-in's jar or classes folder, creates its main class and enables
     * it. The plug-in's classes come from that file, each load afresh.
     */
    public void load(File pluginFile) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException ex) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        new File(directory, "plugins").mkdirs();
        plugin.init(new File(directory, "plugins/" + description.getName()), description);
        plugin.onEnable();
        print("[server] enabled " + description.getName());
    }

    private void print(String line) {
        output.add(line);
        if (echo != null) {
            echo.println(line);
        }
    }

    /** Takes one console line and returns what it printed. */
    public List<String> run(String line) throws Exception {
        output = new ArrayList<>();
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("join") && words.length >= 5) {
            Location location = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            HashSet<String> permissions = new HashSet<>(Arrays.asList(words).subList(5, words.length));
            players.put(words[1].toLowerCase(), new Player(words[1], location, permissions, this::print));
        } else if (words[0].equals("quit") && words.length > 1 && getPlayerExact(words[1]) != null) {
            pluginManager.callEvent(new PlayerQuitEvent(getPlayerExact(words[1])));
            players.remove(words[1].toLowerCase());
        } else if (words[0].equals("wait") && words.length == 2) {
            scheduler.advance(Math.round(Double.parseDouble(words[1]) * 20));
        } else if (words[0].startsWith("/")) {
            dispatch(console, words, 0);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            Player player = getPlayerExact(words[0]);
            if (player != null) {
                dispatch(player, words, 1);
            } else {
                print("[server] " + words[0] + " is not online");
            }
        } else {
            print("[server] not understood: " + line);
        }
        return output;
    }

    /** The online player with this whole name, case ignored; null when nobody matches. */
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    private void dispatch(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        // Only the one loaded plug-in's commands are looked up, whereas the real server also
        // searches its own built-in commands and every other plug-in.
        PluginCommand command = plugin.getCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + label);
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
        }
    }

    /** Usage: java -jar server-1.0-shaded.jar PLUGIN_JAR_OR_CLASSES_FOLDER, then console lines on standard input. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        server.echo = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!line.trim().isEmpty()) {
                    server.run(line);
                }
            } catch (Exception ex) {
                server.print("[server] error: " + ex);
            }
        }
    }
}
