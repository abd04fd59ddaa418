/*
 * Runs the main dice board game screen and wires it to online play, game services, in-app billing
 * and ads. onCreate builds the board view, the ZalnovioGameScreen controller and a
 * LeaderboardAchievementsHandler that point at each other. For non-VIP players it also connects
 * billing and starts the Vungle and AdMob SDKs, applies any pending escape penalty, then resumes
 * or starts a game. The lifecycle callbacks save the running game to preferences, stop the online
 * session when no game is started, restore composed positions and close the billing connection.
 * Toolbar clicks, the options menu and dialogs act on the shared gameContext, gameController and
 * onlineGameController, and most of them end with onDismiss to refresh which toolbar buttons are
 * visible.
 */
package elmelio.zalnovio.tawla;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import b.b.k.Helpers;

import c.a.a.a.w;

import com.google.android.gms.internal.play_billing.zzb;
import com.vungle.warren.Vungle;

import app.ads.google.play.AdMobHelper;
import app.ads.google.play.BillingConnectionListener;
import app.ads.google.play.PurchaseHelper;
import app.zalnovio.game.AdConfig;
import app.zalnovio.game.VungleInitCallback;
import app.zalnovio.game.ZalnovioGameScreen;
import app.zalnovio.game.BoardButtonListener;
import app.zalnovio.game.BuyVipListener;
import app.zalnovio.game.MoveSaveListener;
import app.zalnovio.game.VungleLoadCallback;
import app.zalnovio.game.LeaderboardAchievementsHandler;
import app.zalnovio.game.SessionEventAdapter;
import app.zalnovio.game.StatsScreen;
import app.zalnovio.game.TawlaMainActivity;
import app.search.EngineSide;
import app.search.Side;
import app.core.online.AvatarStore;
import app.analytics.OnlineGameController;
import app.core.online.TurnOffTimerListener;
import app.core.online.base.BaseActivity;
import app.core.online.dialogs.ChatDialog;
import app.core.online.dialogs.GamesHistoryDialog;
import app.online.game.GameAvatarSetup;
import app.model.Color;
import app.search.SearchEngine;
import app.online.model.GameStatus;
import app.online.model.PlayerStats;
import app.ui.Dismissible;
import app.ui.ImmersiveHelper;
import app.ui.MessageDialog;
import app.ui.games.SavedGameRecord;
import app.search.Settings;
import app.ui.game.DifficultySeekBarListener;
import app.board.GameContext;
import app.ui.game.NextSkinClickListener;
import app.ui.game.GameOptions;
import app.board.GameStarter;
import app.ui.game.OnlineStatsTable;
import app.ui.game.ParentalControlClickListener;
import app.ui.game.PreviousSkinClickListener;
import app.ui.game.RandomModeClickListener;
import app.board.ResultCallback;
import app.ui.game.SettingsDialog;
import app.ui.game.SettingsOkListener;
import app.board.StatsTable;
import app.ui.game.TalkBackClickListener;
import app.ui.game.dialogs.ConfirmDialog;
import app.ui.game.dialogs.SavedGamesDialog;
import app.ui.game.dialogs.StatsDialog;
import app.ui.menu.MenuItemListener;
import app.ui.menu.MenuDialog;
import app.util.Callback;
import app.util.ClientInfo;
import app.util.ConnectionInfo;
import app.util.DelayedTask;
import app.util.DisplaySettings;
import app.util.StringUtils;
import app.util.Texts;
import app.online.game.OnlineGame;
import app.board.ComposeGameActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import elmelio.games.services.GameAvatarView;
import elmelio.games.services.firebase.AvatarReviewActivity;
import elmelio.ui.zalnovio.BGView;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameInfo;

public class TWAppActivity extends BaseActivity implements Dismissible {

	
	/**
	 * Toolbar button ids; onCreate gives each one a BoardButtonListener. Every id must exist in
	 * the main layout, because the findViewById result is used without a null check.
	 */
	public static final int[] buttonIds = new int[] { R.id.btnNewGame, R.id.btnRematch, R.id.btnSurrender, R.id.btnProposeDraw, R.id.btnChat, R.id.btnUndo, R.id.btnSettings, R.id.btnReview,
		R.id.btnMenu, R.id.btnDice, R.id.btnDisconnect, R.id.btnShowToolbar};
	
	/**
	 * Board view taken from R.id.gameBoard in onCreate; the settings OK callback relayouts it and
	 * tells it the settings changed.
	 */
	public BGView board;
	
	/**
	 * Same object as the inherited gameScreen field; onCreate assigns both in one statement, so
	 * either name reaches the same controller.
	 */
	public ZalnovioGameScreen gameController;
	/**
	 * Set to true in onPause; onStop flushes pending board, roll and move-history changes only
	 * while this is false.
	 */
	public boolean paused = false;
	
