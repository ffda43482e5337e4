package com.xiaomi.minigame.gamebaselib.cta;

/**
 * The privacy consent state. It crosses processes as its ordinal: IDEA (not agreed, or revoked), AGREE, and
 * UPDATE (agreed to an earlier policy, the updated one is not agreed yet).
 */
public enum PrivacyGrantState {
    IDEA, AGREE, UPDATE;

    /**
     * An unknown value counts as IDEA.
     */
    public static PrivacyGrantState parse(int state) {
        PrivacyGrantState[] states = values();
        return state >= 0 && state < states.length ? states[state] : IDEA;
    }
}
