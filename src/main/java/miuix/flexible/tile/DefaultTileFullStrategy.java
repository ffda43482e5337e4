/*
 * An ITileFullStrategy with no methods; its constructor builds a SparseIntArray and keeps no
 * reference.
 */
package miuix.flexible.tile;

import android.util.SparseIntArray;

public class DefaultTileFullStrategy implements ITileFullStrategy {
    public DefaultTileFullStrategy() {
        new SparseIntArray();
    }
}
