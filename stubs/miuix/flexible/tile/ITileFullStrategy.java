package miuix.flexible.tile;

/**
 * Stand-in for the vendor UI kit's (miuix) strategy type for filling a tile grid (DefaultTileFullStrategy is
 * the kit's own one, in the tree).
 */
public interface ITileFullStrategy {
}
