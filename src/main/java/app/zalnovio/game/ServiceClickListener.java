/*
 * Click listener whose every click starts the SessionManager singleton; the activity passed to the
 * constructor is not kept.
 */
package app.zalnovio.game;

import android.view.View;

import app.platform.services.session.SessionManager;

import elmelio.zalnovio.tawla.TWAppActivity;

public class ServiceClickListener implements View.OnClickListener {
    public ServiceClickListener(TWAppActivity owner)
    {

    }

    @Override
    public void onClick(View v) {
        SessionManager.getInstance().start();
    }
}
