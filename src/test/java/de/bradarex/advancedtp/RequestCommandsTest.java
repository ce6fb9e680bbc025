/*
 * Drives the request commands through console lines and compares every printed line in order,
 * including sounds and teleports. Alice joins with the rights to ask and Bob with the rights to
 * answer. The tests then cover duplicate requests, expiry after a wait, replacement by a newer
 * request, finding the right request by requester name when several are pending, and dropping the
 * requests of a player who quits.
 */
package de.bradarex.advancedtp;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * /tpa, /tphere (/tph), /tpaccept and /tpdeny, as players type them on the stand-in server.
 */
class RequestCommandsTest extends ServerTest {

    @BeforeEach
    void startWithAliceAndBob() throws Exception {

        start();
        // Each join line gives a name, x y z and the permissions held. Alice cannot answer
        // requests and Bob cannot send them, which the permission checks below rely on.
        run("join Alice 0 64 0 advancedtp.command.tpa advancedtp.command.tphere", "join Bob 10 70 -5 advancedtp.command.tpaccept advancedtp.command.tpdeny");

    }

    @Test
    void tpaAsksThePlayerWithClickableLinesOnce() throws Exception {

        assertEquals(asList("[Bob] Alice wants to teleport him to you, if you're agree.", "[Bob] -----------------------------------------------------",
                "[Bob] Agree? » /tpaccept Alice (click runs /tpaccept Alice)", "[Bob] Disagree? » /tpdeny Alice (click runs /tpdeny Alice)",
                "[Alice] Teleport » Your request was sent successfully.", "[Bob] sound ENTITY_PLAYER_LEVELUP 3.0 2.0"), run("Alice /tpa Bob"));
        // A second /tpa to the same player is refused instead of replacing the first, and the
        // refusal ends with Alice's bass sound.
        assertEquals(asList("[Alice] Teleport » You already have sent a request to this player!", ALICE_BASS), run("Alice /tpa Bob"));

    }

    @Test
    void tpaRefusesWrongArgumentsUnknownNamesAndMissingPermissions() throws Exception {

        // Only exactly one name is accepted: none and two both give the usage line with the error
        // sound.
        assertEquals(asList("[Alice]  Usage: /tpa [Spieler]", ALICE_BASS), run("Alice /tpa"));
        assertEquals(asList("[Alice]  Usage: /tpa [Spieler]", ALICE_BASS), run("Alice /tpa Bob Bob"));
        assertEquals(asList("[Alice] Teleport » Player not found!", ALICE_BASS), run("Alice /tpa Carl"));
        assertEquals(asList("[Bob]  You have no permission to do that!", BOB_BASS), run("Bob /tpa Alice"));

    }

    @Test
    void tphereByItsAliasMovesTheAcceptingPlayerToTheRequester() throws Exception {

        assertEquals(asList("[Alice]  Usage: /tph [Spieler]", ALICE_BASS), run("Alice /tph"));
        assertEquals(asList("[Bob]  You have no permission to do that!", BOB_BASS), run("Bob /tphere Alice"));

        List<String> asked = run("Alice /tph Bob");
        assertEquals("[Bob] Alice wants to teleport you to him, if you're agree.", asked.get(0));
        assertEquals("[Bob] Disagree? » /tpdeny Alice (click runs /tpdeny Alice)", asked.get(3));

        // For a /tph request the accepting player moves: Bob lands on Alice's 0 64 0, and Bob, not
        // Alice, is told Teleporting...
        assertEquals(asList("[Alice] Teleport » Bob accepted your request.", "[Bob] Teleport » Accepted request of Alice.", "[Bob] Teleport » Teleporting...",
                moved("Bob", "0.0 64.0 0.0"), teleportSound("Bob")), run("Bob /tpaccept Alice"));
        // The wait prints no expiry message, so accepting also ended the request's timer. The
        // second accept then gets only the bare plugin.yml usage that is printed when the executor
        // returns false, with no prefix and no sound.
        assertEquals(asList("[Bob] /tpaccept [Spieler]"), run("wait 61", "Bob /tpaccept Alice"));

    }

    @Test
    void tpacceptMovesTheRequesterOfATpaAndEndsTheRequest() throws Exception {

        run("Alice /tpa Bob");

        // For a /tpa request the requester moves: Alice lands on Bob's 10 70 -5, and the
        // Teleporting... line goes to Alice.
        assertEquals(asList("[Alice] Teleport » Bob accepted your request.", "[Alice] Teleport » Teleporting...", "[Bob] Teleport » Accepted request of Alice.",
                moved("Alice", "10.0 70.0 -5.0"), teleportSound("Alice")), run("Bob /tpaccept Alice"));
        assertEquals(asList("[Bob] /tpaccept [Spieler]"), run("wait 61", "Bob /tpaccept Alice"));

    }

