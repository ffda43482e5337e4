package miuix.recyclerview.tool;

/**
 * Stand-in for the vendor UI kit's (miuix) motion helper of a recycler view: d tells whether its list is in a
 * motion (a fling or spring-back) the helper drives.
 */
public class MiMotionRecyclerViewHelper {
    public boolean d;
}
