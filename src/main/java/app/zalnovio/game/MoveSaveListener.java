/*
 * Callback that takes the player's chosen colour, writes it and the current single-player flag
 * into the saved game record, then asks the owning screen to restore that record. The record is
 * changed in place before the restore, and a restore failure is only printed.
 */
package app.zalnovio.game;

import app.model.Color;
import app.ui.games.SavedGameRecord;
import app.board.ResultCallback;

public class MoveSaveListener implements ResultCallback
{
    public final ZalnovioGameScreen owner;
    public final SavedGameRecord savedGame;

    public MoveSaveListener(ZalnovioGameScreen owner, SavedGameRecord savedGame)
    {
        this.owner = owner;
        this.savedGame = savedGame;
    }

    @Override
    public void onResult(Color color)
    {
        savedGame.MyColorIsWhite   = color == Color.WHITE;
        savedGame.IsSinglePlayer   = owner.activityHelper.isSinglePlayer();

        try
        {
            owner.restoreGame(savedGame);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
