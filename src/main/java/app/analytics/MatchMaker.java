/*
 * Pairs our Challenge with another player's and reports progress to a MatchDelegate.
 * ChallengeMatcher takes the first child entry that delegate.compare rates at least equal to ours
 * and, on commit, sets the opponent fields and gamePath from it before publishMatch(false) adds
 * both players and the "opened" flag. If nothing matches, GameCreator builds gamePath as "/games/"
 * plus challenge.ref, attaches a MatchListener and passes our challenge to a reference from
 * db.c(); a later snapshot with null data leads to publishMatch(true). CancelRequest withdraws a
 * pending challenge, and OpenedListener resets the delegate when "opened" reads null.
 */
package app.analytics;

import android.util.Log;

import app.util.StringUtils;
import elmelio.games.services.firebase.Challenge;
import elmelio.games.services.firebase.GamePlayer;

public class MatchMaker {
    public c.b.d.k.f_2 db;
    public MatchDelegate delegate;

    public interface MatchCallback {
        void onNoMatch();
    }

    public CancelRequest cancelListener;
    public ChallengeMatcher matcher;
    public GameCreator creator;
    public Challenge challenge;
    public OpenedListener openedListener;
    public RealtimeAdapter matchListener;
    public String gamePath;
    /**
     * true when our published challenge was taken (GameCreator), false when we joined another
     * player's game (ChallengeMatcher).
     */
    public boolean matched;

    public String opponentId;
    public String opponentName;

    /**
     * delegate.onMatched runs first so the delegate holds gamePath before any onPlayerJoined call.
     * Only the joining side adds players; the creating side hears of them through MatchListener.
     * gamePath is tested again after each delegate call, and a null value stops the remaining
     * steps.
     */
    public void publishMatch(boolean matched) {
        this.matched = matched;
        delegate.onMatched(this);

        if (!this.matched) {
            String pid = opponentId;
            String pname = opponentName;

            Challenge mine = challenge;
            String pid2 = mine.pid;
            String pname2 = mine.pn;

            String firstKey;
            String secondKey;

            if (gamePath != null) {
                c.b.d.k.f_2 rootRef = c.b.d.k.i.c().b();

                // e.g. with gamePath "/games/k1" the opponent goes to "/games/k1/o" and our player
                // to "/games/k1/a", and the key from each reference goes to onPlayerJoined.
                c.b.d.k.f_2 playerRef = rootRef.a(gamePath + "/o");
                playerRef.a(new GamePlayer(pid, pname));
                firstKey = playerRef.b();

                delegate.onPlayerJoined(pid, pname, firstKey);

                if (gamePath != null) {
                    playerRef = rootRef.a(gamePath + "/a");
                    playerRef.a(new GamePlayer(pid2, pname2));
                    secondKey = playerRef.b();

                    delegate.onPlayerJoined(pid2, pname2, secondKey);

                    if (gamePath != null) {
                        c.b.d.k.f_2 openedRef = rootRef.a(gamePath + "/opened");
                        // A Boolean child is what MatchListener.onChildAdded on the creating side
                        // takes as the cue to stop watching players and watch "opened" instead.
                        openedRef.a(Boolean.valueOf(true));

                        openedListener = new OpenedListener();
                        openedListener.attach(openedRef);
                    }
                }
            }
        }
    }

    public class GameCreator implements c.b.d.k.q, c.b.d.k.s {
        public final Challenge challenge;
        public c.b.d.k.f_2 gamesRef;
        public c.b.d.k.f_2 cancelRef;

        public GameCreator(Challenge challenge) {
            this.challenge = challenge;
        }
        /**
         * gamePath and matchListener are replaced each time this handler runs. challenge.ref is
         * what a matcher later turns into gamePath, e.g. ref "k1" gives "/games/k1" on both
         * devices.
         */
        @Override
        public c.b.d.k.r a(c.b.d.k.l currentData) {
            gamesRef = c.b.d.k.i.c().b().a("/games").c();
            challenge.ref = gamesRef.b();

            gamePath = "/games/" + challenge.ref;
            matchListener = new MatchListener();

            MatchListener listener = (MatchListener) matchListener;
            listener.expectedPid = challenge.pid;
            matchListener.attach(gamesRef);

            // cancelRef is kept so CancelRequest can find our entry by its key; this creator is
            // registered on it the same way OpenedListener.attach registers itself.
            cancelRef = db.c();
            cancelRef.a(challenge);
            cancelRef.a((c.b.d.k.s) this);

            return new c.b.d.k.r(true, currentData.b(), null);
        }

        @Override
        public void a(c.b.d.k.b_2 er, boolean committed, c.b.d.k.a_2 snapshot) {
            Log.d("MatchMaker", "Published player challenge");
        }

        @Override
        public void a(c.b.d.k.b_2 er) {
            Log.d("MatchMaker", "Cancelled: " + er.b);
        }

        @Override
        public void a(c.b.d.k.a_2 dataSnapshot) {
            // When data == null, cancel request is completed
            if (dataSnapshot.b() == null) {
                // Clearing creator stops watchCancel from starting a CancelRequest for a challenge
                // that was already taken.
                cancelRef = null;
                gamesRef = null;

                creator = null;

                publishMatch(true);
            }
        }
    }

    public class ChallengeMatcher implements c.b.d.k.q {
        public final MatchCallback callback;
        public Challenge found;

