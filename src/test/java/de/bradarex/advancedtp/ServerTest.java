package de.bradarex.advancedtp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plug-in as the stand-in server loads it, from its plugin.yml, in a fresh folder.
 */
abstract class ServerTest {

    @TempDir
    File directory;

    static final String ALICE_BASS = "[Alice] sound BLOCK_NOTE_BASS 1.0 1.0";
    static final String BOB_BASS = "[Bob] sound BLOCK_NOTE_BASS 1.0 1.0";

    StandInServer server;

    static String moved(String name, String place) {

        return "[" + name + "] teleported to " + place;

    }

    static String teleportSound(String name) {

        return "[" + name + "] sound ENTITY_ENDERMEN_TELEPORT 1.0 1.0";

    }

    void start() throws Exception {

        server = new StandInServer(directory);
        server.load(new File("target/classes"));

    }

    /**
     * Runs the console lines and returns what they printed, colour codes taken out.
     */
    List<String> run(String... lines) throws Exception {

        List<String> printed = new ArrayList<>();

        for(String line : lines) {

            for(String text : server.run(line)) {

                printed.add(text.replaceAll("§.", ""));

            }

        }

        return printed;

    }

}
