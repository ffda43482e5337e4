/*
 * Holds only the nested TileParamsGetter interface, which declares no methods.
 */
package miuix.flexible.tile;

public class TileCache {

    public interface TileParamsGetter {

    }

}
