/*
 * Handles /retp. A player with an entry in Core.lasttp is teleported again to the player recorded
 * there.
 */
package de.bradarex.advancedtp.commands;

import de.bradarex.advancedtp.Core;
import de.bradarex.advancedtp.utils.Messages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_Retp implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(!(sender instanceof Player)) {

            sender.sendMessage("[" + Core.getInstance().getDescription().getName() + "] Command not available for the console!");
            return true;

        }

        Player player = (Player) sender;

        // Permission and argument checks come before the lookup, so a sender without
        // advancedtp.command.retp gets NO_PERM even when no teleport is recorded.
        if(!player.hasPermission("advancedtp.command.retp")) {

            player.sendMessage(Core.getPrefix() + Messages.getInstance().NO_PERM);
            return true;

        }

        if(args.length != 0) {

            player.sendMessage(Core.getPrefix() + Messages.getInstance().USAGE.replace("%COMMAND%", "§3/retp"));
            return true;

        }

        if(Core.lasttp.containsKey(player) == false) {

            player.sendMessage(Core.getPrefix() + Messages.getInstance().NO_TELEPORT_DONE);
            return true;

        }

        // The map holds a Player, so this follows that player's present location, not the spot
        // where the earlier teleport ended.
        player.teleport(Core.lasttp.get(player));
        player.sendMessage(Core.getPrefix() + Messages.getInstance().TELEPORTED_YOU_TO.replace("%TARGET%", Core.lasttp.get(player).getName()));
        Core.lasttp.put(player, Core.lasttp.get(player));
        Core.getInstance().playTeleportSound(player, null, 0, 0);

        return true;

    }

}
