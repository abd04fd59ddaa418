/*
 * Lets a user step through stored avatar file names, view each image, and delete the current one
 * after a confirm dialog. avatarList and currentIndex are static, so they outlive one activity
 * instance, and onCreate asks AvatarStorage.listAvatars for the list only while it is still null.
 * Next and Prev move the index and call loadAvatar, which downloads the file and shows it in the
 * ImageView when its callback fires. isIndexValid guards every list access by index.
 */
package elmelio.games.services.firebase;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.k.Helpers;

import common.support.util.helpers.MessageCodec;

import app.online.game.R;
import app.analytics.AvatarStorage;
import app.ui.game.dialogs.ConfirmDialog;
import app.util.Callback;

import java.util.List;

public class AvatarReviewActivity extends android.app.Activity {
	/**
	 * Null until the listAvatars callback sets it; shared by all instances.
	 */
	public static List<String> avatarList;
	/**
	 * -1 means before the first item; only 0 to size-1 point at an avatar, and size marks one step
	 * past the end.
	 */
	public static int currentIndex = -1;
	public AvatarStorage avatarLoader;
	
	/**
	 * The callback receives raw bytes, decodes them to a bitmap and shows a 1-based position; for
	 * example, index 0 of 5 shows "Loaded : 1/5".
	 */
	public void loadAvatar(String fileName) {
		avatarLoader.downloadAvatar(fileName, new Callback() {
			public void onResult(Object data) {
				ImageView imgAvatar = findViewById(R.id.imgAvatar);

				Bitmap bit = Helpers.decodeBitmap((byte[])data);
				android.graphics.drawable.BitmapDrawable bitd = new android.graphics.drawable.BitmapDrawable(getResources(), bit);
				imgAvatar.setImageDrawable(bitd);
				setMessage(MessageCodec.of("Loaded : ").append(currentIndex + 1).append("/").append(avatarList.size()).toString());
			}});
	}
	
	public void setMessage(String msg) {
		TextView message = findViewById(R.id.txtMessage);
		message.setText(msg);
	}
	
	/**
	 * Skips ahead 100 without loading anything. For example, from 149 in a list of 120 it reaches
	 * 249, which is invalid, so it resets to -1 and the next press of Next loads item 0.
	 */
	public void btnOnIncIndex100(View button) {
		currentIndex += 100;
		
		if (!isIndexValid())
			currentIndex = -1;
		
		setMessage(MessageCodec.of("Index: ").append(currentIndex).toString());
	}
	
	public void btnOnNext(View button) {
		if (avatarList == null || avatarList.size() == 0)
			return;
		
		// The index may move one step past the end, and no further; nothing is loaded then.
		currentIndex = Math.min(currentIndex + 1, avatarList.size());
		if (!isIndexValid())
			return;
		
		setMessage(MessageCodec.of("Loading: ").append(currentIndex).toString());
		loadAvatar(avatarList.get(currentIndex));
	}

	public void btnOnPrev(View button) {
		if (avatarList == null || avatarList.size() == 0)
			return;
		
		// Stops at -1; from 0 it moves to -1 and loads nothing.
		currentIndex = Math.max(currentIndex - 1, -1);
		if (!isIndexValid())
			return;

		setMessage(MessageCodec.of("Loading: ").append(currentIndex).toString());
		loadAvatar(avatarList.get(currentIndex));
	}
	
	public void btnOnRemove(View button) {
		if (avatarList == null || avatarList.size() == 0)
			return;
		
		// Deletion is only offered while the index points at an actual avatar.
		if (!isIndexValid())
			return;
		
		ConfirmDialog.show(this, R.string.term_button_remove, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The index is read when the user confirms, not when the dialog opens, and
				// avatarList itself is left unchanged here.
				avatarLoader.deleteAvatar(avatarList.get(currentIndex));
			}
		});
	}
	
	public boolean isIndexValid() {
		if (currentIndex < 0)
			return false;
		
		if (avatarList== null || currentIndex >= avatarList.size())
			return false;
		
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatar_review_activity);
		
		avatarLoader = new AvatarStorage();

		// A list kept from an earlier instance is reused, and only its size is reported.
		if (avatarList == null) {
			setMessage("Loading..");
			avatarLoader.listAvatars(new AvatarStorage.AvatarReviewCallback()
			{
				@Override
				public void onAvatars(List<String> avatars) {
					avatarList = avatars;
					setMessage(MessageCodec.of("Loaded ").append(avatarList.size()).append(" avatars!").toString());
				}
			});
		}
		else {
			setMessage(MessageCodec.of("Found ").append(avatarList.size()).append(" avatars!").toString());
		}
	}
}
