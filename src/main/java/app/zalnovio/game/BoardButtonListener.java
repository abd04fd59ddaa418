/*
 * Routes clicks from the board screen's buttons to the matching handler method on the activity,
 * choosing by the clicked view's id. One instance can serve every listed button, and the activity
 * passed in is its only target.
 */
package app.zalnovio.game;

import android.view.View;

import elmelio.zalnovio.tawla.R;
import elmelio.zalnovio.tawla.TWAppActivity;

public class BoardButtonListener implements View.OnClickListener
{
    public final TWAppActivity activity;

    public BoardButtonListener(TWAppActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // A view whose id matches none of the cases is ignored. btnNewGame is paired with
        // btnPlay_Click rather than a same-named method, so renaming either side must keep that
        // pairing.
        switch (v.getId()) {
            case R.id.btnRematch:
                activity.btnRematch_Click(v);
                break;
            case R.id.btnDice:
                activity.btnDice_Click(v);
                break;
            case R.id.btnNewGame:
                activity.btnPlay_Click(v);
                break;
            case R.id.btnReview:
                activity.btnReview_Click(v);
                break;
            case R.id.btnSettings:
                activity.btnSettings_Click(v);
                break;
            case R.id.btnUndo:
                activity.btnUndo_Click(v);
                break;
            case R.id.btnProposeDraw:
                activity.btnProposeDraw_Click(v);
                break;
            case R.id.btnSurrender:
                activity.btnSurrender_Click(v);
                break;
            case R.id.btnChat:
                activity.btnChat_Click(v);
                break;
            case R.id.btnMenu:
                activity.btnMenu_Click(v);
                break;
            case R.id.btnDisconnect:
                activity.btnDisconnect_Click(v);
                break;
            case R.id.btnShowToolbar:
                activity.btnShowToolbar_Click(v);
                break;
        }
    }
}
