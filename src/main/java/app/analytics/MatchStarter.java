/*
 * Starts matchmaking in two stages: run() hands a ChallengeMatcher to matchMaker.db.a, and only
 * when that matcher reports onNoMatch is matcher cleared and a GameCreator for the same challenge
 * handed to db.a instead.
 */
package app.analytics;

import elmelio.games.services.firebase.Challenge;

public class MatchStarter implements Runnable {
    public final Challenge challenge;
    public final MatchMaker matchMaker;

    public MatchStarter(MatchMaker matchMaker, Challenge challenge) {
        this.matchMaker = matchMaker;
        this.challenge = challenge;
    }

    @Override
    public void run() {
        MatchMaker.MatchCallback callback = new MatchMaker.MatchCallback() {
            @Override
            public void onNoMatch() {
                // No open challenge matched: publish our own
                matchMaker.matcher = null;
                matchMaker.creator = matchMaker.new GameCreator(challenge);
                matchMaker.db.a((c.b.d.k.q) matchMaker.creator);
            }
        };
        matchMaker.matcher = matchMaker.new ChallengeMatcher(callback);

        matchMaker.db.a(matchMaker.matcher);
    }
}
