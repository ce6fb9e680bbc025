/*
 * Teleports every online player to one spot: to the sender when no argument is given, or to the
 * named online player when one name is given. The two forms need separate permissions. Every moved
 * player, the sender included, gets a message and a teleport sound, and then the sender gets a
 * confirmation. Any other argument count only shows the usage line.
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
 * CMD_Tpall.java
 * 
 * Teleport all players to specified or own location
 */
public class CMD_Tpall implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("[" + Core.getInstance().getDescription().getName() + "] Command not available for the console!");
			return true;
		}
		
		Player player = (Player) sender;
		
		// With no argument, everyone is gathered at the sender, guarded by the plain tpall
		// permission.
		if (args.length == 0) {
			if (!player.hasPermission("advancedtp.command.tpall")) {
				player.sendMessage(Core.getPrefix() + Messages.getInstance().NO_PERM);
				Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
				return true;
			}
			
			// The sender is in this list too, so they are teleported onto their own spot and get
			// the same message.
			for (Player players : Bukkit.getOnlinePlayers()) {
				players.teleport(player);
				players.sendMessage(Core.getPrefix() + Messages.getInstance().HAVE_BEEN_TELEPORTED);
				Core.getInstance().playTeleportSound(players, null, 0, 0);
			}
			
			player.sendMessage(Core.getPrefix() + Messages.getInstance().TPALL_TO_YOU);
			Core.getInstance().playCommandSound(player, Sound.ENTITY_PLAYER_LEVELUP, 3, 2);
			return true;
		}
		else if (args.length == 1) {
			// Naming a target requires the separate .other permission.
			if (!player.hasPermission("advancedtp.command.tpall.other")) {
				player.sendMessage(Core.getPrefix() + Messages.getInstance().NO_PERM);
				Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
				return true;
			}
			
			Player target = Bukkit.getPlayerExact(args[0]);
			if (target == null) {
				player.sendMessage(Core.getPrefix() + Messages.getInstance().PLAYER_NOT_FOUND);
				Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
				return true;
			}
			
			// The target is online as well, so it is moved onto itself and told it was teleported
			// like everyone else.
			for (Player players : Bukkit.getOnlinePlayers()) {
				players.teleport(target);
				players.sendMessage(Core.getPrefix() + Messages.getInstance().HAVE_BEEN_TELEPORTED);
				Core.getInstance().playTeleportSound(players, null, 0, 0);
			}
			
			player.sendMessage(Core.getPrefix() + Messages.getInstance().TPALL_TO_OTHER.replace("%TARGET%", target.getName()));
			Core.getInstance().playCommandSound(player, Sound.ENTITY_PLAYER_LEVELUP, 3, 2);
			return true;
		}
		else {
			// Two or more arguments get this usage hint instead of the one Bukkit would print for
			// a false return.
			player.sendMessage(Core.getPrefix() + Messages.getInstance().USAGE.replace("%COMMAND%", "/tpall (Spieler)"));
			Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
			return true;
		}
	}

}
