package miuix.animation.controller;

/**
 * Stand-in for the vendor UI kit's (miuix) animation state of a value target (the kit's Folme engine). The
 * stand-ins run no kit animation; a state keeps the flags posted to it: a(state, flags) applies them.
 */
public class FolmeState {
    private long flags;

    public static void a(FolmeState state, long flags) {
        state.flags = flags;
    }

    public long getFlags() {
        return flags;
    }
}
