/*
 * Covers /tp, /tpall and /retp by typing them as players and comparing the printed lines. Each
 * move shows as a teleported-to line with the new coordinates, and most failures end with the
 * sender's bass sound. Each test starts its own server, and one writes a config.yml first to
 * switch the teleport sound off. The last test runs every command from the console.
 */
package de.bradarex.advancedtp;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * /tp, /tpall and /retp, as players type them on the stand-in server.
 */
class TeleportCommandsTest extends ServerTest {

    static final String NO_PERM = "[Alice] Teleport » You have no permission to do that!";
    static final String NOT_FOUND = "[Alice] Teleport » Player not found!";

    @Test
    void tpMovesTheSenderToThePlayer() throws Exception {

        start();
        // Alice holds only advancedtp.command.tp, so she may move herself but not others.
        run("join Alice 0 64 0 advancedtp.command.tp", "join Bob 10 70 -5");

        // The move line comes first and the teleport sound last, and Alice's place becomes Bob's
        // 10 70 -5.
        assertEquals(asList(moved("Alice", "10.0 70.0 -5.0"), "[Alice] Teleport » Teleported you to Bob.", teleportSound("Alice")), run("Alice /tp Bob"));

    }

    @Test
    void tpRefusesWrongArgumentsUnknownNamesOneselfAndMissingPermissions() throws Exception {

        start();
        run("join Alice 0 64 0 advancedtp.command.tp", "join Bob 10 70 -5");
        String usage = "[Alice] Teleport » Usage: /tp [Spieler] (Spieler)";

        assertEquals(asList(usage, ALICE_BASS), run("Alice /tp"));
        // Three names fail as usage, just as none do, because the usage takes one or two names.
        assertEquals(asList(usage, ALICE_BASS), run("Alice /tp Alice Bob Alice"));
        assertEquals(asList(NOT_FOUND, ALICE_BASS), run("Alice /tp Carl"));
        assertEquals(asList("[Alice] Teleport » You cannot teleport you to yourself!", ALICE_BASS), run("Alice /tp Alice"));
        // Moving Bob needs a right Alice lacks here, even though the target she names is herself.
        assertEquals(asList(NO_PERM, ALICE_BASS), run("Alice /tp Bob Alice"));
        assertEquals(asList("[Bob] Teleport » You have no permission to do that!", BOB_BASS), run("Bob /tp Alice"));

    }

    @Test
    void tpWithTwoNamesMovesTheFirstPlayerToTheSecond() throws Exception {

        start();
        // With only advancedtp.command.tp.other, Alice may move others. Moving herself by two
        // names also works, so this right covers that case too.
        run("join Alice 0 64 0 advancedtp.command.tp.other", "join Bob 10 70 -5", "join Carl 1 2 3");

        assertEquals(asList(moved("Bob", "1.0 2.0 3.0"), "[Bob] Teleport » You've been teleported.", "[Alice] Teleport » Teleported Bob to Carl.", teleportSound("Bob")),
                run("Alice /tp Bob Carl"));
        assertEquals(asList(moved("Alice", "1.0 2.0 3.0"), "[Alice] Teleport » Teleported you to Carl.", teleportSound("Alice")), run("Alice /tp Alice Carl"));
        // An unknown second name is refused just like an unknown first.
        assertEquals(asList(NOT_FOUND, ALICE_BASS), run("Alice /tp Bob Dave"));

    }

    @Test
    void tpallMovesEveryoneToTheSenderOrToTheNamedPlayer() throws Exception {

        start();
        run("join Alice 0 64 0 advancedtp.command.tpall advancedtp.command.tpall.other", "join Bob 10 70 -5");
        String teleported = " Teleport » You've been teleported.";

        // Every online player is moved, the sender and the target Bob included. Each gets a move
        // line, a message and a teleport sound, and the sender's summary and level-up sound come
        // last.
        assertEquals(asList(moved("Alice", "10.0 70.0 -5.0"), "[Alice]" + teleported, teleportSound("Alice"), moved("Bob", "10.0 70.0 -5.0"), "[Bob]" + teleported, teleportSound("Bob"),
                "[Alice] Teleport » Teleported all players to Bob's location. This can cause some lags!", "[Alice] sound ENTITY_PLAYER_LEVELUP 3.0 2.0"), run("Alice /tpall Bob"));

        // Without a name the target is the sender. All three land on her place, which after the
        // first /tpall is Bob's 10 70 -5.
        run("join Carl 1 2 3");
        assertEquals(asList(moved("Alice", "10.0 70.0 -5.0"), "[Alice]" + teleported, teleportSound("Alice"), moved("Bob", "10.0 70.0 -5.0"), "[Bob]" + teleported, teleportSound("Bob"),
                moved("Carl", "10.0 70.0 -5.0"), "[Carl]" + teleported, teleportSound("Carl"),
                "[Alice] Teleport » Teleported all players to your location. This can cause some lags!", "[Alice] sound ENTITY_PLAYER_LEVELUP 3.0 2.0"), run("Alice /tpall"));

    }

