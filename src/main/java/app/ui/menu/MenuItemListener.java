package app.ui.menu;

/**
 * Receives a tap on a menu item; the menu is already dismissed.
 */
public interface MenuItemListener {
    void onItemClick(int position, int itemId);
}
