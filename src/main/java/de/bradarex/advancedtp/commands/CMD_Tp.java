/*
 * Handles /tp with one or two player names. With one name the sender moves to that player, and
 * Core.lasttp records the target. With two names the first player is moved to the second, and
 * lasttp changes only when the first is the sender. Each rejection sends a prefixed message and
 * plays the bass note through the command-sound helper, and each successful move plays the
 * teleport sound.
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

public class CMD_Tp implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(!(sender instanceof Player)) {

            sender.sendMessage("[" + Core.getInstance().getDescription().getName() + "] Command not available for the console!");
            return true;

        }

        Player player = (Player) sender;

        // No permission is checked for zero arguments or for more than two, since those cases only
        // print usage.
        if(args.length == 0) {

            player.sendMessage(Core.getPrefix() + Messages.getInstance().USAGE.replace("%COMMAND%", "/tp [Spieler] (Spieler)"));
            Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
            return true;

        }

        if(args.length == 1) {

            // One argument needs advancedtp.command.tp and two need advancedtp.command.tp.other,
            // so holding only the latter does not allow /tp to a single name.
            if(!player.hasPermission("advancedtp.command.tp")) {

                player.sendMessage(Core.getPrefix() + Messages.getInstance().NO_PERM);
                Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
                return true;

            }

            // getPlayerExact matches only the full name of an online player, so a partial name
            // leads to PLAYER_NOT_FOUND.
            Player target = Bukkit.getPlayerExact(args[0]);

            if(target == null) {

                player.sendMessage(Core.getPrefix() + Messages.getInstance().PLAYER_NOT_FOUND);
                Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
                return true;

            }

            // Names are compared rather than objects, and a sender naming themselves is rejected
            // before any teleport.
            if(player.getName().equals(target.getName())) {

                player.sendMessage(Core.getPrefix() + Messages.getInstance().NOT_TELEPORT_TO_YOURSELF);
                Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
                return true;

            }

            player.teleport(target);

            player.sendMessage(Core.getPrefix() + Messages.getInstance().TELEPORTED_YOU_TO.replace("%TARGET%", target.getName()));
            Core.getInstance().playTeleportSound(player, null, 0, 0);
            // Recorded after the move so that /retp can later return the sender to this same
            // player.
            Core.lasttp.put(player, target);

            return true;

        }

        if(args.length == 2) {

            if(!player.hasPermission("advancedtp.command.tp.other")) {

                player.sendMessage(Core.getPrefix() + Messages.getInstance().NO_PERM);
                Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
                return true;

            }

            Player p1 = Bukkit.getPlayerExact(args[0]);
            Player p2 = Bukkit.getPlayerExact(args[1]);

            if(p1 == null && p2 == null) {

                player.sendMessage(Core.getPrefix() + Messages.getInstance().PLAYER_NOT_FOUND);
                Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
                return true;

            }

            if(p1 == null) {

                player.sendMessage(Core.getPrefix() + Messages.getInstance().PLAYER_NOT_FOUND);
                Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
                return true;

            }

            if(p2 == null) {

                player.sendMessage(Core.getPrefix() + Messages.getInstance().PLAYER_NOT_FOUND);
                Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
                return true;

            }

            // This rejects moving a player onto themselves, whether the sender or someone else.
            if(p2.getName().equals(p1.getName())) {

                player.sendMessage(Core.getPrefix() + Messages.getInstance().NOT_TELEPORT_TO_YOURSELF);
                Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
                return true;

            }

            p1.teleport(p2);

            // Example: player A running /tp A B gets TELEPORTED_YOU_TO and lasttp maps A to B.
            // Player A running /tp C B sends C to B: C gets HAVE_BEEN_TELEPORTED and the teleport
            // sound, A gets the other-player text, and lasttp is left unchanged.
            if(player.getName().equals(p1.getName())) {

                player.sendMessage(Core.getPrefix() + Messages.getInstance().TELEPORTED_YOU_TO.replace("%TARGET%", p2.getName()));
                Core.getInstance().playTeleportSound(player, null, 0, 0);
                Core.lasttp.put(player, p2);

            } else {

                p1.sendMessage(Core.getPrefix() + Messages.getInstance().HAVE_BEEN_TELEPORTED);
                player.sendMessage(Core.getPrefix() + Messages.getInstance().TELEPORTED_OTHER_TO.replace("%PLAYER%", p1.getName()).replace("%TARGET%", p2.getName()));
                Core.getInstance().playTeleportSound(p1, null, 0, 0);

            }

            return true;

        }

        // Reached only with three or more arguments.
        player.sendMessage(Core.getPrefix() + Messages.getInstance().USAGE.replace("%COMMAND%", "/tp [Spieler] (Spieler)"));
        Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);

        return true;

    }

}
