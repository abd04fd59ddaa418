package app.core.online.base;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ads.google.play.AdMobHelper;
import app.board.GameContext;
import app.board.LocalGame;
import app.core.online.dialogs.ChatDialog;
import app.online.game.OnlineActivity;
import app.zalnovio.game.ZalnovioGameScreen;
import elmelio.zalnovio.tawla.R;

/**
 * The game activity's frame: the context, the game screen, the online buttons' handlers and the
 * visibility of the toolbar buttons.
 */
public abstract class BaseActivity extends OnlineActivity {

    public GameContext gameContext;
    public LocalGame gameScreen;

    /**
     * Runs before super.onCreate: no title, full screen, and the screen kept on.
     */
    public void beforeCreate() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Nothing to do: sign-in is set up in onCreate and its session starts in onStart.
     */
    public void initGameServices() {
    }

    public abstract void showOptionsMenu();

    public abstract void btnStats_Click(View view);

    public void loadGame() {
    }

    /**
     * Opens the saved games: the only review this version has.
     */
    public void btnReview_Click(View view) {
        loadGame();
    }

    public void btnMenu_Click(View view) {
        showOptionsMenu();
    }

    public void btnRematch_Click(View view) {
        onlineGameController.proposeRematch();
    }

    public void btnProposeDraw_Click(View view) {
        onlineGameController.showDrawDialog();
    }

    public void btnSurrender_Click(View view) {
        onlineGameController.confirmSurrender();
    }

    public void btnChat_Click(View view) {
        ChatDialog.show(this, gameContext, onlineGameController);
    }

    public void btnDisconnect_Click(View view) {
        onlineGameController.stop(true);
        onlineGameController.resetSession();
        onDismiss();
    }

    public boolean isPlayingOnline() {
        return gameContext.isOnline() && onlineGameController != null && onlineGameController.isPlaying()
                && ((ZalnovioGameScreen) gameScreen).isGameStarted();
    }

    public void showButton(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateNewGameButton(int id) {
        showButton(id, !isPlayingOnline());
    }

    public void updateSurrenderButton(int id) {
        showButton(id, isPlayingOnline());
    }

    public void updateRematchButton(int id) {
        showButton(id, gameContext.isOnline() && !isPlayingOnline() && gameContext.enableRematch);
    }

    public void updateChatButton(int id) {
        showButton(id, isPlayingOnline() && gameContext.isChatEnabled());
    }

    public void updateSettingsButton(int id) {
        showButton(id, true);
    }

    public void updateMenuButton(int id) {
        showButton(id, true);
    }

    public void updateDisconnectButton(int id) {
        showButton(id, gameContext.isOnline());
    }

    public View getToolbarButton() {
        return findViewById(R.id.btnShowToolbar);
    }

    public void updateAdState(boolean adFree) {
        AdMobHelper.Config.enabled = !adFree;
    }

    public void updatePurchaseState(boolean purchased) {
        gameContext.setVip(purchased);
        onDismiss();
    }

    /**
     * The menu offers no promo-code item, so no id acts here.
     */
    public void handlePromoCodes(String[] codes, int itemId) {
    }
}
