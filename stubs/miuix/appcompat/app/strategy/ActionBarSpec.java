package miuix.appcompat.app.strategy;

/**
 * Stand-in for the vendor UI kit's (miuix) action-bar spec that a strategy is handed.
 */
public class ActionBarSpec {
}
