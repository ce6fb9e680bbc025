/*
 * Clears a quitting player's entries from the request and task maps of both the tpa and tphere
 * commands, keyed by the Player object, so nothing pending outlives the session.
 */
package de.bradarex.advancedtp.listener;

import de.bradarex.advancedtp.commands.CMD_Tpa;
import de.bradarex.advancedtp.commands.CMD_Tphere;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if(CMD_Tpa.requests.containsKey(event.getPlayer())){
            CMD_Tpa.requests.remove(event.getPlayer());
        }
        // The removed task is returned by remove and cancelled at once; the containsKey check
        // keeps cancel from being called on null.
        if(CMD_Tpa.tasks.containsKey(event.getPlayer())){
            CMD_Tpa.tasks.remove(event.getPlayer()).cancel();
        }

        if(CMD_Tphere.requests.containsKey(event.getPlayer())){
            CMD_Tphere.requests.remove(event.getPlayer());
        }
        if(CMD_Tphere.tasks.containsKey(event.getPlayer())){
            CMD_Tphere.tasks.remove(event.getPlayer()).cancel();
        }
    }
}
