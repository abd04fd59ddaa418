/*
 * Runs the board-composition screen. onCreate takes the editor from the shared GameContext, sets
 * up its callbacks and adds its view to the board container. The click handlers then change the
 * editor's mode, show its status text, or hand the composed position back to the context. The
 * editor field stays null when the context or its editor is missing. Most handlers check for that,
 * but refresh and start expect it to be set. Four toggle buttons work as one exclusive group for
 * the edit mode, and the sound player is created lazily from the shared client info.
 */
package app.board;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.ui.SoundPlayer;
import app.ui.ImmersiveHelper;
import app.ui.R;
import app.util.Callback;
import app.util.ClientInfo;
import app.util.StringUtils;
import elmelio.ui.games.SavedBoardGame;

public class ComposeGameActivity extends Activity {

    /**
     * Filled lazily by getSoundPlayer, so read it through that method rather than directly.
     */
    public SoundPlayer soundPlayer;
    public GameEditor editor = null;

    /**
     * On the first call it builds the player from ClientInfo.gameContext, which must already be
     * set. Later calls return the same instance.
     */
    public SoundPlayer getSoundPlayer() {
        if (null == soundPlayer) {
            ClientInfo client = ClientInfo.gameContext;
            soundPlayer = new SoundPlayer( client.context, client );
        }
        return soundPlayer;
    }

    public void onClickRefresh(View view) {
        // refresh the editor view
        editor.init( this );
    }

    public void onClickCancel( View view ) {
        finish();
    }

    /**
     * Asks the editor for the composed position, stores it through saveComposedGame (which ignores
     * null) and closes the screen. It requires the editor that onCreate set.
     */
    public void onClickStart( View view ) {
        SavedBoardGame position = editor.createGame();
        GameContext store = (GameContext)ClientInfo.gameContext;
        store.saveComposedGame( position );

        finish();
    }

    public void onClickBookmark( View view ) {
        if ( null != editor ) {
            editor.dirty = ! editor.dirty; // Toggle the dirty flag
        }
    }

    /**
     * Keeps the four toggles exclusive: tapping one unchecks the other three and sets the matching
     * edit mode. The tapped button toggles its own state, so tapping a checked button unchecks it
     * while the mode stays the same. Views with any other id change nothing.
     */
    public void onClickOperation( View view ) {
        ToggleButton moveButton = findViewById(R.id.btnMove);
        ToggleButton copyButton = findViewById(R.id.btnCopy);
        ToggleButton removeButton = findViewById(R.id.btnRemove);
        ToggleButton figureButton = findViewById(R.id.btnChangeFigure);
        if ( view.getId() == R.id.btnChangeFigure ) {
            copyButton.setChecked( false );
            removeButton.setChecked( false );
            moveButton.setChecked( false );
            if ( null != editor ) {
                editor.mode = GameEditor.EditMode.ChangeFigure;
            }
            return;
        }
        if ( view.getId() == R.id.btnMove ) {
            copyButton.setChecked( false );
            removeButton.setChecked( false );
            figureButton.setChecked( false );
            if ( null != editor ) {
                editor.mode = GameEditor.EditMode.Move;
            }
            return;
        }
        if ( view.getId() == R.id.btnCopy ) {
            moveButton.setChecked( false );
            removeButton.setChecked( false );
            figureButton.setChecked( false );
            if ( null != editor ) {
                editor.mode = GameEditor.EditMode.Copy;
            }
            return;
        }
        if ( view.getId() == R.id.btnRemove ) {
            moveButton.setChecked( false );
            copyButton.setChecked( false );
            figureButton.setChecked( false );
            if ( null != editor ) {
                editor.mode = GameEditor.EditMode.Remove;
            }
            return;
        }
    }

    /**
     * Reads the status text before the animation starts, then slides the container left by its own
     * width over 500 ms. BookmarkMessageListener shows the text when that slide ends and brings
     * the box back from the right. With no editor, nothing happens and no sound plays.
     */
    public void onClickMessage( View view ) {
        if ( null != editor ) {
            final String message = editor.getStatusText();

            // Slide in the message
            RelativeLayout container = findViewById( R.id.containerBookmarkMessage );
            float position = (float) container.getWidth();
            float translation = -position;
            ObjectAnimator animation = ObjectAnimator.ofFloat(container, "translationX", new float[]{translation});
            animation.setDuration(500l);
            animation.addListener( new BookmarkMessageListener( this, message, container, position ) );
            animation.start();

            // Plays the default sound, passing 2f as the second argument.
            getSoundPlayer().play( getSoundPlayer().getDefaultSound(), 2f );
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // Window features must be requested before setContentView, or requestWindowFeature throws.
        // That is why these calls come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        ImmersiveHelper.applyImmersiveMode( getWindow() );

        super.onCreate( savedInstanceState );
        setContentView( R.layout.compose_board_game );

        // Setup happens only when a GameContext exists and returns an editor. Each getEditor call
        // goes through createBoardController, and the editor used is the one from the second call.
        GameContext store = (GameContext) ClientInfo.gameContext;
        if ( null != store && null != store.getEditor() ) {
            RelativeLayout container = findViewById(R.id.boardContainer);
            // Initialize the board editor
            editor = store.getEditor();
            // Every opening of the screen starts in Move mode, whatever mode the editor had
            // before.
            editor.mode = GameEditor.EditMode.Move;
            editor.listener = new OperationListener() {
            };
            // After a selection, shows the editor's hint in the info text. An empty hint leaves
            // the previous text in place.
            editor.selectionCallback = new Callback() {
                @Override
                public void onResult( final Object obj ) {
                    String hint = editor.getHint();
                    if ( ! StringUtils.isEmpty( hint ) ) {
                        ((TextView)findViewById( R.id.txtInfo )).setText( hint );
                    }
                }
            };

            View editorView = editor.createView( this );
            // The editor view fills the container's width and has a fixed height of 100 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100 );
            editorView.setLayoutParams( params );
            container.addView( editorView );

            // Restrict operations based on editor settings
            ToggleButton figureButton = findViewById(R.id.btnChangeFigure);
            ToggleButton moveButton = findViewById(R.id.btnMove);
            ToggleButton copyButton = findViewById(R.id.btnCopy);

            editor.isMoveInProgress();
            // The change-figure toggle is hidden on this screen whatever the editor reports.
            figureButton.setVisibility( View.GONE );
            editor.isAutoSaved();
            editor.isSelectionAllowed();
        }
    }
}
