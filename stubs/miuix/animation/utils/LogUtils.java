package miuix.animation.utils;

/**
 * Stand-in for the vendor UI kit's (miuix) animation log helper: getStackTrace(n) is the caller's stack, its n
 * innermost frames, one per line.
 */
public class LogUtils {
    public static String getStackTrace(int n) {
        StackTraceElement[] frames = Thread.currentThread().getStackTrace();
        StringBuilder trace = new StringBuilder();
        // frames[0] is Thread.getStackTrace and frames[1] this method: the caller's frames follow.
        for (int i = 2; i < frames.length && i < n + 2; i++) {
            trace.append("\tat ").append(frames[i]).append('\n');
        }
        return trace.toString();
    }
}