	/**
	 * Takes the composed game from gameContext.composedGame if present, otherwise deserializes the
	 * ComposedGamePosition preference. Returns true when a game was found and its start was
	 * scheduled.
	 */
	public boolean restoreComposedGame() {
		onDismiss();
		final SavedBoardGame game;
		if (gameContext.composedGame == null) {
			String composed = gameContext.prefs.getString("ComposedGamePosition", "");
			if (StringUtils.isEmpty(composed)) {
				game = null;
			} else {
				// If deserializing fails the trace is printed and composedGame stays null, so game
				// is null and the method returns false.
				try {
					gameContext.composedGame = (SavedBoardGame) Helpers.deserialize(composed);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				game = gameContext.composedGame;
			}
		} else {
			game = gameContext.composedGame;
		}
		
		if (game != null) {
			// Both the in-memory and the stored copy are cleared before the delayed start, so a
			// later onResume does not restore the same position again.
			gameContext.composedGame = null;
			gameContext.prefs.edit().putString("ComposedGamePosition", "").commit();
			// The game is started on the callback 500 ms later, not in this call.
			DelayedTask.post(this, 500L, new Callback(){

				@Override
				public void onResult(Object value) {
					ZalnovioGameScreen screen = gameController;
					// The composed game must be a SavedGameRecord; any other SavedBoardGame type
					// throws ClassCastException inside the callback.
					SavedGameRecord savedGame = (SavedGameRecord) game;
					OnlineGame controller = screen.gameHost;
					// Any online session is reset before GameStarter shows the composed game.
					if (controller != null) {
						controller.resetSession();
					}
					
					GameStarter.show(screen.activity, screen.activityHelper, true, new MoveSaveListener(screen, savedGame), null, null);
				}
				
			});
		}
		return game != null;
	}
	
     /**
      * Opens the stats dialog at most once every four days, and only after more than five dice
      * rolls. Example: rollCount 6 with no stored time only records the current time. At rollCount
      * 7, more than four days after that stamp, the stamp is moved to now and the dialog is
      * scheduled.
      */
     public void showInfoStatsIfDue() {
		boolean showStats = false;
		if (gameContext.getDiceBalance().rollCount > 5) {
			long infoStats = gameContext.prefs.getLong("InfoStats", 0L);
			if (infoStats == 0L) {
				// The first eligible call only stores the current time and shows nothing.
				gameContext.prefs.edit().putLong("InfoStats", ConnectionInfo.getInstance().getTime()).commit();
			}
			else {
				Date lastShown = new Date(infoStats);
				// stats are shown again four days after the last time
				if (ConnectionInfo.getInstance().getTime() > lastShown.getTime() + 4 * DateUtils.DAY_IN_MILLIS) {
					gameContext.prefs.edit().putLong("InfoStats", ConnectionInfo.getInstance().getTime()).commit();
					showStats = true;
				}
			}

			if (showStats) {
				// Posted to the main looper with a 700 ms delay, so btnStats_Click runs on the UI
				// thread after the current work finishes.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
	                   @Override
	                   public void run() {
	                       btnStats_Click(null);
	                   }
	               }, 700L);
			}
		}
		
	}
     
  /**
   * Builds three stats tables and a two-line title with coins, random mode, own color, client or
   * server role, session scores and dice balance. It then opens StatsDialog. Any exception is
   * printed and no dialog is shown.
   */
  public void btnDice_Click(final View view) {
		try {
			StatsTable state;
			StatsTable[] history = new StatsTable[] { gameController.buildGameStats(), gameController.buildDiceHistory(), gameController.buildRollStats() };
			Settings settings = new Settings(gameContext, gameController.game);
			GameContext.DiceBalance diceBalance = gameContext.getDiceBalance();

			// Only the first table, from buildGameStats, decides whether the dialog opens; if it
			// is null nothing is shown.
			state = history[0];

			if (state != null) {
				// VIP players see 100 extra coins. Example: 40 stored coins for a VIP gives "…:
				// 140C, ".
				String title = gameContext.getString(R.string.term_stats_coins) + ": " + (gameContext.getPlayerStats().coins + (gameContext.isVip() ? 100 : 0)) + "C, ";

				String randomMode;
				// Random mode codes 1 to 5 map to fixed labels; any other value, including 0,
				// shows "[Default]".
				switch (gameContext.getRandomMode()) 
				{
				case 1: randomMode = "[Standard]"; break;
				case 2: randomMode = "[Mersenne]"; break;
				case 3: randomMode = "[Balanced Mersenne]"; break;
				case 4: randomMode = "[Freedom]"; break;
				case 5: randomMode = "[Manual]"; break;
				default: randomMode = "[Default]";
				}
				title += randomMode + ", ";
				title += (gameController.primaryPlayer.color == Color.WHITE ? gameContext.getString(R.string.term_new_game_white) : gameContext.getString(R.string.term_new_game_black)) + ", ";
				// The client label is shown only during an online game whose room is not ready;
				// otherwise the server label is shown. When online, gameHost must be an
				// OnlineGameController or the cast throws.
				title += gameController.isOnlineGame() && !((OnlineGameController) gameController.gameHost).room.ready ? gameContext.getString(R.string.term_button_client) : gameContext.getString(R.string.term_button_server);
				title += "\n";
				
				OnlineGame onlineController = gameController.gameHost;
				SavedGameInfo gameInfo;
				String opponentName;
				// The opponent name comes from the online controller's saved game info, or is
				// empty when either is missing.
				if (onlineController != null && (gameInfo = onlineController.savedGameInfo) != null) {
					opponentName = gameInfo.PlayerName;
				} else {
					opponentName = "";
				}
				// Real session scores appear only when the opponent name equals lastPlayerName.
				// Example: scores 3 and 5 give "…: 3/5/31"; a different opponent gives "0/0/31".
				title += opponentName != null && opponentName.equals(gameController.lastPlayerName)
						? gameContext.getString(R.string.term_stats_scores) + ": " + gameController.firstSessionScore + "/" + gameController.secondSessionScore + "/31"
						: "0/0/31";
				
				title += ", #" + Texts.valueOrDefault(diceBalance.toString(), "");
				StatsDialog.show(this, gameContext, title, history, settings.getDiceHistory(gameController.primaryPlayer.color), false);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// beforeCreate and the immersive window flags are applied before super.onCreate and
		// setContentView.
		beforeCreate();
		ImmersiveHelper.immersiveEnabled = true;
		ImmersiveHelper.applyImmersiveMode(getWindow());
		
		// The web client id is set before super.onCreate runs.
		setServerClientId(getString(R.string.default_web_client_id));
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		
		// gameContext is created after the content view; the steps below read preferences and
		// flags from it.
		gameContext = new TawlaMainActivity(this);

		TextView countdownView = findViewById( R.id.txtTimemout);
		board = findViewById(R.id.gameBoard);
		 // createFromAsset throws a RuntimeException if csmb.ttf is not in the assets.
		 Typeface mTypeface = Typeface.createFromAsset(getAssets() , "csmb.ttf");		
		Button btnRoll = findViewById( R.id.btnRoll );
		Button btnDouble = findViewById( R.id.btnDouble );
		board.labelTypeface = mTypeface;
		// The static bigger-figures flag is copied from settings before board.init, and the
		// settings OK callback keeps it in sync.
		BGView.showBiggerFigures = gameContext.getShowBiggerFigures();
		board.setActionButton(btnDouble, btnRoll);
		board.init(this);
		board.setRotated(false);
		
		initGameServices();
		
		// The handler is built first because the game screen constructor takes it. The next lines
		// link it back to that screen, so the two reference each other.
		onlineGameController = new LeaderboardAchievementsHandler(this, gameContext);
		gameScreen = gameController = new ZalnovioGameScreen(this, board, gameContext, onlineGameController, this, countdownView);
		onlineGameController.game = gameScreen;
		onlineGameController.game = gameController;
		
		// A new AvatarStore singleton is made on every onCreate. It points at this activity and at
		// the two avatar view ids that the toolbar show and hide handlers toggle.
		AvatarStore.instance = new AvatarStore();
		AvatarStore.instance.activity = this;
		AvatarStore.instance.topAvatarId = R.id.avatarTop;
		AvatarStore.instance.bottomAvatarId = R.id.avatarBottom;
		
		// The sign-in options are shown unless the AutologinKey preference is true.
		boolean autoSignIn = gameContext.prefs.getBoolean("AutologinKey", false);
		if (!autoSignIn)
		 showSignInOptions();
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		for (final int id : buttonIds)
			findViewById(id).setOnClickListener(new BoardButtonListener(this));
		
		// onDismiss sets the first visibility of the toolbar buttons.
		this.onDismiss();
		View toolbar = findViewById(R.id.toolbarContainer);
		// The toolbar is made 1/18 of the screen width, but never narrower than the dpToPx(42)
		// minimum. Example: with a 126 px minimum, a 1080 px screen gives 60, so the minimum stays
		// and the layout is left alone. A 2400 px screen gives 133, and that width is written into
		// the layout params.
		int minWidth = (int) Helpers.dpToPx(42.0F, toolbar.getContext());
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = Math.max(size.x / 18, minWidth);
		if (minWidth != width)
			toolbar.getLayoutParams().width = width;
		
		// This may schedule the stats dialog 700 ms later.
		showInfoStatsIfDue();
		
		// Billing connection and ad SDK setup happen only for non-VIP players.
		if (!gameContext.isVip()) {
			PurchaseHelper mAdHelper = PurchaseHelper.getInstance();
			mAdHelper.listener = new PurchaseHelper.Listener() {
			};
			mAdHelper.clientInfo = gameContext;
			mAdHelper.activity = this;
			mAdHelper.productId = "ad_free";
			
			// connect the billing client to the Play Store billing service
			Activity billingActivity = mAdHelper.activity;
			// The null check cannot trigger here, because the helper's activity was set to this
			// just above.
			w billingParams = new w();
			if (billingActivity == null) {
				throw new IllegalArgumentException("Please provide a valid Context.");
			}
			c.a.a.a.d_2 billingClient = new c.a.a.a.d_2(billingParams, billingActivity, mAdHelper);
			BillingConnectionListener connectionListener = new BillingConnectionListener(mAdHelper, billingClient);
			// A successful bind breaks out of this labeled block and skips the synchronous
			// connectionListener.a call. Every other path stores a setupResult and reports it at
			// once.
			startConnection: {
				c.a.a.a.g_2 setupResult;
				// An already valid connection is reported as success without binding again.
				if (billingClient.a()) {
					zzb.zzi("BillingClient", "Service connection is valid. No need to re-initialize.");
					billingClient.f.a(Helpers.billingSuccessLog(6));
					setupResult = c.a.a.a.r.k;
				} else if (billingClient.a == 1) {
					zzb.zzj("BillingClient", "Client is already in the process of connecting to billing service.");
					billingClient.f.a(Helpers.billingFailureLog(37, 6, c.a.a.a.r.d));
					setupResult = c.a.a.a.r.d;
				} else if (billingClient.a == 3) {
					zzb.zzj("BillingClient",
							"Client was already closed and can't be reused. Please create another instance.");
					billingClient.f.a(Helpers.billingFailureLog(38, 6, c.a.a.a.r.l));
					setupResult = c.a.a.a.r.l;
				} else {
					// The client is marked 1 before binding, so a second call made in between
					// takes the "already connecting" branch.
					billingClient.a = 1;
					billingClient.d.c();
					zzb.zzi("BillingClient", "Starting in-app billing setup.");
					billingClient.h = new c.a.a.a.q(billingClient, connectionListener);
					// The bind intent is limited to the Play Store package, and only the first
					// resolved service is considered.
					Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
					intent.setPackage("com.android.vending");
					List<ResolveInfo> services = billingClient.e.getPackageManager().queryIntentServices(intent, 0);
					int errorCode;
					if (services != null && !services.isEmpty()) {
						ResolveInfo info = services.get(0);
						ServiceInfo serviceInfo = info.serviceInfo;
						if (serviceInfo != null) {
							String packageName = serviceInfo.packageName;
							String name = info.serviceInfo.name;
							// The service must belong to com.android.vending and have a class
							// name; otherwise no bind is attempted.
							if ("com.android.vending".equals(packageName) && name != null) {
								ComponentName componentName = new ComponentName(packageName, name);
								Intent bindIntent = new Intent(intent);
								bindIntent.setComponent(componentName);
								bindIntent.putExtra("playBillingLibraryVersion", billingClient.b_4);
								// Flag 1 is Context.BIND_AUTO_CREATE. A true result means the
								// connection object h will receive the outcome later.
								if (billingClient.e.bindService(bindIntent, billingClient.h, 1)) {
									zzb.zzi("BillingClient", "Service was bonded successfully.");
									break startConnection;
								}
								zzb.zzj("BillingClient", "Connection to Billing service is blocked.");
								// Each failure path picks its own code, which goes to
								// billingFailureLog together with the same unavailable result.
								errorCode = 39;
							} else {
								zzb.zzj("BillingClient", "The device doesn't have valid Play Store.");
								errorCode = 40;
							}
						} else {
							errorCode = 1;
						}
					} else {
						errorCode = 41;
					}
					// Every failure resets the state to 0, so a later connection attempt takes the
					// bind branch again.
					billingClient.a = 0;
					zzb.zzi("BillingClient", "Billing service unavailable on device.");
					billingClient.f.a(Helpers.billingFailureLog(errorCode, 6, c.a.a.a.r.c));
					setupResult = c.a.a.a.r.c;
				}
				connectionListener.a(setupResult);
			}
			
			updateAdState(false);
			updatePurchaseState(false);
			
			Context ctx = this.getApplicationContext();
			// The placement id is stored in AdConfig and loadedPlacementId is cleared, so
			// btnPlay_Click asks Vungle to load an ad before any can play.
			String placementId = "YOUR_VUNGLE_PLACEMENT_ID";
			AdConfig.loadedPlacementId = null;
			AdConfig.placementId = placementId;
			// clientInfo is only filled when unset, so an earlier value is kept.
			if (AdConfig.clientInfo == null)
				AdConfig.clientInfo = ClientInfo.gameContext;
			
			final String APP_ID = "YOUR_VUNGLE_APP_ID";
			Vungle.init(APP_ID, ctx, new VungleInitCallback());
			AdMobHelper.Config.enabled = true;
			AdMobHelper adMobHelper = Helpers.adMobHelper();
			boolean adsReady;
			// AdMob loads banner and interstitial only when the helper is initialized and can show
			// ads. Otherwise loadRequested is cleared, and btnPlay_Click checks it before
			// reloading.
			if (adMobHelper.initialized && adMobHelper.canShowAds()) {
				adsReady = true;
			} else {
				adMobHelper.loadRequested = false;
				adsReady = false;
			}
			if (adsReady) { 
				Helpers.adMobHelper().load(this, "YOUR_ADMOB_AD_UNIT_ID_1", "YOUR_ADMOB_AD_UNIT_ID_2");
			}
		}
		
		// an online game left without finishing is counted as a loss
		boolean escaped = false;
		if (gameContext.prefs.getBoolean("EscapeGameKey", false)) {
			PlayerStats stats = gameContext.getPlayerStats();
			// Escaping costs one played game, one loss and 2 coins, then the rating is updated.
			// The escape flag is cleared through setEscapeGame, so the penalty is counted once.
			stats.gamesPlayed++;
			stats.coins -= 2;
			stats.losses++;
			stats.updateRating(stats.rating, true, 0.0F, 0);
			gameContext.setEscapeGame(false);
			// A history entry records the escape: bracketed label as the name, -2 coins, -1 win
			// points and the rating change just computed.
			SavedGameInfo info = new SavedGameInfo();
			info.PlayerName = "[" + gameContext.getString(R.string.term_message_escape) + "]";
			info.PlayerELO = 0.0F;
			info.addedCoins = -2;
			info.addedELO = gameContext.getPlayerStats().ratingChange;
			info.EndTime = ConnectionInfo.getInstance().getTime();
			info.addedWinPoints = -1;
			gameContext.getGameHistory().add(info);
			gameContext.saveGameHistory();
			gameContext.savePlayerStats();
			escaped = true;
		}
		if (escaped) {
			// The toast is skipped on API level 25 (N_MR1) only; the penalty is applied either
			// way.
			if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.N_MR1) {
				Toast.makeText(this, "Online game escape is applied. Don't cheat!", Toast.LENGTH_LONG).show();
			}
		}
		// Resuming or starting a game comes last, after all services and state above are ready.
		gameController.resumeOrStartNew();
	}
	
	/**
	 * Undoes the billing setup from onCreate, but only when the helper's client reports ready. The
	 * state is forced to 3 in finally even if closing throws, so any later connection attempt
	 * reports the client as closed.
	 */
	@Override
	public void onDestroy() {
		
		PurchaseHelper mAdHelper = PurchaseHelper.getInstance();
		
		// close the billing client connection if it is ready
		c.a.a.a.c_2 client = mAdHelper.billingClient;
		if (client != null && client.a()) {
			c.a.a.a.d_2 billingClient = (c.a.a.a.d_2) mAdHelper.billingClient;
			billingClient.f.a(Helpers.billingSuccessLog(12));
			try {
				billingClient.d.b();
				// The service is unbound only when both the connection h and g are set. Afterwards
				// g is cleared and the executor is shut down and dropped.
				if (billingClient.h != null) {
					billingClient.h.b();
				}
				if (billingClient.h != null && billingClient.g != null) {
					zzb.zzi("BillingClient", "Unbinding from service.");
					billingClient.e.unbindService(billingClient.h);
					billingClient.h = null;
				}
				billingClient.g = null;
				ExecutorService executor = billingClient.y;
				if (executor != null) {
					executor.shutdownNow();
					billingClient.y = null;
				}
			} catch (Exception e1) {
				zzb.zzk("BillingClient", "There was an exception while ending connection!", e1);
			} finally {
				billingClient.a = 3;
			}
		}
		
		// super.onDestroy runs after billing teardown.
		super.onDestroy();
	}
	
	/**
	 * Saves the game in progress to preferences when it is started and has a dice roll and a
	 * current player. Otherwise it clears the saved game data and stops the online session. In
	 * both cases the online controller is told the app went to the background.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		gameContext.saveState();
		
		if (gameController != null && gameController.game != null && gameController.game.status == GameStatus.Started && gameController.game.currentRoll != null && gameController.getCurrentPlayer() != null) {
			// Pending board, roll and move-history changes are flushed before the toString calls
			// below, but only when the activity is not marked paused.
			if (!paused) {
				gameController.game.board.applyPending();
				gameController.game.currentRoll.applyPending();
				gameController.game.moveHistory.applyPending();
			}
			
			Side currentPlayer = gameController.getCurrentPlayer();
		   
			// Each value is written with its own synchronous commit, so the keys are stored one by
			// one.
			gameContext.prefs.edit().putBoolean("SavedGameIsSinglePlayer", gameController.isSinglePlayer).commit();
			gameContext.saveGameData(gameController.game.board.toString());
			gameContext.prefs.edit().putString("SavedGameDiceData", gameController.game.currentRoll.toString()).commit();
			gameContext.prefs.edit().putString("SavedGameDiceWhiteHistoryKey", gameController.game.whiteStats.toString()).commit();
			gameContext.prefs.edit().putString("SavedGameDiceBlackHistoryKey", gameController.game.blackStats.toString()).commit();
			if (gameController.game.moveHistory != null)
				gameContext.prefs.edit().putString("ExtentedSavedGameHistory", gameController.game.moveHistory.toString()).commit();
			// Stores whether white is to move, and whether the current player's checkers are
			// white, so a resumed game restores both.
			gameContext.prefs.edit().putBoolean("SavedGameBeginWhites", gameController.game.currentSide.color == Color.WHITE).commit();
			gameContext.prefs.edit().putBoolean("SavedGameMyCheckersAreWhites", currentPlayer.color == Color.WHITE).commit();
			
		}
		else {
			// An empty game string means no game to resume.
			gameContext.saveGameData("");
			if (onlineGameController != null) {
				onlineGameController.stop(false);
				onDismiss();
			}
		}
		
		// onBackgrounded runs whether or not a game was saved.
		if (onlineGameController != null) 
			onlineGameController.onBackgrounded();							
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {
		// This flag makes later onStop calls skip flushing pending changes.
		paused = true;
		super.onPause();
		
		// True whenever no game is in progress. In that case the online
		// session is stopped on every pause.
		boolean noGameInProgress = gameScreen == null || gameController.game == null || gameController.game.status != GameStatus.Started;
		
		if (noGameInProgress) {
			if (onlineGameController != null) {			
				onlineGameController.stop(false);
				onDismiss();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Immersive mode is applied again on every resume, and then any pending composed position
		// is picked up.
		ImmersiveHelper.applyImmersiveMode(getWindow());

		restoreComposedGame();
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive mode is applied again only when focus is gained.
        if (hasFocus)
            ImmersiveHelper.applyImmersiveMode(getWindow());
    }
	
	/**
	 * Builds a four-column menu whose items depend on sign-in and whether an online game is being
	 * played. It does nothing while a snapshot is loaded. The click handler first runs the
	 * online-related items, returns early for VIP purchase and game rules, passes the id with the
	 * promo codes to handlePromoCodes, then handles the remaining items.
	 */
	@Override
	public void showOptionsMenu() {
		if (gameContext.isSnapshotLoaded())
			return;
		
		MenuDialog dlg = new MenuDialog(this);
		dlg.columns = 4;
		boolean gpgAuthenticated = isSignedIn();
		
		// Stats reset and avatar management need both the game services sign-in and the online
		// controller's sign-in.
		if (gpgAuthenticated && onlineGameController.isSignedIn()) {
			dlg.addItem(R.string.term_button_stats_reset);
			dlg.addItem(R.string.term_menu_manage_avatars);
		}
		
		// During online play only online items plus chat and settings are listed. Offline lists
		// VIP (non-VIP only), history and chat (when signed in), and the local game items.
		if (gameContext.isOnline() && onlineGameController.isPlaying()) {
			if (onlineGameController.isSignedIn())
				dlg.addItem(R.string.term_menu_games_history);

			dlg.addItem(R.string.term_online_about_me);
			dlg.addItem(R.string.term_online_about_opponent);
			dlg.addItem(R.string.term_menu_turn_off_timer);
			
			dlg.addItem(R.string.term_button_chat);
			dlg.addItem(R.string.term_button_settings);
		}
		else {
			if (!gameContext.isVip())
				dlg.addItem(R.string.term_menu_vip);
			
			if (onlineGameController.isSignedIn()) {
				dlg.addItem(R.string.term_menu_games_history);
				dlg.addItem(R.string.term_button_chat);
			}
			
			dlg.addItem(R.string.term_menu_stats);			
			dlg.addItem(R.string.term_button_settings);
			dlg.addItem(R.string.term_menu_save_game);
			dlg.addItem(R.string.term_menu_my_game_position);
			dlg.addItem(R.string.term_menu_recommend_friend);			
			dlg.addItem(R.string.term_info_game_rules);
			
		}

		if (dlg.itemCount == 0)
		    return;
		
		dlg.itemListener = new MenuItemListener() {

			@Override
			public void onItemClick(int position, int id) {
				if (id == R.string.term_menu_games_history) {
					GamesHistoryDialog.show(TWAppActivity.this, gameContext, false);
				} else if (id == R.string.term_menu_manage_avatars) {
					Intent intent = new Intent(TWAppActivity.this, AvatarReviewActivity.class);
					startActivity(intent);
				} else if (id == R.string.term_button_stats_reset) {
					onlineGameController.room.resetData();
				} else if (id == R.string.term_button_chat) {
					ChatDialog.show(TWAppActivity.this, gameContext, onlineGameController);
				} else if (id == R.string.term_online_about_me) {
					GameAvatarSetup.showPlayer(onlineGameController, gameContext);
				} else if (id == R.string.term_online_about_opponent && onlineGameController.opponentProfile != null) {
					GameAvatarSetup.showOpponent(onlineGameController, gameContext, onlineGameController.opponentProfile, onlineGameController.remotePlayer);
				} else if (id == R.string.term_menu_vip) {
					// The VIP purchase refreshes the toolbar and returns, so the checks below are
					// skipped.
					PurchaseHelper.getInstance().purchaseAdFree();
					onDismiss();
					return;
				}
				
				if (id == R.string.term_info_game_rules) {
					showGameRules();
					return;
				}

				String promoCodes[] = { "APPGRATUITA", "APPOFTHEDAY", "APPGRATIS" };
				
				// Every item except VIP purchase and game rules reaches this call with its id.
				handlePromoCodes(promoCodes, id);

				if (id == R.string.term_menu_stats) {
					btnStats_Click(null);
				}
				else if (id == R.string.term_button_settings) {
					btnSettings_Click(null);
				}
				else if (id == R.string.term_menu_my_game_position) {
					// The compose screen opens from the callback of showAdThen.
					Helpers.adMobHelper().showAdThen(new Callback() {
						@Override
						public void onResult(Object value) {
							Intent intent = new Intent(TWAppActivity.this, ComposeGameActivity.class);
							startActivity(intent);
						}
					});					
				} else if (id == R.string.term_menu_save_game) {
					ZalnovioGameScreen screen = gameController;
					// Saving works only offline with a game. The record is inserted at index 0, so
					// the newest save comes first. It counts as single-player when either side,
					// both non-null, is an EngineSide, and CustomData holds the current roll.
					if (screen.game != null && !screen.activityHelper.isOnline()) {
						SavedBoardGame game = new SavedGameRecord();
						game.BoardData = screen.board.toString();
						game.BeginWhites = screen.game.currentSide.color == Color.WHITE;
						game.MyColorIsWhite = screen.primaryPlayer.color == Color.WHITE;
						EngineSide aiPlayer = null;
						Side primary = screen.primaryPlayer;
						if (primary != null) {
							Side secondary = screen.opponent;
							if (secondary != null) {
								if (primary instanceof EngineSide) {
									aiPlayer = (EngineSide) primary;
								} else if (secondary instanceof EngineSide) {
									aiPlayer = (EngineSide) secondary;
								}
							}
						}
						game.IsSinglePlayer = aiPlayer != null;
						game.CustomData = screen.game.currentRoll.toString();
						screen.activityHelper.getSavedGames().add(0, game);
						screen.activityHelper.saveGames();
						Toast.makeText(screen.activity, R.string.term_toast_game_stored, Toast.LENGTH_LONG).show();
					}
				} else if (id == R.string.term_menu_load_game) {
					loadGame();
				}
				else if (id == R.string.term_menu_recommend_friend) btnShare_Click(null);
				else if (id == R.string.term_menu_turn_off_timer) {
					// The confirm dialog appears only while the timer is still enabled.
					if (onlineGameController != null && !onlineGameController.timerDisabled)
						ConfirmDialog.show(onlineGameController.activity, R.string.term_menu_turn_off_timer, 
							R.string.term_message_approve_turn_off_timer, R.string.term_button_yes, R.string.term_button_cancel,
							new TurnOffTimerListener(onlineGameController), null);
				} else if (id == R.string.term_menu_enable_chat || id == R.string.term_menu_disable_chat) {
					if (id == R.string.term_menu_enable_chat) {
						gameContext.enableChat();
					} else {
						gameContext.disableChat();
					}
					
					onDismiss();
				}
			}

		};

		dlg.findViewById(R.id.dialogButtonCancel).setOnClickListener(new MenuDialog.CancelListener(dlg));
		dlg.show();
	}
	
	/**
	 * Fills the settings dialog from preferences and availability flags, hides the options this
	 * game does not use, and wires the listeners. SettingsOkListener runs onOK, which applies the
	 * new difficulty, figure size, board settings and immersive choice to the running screen.
	 */
	public void btnSettings_Click(View view) {

		final GameContext gameContext = this.gameContext;
		Callback onOK = new Callback() {
			@Override
			public void onResult(Object value) {
				SearchEngine engine = gameController.engine;
				if (engine != null) {
					// The engine level changes, with a toast, only when the stored difficulty
					// differs; with no engine nothing happens.
					if (engine.level != gameController.activityHelper.getDifficulty()) {
						gameController.engine.level = gameController.activityHelper.getDifficulty();
						Toast.makeText(gameController.activity, R.string.term_toast_difficulty_changed, Toast.LENGTH_SHORT).show();
					}
				}
				
				// The board is relaid out only when the bigger-figures setting changed;
				// onSettingsChanged always runs.
				if (BGView.showBiggerFigures != gameContext.getShowBiggerFigures())
				{
				 BGView.showBiggerFigures = gameContext.getShowBiggerFigures();			
				 board.relayout();
				} 
				
				board.onSettingsChanged();
				
				Window w = TWAppActivity.this.getWindow();
				if (ImmersiveHelper.immersiveEnabled) {
					final int sdk = Build.VERSION.SDK_INT;
					ImmersiveHelper.immersive = DisplaySettings.isImmersiveModeEnabled(w.getContext());
					// setSystemUiVisibility replaces the whole flag set, so leaving only the
					// stable and fullscreen layout flags drops the hidden-navigation flags when
					// immersive mode is turned off.
					if (!ImmersiveHelper.immersive) {
						w.getDecorView().setSystemUiVisibility(
				    	       View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					}
				}
			}
		};

		final SettingsDialog dlg = new SettingsDialog(this);
		
		CheckBox box = dlg.findViewById(R.id.parentalControlBox);
		box.setOnClickListener(new ParentalControlClickListener(box, this, gameContext, dlg));
		final CheckBox talkBackBox = dlg.findViewById(R.id.boxTalkBack);
		talkBackBox.setOnClickListener(new TalkBackClickListener(talkBackBox, gameContext, this));
		Button okButton = dlg.findViewById(R.id.dialogButtonOK);
    	okButton.setOnClickListener(new SettingsOkListener(gameContext, dlg, this, onOK));

    	CheckBox darkCell = dlg.findViewById(R.id.boxDarkCells);    	
    	if (gameContext.darkCellsAvailable)
    		darkCell.setChecked(gameContext.prefs.getBoolean("DarkCellsKey", gameContext.darkCellsDefault));
    	else darkCell.setVisibility(View.GONE);
    	
    	CheckBox hideNavBar = dlg.findViewById(R.id.immersiveModeBox);

    	if (ClientInfo.immersiveModeAvailable) {
    		hideNavBar.setChecked(DisplaySettings.isImmersiveModeEnabled(this));
    	}
    	else {
    		hideNavBar.setVisibility(View.GONE);
    	}
    	    	
		CheckBox isRandom = dlg.findViewById(R.id.randomBox);
		
		// With random rules on, the box is always checked and its text shows the current mode. The
		// static SettingsDialog.randomMode is seeded before the listener can change it.
		if (GameOptions.randomRulesEnabled) {
			isRandom.setVisibility(View.VISIBLE);
			isRandom.setChecked(true);
			SettingsDialog.randomMode = gameContext.getRandomMode();
			isRandom.setText(SettingsDialog.getRandomModeText(gameContext));			
			isRandom.setOnClickListener(new RandomModeClickListener(isRandom, gameContext));
		}
		else
			isRandom.setVisibility(View.GONE);
		CheckBox chooserRules = dlg.findViewById(R.id.chooseRulesBox);
		if (chooserRules  != null)
		chooserRules.setVisibility(View.GONE);
    	
    	CheckBox isParentalControl = dlg.findViewById(R.id.parentalControlBox);
    	
    	if (gameContext.parentalControlAvailable)
    		isParentalControl.setChecked(!StringUtils.isEmpty(gameContext.getParentalPassword()));
    	else isParentalControl.setVisibility(View.GONE);
    	
		CheckBox mandatoryJumps = dlg.findViewById(R.id.boxMandatoryJumps);
    	mandatoryJumps.setVisibility(View.GONE); 
		
    	CheckBox numbers = dlg.findViewById(R.id.numbersBox);
    	numbers.setChecked(gameContext.getShowNumbers());
    	if (!gameContext.numbersAvailable)
    		numbers.setVisibility(View.GONE);

    	CheckBox bigFigures = dlg.findViewById(R.id.boxShowBiggerFigures);
    	bigFigures.setChecked(gameContext.getShowBiggerFigures());
    	if (!gameContext.biggerFiguresAvailable)
    		bigFigures.setVisibility(View.GONE);
    	
    	CheckBox flipHorizontally = dlg.findViewById(R.id.boxFlipHorizontally);
    	flipHorizontally.setChecked(DisplaySettings.getBoolean(this, "FlipBoardHorizontally", false));
    	flipHorizontally.setVisibility(View.GONE);
    	
    	CheckBox flipVertically = dlg.findViewById(R.id.boxFlipVertically);
    	flipVertically.setChecked(gameContext.prefs.getBoolean("FlipBoardVerticallyKey", false));
    	flipVertically.setVisibility(View.GONE);

    	CheckBox autoDiceBox = dlg.findViewById(R.id.autoDiceBox);
    	autoDiceBox.setChecked(gameContext.getAutoDice());
    	if (!gameContext.autoDiceAvailable)
    		autoDiceBox.setVisibility(View.GONE);

    	CheckBox longMovesBox = dlg.findViewById(R.id.longMovesBox);
    	longMovesBox.setChecked(gameContext.isMultiMoveEnabled());
    	if (!gameContext.longMovesAvailable)
    		longMovesBox.setVisibility(View.GONE);
    	
    	CheckBox quickMovesBox = dlg.findViewById(R.id.quickMovesBox);
    	quickMovesBox.setChecked(gameContext.prefs.getBoolean("QuickMovesKey", false));
    	quickMovesBox.setVisibility(View.GONE);

    	// This is the same view as talkBackBox above. Hiding it leaves its listener unreachable.
    	CheckBox talkBack = dlg.findViewById(R.id.boxTalkBack);
    	talkBack.setChecked(gameContext.prefs.getBoolean("TalkBackKey2", false));
    	talkBack.setVisibility(View.GONE);

    	CheckBox maxCapturing = dlg.findViewById(R.id.maxCapturingBox);
    	maxCapturing.setChecked(gameContext.prefs.getBoolean("MaxCapturingKey", true));
    	maxCapturing.setVisibility(View.GONE);
    	
		CheckBox isDoublingCube = dlg.findViewById(R.id.doublingCubeBox);
		isDoublingCube.setChecked(gameContext.prefs.getBoolean("DoublingCubeKey", false));
		if (!gameContext.doublingCubeAvailable)
    		isDoublingCube.setVisibility(View.GONE);
    	
    	((CheckBox) dlg.findViewById(R.id.playSoundsBox)).setChecked(gameContext.getPlaySounds());
    	
		final CheckBox highlightCellsBox = dlg.findViewById(R.id.highlightCellsBox);
		highlightCellsBox.setChecked(gameContext.getHighlightCells());		
		if (!gameContext.highlightCellsAvailable)
			highlightCellsBox.setVisibility(View.GONE);

		final CheckBox highlightHome = dlg.findViewById(R.id.highlightHome);
		highlightHome.setChecked(gameContext.prefs.getBoolean("HighlightHome", false));
		if (!gameContext.highlightHomeAvailable)
			highlightHome.setVisibility(View.GONE);
				 
		final CheckBox isSinglePlayer = dlg.findViewById(R.id.isSinglePlayerBox);
		isSinglePlayer.setChecked(gameContext.isSinglePlayer());

		
		final CheckBox showFrame = dlg.findViewById(R.id.showBoardFrameBox);
		showFrame.setChecked(gameContext.prefs.getBoolean("ShowBoardFrame", true));
		// When the board-frame option is available the single-player box is hidden.
		// hideSinglePlayer also hides it.
		if (!gameContext.boardFrameAvailable)
			showFrame.setVisibility(View.GONE);
		else
			isSinglePlayer.setVisibility(View.GONE);
		
		if (gameContext.hideSinglePlayer)
			isSinglePlayer.setVisibility(View.GONE);
		
		
		CheckBox markLastMove = dlg.findViewById(R.id.markLastMoveBox);    	
    	markLastMove.setChecked(gameContext.prefs.getBoolean("UseMarkLastMove", true));
    	if (!gameContext.markLastMoveAvailable)
    		markLastMove.setVisibility(View.GONE);
    	
    	CheckBox showAttackedPieces = dlg.findViewById(R.id.showAttackedPiecesBox);    	
    	showAttackedPieces.setChecked(gameContext.prefs.getBoolean("UseShowAttackedPiecesKey", gameContext.showAttackedPiecesDefault));
    	if (!gameContext.showAttackedPiecesAvailable)
    		showAttackedPieces.setVisibility(View.GONE);
    	
    	final CheckBox enableHintBox = dlg.findViewById(R.id.enableHintBox);
		enableHintBox.setChecked(gameContext.prefs.getBoolean("EnableHintKey", false)); 
		if (!gameContext.showHints)
			enableHintBox.setVisibility(View.GONE);
		
		final CheckBox enableUndoBox = dlg.findViewById(R.id.enableUndoBox);
		enableUndoBox.setChecked(!gameContext.prefs.getBoolean("DisableUndoMove", false)); 
		enableUndoBox.setVisibility(View.GONE);
		
		SeekBar seekBar = dlg.findViewById(R.id.difficultySeekBar);    
		if (!gameContext.difficultyAvailable) {
			// The description is made INVISIBLE so it keeps its space; the other difficulty views
			// are removed with GONE.
			dlg.findViewById(R.id.difficultyDesc).setVisibility(View.INVISIBLE);
			dlg.findViewById(R.id.difficultySeekBar).setVisibility(View.GONE);
			dlg.findViewById(R.id.difficultyMinValue).setVisibility(View.GONE);
			dlg.findViewById(R.id.difficultyMaxValue).setVisibility(View.GONE);
			dlg.findViewById(R.id.difficultyLevel).setVisibility(View.GONE);
		}
		else {
			// The seek bar counts from zero. Example: min 1, max 5, difficulty 3 gives max 4,
			// progress 2 and the label "level 3".
			seekBar.setMax(gameContext.maxDifficulty - gameContext.minDifficulty);
			seekBar.setProgress(gameContext.getDifficulty() - gameContext.minDifficulty);

			final TextView seekBarValue = dlg.findViewById(R.id.difficultyLevel);
		
			String seekBarText = gameContext.getString(R.string.term_stats_level).toLowerCase() + " " + (gameContext.getDifficulty() + 1 - gameContext.minDifficulty);
			seekBarValue.setText(seekBarText);
			seekBar.setContentDescription(seekBarText);
			
			seekBar.setOnSeekBarChangeListener(new DifficultySeekBarListener(gameContext, seekBarValue, seekBar));
		}

    	TextView seekBarDesc = dlg.findViewById(R.id.boardSizeDesc);
		seekBar = dlg.findViewById(R.id.boardSizeSeekBar);
		TextView seekBarMin = dlg.findViewById(R.id.boardSizeMinValue);
		TextView seekBarMax = dlg.findViewById(R.id.boardSizeMaxValue);
		if (!gameContext.boardSizeAvailable) {
			seekBarDesc.setVisibility(View.GONE);
			seekBar.setVisibility(View.GONE);
			seekBarMin.setVisibility(View.GONE);
			seekBarMax.setVisibility(View.GONE);
		} else {
			// Board size uses no offset: progress is the stored value directly, up to
			// maxBoardSize.
			seekBar.setMax(gameContext.maxBoardSize);
			seekBar.setProgress(gameContext.prefs.getInt("BoardSizeValue", gameContext.defaultBoardSize));
		}
		
		final ImageButton btnChangeSkin = dlg.findViewById(R.id.btnChangeImageSkin);
		final ImageButton btnChangeSkinPrev = dlg.findViewById(R.id.btnChangeSkinPrev);
		final ImageButton btnChangeSkinNext = dlg.findViewById(R.id.btnChangeSkinNext);    					
		
		if (gameContext.skinsAvailable) {
			// The skin image and the next arrow share the same NextSkinClickListener; the previous
			// arrow has its own.
			NextSkinClickListener imageSkinListener = new NextSkinClickListener(gameContext, btnChangeSkin);
			PreviousSkinClickListener imageSkinListenerPrev = new PreviousSkinClickListener(gameContext, btnChangeSkin);
	    					
			btnChangeSkin.setVisibility(View.VISIBLE);
			btnChangeSkin.setImageResource(gameContext.getSkins().drawableId);    					
			btnChangeSkin.setOnClickListener(imageSkinListener);
			btnChangeSkinPrev.setVisibility(View.VISIBLE);
			btnChangeSkinPrev.setOnClickListener(imageSkinListenerPrev);
			btnChangeSkinNext.setVisibility(View.VISIBLE);
			btnChangeSkinNext.setOnClickListener(imageSkinListener);
		} 
		else {
			btnChangeSkin.setVisibility(View.GONE);
			btnChangeSkinPrev.setVisibility(View.GONE);
			btnChangeSkinNext.setVisibility(View.GONE);
		}
		
		// prepare runs after every control is set and just before the dialog is shown.
		SettingsDialog.prepare(gameContext, dlg);
	
    	dlg.show();
	}
	

	/**
	 * ACTION_VIEW throws ActivityNotFoundException when no app can open the rules URL.
	 */
	public void showGameRules() {
		String rulesUrl = getString(R.string.app_rules);
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(rulesUrl));
		startActivity(i);
	}
	
	/**
	 * The callback ignores its argument and prints any exception thrown by promptNewGame.
	 */
	public Callback createNewGameCallback() {
		Callback onOK = new Callback() {

			@Override
			public void onResult(Object context) {
				try {
					gameController.promptNewGame(true);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		};
		
		return onOK;
	}
	
	/**
	 * Start mode 1 goes straight to a new game. Otherwise a Vungle load is requested for non-VIP
	 * players when none is loaded. If an AdMob interstitial exists, it is reloaded when expired
	 * and shown, with the new game prompted when it closes. If not, a loaded Vungle ad plays when
	 * allowed and the new game is prompted without waiting for it.
	 */
	public void btnPlay_Click(View view) {
		boolean showHostingOptions = gameContext.getStartMode() == 1;
		if (showHostingOptions) {
			createNewGameCallback().onResult(null);
			return;
		}
		
		if (AdConfig.loadedPlacementId == null && !gameContext.isVip()) {
			String placementId = AdConfig.placementId;
		
			if (Vungle.isInitialized()) {
				Vungle.loadAd(placementId, new VungleLoadCallback(placementId));
			}	
		}
		
		if (Helpers.adMobHelper().interstitialAd != null) {
			AdMobHelper adMobHelper = Helpers.adMobHelper();
			if (adMobHelper.canShowAds() && adMobHelper.isExpired()) {
				Activity adActivity = adMobHelper.activity;
				if (adActivity != null && adMobHelper.loadRequested) {
					adMobHelper.load(adActivity, adMobHelper.bannerUnitId, adMobHelper.interstitialUnitId);
				}
			}
			AdMobHelper helper = Helpers.adMobHelper();
			Callback onClosed = createNewGameCallback();
			// When the interstitial is not shown, the callback runs at once, so a new game is
			// still prompted.
			if (!helper.showInterstitial(helper.activity, false, onClosed) && onClosed != null) {
				onClosed.onResult(null);
			}
		} else  {
			// A Vungle ad needs a loaded, playable placement, a non-VIP client and getPlayTime of
			// at least 360000.
			boolean isAvailable = AdConfig.loadedPlacementId != null && Vungle.canPlayAd(AdConfig.loadedPlacementId) && AdConfig.clientInfo != null && !AdConfig.clientInfo.isVip() && AdConfig.clientInfo.getPlayTime() >= 360000L; 
			if (isAvailable) {
				if (AdConfig.loadedPlacementId != null && Vungle.canPlayAd(AdConfig.loadedPlacementId))
					Vungle.playAd(AdConfig.loadedPlacementId, null, new SessionEventAdapter());
			}
			try {
				gameController.promptNewGame(true);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	
	public void loadGame() {                          
		// The static thumbnail size is set before the dialog is built.
		SavedGamesDialog.thumbnailSize = 140;
		final Context context = this;
		
		SavedGamesDialog.show(this, this, gameContext, new SavedGamesDialog.SelectionListener() {

			public void onGameSelected(SavedBoardGame game) {
				try {
					// The selected save must be a SavedGameRecord. A failed restore shows the
					// error dialog and does not pass the exception on.
					gameController.restoreGame((SavedGameRecord) game);
				} catch (Exception e) {
					MessageDialog.showMessage(context, R.string.term_error_header, R.string.term_error_message_imposible_load_game, R.string.term_button_cancel);
					e.printStackTrace();
				}
			}			
			
		});							
	}
	
	public void updateUndoVisibility(int idResource) {
		final View btnUndo = findViewById(idResource);
		
		// Undo is hidden when undo is disabled in preferences, a snapshot is loaded, or no started
		// game exists.
		boolean shouldBeHidden = gameController.game == null || gameController.game.status != GameStatus.Started;
		boolean isSnapshotLoaded = gameContext.isSnapshotLoaded();
		if (gameContext.prefs.getBoolean("DisableUndoMove", false) || isSnapshotLoaded || shouldBeHidden)
			btnUndo.setVisibility(View.GONE);
		else btnUndo.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Online, on the local side's turn with moves made, non-VIP players get a VIP offer. VIP
	 * players can undo only their own last move, which is also sent to the opponent. Offline, undo
	 * runs when the local side made the last move, or whenever the game is not single-player.
	 */
	public void btnUndo_Click(View view) {
		try {
			if (gameController.game.status != GameStatus.Started)
				return;
			
			boolean lastMoveIsMine = gameController.game.moveHistory.getLast().color == gameController.game.currentSide.color;
			
			if (gameController.game != null && gameController.game.moveHistory.moveHistory.size() > 0 && gameContext.isOnline() && gameController.game.currentSide.isLocal) {
				if (!gameContext.isVip()) {
					ConfirmDialog.show(this, R.string.term_menu_vip, R.string.term_message_buy_vip, 
							R.string.term_button_cancel, R.string.term_menu_vip, null, new BuyVipListener(this));
				}
				else if (lastMoveIsMine)
				{
					String undone = gameController.game.moveHistory.getLast().toString();
					gameController.game.undoMove();
					 
					// After the undo, the new last move is what is sent to the opponent, or the undone
					// move when it was the only one.
					String lastMove = gameController.game.moveHistory.moveHistory.size() > 0 ? gameController.game.moveHistory.getLast().toString() : undone;
					onlineGameController.sendUndo(lastMove);
				}
			} else
				if (gameController.game != null && gameController.game.moveHistory.moveHistory.size() > 0 && (gameController.game.currentSide.isLocal &&
						lastMoveIsMine || !gameController.isSinglePlayer))
					gameController.game.undoMove();
		}
		catch(Exception exc) {
			exc.printStackTrace();
		}
	}
	
	/**
	 * The inner toolbar becomes INVISIBLE and keeps its layout space. Each avatar is shown only if
	 * it already has an image.
	 */
	public void btnHideToolbar_Click(View view) {
		findViewById(R.id.btnShowToolbar).setVisibility(View.VISIBLE);
		findViewById(R.id.toolbarInnerContainer).setVisibility(View.INVISIBLE);
		
		if (AvatarStore.isEnabled()) {
			GameAvatarView avatarLocal = AvatarStore.instance.activity.findViewById(AvatarStore.instance.topAvatarId);
			if (avatarLocal.getDrawable() != null)
				avatarLocal.setVisibility(View.VISIBLE);
			GameAvatarView avatarRemote = AvatarStore.instance.activity.findViewById(AvatarStore.instance.bottomAvatarId);
			if (avatarRemote.getDrawable() != null)
				avatarRemote.setVisibility(View.VISIBLE);    					
		}
	}
	
	public void btnShowToolbar_Click(View view) {
		findViewById(R.id.btnShowToolbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.toolbarInnerContainer).setVisibility(View.VISIBLE);
		
		if (AvatarStore.isEnabled()) {
			// Avatars are hidden with GONE while the toolbar is open.
			AvatarStore.instance.activity.findViewById(AvatarStore.instance.topAvatarId).setVisibility(View.GONE);
			AvatarStore.instance.activity.findViewById(AvatarStore.instance.bottomAvatarId).setVisibility(View.GONE);
		}
	}
	
	
	  /**
	   * Shows a game stats table and an online stats table with the dice roll history. A 0 is
	   * inserted at index 0 of the list returned by getRollHistory. Errors are logged under the
	   * STATS tag.
	   */
	  @Override
		public void btnStats_Click(View view)
		{   		
	    	try {
	    		StatsScreen statsScreen = new StatsScreen(gameContext, gameController.game);
	    		StatsTable[] history = new StatsTable[]{ statsScreen.buildStatistics(), OnlineStatsTable.build(gameContext) };

	    		gameContext.getDiceBalance();
	    		
	    		String title = gameContext.getString(R.string.term_bg_games_dice_history);
	    		ArrayList<Integer> diceHistory = statsScreen.context.getDiceBalance().getRollHistory();
	    		diceHistory.add(0, Integer.valueOf(0));
	    		StatsDialog.show(this, gameContext, title, history, diceHistory, true);
	    	}
	    	catch (Exception e1)
	    	{ 
	    		Log.e("STATS", "Common Stats", e1);
	    	} 
		}
	
	/**
	 * gameContext is notified even if hiding the button then fails; that failure is only printed.
	 */
	public void hideToolbarButton() {	  
		  gameContext.onToolbarButtonHidden();
	      try {
	    	View toolbarButton = getToolbarButton();
	    	if (toolbarButton != null)
		     toolbarButton.setVisibility(View.GONE);
	    	this.onDismiss();
	      } catch (Exception exc1) {	    	  
	    	  exc1.printStackTrace();
	      }
	}

	/**
	 * Does nothing without a game. The message always has the store link built from the package
	 * name; moves and stats are added only when signed in.
	 */
	public void btnShare_Click(View view) {
		try {
			if (gameController.game == null)
				return;
			
			StatsTable gameStats =  gameController.buildGameStats();
			String message = gameContext.getString(R.string.term_text_try_app) + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
			if (isSignedIn()) {
				message += "Moves: \n";
				message += gameController.game.moveHistory.toString() + "\n";
				message += "Stats: \n";
				message += gameStats;				
			}
			
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, gameContext.getString(R.string.app_name));
			
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(sharingIntent, gameContext.getString(R.string.term_menu_recommend_friend)));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Refreshes every toolbar button from the current game and session state. The surrender helper
	 * is used for both surrender and propose-draw.
	 */
	@Override
	public void onDismiss() {    	
	    updateNewGameButton(R.id.btnNewGame);
	    updateUndoVisibility(R.id.btnUndo);
	    updateSurrenderButton(R.id.btnSurrender);
	    updateSurrenderButton(R.id.btnProposeDraw);
	    updateRematchButton(R.id.btnRematch);
    	updateChatButton(R.id.btnChat);
    	updateSettingsButton(R.id.btnSettings);
	    updateMenuButton(R.id.btnMenu);
	    updateDisconnectButton(R.id.btnDisconnect);
	}

}
