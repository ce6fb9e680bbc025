/*
 * Handles a player accepting a pending teleport request from a named requester. It reads the
 * request maps of CMD_Tpa and CMD_Tphere, which are keyed by requester and hold the asked player
 * as the value, along with their expiry task maps. A /tpa request moves the requester to the
 * accepting player, and a /tphere request moves the accepting player to the requester. In both
 * cases the entry and its task are then removed.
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
 * CMD_Tpaccept.java
 * 
 * Accept a teleport request
 */
public class CMD_Tpaccept implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("[" + Core.getInstance().getDescription().getName() + "] Command not available for the console!");
			return true;
		}
		
		Player player = (Player) sender;
		
		if (!player.hasPermission("advancedtp.command.tpaccept")) {
			player.sendMessage(Core.getPrefix() + Messages.getInstance().NO_PERM);
			Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
			return true;
		}
		
		// With no name given, returning false makes Bukkit print the command's usage text.
		if (args.length == 0) return false;
		
		Player requester = Bukkit.getPlayerExact(args[0]);
		if (requester == null) {
			player.sendMessage(Core.getPrefix() + Messages.getInstance().PLAYER_NOT_FOUND);
			Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
			return true;
		}
		
		// Naming oneself ends without any message.
		if (requester.equals(player)) return true;
		
		// This checks whether anyone has asked this player at all. If nobody has, control falls
		// through to return false.
		if (CMD_Tpa.requests.containsValue(player) || CMD_Tphere.requests.containsValue(player)) {
			// A pending request from someone else is not enough; it must be the named
			// requester's. Otherwise the /tphere map is consulted.
			if (player.equals(CMD_Tpa.requests.get(requester))) {
				requester.sendMessage(Core.getPrefix() + Messages.getInstance().ACCEPTED_YOUR_REQUEST.replace("%PLAYER%", player.getName()));
				requester.sendMessage(Core.getPrefix() + Messages.getInstance().TELEPORTING);
				player.sendMessage(Core.getPrefix() + Messages.getInstance().ACCEPTED_REQUEST_OF.replace("%REQUESTER%", requester.getName()));
				// For /tpa the requester travels: if A ran /tpa B and B accepts A, A lands at B.
				requester.teleport(player);
				
				Core.getInstance().playTeleportSound(requester, null, 0, 0);
				
				// Removing the request and cancelling its pending expiry task closes the request
				// out.
				CMD_Tpa.requests.remove(requester);
				CMD_Tpa.tasks.remove(requester).cancel();
				
				return true;
			}
			else {
				if (!player.equals(CMD_Tphere.requests.get(requester))) return true;
				
				requester.sendMessage(Core.getPrefix() + Messages.getInstance().ACCEPTED_YOUR_REQUEST.replace("%PLAYER%", player.getName()));
				player.sendMessage(Core.getPrefix() + Messages.getInstance().ACCEPTED_REQUEST_OF.replace("%REQUESTER%", requester.getName()));
				player.sendMessage(Core.getPrefix() + Messages.getInstance().TELEPORTING);
				// For /tphere the accepting player travels: if A ran /tph B and B accepts A, B
				// lands at A.
				player.teleport(requester);
				
				Core.getInstance().playTeleportSound(player, null, 0, 0);
				
				CMD_Tphere.requests.remove(requester);
				CMD_Tphere.tasks.remove(requester).cancel();
				
				return true;
			}
		}
		
		return false;
	}
}
