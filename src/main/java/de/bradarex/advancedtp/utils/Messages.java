/*
 * Holds the plugin's message texts as public mutable fields, each starting empty, shared through
 * one instance.
 */
package de.bradarex.advancedtp.utils;

import java.util.ArrayList;
import java.util.List;

public class Messages {
    public String NO_PERM = "", USAGE = "", PLAYER_NOT_FOUND = "";

    public List<String> TPA = new ArrayList<>(), TPHERE = new ArrayList<>();

    public String REQUEST_EXPIRED = "", REQUEST_SENT = "", REQUEST_SENT_ALREADY = "", NOT_TELEPORT_TO_YOURSELF = "",
            TELEPORTED_YOU_TO = "", TELEPORTED_OTHER_TO = "", TELEPORTING = "", NO_TELEPORT_DONE = "", HAVE_BEEN_TELEPORTED = "", TPALL_TO_YOU = "", TPALL_TO_OTHER = "",
            ACCEPTED_YOUR_REQUEST = "", DENIED_YOUR_REQUEST = "", ACCEPTED_REQUEST_OF = "", DENIED_REQUEST_OF = "";

    /**
     * Created when the class loads, so getInstance never returns null and all callers share the
     * same fields.
     */
    private static Messages instance = new Messages();
    public static Messages getInstance(){return instance;}
}
