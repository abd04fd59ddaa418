/*
 * Callback that passes each result, with its sender unchanged, to a delegate fixed at
 * construction; a null delegate makes onResult throw.
 */
package app.zalnovio.game;

import app.util.Callback;

public final class DelegatingListener implements Callback {
    public final Callback delegate;

    public DelegatingListener(Callback delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void onResult(Object sender) {
        this.delegate.onResult(sender);
    }
}
