// Stand-in for com.google.android.gms.drive.Drive: in-memory, no network.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

/** Only the app-folder scope is asked for. */
public class Drive {
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
}
