package com.xiaomi.minigame.gameplatformlib.moregame.net;

import com.xiaomi.minigame.gamebaselib.NetConstants;

import java.util.List;

/**
 * The "more games" list service: type 1 the user's recently played games, 0 recommended ones.
 * Not final, so that a test can point it at a local server.
 */
public class MoreGameApi {
    public static String API_URL = NetConstants.QUIK_GAME_URL + "/api/minigame/moreGames";

    private MoreGameApi() {
    }

    public interface Callback<T> {
        void onSuccess(T data);

        void onError();

        /**
         * The list a request delivered on the UI thread; null when it failed.
         */
        @SuppressWarnings("unchecked")
        default void onResult(List list) {
            if (list == null) {
                onError();
            } else {
                onSuccess((T) list);
            }
        }
    }
}
