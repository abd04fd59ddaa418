/*
 * Holds the state of one online game, shared with MatchMaker and ChallengeDelegate: the game,
 * challenge and opponent paths, a message counter and the MatchDelegate that receives events.
 * ContentListener Base64-decodes each added child, reads the bytes as UTF-8 and passes both the
 * text and the bytes to listener.onData. cleanup releases the MatchMaker's listeners and game
 * entry, while reportError and saveComplaint file data under paths keyed by deviceId.
 */
package app.analytics;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import app.util.ConnectionInfo;

public class GameRoom {
    /**
     * Kept only when the constructor gets a null gameVersion.
     */
    public String basePath = "test-v1";
    public int messageIndex;
    public String gamePath;
    public String challengePath;
    public String opponentPath;

    public ContentListener contentListener;

    public MatchMaker matchMaker;
    public MatchMaker.MatchDelegate listener;
    public boolean ready;

    public GameRoom(Context context, String gameVersion) {
        matchMaker = null;
        messageIndex = 1;
        ready = false;

        if (gameVersion != null)
            basePath = gameVersion;
    }

    public void cleanup() {
        if (matchMaker != null) {
            // Listeners and the game entry are handled only while gamePath is set; clearing it
            // afterwards makes a second cleanup skip this block.
            if (matchMaker.gamePath != null) {
                if (matchMaker.matchListener != null)
                    matchMaker.matchListener.detach();
                if (matchMaker.openedListener != null)
                    matchMaker.openedListener.detach();

                c.b.d.k.f_2 gamesRef = c.b.d.k.i.c().b();
                gamesRef.a(matchMaker.gamePath).a((Object) null);
                matchMaker.gamePath = null;
            }
        }

        if (contentListener != null)
            contentListener.detach();
    }

    public void resetData() {
        c.b.d.k.f_2 ref = c.b.d.k.i.c().b();
        ref.a("/chat").a((Object) null);
        ref.a("/games").a((Object) null);
        ref.a("/complaints").a((Object) null);
        ref.a("/endgameV3").a((Object) null);
        ref.a("/pr").a((Object) null);
        ref.a((Object) null);
        ref.a("/reset").a((Object) ConnectionInfo.getInstance().toString());
    }

    public void reportError(String data) {
        c.b.d.k.f_2 root = c.b.d.k.i.c().b();
        c.b.d.k.f_2 error = root.a("error/" + deviceId());
        error.a((Object) data);
    }

    public class ContentListener extends RealtimeAdapter {
        @Override
        public void onChildAdded(c.b.d.k.a_2 dataSnapshot, String key) {
            // The result of dataSnapshot.b() is cast to String, so a value of any other type
            // throws ClassCastException here.
            byte[] data = Base64.decode((String)dataSnapshot.b(), Base64.DEFAULT);
            String str = null;
            try {
                // If this threw, str would stay null while onData still gets the decoded bytes.
                str = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            listener.onData(str, data);
        }

        @Override
        public void onChildChanged(c.b.d.k.a_2 dataSnapshot, String key) {
        }
    }

    /**
     * The key is complaints/complaint/<opponentName>/<deviceId>-<userId>. A second call with the same ids
     * overwrites the earlier message.
     */
    public void saveComplaint(String userId, String opponentName, String message) {
        c.b.d.k.f_2 root = c.b.d.k.i.c().b();

        final StringBuilder sb = new StringBuilder("complaints/complaint/");
        StringBuilder key = sb.append(opponentName).append("/").append(deviceId()).append("-").append(userId);

        c.b.d.k.f_2 complaintsRef = root.a(key.toString());
        complaintsRef.a((Object) message);
    }

    public String deviceId() {
        // Spaces, dots, colons, slashes and backslashes all become '-', so the id fits in one path
        // segment; e.g. "host 1.2:3/4" becomes "host-1-2-3-4".
        String rootId = ConnectionInfo.getInstance().toString().replace(' ', '-');
        return rootId.replace('.', '-').replace(':', '-').replace('/', '-').replace('\\', '-');
    }
}
