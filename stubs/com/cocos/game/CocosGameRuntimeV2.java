package com.cocos.game;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Cocos engine SDK's runtime interface (no registry serves the engine): the calls and
 * listener types that the app's runtime (com.cocos.runtime.GameRuntimeImpl) implements and the platform's
 * Cocos load chain (CocosRuntime) calls.
 */
public interface CocosGameRuntimeV2 {

    RuntimeLogResult setRuntimeLogListener(RuntimeLogListener listener);

    void loadCore(Bundle parameters, CoreLoadListener callback);

    void createGameHandle(Context context, Bundle gameConfig, CocosGameCoreHandle coreHandle,
                          GameHandleCreateListener callback);

    void cleanUpExpiredTemporaryFiles(int days, CleanUpExpiredTemporaryFilesListener listener);

    void cancelCleanUp();

    /** One of "rt_manager_core", "rt_manager_user", "rt_manager_plugin", "rt_manager_game_package". */
    Object getManager(String managerName, Bundle config);

    String getRuntimeDesc();

    String getRuntimeVersion();

    interface RuntimeCreateListener {
        void onSuccess(CocosGameRuntimeV2 runtime);

        void onFailure(Throwable error);
    }

    interface CoreLoadListener {
        void onSuccess(CocosGameCoreHandle coreHandle);

        void onFailure(Throwable error);
    }

    interface GameHandleCreateListener {
        void onSuccess(CocosGameHandleV2 gameHandle);

        void onFailure(Throwable error);
    }

    interface CleanUpExpiredTemporaryFilesListener {
        void onSuccess();

        void onFailure(Throwable error);
    }

    /** Receives the runtime's log lines; the runtime accepts one and answers {@link RuntimeLogResult#OK}. */
    interface RuntimeLogListener {
    }

    enum RuntimeLogResult {
        OK
    }
}