    @Test
    void tpallRefusesUnknownNamesAndMissingPermissions() throws Exception {

        start();
        // The rights are split: a named target needs tpall.other, which only Bob has, and an
        // unnamed one needs tpall, which only Alice has.
        run("join Alice 0 64 0 advancedtp.command.tpall", "join Bob 10 70 -5 advancedtp.command.tpall.other");

        assertEquals(asList(NO_PERM, ALICE_BASS), run("Alice /tpall Bob"));
        assertEquals(asList("[Bob] Teleport » You have no permission to do that!", BOB_BASS), run("Bob /tpall"));
        // Bob passes the permission check here, so the unknown name is what fails.
        assertEquals(asList("[Bob] Teleport » Player not found!", BOB_BASS), run("Bob /tpall Carl"));

    }

    @Test
    void retpMovesTheSenderAgainToWhereTheLastTargetIsNow() throws Exception {

        start();
        run("join Alice 0 64 0 advancedtp.command.tp advancedtp.command.retp", "join Bob 10 70 -5 advancedtp.command.tp", "join Carl 1 2 3");

        // Before any /tp there is nothing to repeat, and this refusal has no bass sound.
        assertEquals(asList("[Alice] Teleport » You haven't done any teleport yet!"), run("Alice /retp"));
        // Alice goes to Bob at 10 70 -5, then Bob moves on to Carl at 1 2 3.
        run("Alice /tp Bob", "Bob /tp Carl");
        assertEquals(asList("[Alice] Teleport » Usage: /retp"), run("Alice /retp Bob"));
        // /retp follows the last target player, not the stored place: Alice lands on 1 2 3, where
        // Bob stands now.
        assertEquals(asList(moved("Alice", "1.0 2.0 3.0"), "[Alice] Teleport » Teleported you to Bob.", teleportSound("Alice")), run("Alice /retp"));
        // Bob lacks advancedtp.command.retp, and this refusal has no sound, unlike those of /tp.
        assertEquals(asList("[Bob] Teleport » You have no permission to do that!"), run("Bob /retp"));

    }

    @Test
    void theTeleportSoundCanBeSwitchedOffApartFromTheCommandSounds() throws Exception {

        File folder = new File(directory, "plugins/Teleport");
        folder.mkdirs();
        // Only Sounds.Teleport is set false, and the other sound settings keep their defaults.
        Files.write(new File(folder, "config.yml").toPath(), "Settings:\n  Sounds:\n    Teleport: false\n".getBytes(StandardCharsets.UTF_8));
        start();
        run("join Alice 0 64 0 advancedtp.command.tp", "join Bob 10 70 -5");

        assertEquals(asList(moved("Alice", "10.0 70.0 -5.0"), "[Alice] Teleport » Teleported you to Bob."), run("Alice /tp Bob"));
        // The failure's bass sound still plays, so only the teleport sound follows that setting.
        assertEquals(asList(NOT_FOUND, ALICE_BASS), run("Alice /tp Carl"));

    }

    @Test
    void theConsoleIsToldThatTheCommandsAreForPlayers() throws Exception {

        start();
        run("join Alice 0 64 0");

        for(String label : asList("tp", "tpall", "retp", "tpa", "tphere", "tpaccept", "tpdeny")) {

            // The refusal is the same for every label and carries no colour codes.
            assertEquals(asList("[console] [Teleport] Command not available for the console!"), run("/" + label + " Alice"));

        }

    }

}
