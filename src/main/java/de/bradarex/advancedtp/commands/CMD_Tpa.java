/*
 * Handles /tpa. After permission, argument and lookup checks, it sends the target a four-line
 * request whose last two lines are clickable accept and deny commands naming the requester. It
 * then records the request and schedules its expiry. Two static maps keyed by the requester hold
 * the pending target and the expiry task. When the task fires, it removes the request and tells
 * the requester that it expired.
 */
package de.bradarex.advancedtp.commands;

import de.bradarex.advancedtp.Core;
import de.bradarex.advancedtp.utils.Messages;

import java.util.HashMap;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class CMD_Tpa implements CommandExecutor {

    /**
     * Holds one pending target per requester, so a new request overwrites the previous value.
     */
    public static HashMap<Player, Player> requests = new HashMap<>();
    /**
     * Lets a newer request from the same requester cancel the expiry task of the one it replaces.
     */
    public static HashMap<Player, BukkitTask> tasks = new HashMap<>();
    private BukkitTask task;

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(!(sender instanceof Player)) {

            sender.sendMessage("[" + Core.getInstance().getDescription().getName() + "] Command not available for the console!");
            return true;

        }

        Player player = (Player) sender;

        if(!player.hasPermission("advancedtp.command.tpa")) {

            player.sendMessage(Messages.getInstance().NO_PERM);
            Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
            return true;

        }

        if(args.length != 1) {

            player.sendMessage(Messages.getInstance().USAGE.replace("%COMMAND%", "/tpa [Spieler]"));
            Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
            return true;

        }

        Player target = Bukkit.getPlayerExact(args[0]);

        if(target == null) {

            player.sendMessage(Core.getPrefix() + Messages.getInstance().PLAYER_NOT_FOUND);
            Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
            return true;

        }

        // Throws when the player has no pending request
        try {

            if(requests.get(player).equals(target)) {

                player.sendMessage(Core.getPrefix() + Messages.getInstance().REQUEST_SENT_ALREADY);
                Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
                return true;

            }

        } catch(Exception ex) {

        }

        // Entries 0 to 3 of TPA must exist or these calls throw IndexOutOfBoundsException. Only
        // the first, third and fourth entries get %REQUESTER% replaced.
        target.sendMessage(Messages.getInstance().TPA.get(0).replace("%REQUESTER%", player.getName()));
        target.sendMessage(Messages.getInstance().TPA.get(1));

        // The click runs /tpaccept or /tpdeny with the requester's name as its argument, matching
        // the command shown in the text.
        Core.getInstance().sendClickableText(target, new ComponentBuilder(Messages.getInstance().TPA.get(2).replace("%REQUESTER%", player.getName()))
                .event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpaccept " + player.getName()))
                .create());

        Core.getInstance().sendClickableText(target, new ComponentBuilder(Messages.getInstance().TPA.get(3).replace("%REQUESTER%", player.getName()))
                .event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpdeny " + player.getName()))
                .create());

        player.sendMessage(Core.getPrefix() + Messages.getInstance().REQUEST_SENT);
        // The level-up sound goes to the target at volume 3 and pitch 2, still only if
        // Settings.Sounds.Command is true.
        Core.getInstance().playCommandSound(target, Sound.ENTITY_PLAYER_LEVELUP, 3, 2);

        // A request to a different target replaces the previous entry, and its expiry task is
        // cancelled. Only a repeat request to the same target is blocked above.
        requests.put(player, target);

        if(tasks.containsKey(player)) {

            tasks.get(player).cancel();

        }

        // The delay is in ticks at 20 per second, so the default of 60 seconds gives 60 * 20 =
        // 1200 ticks, about one minute at full tick rate.
        task = Bukkit.getScheduler().runTaskLater(Core.getInstance(), run(player), Core.getInstance().getConfig().getInt("Settings.Requests.Expiration") * 20);
        tasks.put(player, task);

        System.out.println(requests);
        return true;

    }

    /**
     * Builds the expiry callback for one requester. It captures that Player object, so the expiry
     * message goes to the requester and never to the target.
     */
    public Runnable run(Player player) {

        return new Runnable() {

            @Override
            public void run() {

                requests.remove(player);
                player.sendMessage(Core.getPrefix() + Messages.getInstance().REQUEST_EXPIRED);
                Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
                tasks.get(player).cancel();

            }

        };

    }

}
