package miuix.appcompat.app.strategy;

/**
 * Stand-in for the vendor UI kit's (miuix) action-bar config: a is the up-button state, b whether it shows.
 */
public class ActionBarConfig {
    public int a;
    public boolean b;
}
