// Stand-in for com.google.android.gms.games.Player: in-memory, no network.
package com.google.android.gms.games;

public interface Player {
    String getDisplayName();
}
