/*
 * Persistent game store built on AvatarStore. Saved games, categories, history, dice statistics
 * and the composed position are read from prefs on first access, cached in fields and written back
 * by explicit save calls. Saved games are stored as one serialized list under gamesKey and are
 * also indexed by title key in gamesByTitle. Adding, renaming and deleting must therefore keep the
 * list, the index and the category list in step. Subclasses supply the board editor and decide
 * what happens when a game is selected.
 */
package app.board;

import android.app.Activity;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.R;
import app.util.MathUtils;
import app.util.StringUtils;
import common.support.util.helpers.MessageCodec;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameInfo;

public abstract class GameContext extends AvatarStore {

    public GameContext( Activity context ) {
        super( context );
    }

    public boolean loaded = false;
    public boolean ready = false;
    public boolean modified = false;

    public boolean autoSave = true;
    public boolean showHints = true;
    public boolean gameOver = false;
    public boolean readOnly = false;
    public SavedBoardGame currentGame = null;

    public List<SavedBoardGame> savedGames = null;
    public Map<String, List<SavedBoardGame>> gamesByTitle = new HashMap<String, List<SavedBoardGame>>();
    /**
     * Pref key for the saved-game list. setShowPdnGames switches it between the two list keys.
     */
    public String gamesKey = "SavedGames2";
    public List<String> categories = null;
    public DiceBalance diceBalance = null;
    public List<SavedGameInfo> historyEntries = null;
    public GameEditor boardController = null;
    /**
     * The last non-null game passed to saveComposedGame.
     */
    public SavedBoardGame composedGame = null;

    /**
     * Each call goes through createBoardController. The boardController field is not consulted.
     */
    public GameEditor getEditor() {
        return createBoardController();
    }

