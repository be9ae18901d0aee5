/*
 * Declares one callback, openMenu, which an implementer runs to open its menu.
 */
package xm.cn3wm.technology.interfaces;

public interface App {
    void openMenu();
}
