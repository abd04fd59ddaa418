/*
 * Empty interface. The compose screen installs an anonymous implementation of it on its editor.
 */
package app.board;

public interface OperationListener {
}
