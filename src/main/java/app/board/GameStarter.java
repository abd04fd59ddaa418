/*
 * New-game dialog. show fills the dialog from the GameContext's flags and skins, and attaches
 * listeners for cancel, the two side buttons, online and Bluetooth. It then displays the dialog,
 * keeping a static reference so that a newer dialog hides the earlier one. Nothing is shown when
 * the context is not enabled.
 */
package app.board;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import app.ui.MessageDialog;
import app.ui.R;
import app.ui.game.ExtendedGameContext;
import app.util.Callback;
import app.util.StringUtils;
import app.ui.menu.MenuDialog.CancelListener;

public class GameStarter extends MessageDialog {

    /**
     * Set by show. hideCurrent uses it to hide the earlier dialog before a new one replaces it.
     */
    public static GameStarter currentDialog = null;

    // Hides the dialog shown before, if it is still visible
    public static void hideCurrent() {
         // Exceptions from hiding are swallowed, so a failure here does not stop the new dialog
         // from showing.
         try {
            if ( null != currentDialog && currentDialog.isShowing() ) {
                currentDialog.hide();
            }
        } catch ( Exception ex ) { }
    }

    public GameStarter(Context context) {
        super( context, R.layout.new_board_game_dialog, R.drawable.message_box );
    }

    public static void show(Context context, GameContext gameContext, boolean rotate, final ResultCallback listener, final Callback onlineListener, final Callback bluetoothListener) {
        if ( ! gameContext.enabled ) {
            return;
        }
        GameStarter dialog = new GameStarter(context);
        final CheckBox randomCheckBox = dialog.findViewById( R.id.beginWhitesBox );
        final CheckBox singleCheckBox = dialog.findViewById( R.id.singlePlayerBox );
        singleCheckBox.setChecked( gameContext.isSinglePlayer() );
        // When single-player is allowed, the checkbox can be changed only while no player name is
        // set. Otherwise its enabled state is left as the layout defines it.
        if ( gameContext.singlePlayerAllowed ) {
            singleCheckBox.setEnabled( StringUtils.isEmpty( gameContext.getPlayerName() ) );
        }

        final Button cancelButton = dialog.findViewById( R.id.dialogButtonCancel );
        cancelButton.setOnClickListener( new CancelListener( dialog ) );

        ImageButton whiteButton = dialog.findViewById( R.id.dialogButtonSkinA);
        // A skin icon replaces the button image only when its resource id is positive. Otherwise
        // the layout's image stays.
        if ( ((ExtendedGameContext)gameContext).getSkins().getPair().iconA > 0 ) {
            whiteButton.setImageResource( ((ExtendedGameContext)gameContext).getSkins().getPair().iconA );
        }
        if ( R.string.term_new_game_white > 0 ) {
            whiteButton.setContentDescription( gameContext.getString( R.string.term_new_game_white ) );
        }

        ImageButton blackButton = dialog.findViewById( R.id.dialogButtonSkinB );
        // Both side buttons get listeners built from the same context, checkboxes, result listener
        // and dialog.
        whiteButton.setOnClickListener(new WhiteButtonListener(gameContext, singleCheckBox, listener, randomCheckBox, dialog));

        if ( ((ExtendedGameContext)gameContext).getSkins().getPair().iconB > 0 ) {
            blackButton.setImageResource(((ExtendedGameContext)gameContext).getSkins().getPair().iconB);
        }
        if ( R.string.term_new_game_black > 0 ) {
            blackButton.setContentDescription( gameContext.getString( R.string.term_new_game_black ) );
        }
        blackButton.setOnClickListener(new BlackButtonListener(gameContext, singleCheckBox, listener, randomCheckBox, dialog));

        Button onlineButton = dialog.findViewById(R.id.dialogButtonOnline);
        // The online and Bluetooth buttons are shown and wired only when the context allows them,
        // and removed from the layout otherwise.
        if ( gameContext.onlineAllowed ) {
            onlineButton.setVisibility(Button.VISIBLE);
            onlineButton.setOnClickListener(new OnlineListener( dialog, onlineListener, onlineButton ));
        } else {
            onlineButton.setVisibility(Button.GONE);
        }

        ImageButton bluetoothButton = dialog.findViewById(R.id.dialogButtonBluetooth);
        if ( gameContext.bluetoothAllowed ) {
            bluetoothButton.setVisibility(ImageButton.VISIBLE);
            bluetoothButton.setOnClickListener(new BluetoothListener( dialog, bluetoothListener, onlineButton ));
        } else {
            bluetoothButton.setVisibility(ImageButton.GONE);
        }

        // The previous dialog is hidden before currentDialog is overwritten, because hideCurrent
        // acts on that field.
        GameStarter.hideCurrent();
        currentDialog = dialog;
        dialog.show();
    }
}
