/*
 * Shows player cards as message dialogs and, when avatars are enabled, fills the opponent's avatar
 * view. showOpponent and showPlayer both build their text through showCard. The avatar download
 * finishes later through a callback, so the view is made visible before its picture arrives.
 */
package app.online.game;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.analytics.AvatarStorage;
import app.board.GameContext;
import app.core.online.AvatarStore;
import app.online.model.PlayerStats;
import app.ui.MessageDialog;
import app.util.Callback;

/**
 * Shows the avatars and the cards of the two players.
 */
public class GameAvatarSetup {

    /**
     * Puts the opponent's avatar in its view and shows the opponent's card.
     */
    public static void showOpponent(final OnlineGame game, GameContext ctx, PlayerStats profile, PlayerRef ref) {
        // isEnabled also checks the instance and its activity, so the lookup below always has an
        // activity to search.
        if (AvatarStore.isEnabled()) {
            final ImageView view = AvatarStore.instance.activity.findViewById(AvatarStore.instance.bottomAvatarId);
            if (profile.avatarUploaded) {
                new AvatarStorage().downloadAvatar(profile.id, new Callback() {
                    @Override
                    public void onResult(Object data) {
                        b.b.k.Helpers.setAvatar(game, view, b.b.k.Helpers.decodeBitmap((byte[]) data));
                    }
                });
            } else if (AvatarStore.useFallbackAvatar) {
                // When the opponent has no uploaded picture and the fallback switch is off, the
                // view keeps whatever image it already had.
                view.setImageResource(R.drawable.avatar_user);
            }
            view.setVisibility(View.VISIBLE);
        }
        // A name from the player reference takes precedence; a null reference or a null reference
        // name falls back to the profile name.
        String name = ref != null && ref.name != null ? ref.name : profile.name;
        showCard(game, ctx, ctx.getString(R.string.term_online_about_opponent), name, profile);
    }

    /**
     * Shows the player's own card; a tap on its text picks a new avatar picture (request 10003).
     */
    public static void showPlayer(final OnlineGame game, GameContext ctx) {
        PlayerStats stats = ctx.getPlayerStats();
        showCard(game, ctx, ctx.getString(R.string.term_online_about_me), stats.name, stats).findViewById(R.id.message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen picture comes back through the activity's onActivityResult with
                // request code 10003.
                game.activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 10003);
            }
        });
    }

    public static MessageDialog showCard(OnlineGame game, GameContext ctx, String title, String name, PlayerStats stats) {
        // The rating is cast to int, which truncates; for example, a rating of 1499.9 shows as
        // ELO: 1499.
        String text = name + "\nELO: " + (int) stats.rating + "\nW/L/D: " + stats.wins + "/" + stats.losses + "/" + stats.draws;
        return MessageDialog.showMessageWithButton(game.activity, title, text, ctx.getString(R.string.term_button_ok));
    }
}