    /**
     * Loads only on the first call. An empty pref gives an empty list; otherwise the list is
     * deserialized and each game is indexed by title. The index is filled only here, so
     * gamesByTitle is empty until this has run. If deserialization throws, the trace is printed
     * and the empty list created before the try is kept.
     */
    public List<SavedBoardGame> getSavedGames() {
        if ( null == savedGames ) {
            savedGames = new ArrayList<SavedBoardGame>();
            String serialized = prefs.getString( gamesKey, "" );
            if ( StringUtils.isEmpty( serialized ) ) {
                return savedGames;
            }
            try {
                savedGames = (List<SavedBoardGame>) b.b.k.Helpers.deserialize( serialized );
                for ( SavedBoardGame game : savedGames ) {
                    indexGame( game );
                }
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }
        return savedGames;
    }

    /**
     * Only games for which b.b.k.Helpers.hasTitle returns true are grouped. Each game is inserted at the front,
     * so a group lists the most recently indexed game first.
     */
    public final void indexGame( SavedBoardGame game ) {
        if ( b.b.k.Helpers.hasTitle( game ) ) {
            String key = b.b.k.Helpers.titleKey( game.Title );
            if ( ! gamesByTitle.containsKey( key ) ) {
                gamesByTitle.put( key, new ArrayList<SavedBoardGame>() );
            }
            gamesByTitle.get( key ).add( 0, game );
        }
    }

    /**
     * Removes the game from its old title group when the old title is non-empty and that group
     * exists, then indexes it under its current title. An old group left empty stays in the map.
     */
    public void reindexGame( SavedBoardGame game, String oldTitle ) {
        if ( !StringUtils.isEmpty( oldTitle ) ) {
            String key = b.b.k.Helpers.titleKey( oldTitle );
            if ( gamesByTitle.containsKey( key ) ) {
                gamesByTitle.get( key ).remove( game );
            }
        }
        indexGame( game );
    }

    /**
     * Categories are stored as one string with entries separated by single backslashes; the regex
     * literal matches one backslash. A missing pref gives an empty list. Wrapping in a new
     * ArrayList makes the result modifiable, which deleteGame relies on when it removes entries.
     */
    public List<String> getCategories() {
        if (null == categories) {
            String serialized = prefs.getString("SavedGamesCategoriesKey", null);
            if (null == serialized) {
                categories = new ArrayList<String>();
            } else {
                String[] parts = serialized.split( "\\\\" );
                categories = new ArrayList<String>( Arrays.asList( parts ) );
            }
        }
        return categories;
    }

    /**
     * Running dice statistics. The totals are persisted as "count;sum;positive;white" under
     * DiceBalanceHistoryKey6, and recent roll sums as CSV under DiceBalanceHistoryKey7.
     */
    public class DiceBalance {
        /**
         * Total of all recorded sums, which may be negative.
         */
        public int rollSum;
        public int rollCount;
        /**
         * Number of recordScore calls made with playedWhite set.
         */
        public int whiteGames;
        public int positiveCount; // count of rolls with a non-negative sum
        public String historyCsv; // history is a csv string

        /**
         * Parses historyCsv in stored order, oldest first, since recordScore appends. An empty
         * string gives an empty list. It needs historyCsv to be non-null, which getDiceBalance
         * ensures, and a non-numeric item throws NumberFormatException.
         */
        public ArrayList<Integer> getRollHistory() {
            if ( historyCsv.length() > 0 ) {
                String value = historyCsv;
                if ( StringUtils.isEmpty( value ) ) throw new RuntimeException();
                ArrayList<Integer> data = new ArrayList<Integer>();
                String[] items = value.split( "," );
                for ( int i = 0; i < items.length; i++ ) {
                    data.add( Integer.parseInt( items[i] ) );
                }
                return data;
            }
            return new ArrayList<Integer>();
        }

        /**
         * Averages one side of the history: entries of zero or more for white, entries of zero or
         * less otherwise, so zeros count for both sides. For example, [3, -2, 0, 5] for white
         * passes sum 8 and count 3 to safeDivide. A null or empty history returns 0 without
         * dividing.
         */
        public int getStreak( ArrayList<Integer> history, boolean whitePlayer ) {
            int sum = 0;
            int count = 0;
            if ( null != history && history.size() != 0 ) {
                if ( whitePlayer ) {
                    for ( int i = 0; i < history.size(); i++ ) {
                        if ( history.get( i ) >= 0 ) {
                            sum += history.get( i );
                            count++;
                        }
                    }
                } else {
                    for ( int i = 0; i < history.size(); i++ ) {
                        if ( history.get( i ) <= 0 ) {
                            sum += history.get( i );
                            count++;
                        }
                    }
                }
                return MathUtils.safeDivide( sum, count );
            }
            return 0;
        }

        /**
         * Equals non-negative rolls minus negative rolls, that is 2 * positiveCount - rollCount.
         * For example, 10 rolls with 7 non-negative give (7 - 10) + 7 = 4.
         */
        public int getLuckBalance()
        {
            return (positiveCount - rollCount) + positiveCount;
        }

        @Override
        public String toString() {
            // The field order must match the parse order in getDiceBalance: count, sum, positive,
            // white.
            return rollCount + ";" + rollSum + ";" + positiveCount + ";" + whiteGames;
        }
    }

    /**
     * Built once from prefs and cached. Later calls return the same object, which recordScore
     * changes in place. The defaults are all-zero totals and an empty history. A totals string
     * with fewer than four fields throws ArrayIndexOutOfBoundsException, and a non-number throws
     * NumberFormatException.
     */
    public DiceBalance getDiceBalance() {
        if ( null != diceBalance ) {
            return diceBalance;
        }
        String serialized = prefs.getString( "DiceBalanceHistoryKey6", "0;0;0;0" );
        String csv = prefs.getString( "DiceBalanceHistoryKey7", "" );
        String[] parts = serialized.split( ";" );
        DiceBalance obj = new DiceBalance();
        obj.rollCount = Integer.parseInt( parts[0] );
        obj.rollSum = Integer.parseInt( parts[1] );
        obj.positiveCount = Integer.parseInt( parts[2] );
        obj.whiteGames = Integer.parseInt( parts[3] );
        obj.historyCsv = csv;

        diceBalance = obj;

        return obj;
    }

    /**
     * Updates the totals and appends the sum to the history, with zero counted as positive. The
     * totals are saved first and the history after the trim check, each in its own commit.
     */
    public void recordScore( int sum, boolean playedWhite ) {
        DiceBalance balance = getDiceBalance();
        balance.rollCount++;
        balance.rollSum += sum;
        if ( playedWhite ) {
            balance.whiteGames++;
        }
        if ( sum >= 0 ) {
            balance.positiveCount++;
        }
        balance.historyCsv += ( balance.historyCsv.length() > 0 ? "," : "" ) + Integer.toString( sum );
        diceBalance = balance;
        prefs.edit().putString( "DiceBalanceHistoryKey6", balance.toString() ).commit();

        // Trim the history
        if ( balance.historyCsv.length() > 64 * 5 ) {
            String value = balance.historyCsv;
            if ( StringUtils.isEmpty( value ) ) throw new RuntimeException();
            String[] items = value.split( "," );
            int back = Math.max( 0, items.length - 50 );
            if ( back < items.length ) {
                items = Arrays.copyOfRange( items, back, items.length );
            }
            StringBuilder sb = new StringBuilder( "" );
            for ( String item : items ) {
                sb.append( item + "," );
            }
            // Drops the trailing comma that the loop adds after the last item.
            value = sb.length() > 0 ? sb.substring( 0, sb.length() - 1 ) : sb.toString();
            balance.historyCsv = value;
        }
        prefs.edit().putString( "DiceBalanceHistoryKey7", balance.historyCsv ).commit();
    }

    /**
     * Removes the game from the list and from its title group. If that group is now empty, it
     * drops the title key from the categories, clears the last-category pref and saves the
     * categories. The game list is saved in every case. The group lookup expects the game to be
     * indexed under its current title.
     */
    public void deleteGame( SavedBoardGame game ) {
        getSavedGames().remove( game );
        if ( b.b.k.Helpers.hasTitle( game ) ) {
            String key = b.b.k.Helpers.titleKey( game.Title );
            gamesByTitle.get( key ).remove( game );
            if ( !gamesByTitle.containsKey( key ) || gamesByTitle.get( key ).size() == 0 ) {
                getCategories().remove( key );
                setLastCategory( null );
                saveCategories();
            }
        }
        saveGames();
    }

    /**
     * Serializes the whole cached list and commits it under the current gamesKey. Nothing is
     * written if the list was never loaded, and a failure is only printed.
     */
    public void saveGames() {
        if ( null != savedGames ) {
            try {
                String serialized = b.b.k.Helpers.serialize( (Serializable)savedGames );
                prefs.edit().putString( gamesKey, serialized ).commit();
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Joins the categories with a backslash through MessageCodec.join and strips the trailing
     * separator. An empty or null list passes null to putString.
     */
    public void saveCategories() {
        String serialized = null;
        List<String> values = getCategories();
        if ( null != values && values.size() != 0 ) {
            serialized = "";
            for ( String category : values ) {
                serialized = MessageCodec.join( serialized, category, "\\" );
            }
            serialized = StringUtils.removeSuffix( serialized, "\\" );
        }
        MessageCodec.putString( prefs, "SavedGamesCategoriesKey", serialized );
    }

    /**
     * Loads once, like getSavedGames: an empty pref gives an empty list, and a deserialization
     * failure keeps the empty list and prints the trace.
     */
    public List<SavedGameInfo> getGameHistory() {
        if ( null == historyEntries ) {
            historyEntries = new ArrayList<SavedGameInfo>();
            String serialized = prefs.getString( "SavedGamesHistory3Key", "" );
            if ( StringUtils.isEmpty( serialized ) ) {
                return historyEntries;
            }
            try {
                historyEntries = (List<SavedGameInfo>) b.b.k.Helpers.deserialize( serialized );
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }
        return historyEntries;
    }

    /**
     * Keeps at most 30 entries by dropping from the front of the list. For example, 33 entries
     * lose their first three before being serialized.
     */
    public void saveGameHistory() {
        if ( null != historyEntries ) {
            while ( historyEntries.size() > 30 ) {
                historyEntries.remove( 0 );
            }
            try {
                String serialized = b.b.k.Helpers.serialize( (Serializable) historyEntries );
                prefs.edit().putString( "SavedGamesHistory3Key", serialized ).commit();
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Null is ignored. Both the serialized game and its BoardData are written, each in its own
     * commit. If serialization throws, neither pref changes, but composedGame has already been
     * replaced.
     */
    public void saveComposedGame( final SavedBoardGame data ) {
        if ( null == data ) {
            return;
        }
        composedGame = data;
        try {
            String serialized = b.b.k.Helpers.serialize( (Serializable) composedGame );
            prefs.edit().putString( "ComposedGamePosition", serialized ).commit();
            prefs.edit().putString( "ComposedGameLastPosition", composedGame.BoardData ).commit();
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public abstract void onGameSelected( SavedBoardGame game );

    public void setLastCategory( String value ) {
        MessageCodec.putString( prefs, "SavedGamesLastCategoryKey2", value );
    }

    public void setEscapeGame( boolean value ) {
        MessageCodec.putBoolean( prefs, "EscapeGameKey", value );
    }

    /**
     * Switching to or from PDN clears the cached list and groups, so the next getSavedGames reads
     * from the new key.
     */
    public void setShowPdnGames( boolean value ) {
        gamesKey = value ? "SavedGamesPdn2" : "SavedGames2";
        savedGames = null;
        if ( null != gamesByTitle ) {
            gamesByTitle.clear();
        }
        MessageCodec.putBoolean( prefs, "ShowSavedPdnGamesKey", value );
    }

    /**
     * Supplies the editor that getEditor returns on every call.
     */
    public abstract GameEditor createBoardController();

    /**
     * The board of the game in progress, or "" when there is none.
     */
    public String getSavedGame() {
        return prefs.getString( "SavedGameData", "" );
    }

    public void saveGameData( String boardData ) {
        MessageCodec.putString( prefs, "SavedGameData", boardData );
    }

    /**
     * The dice of the game in progress.
     */
    public String getSavedDice() {
        return prefs.getString( "SavedGameDiceData", "" );
    }

    /**
     * postInvalidate lets this redraw request come from any thread. Nothing happens when the
     * activity has no board view.
     */
    public void refreshBoard() {
        View board = context.findViewById( R.id.gameBoard );
        if ( null != board ) {
            board.postInvalidate();
        }
    }

    /**
     * Writes every cached part: saved games, history, player stats and ratings.
     */
    public void saveState() {
        saveGames();
        saveGameHistory();
        savePlayerStats();
        saveRatings();
    }
}
