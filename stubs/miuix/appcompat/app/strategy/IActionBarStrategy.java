package miuix.appcompat.app.strategy;

import miuix.appcompat.app.ActionBar;

/**
 * Stand-in for the vendor UI kit's (miuix) action-bar strategy: gives the config for an action bar.
 */
public interface IActionBarStrategy {
    ActionBarConfig config(ActionBar actionBar, ActionBarSpec spec);
}
