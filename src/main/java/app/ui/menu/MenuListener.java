package app.ui.menu;

/**
 * Receives a tap on a menu item; returning true closes the menu, false keeps it open.
 */
public interface MenuListener {
    boolean onItemSelected(int position, int itemId);
}
