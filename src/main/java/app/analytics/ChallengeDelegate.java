/*
 * Adapts MatchMaker events to a GameRoom: it stores the game, challenge and opponent paths on the
 * room, manages the room's ContentListener, and then passes each event on to room.listener.
 */
package app.analytics;

import elmelio.games.services.firebase.Challenge;

public class ChallengeDelegate implements MatchMaker.MatchDelegate {
    public final Challenge challenge;
    public final GameRoom room;

    public ChallengeDelegate(GameRoom gameRoom, Challenge challenge) {
        this.room = gameRoom;
        this.challenge = challenge;
    }

    @Override
    public int compare(Challenge one, Challenge two) {
        return room.listener.compare(one, two);
    }

    @Override
    public void reset() {
        if (room.contentListener != null)
            room.contentListener.detach();
        room.gamePath = null;
        room.challengePath = null;
        room.opponentPath = null;

        room.listener.reset();
    }

    @Override
    public void onMatched(MatchMaker mm) {
        room.gamePath = mm.gamePath;
        room.ready = mm.matched;
        // Each new match restarts messageIndex at 1, the value the GameRoom constructor also sets.
        room.messageIndex = 1;
        room.listener.onMatched(mm);
    }

    @Override
    public void onPlayerJoined(String pid, String name, String key) {
        // Only the player whose pid equals challenge.pid gets a ContentListener; e.g. gamePath
        // "/games/k1" and key "p2" give challengePath "/games/k1/p2", while any other player only
        // sets opponentPath.
        if (pid.equals(challenge.pid)) {
            room.challengePath = room.gamePath + "/" + key;
            c.b.d.k.f_2 ref = c.b.d.k.i.c().b().a(room.challengePath).a("ms");
            room.contentListener = room.new ContentListener();
            room.contentListener.attach(ref);
        }
        else
            room.opponentPath = room.gamePath + "/" + key;

        room.listener.onPlayerJoined(pid, name, key);
    }

    @Override
    public void onData(String data, byte[] unzipped) {

    }
}
