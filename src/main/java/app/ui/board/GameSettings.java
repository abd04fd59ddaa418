/*
 * Holds game configuration as public fields that the app's context fills, and the player's choices
 * as getters and setters over the preferences inherited from ClientInfo. Each getter falls back to
 * a configured field or a constant when nothing is stored yet. boardConfig ties the two together:
 * it turns the chosen skin index into a cached BoardConfig and rebuilds it only when the choice or
 * the list changes.
 */
package app.ui.board;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.ui.view.BoardSkin;
import app.ui.view.BoardSkinProvider;
import app.util.ClientInfo;
import app.util.MathUtils;
import common.support.util.helpers.MessageCodec;

/**
 * Link 2 of the context chain: the game options. The configuration fields are set by the app's
 * context; the options the player changes are kept in the preferences.
 */
public abstract class GameSettings extends ClientInfo {

    public GameSettings(Activity activity) {
        super(activity);
    }

    /**
     * Used as the difficulty until the player stores one.
     */
    public int defaultLevel = 1;
    public int minDifficulty = 1;
    public int maxDifficulty = 4;

    public int freeInternetGamesLimitPerSession;
    public int defaultSkinIndex;
    public boolean showPipCount;
    public boolean autoRollDice = true;
    public boolean highlightMoves = true;
    public boolean skinsUpdated;
    public boolean enableLeaderboards;
    public boolean showHomeBarSearch;
    public boolean showBoardOutlineModes;
    public boolean enableRatings;
    public boolean enableAchievements;
    public boolean enableRematch;
    public boolean isTawlaApp;

    // What the settings dialog offers: only the options this game reads.
    public boolean autoDiceAvailable = true;
    public boolean longMovesAvailable = true;
    public boolean highlightCellsAvailable = true;
    public boolean difficultyAvailable = true;
    public boolean skinsAvailable = true;
    public boolean biggerFiguresAvailable = true;
    public boolean numbersAvailable;
    public boolean darkCellsAvailable;
    public boolean darkCellsDefault;
    public boolean doublingCubeAvailable;
    public boolean highlightHomeAvailable;
    public boolean boardFrameAvailable;
    public boolean markLastMoveAvailable;
    public boolean showAttackedPiecesAvailable;
    public boolean showAttackedPiecesDefault;
    public boolean boardSizeAvailable;
    public boolean parentalControlAvailable;
    public boolean hideSinglePlayer;
    public int maxBoardSize = 0;
    public int defaultBoardSize = 0;

    // What the new-game dialog offers.
    public boolean singlePlayerAllowed = true;
    public boolean onlineAllowed = true;
    public boolean bluetoothAllowed = false;

    /**
     * Skin choices indexed by the stored BoardSkinIndex; setting skinsUpdated after changing this
     * list makes boardConfig rebuild.
     */
    public List<BoardSkinProvider> boardSkins = new ArrayList<BoardSkinProvider>();
    public BoardConfig boardConfig;
    /**
     * The provider the cached boardConfig was built from.
     */
    public BoardSkinProvider configSkin;

    public int getDifficulty() {
        return prefs.getInt("DifficultyKey", defaultLevel);
    }

    public void setDifficulty(int level) {
        // commit writes synchronously, so the value is saved before the method returns.
        prefs.edit().putInt("DifficultyKey", level).commit();
    }

    /**
     * 0 Default, 1 Standard, 2 Mersenne, 3 Balanced Mersenne, 4 Freedom, 5 Manual.
     */
    public int getRandomMode() {
        return prefs.getInt("RandomModeKey", 0);
    }

    public void setRandomMode(int mode) {
        prefs.edit().putInt("RandomModeKey", mode).commit();
    }

    public int getStartMode() {
        return prefs.getInt("StartModeKey", 0);
    }

    public boolean isSinglePlayer() {
        // Single player is the default until the player chooses otherwise.
        return prefs.getBoolean("SinglePlayerKey", true);
    }

    public void setSinglePlayer(boolean value) {
        MessageCodec.putBoolean(prefs, "SinglePlayerKey", value);
    }

    public boolean isMultiMoveEnabled() {
        return prefs.getBoolean("LongMovesKey", false);
    }

    public void setMultiMoveEnabled(boolean value) {
        MessageCodec.putBoolean(prefs, "LongMovesKey", value);
    }

    public boolean getAutoDice() {
        // The stored choice wins; before the player sets one, the configured autoRollDice decides.
        return prefs.getBoolean("AutoDiceKey", autoRollDice);
    }

    public void setAutoDice(boolean value) {
        MessageCodec.putBoolean(prefs, "AutoDiceKey", value);
    }

    public boolean getHighlightCells() {
        // Same pattern, with highlightMoves as the fallback.
        return prefs.getBoolean("HighlightCells", highlightMoves);
    }

    public void setHighlightCells(boolean value) {
        MessageCodec.putBoolean(prefs, "HighlightCells", value);
    }

    public boolean getShowNumbers() {
        return prefs.getBoolean("ShowNumbersKey", false);
    }

    public void setShowNumbers(boolean value) {
        MessageCodec.putBoolean(prefs, "ShowNumbersKey", value);
    }

    public boolean getShowBiggerFigures() {
        return prefs.getBoolean("ShowBiggerFiguresKey", false);
    }

    public void setShowBiggerFigures(boolean value) {
        MessageCodec.putBoolean(prefs, "ShowBiggerFiguresKey", value);
    }

    public String getParentalPassword() {
        return prefs.getString("ParentalPasswordKey", "");
    }

    public void setParentalPassword(String password) {
        MessageCodec.putString(prefs, "ParentalPasswordKey", password);
    }

    /**
     * The side the player takes in the next game.
     */
    public void setWhiteSide(boolean white) {
        MessageCodec.putBoolean(prefs, "MyCheckersAreWhites", white);
    }

    public void setUndoAllowed(boolean allowed) {
        // Stored inverted: the key records whether undo is disabled, so allowed true writes false.
        MessageCodec.putBoolean(prefs, "DisableUndoMove", !allowed);
    }

    /**
     * The stored index, by default defaultSkinIndex, kept inside the skin list.
     */
    public int getBoardSkinIndex() {
        // Example: with three skins a stored 7 becomes 2 and -1 becomes 0; with no skins the upper
        // bound is max(0, -1) = 0, so the result is 0.
        return MathUtils.clamp(prefs.getInt("BoardSkinIndex", defaultSkinIndex), 0, Math.max(0, boardSkins.size() - 1));
    }

    public void setBoardSkinIndex(int index) {
        prefs.edit().putInt("BoardSkinIndex", index).commit();
    }

    /**
     * The selected skin, or null when there are none.
     */
    public BoardSkinProvider getSkins() {
        // Checks for an empty list first, because getBoardSkinIndex returns 0 even when there are
        // no skins.
        return boardSkins.isEmpty() ? null : boardSkins.get(getBoardSkinIndex());
    }

    /**
     * Built again only when the selected skin changed or the skin list was updated, so the view
     * can tell a change by the object.
     */
    public BoardConfig boardConfig() {
        BoardSkinProvider skin = getSkins();
        // A null boardConfig means the first call; the skin is compared by identity with the
        // provider last used.
        if (boardConfig == null || skinsUpdated || skin != configSkin) {
            // With no provider, a default-constructed BoardSkin is used, so this never returns
            // null.
            boardConfig = new BoardConfig(skin == null ? new BoardSkin() : skin.getSkin());
            configSkin = skin;
            // Clearing the flag after the rebuild makes one list update cause one rebuild, not one
            // per call.
            skinsUpdated = false;
        }
        return boardConfig;
    }
}
