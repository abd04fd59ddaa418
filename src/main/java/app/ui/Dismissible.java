/*
 * Callback contract for objects that must react when something is dismissed.
 */
package app.ui;

public interface Dismissible {
    public void onDismiss();
}
