/*
 * Holds five static tables, filled when the class loads, that map keys to a width and height
 * packed by encodeSize; table 2 stays empty.
 */
package miuix.flexible.tile;

import android.util.SparseIntArray;

public class DefaultTileSizeStrategy {
    public static final SparseIntArray[] tileSizeTables = new SparseIntArray[5];

    static {
        for (int i = 0; i < tileSizeTables.length; i++) {
            tileSizeTables[i] = new SparseIntArray();
        }

        // For example, encodeSize(3, 2) gives 3 << 10 | 2 = 3074.
        tileSizeTables[0].put(0, encodeSize(3, 2));
        tileSizeTables[1].put(0, encodeSize(2, 1));
        tileSizeTables[3].put(3, encodeSize(3, 2));
        tileSizeTables[4].put(3, encodeSize(2, 1));
    }

    private DefaultTileSizeStrategy() {
    }

    public static int encodeSize(int width, int height) {
        long index = 0;
        long leftMargin = 0x3FFFFF & index;
        long topMargin = (0x3FFFFF & index) << 20;
        long rightMargin = (0x3FFFFF & index) << 42;
        // Each side keeps its low 10 bits: width goes in bits 10–19 and height in bits 0–9.
        width &= 0x3FF;
        height &= 0x3FF;
        return (int) (width << 10 | height | topMargin | leftMargin | rightMargin);
    }
}
