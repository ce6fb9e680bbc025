// Stand-in for the game server's API, not the real one: a player who prints what reaches them.
package org.bukkit.entity;

import java.util.Set;
import java.util.function.Consumer;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final Set<String> permissions;
    private final Consumer<String> out;
    private Location location;

    public Player(String name, Location location, Set<String> permissions, Consumer<String> out) {
        this.name = name;
        this.location = location;
        this.permissions = permissions;
        this.out = out;
    }

    public class Spigot {

        /** Prints the line's text, and the command that a click on it runs. */
        public void sendMessage(BaseComponent... components) {
            StringBuilder line = new StringBuilder();
            String click = "";
            for (BaseComponent component : components) {
                line.append(component.toPlainText());
                ClickEvent event = component.getClickEvent();
                if (event != null) {
                    click = " (click runs " + event.getValue() + ")";
                }
            }
            Player.this.sendMessage(line + click);
        }
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        // Only the names given to the constructor count here. On a real server, operator status
        // and permission defaults also grant permissions.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        out.accept("[" + name + "] " + message);
    }

    /** Moves this player to the other's current place. */
    public void teleport(Player destination) {
        location = destination.getLocation();
        out.accept("[" + name + "] teleported to " + location);
    }

    public Location getLocation() {
        return location;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The location argument is ignored here. Bukkit plays the sound at that place.
        out.accept("[" + name + "] sound " + sound + " " + volume + " " + pitch);
    }

    @Override
    public String toString() {
        return "Player{name=" + name + "}";
    }
}
