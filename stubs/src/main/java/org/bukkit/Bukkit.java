// Stand-in for the game server's API, not the real one: the members the plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import standin.StandInServer;

public final class Bukkit {

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return StandInServer.current.pluginManager;
    }

    /** The online player with this whole name, case ignored; null when nobody matches. */
    public static Player getPlayerExact(String name) {
        return StandInServer.current.getPlayerExact(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return StandInServer.current.players.values();
    }

    public static BukkitScheduler getScheduler() {
        return StandInServer.current.scheduler;
    }
}
