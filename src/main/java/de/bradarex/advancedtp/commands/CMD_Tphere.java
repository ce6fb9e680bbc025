/*
 * Sends a request asking another player to come to the sender and keeps it open until it is
 * accepted, denied or expires. Pending requests live in two static maps keyed by requester, which
 * CMD_Tpaccept and CMD_Tpdeny read and clear. Each new request schedules a delayed task that drops
 * the request and tells the requester it expired.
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

/*
 * CMD_Tphere.java
 * 
 * Ask a player to teleport to you
 */
public class CMD_Tphere implements CommandExecutor {
	/**
	 * Maps each requester to the player it asked. There is one entry per requester, so a new /tph
	 * replaces the previous one.
	 */
	public static HashMap<Player, Player> requests = new HashMap<Player, Player>();
	/**
	 * Maps each requester to the scheduled expiry task of its current request.
	 */
	public static HashMap<Player, BukkitTask> tasks = new HashMap<Player, BukkitTask>();
	
	/**
	 * Holds only the most recently scheduled task; other code reads the tasks map instead.
	 */
	private BukkitTask task;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("[" + Core.getInstance().getDescription().getName() + "] Command not available for the console!");
			return true;
		}
		
		Player player = (Player) sender;
		
		if (!player.hasPermission("advancedtp.command.tphere")) {
			player.sendMessage(Messages.getInstance().NO_PERM);
			Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
			return true;
		}
		
		if (args.length != 1) {
			player.sendMessage(Messages.getInstance().USAGE.replace("%COMMAND%", "/tph [Spieler]"));
			Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
			return true;
		}
		
		Player target = Bukkit.getPlayerExact(args[0]);
		if (target == null) {
			player.sendMessage(Core.getPrefix() + Messages.getInstance().PLAYER_NOT_FOUND);
			Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
			return true;
		}
		
		try {
			// With no pending request, get returns null and equals throws. The empty catch
			// swallows that, so a first request carries on.
			if (requests.get(player).equals(target)) {
				player.sendMessage(Core.getPrefix() + Messages.getInstance().REQUEST_SENT_ALREADY);
				
				Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
				
				return true;
			}
		} catch (Exception e) {}
		
		target.sendMessage(Messages.getInstance().TPHERE.get(0).replace("%REQUESTER%", player.getName()));
		target.sendMessage(Messages.getInstance().TPHERE.get(1));
		// The third and fourth TPHERE lines are clickable. They run /tpaccept or /tpdeny with the
		// requester's name, which is the argument those commands expect.
		Core.getInstance().sendClickableText(target, new ComponentBuilder(Messages.getInstance().TPHERE.get(2).replace("%REQUESTER%", player.getName())).event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpaccept " + player.getName())).create());
		Core.getInstance().sendClickableText(target, new ComponentBuilder(Messages.getInstance().TPHERE.get(3).replace("%REQUESTER%", player.getName())).event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpdeny " + player.getName())).create());

		player.sendMessage(Core.getPrefix() + Messages.getInstance().REQUEST_SENT);
		
		Core.getInstance().playCommandSound(target, Sound.ENTITY_PLAYER_LEVELUP, 3, 2);
		
		requests.put(player, target);
		// A replaced request's expiry task must not end the new one.
		if (tasks.containsKey(player)) tasks.get(player).cancel();
		// The config value is in seconds and Bukkit counts 20 ticks per second, so an Expiration
		// of 60 gives a delay of 1200 ticks.
		task = Bukkit.getScheduler().runTaskLater(Core.getInstance(), run(player), Core.getInstance().getConfig().getInt("Settings.Requests.Expiration") * 20);
		tasks.put(player, task);
		
		return true;
	}
	
	public Runnable run(Player player) {
		return new Runnable() {

			@Override
			public void run() {
				// Runs on the main server thread after the delay. The requester, not the target,
				// is told that the request expired.
				requests.remove(player);
				player.sendMessage(Core.getPrefix() + Messages.getInstance().REQUEST_EXPIRED);
				Core.getInstance().playCommandSound(player, Sound.BLOCK_NOTE_BASS, 1, 1);
				tasks.get(player).cancel();
			}
			
		};
	}

}