    @Test
    void tpacceptRefusesMissingNamesUnknownNamesAndMissingPermissions() throws Exception {

        run("Alice /tpa Bob");

        // A missing name returns false, so the plugin.yml usage is printed without prefix or
        // sound.
        assertEquals(asList("[Bob] /tpaccept [Spieler]"), run("Bob /tpaccept"));
        assertEquals(asList("[Bob] Teleport » Player not found!", BOB_BASS), run("Bob /tpaccept Carl"));
        // Naming oneself prints nothing at all, not even an error sound.
        assertEquals(emptyList(), run("Bob /tpaccept Bob"));
        assertEquals(asList("[Alice] Teleport » You have no permission to do that!", ALICE_BASS), run("Alice /tpaccept Bob"));
        assertEquals(asList("[Bob] /tpdeny [Spieler]"), run("Bob /tpdeny"));

    }

    @Test
    void tpdenyEndsTheRequestAndNobodyMoves() throws Exception {

        run("Alice /tpa Bob");

        // The bass sound's place differs by request kind: after a denied /tpa it ends the output,
        // and after a denied /tph below it comes first.
        assertEquals(asList("[Alice] Teleport » Bob denied your request.", "[Bob] Teleport » Denied request of Alice.", ALICE_BASS), run("Bob /tpdeny Alice"));
        assertEquals(asList("[Bob] /tpdeny [Spieler]"), run("wait 61", "Bob /tpdeny Alice"));

        run("Alice /tph Bob");

        assertEquals(asList(ALICE_BASS, "[Alice] Teleport » Bob denied your request.", "[Bob] Teleport » Denied request of Alice."), run("Bob /tpdeny Alice"));
        assertEquals(asList("[Alice] Teleport » You have no permission to do that!", ALICE_BASS), run("Alice /tpdeny Bob"));

    }

    @Test
    void anUnansweredRequestExpiresAfterTheConfiguredSeconds() throws Exception {

        run("Alice /tpa Bob");

        // wait 59 prints nothing, and one more makes 60, the default Expiration, which is when the
        // request expires.
        assertEquals(emptyList(), run("wait 59"));
        assertEquals(asList("[Alice] Teleport » Your request has been expired!", ALICE_BASS), run("wait 1"));
        // Once expired, the request is gone, so accepting it gets the bare usage line.
        assertEquals(asList("[Bob] /tpaccept [Spieler]"), run("Bob /tpaccept Alice"));

    }

    @Test
    void aRequestToAnotherPlayerReplacesTheFirstWithItsFullTime() throws Exception {

        String expired = "[Alice] Teleport » Your request has been expired!";
        // Alice's two requests to Bob start at 0. After wait 30 her requests to Carl replace them,
        // so nothing expires at 60. Both new ones expire at 30 + 60 = 90, which the waits below
        // reach at 30 + 59 + 1.
        run("join Carl 1 2 3", "Alice /tpa Bob", "Alice /tph Bob", "wait 30", "Alice /tpa Carl", "Alice /tph Carl");

        assertEquals(emptyList(), run("wait 59"));
        assertEquals(asList(expired, ALICE_BASS, expired, ALICE_BASS), run("wait 1"));

    }

    @Test
    void tpacceptAndTpdenyFindTheNamedTphereBesideAnotherPlayersTpa() throws Exception {

        // Bob holds Alice's /tpa and Carl's /tph at once. Naming Carl must pick Carl's request,
        // and the deny removes it so that a fresh /tph can be accepted.
        run("join Carl 1 2 3 advancedtp.command.tphere", "Alice /tpa Bob", "Carl /tph Bob");

        assertEquals(asList("[Carl] sound BLOCK_NOTE_BASS 1.0 1.0", "[Carl] Teleport » Bob denied your request.", "[Bob] Teleport » Denied request of Carl."),
                run("Bob /tpdeny Carl"));

        run("Carl /tph Bob");
        assertTrue(run("Bob /tpaccept Carl").contains(moved("Bob", "1.0 2.0 3.0")));

    }

    @Test
    void aRequesterWhoQuitsLosesTheirRequests() throws Exception {

        // Alice's two requests to Bob must vanish when she quits: Carl's request is still
        // accepted, and the later wait 61 prints no expiry for Alice's.
        run("Alice /tpa Bob", "Alice /tph Bob", "quit Alice", "join Carl 1 2 3 advancedtp.command.tphere", "Carl /tph Bob");

        assertTrue(run("Bob /tpaccept Carl").contains(moved("Bob", "1.0 2.0 3.0")));
        assertEquals(emptyList(), run("wait 61"));

    }

}