        public ChallengeMatcher(MatchCallback callback) {
            this.found = null;
            this.callback = callback;
        }
        @Override
        public c.b.d.k.r a(c.b.d.k.l currentData) {
            // A retried run starts over, so a challenge found by an earlier run is not kept.
            found = null;
            for (c.b.d.k.l child: currentData.a()) {
                Object data = child.b();

                Challenge pc = c.b.d.k.w.z0.p.a_2.a(data, Challenge.class);

                // The first matching challenge is taken
                if (delegate.compare(pc, challenge) >= 0) {
                    // Reached when compare returns 0 or more; e.g. -1 moves on to the next entry.
                    found = pc;
                    child.a(null);

                    return new c.b.d.k.r(true, currentData.b(), null);
                }
            }

            Log.d("MatchMaker.Matcher", "Didn't find any matching challenge");

            // The no-match case returns the same kind of result; whether a challenge was found
            // travels in found, which the completion handler below reads.
            return new c.b.d.k.r(true, currentData.b(), null);
        }

        @Override
        public void a(c.b.d.k.b_2 er, boolean committed, c.b.d.k.a_2 snapshot) {
            // A committed match joins the game named by found.ref; otherwise onNoMatch falls back
            // to publishing.
            if (found != null && committed) {
                opponentId = found.pid;
                opponentName = found.pn;

                gamePath = "/games/" + found.ref;

                Log.d("MatchMaker.Matcher", "Found match, onComplete");

                publishMatch(false);
            }
            else if (callback != null) {
                callback.onNoMatch();
            }
        }
    }

    public MatchMaker(c.b.d.k.f_2 ref, MatchDelegate delegate) {
        this.db = ref;
        this.delegate = delegate;
    }

    /**
     * Only one CancelRequest is ever made per MatchMaker, and only while a GameCreator exists,
     * that is between onNoMatch and the match of our challenge.
     */
    public void watchCancel() {
        if (creator != null && cancelListener == null) {
            cancelListener = new CancelRequest(creator);
            db.a(cancelListener);
        }
    }

    public class MatchListener extends RealtimeAdapter {
        public String expectedPid;

        @Override
        public void onChildAdded(c.b.d.k.a_2 dataSnapshot, String key) {
            Object data = dataSnapshot.b();
            // A Boolean child is the "opened" flag set by the joining side's publishMatch; player
            // watching stops and an OpenedListener takes over.
            if (data instanceof Boolean) {
                detach();

                c.b.d.k.f_2 rootRef = c.b.d.k.i.c().b();

                openedListener = new OpenedListener();
                openedListener.attach(rootRef.a(gamePath + "/opened"));
            }
            else {
                Object value = dataSnapshot.b();
                GamePlayer player = c.b.d.k.w.z0.p.a_2.a(value, GamePlayer.class);

                if (StringUtils.isEmpty(player.pid)) {
                    detach();
                    // Remove current reference and stop
                    delegate.reset();
                } else {
                    if (!player.pid.equals(expectedPid))
                        ;
                    // dataSnapshot.a() is passed as the key, which ChallengeDelegate uses to build
                    // challengePath or opponentPath.
                    delegate.onPlayerJoined(player.pid, player.name, dataSnapshot.a());
                }
            }
        }

        @Override
        public void onSnapshot(c.b.d.k.a_2 dataSnapshot) {
            detach();
            delegate.reset();
        }

        @Override
        public void onChildChanged(c.b.d.k.a_2 dataSnapshot, String key) {
        }
    }

    public class CancelRequest implements c.b.d.k.q {
        public final GameCreator creator;

        public CancelRequest(GameCreator creator) {
            Log.d("MatchMaker.Cancel", "Opened cancel request");
            this.creator = creator;
        }

        /**
         * matchListener is detached and the creator is taken off cancelRef, the way
         * OpenedListener.detach takes itself off, before entries are touched. Otherwise
         * GameCreator would treat the null snapshot of our withdrawn entry as a match and call
         * publishMatch(true).
         */
        @Override
        public c.b.d.k.r a(c.b.d.k.l currentData) {
            if (matchListener != null)
                matchListener.detach();
            String cancelKey = creator.cancelRef.b();
            creator.cancelRef.b(creator);

            // Only the child whose key equals our entry's key is given null; the challenges of
            // other players are left alone.
            for (c.b.d.k.l child: currentData.a()) {
                String key = child.getKey();
                if (key.contentEquals(cancelKey))
                    child.a(null);
            }

            return new c.b.d.k.r(true, currentData.b(), null);
        }

        @Override
        public void a(c.b.d.k.b_2 er, boolean committed, c.b.d.k.a_2 snapshot) {
            // Runs whether or not the change was committed, then passes null to the creator's
            // gamesRef when one exists.
            creator.cancelRef = null;
            if (creator.gamesRef != null)
                creator.gamesRef.a((Object) null);
        }
    }

    public interface MatchDelegate {
        void reset();
        int compare(Challenge one, Challenge two);
        void onMatched(MatchMaker matchMaker);
        void onPlayerJoined(String pid, String name, String key);
        void onData(String data, byte[] unzipped);
    }

    /**
     * ref is non-null only while attached; detach and the null-snapshot path both clear it, so a
     * second detach does nothing.
     */
    public class OpenedListener implements c.b.d.k.s {
        public c.b.d.k.f_2 ref;

        public OpenedListener() {
            ref = null;
        }
        @Override
        public void a(c.b.d.k.a_2 dataSnapshot) {
            // When data == null, the room is closed
            if (dataSnapshot.b() == null) {
                if (ref != null) {
                    ref.b(this);
                    ref = null;
                }

                delegate.reset();
            }
        }

        @Override
        public void a(c.b.d.k.b_2 er) { }

        public void detach() {
            if (ref != null) {
                ref.b(this);
                ref = null;
            }
        }

        public void attach(c.b.d.k.f_2 openedRef) {
            if (openedRef != null) {
                ref = openedRef;
                ref.a(this);
            }
        }
    }
}
