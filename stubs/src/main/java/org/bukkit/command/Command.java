// Stand-in for the game server's API, not the real one: the type handed to executors.
package org.bukkit.command;

public abstract class Command {
}
