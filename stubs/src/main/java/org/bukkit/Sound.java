// Stand-in for the game server's API, not the real one: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    ENTITY_ENDERMEN_TELEPORT, BLOCK_NOTE_BASS, ENTITY_PLAYER_LEVELUP
}
