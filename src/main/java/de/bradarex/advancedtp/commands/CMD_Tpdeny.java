/*
 * Lets a player refuse a pending /tpa or /tphere request from a named requester. It checks the
 * same shared maps that CMD_Tpaccept reads and tells both players about the denial. It then
 * removes the request and cancels its expiry task, so no teleport happens and no expiry message
 * follows.
 */
package de.bradarex.advancedtp.commands;

import de.bradarex.advancedtp.Core;
import de.bradarex.advancedtp.utils.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/*
 * CMD_Tpdeny.java
 * 
 * Deny a teleport request
 */
public class CMD_Tpdeny implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("[" + Core.getInstance().getDescription().getName() + "] Command not available for the console!");
			return true;
		}
		
		Player player = (Player) sender;
		
		if (!player.hasPermission("advancedtp.command.tpdeny")) {
			player.sendMessage(Core.getPrefix() + Messages.getInstance().NO_PERM);
			Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
			return true;
		}
		
		// With no name given, false lets Bukkit print the usage text.
		if (args.length == 0) return false;
		
		Player requester = Bukkit.getPlayerExact(args[0]);
		if (requester == null) {
			player.sendMessage(Core.getPrefix() + Messages.getInstance().PLAYER_NOT_FOUND);
			Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
			return true;
		}
		
		if (requester.equals(player)) return true;
		
		// If no request of either kind targets this player, control falls through to return false.
		if (CMD_Tpa.requests.containsValue(player) || CMD_Tphere.requests.containsValue(player)) {
			// The denial only applies if the named requester's request targets this player.
			if (player.equals(CMD_Tpa.requests.get(requester))) {
				requester.sendMessage(Core.getPrefix() + Messages.getInstance().DENIED_YOUR_REQUEST.replace("%PLAYER%", player.getName()));
				player.sendMessage(Core.getPrefix() + Messages.getInstance().DENIED_REQUEST_OF.replace("%REQUESTER%", requester.getName()));
				
				// Only the requester hears the failure sound; the denying player just gets the
				// text.
				Core.getInstance().playCommandSound(requester, Sound.BLOCK_NOTE_BASS, 1, 1);
				
				CMD_Tpa.requests.remove(requester);
				CMD_Tpa.tasks.remove(requester).cancel();
			}
			
			// Unlike in CMD_Tpaccept, this is a separate check rather than an else. A requester
			// holding both kinds of request toward this player therefore has both denied at once.
			if (CMD_Tphere.requests.containsValue(player)) {
				if (!player.equals(CMD_Tphere.requests.get(requester))) return true;
				
				Core.getInstance().playCommandSound(requester, Sound.BLOCK_NOTE_BASS, 1, 1);
				requester.sendMessage(Core.getPrefix() + Messages.getInstance().DENIED_YOUR_REQUEST.replace("%PLAYER%", player.getName()));
				player.sendMessage(Core.getPrefix() + Messages.getInstance().DENIED_REQUEST_OF.replace("%REQUESTER%", requester.getName()));
				
				CMD_Tphere.requests.remove(requester);
				CMD_Tphere.tasks.remove(requester).cancel();
			}
			
			// This returns true even when the named player had no request toward this one, so no
			// usage text appears in that case.
			return true;
		}
		
		return false;
	}

}
