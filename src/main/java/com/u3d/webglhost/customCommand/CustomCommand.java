/*
 * Routes custom commands between the JavaScript side of the game and listeners registered by the
 * host app. Listeners are kept either per API name or as a single default, for both asynchronous
 * and synchronous commands. The static invoke and delete methods fetch the instance held by
 * TJGameHandle and send each call to the per-name listener first, falling back to the default.
 * runCustomScript stores a listener under a generated id before handing wrapped JavaScript to the
 * Host, and that id is later used to call or delete the listener. cleanup empties every map and
 * clears both defaults.
 */
package com.u3d.webglhost.customCommand;

import android.os.Bundle;

import com.u3d.webglhost.Host;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.runtime.TJGameHandle;
import com.u3d.webglhost.runtime.event.HostState;

import java.util.HashMap;

public class CustomCommand {
    private CustomCommandListener defaultCommandListener;
    private SyncCustomCommandListener defaultSyncListener;
    private HashMap<String, CustomCommandListener> commandListeners = new HashMap<>();
    private HashMap<String, SyncCustomCommandListener> syncCommandListeners = new HashMap<>();
    /**
     * Callbacks for asynchronous scripts, keyed by the id that runCustomScript generates; entries
     * stay here until deleteRunCustomScriptListener or cleanup removes them.
     */
    private HashMap<Long, RunScriptListener> runScriptListeners = new HashMap<>();

    /**
     * True once the host state's enum position is at or after WAITING; each of the four setters
     * throws a RuntimeException while this is false, so listeners can only be registered from that
     * state onward.
     */
    private boolean hasGameStarted() {
        return TJGameHandle.getInstance().getCurrentState().ordinal() >=
                HostState.WAITING.ordinal();
    }

    /**
     * 设置自定义命令消息监听器
     *
     * @param apiName       自定义命令API名称
     * @param commandListen 自定义命令API监听器
     */
    public void setCustomCommandListener(String apiName, CustomCommandListener commandListen) {
        if (!hasGameStarted()) {
            throw new RuntimeException("CustomCommandListener must be set before the game starts");
        }

        // Registering the same apiName again replaces the earlier listener.
        commandListeners.put(apiName, commandListen);
    }

    /**
     * 设置同步自定义命令消息监听器
     *
     * @param listener 同步自定义命令API监听器
     */
    public void setSyncCustomCommandListener(SyncCustomCommandListener listener) {
        if (!hasGameStarted()) {
            throw new RuntimeException("CustomCommandListener must be set before the game starts");
        }

        defaultSyncListener = listener;
    }

    /**
     * 按游戏类型为 {@code cusObj} 赋值，拼接完整的运行脚本
     */
    private String buildScript(String script) {
        // The wrapper sets cusObj according to gameType before the user code runs; for example,
        // "quickgame" with script "foo()" gives "function runScript() { cusObj =
        // qg.customObj\nfoo()\n }; runScript();", and any other type adds no assignment.
        Host gameView = (Host) TJGameHandle.getInstance().getGameView();
        return "function runScript() { " +
                (gameView.gameConfig.gameType.equals("quickgame") ? "cusObj = qg.customObj\n" :
                        (gameView.gameConfig.gameType.equals("weixinminigame") ? "cusObj = wx.customObj\n" : "")) +
                script +
                "\n }; runScript();";
    }

    /**
     * 设置自定义命令消息默认监听器
     *
     * @param commandListen 自定义命令API监听器
     */
    public void setCustomCommandListener(CustomCommandListener commandListen) {
        if (!hasGameStarted()) {
            throw new RuntimeException("CustomCommandListener must be set before the game starts");
        }
        defaultCommandListener = commandListen;
    }

    /**
     * 设置同步自定义命令消息监听器
     *
     * @param apiName  自定义命令API名称
     * @param listener 同步自定义命令API监听器
     */
    public void setSyncCustomCommandListener(String apiName, SyncCustomCommandListener listener) {
        if (!hasGameStarted()) {
            throw new RuntimeException("CustomCommandListener must be set before the game starts");
        }

        syncCommandListeners.put(apiName, listener);
    }

    /**
     * 删除Javascript端执行代码的监听器
     *
     * @param id 执行代码时生成的id
     */
    public static void deleteRunCustomScriptListener(long id) {
        // The static methods act on whatever CustomCommand TJGameHandle currently holds, not on a
        // particular instance.
        CustomCommand command = TJGameHandle.getInstance().getCustomCommand();
        if (command.runScriptListeners.containsKey(id)) {
            command.runScriptListeners.remove(id);
        } else {
            ULog.info("CustomCommand", "delete runScriptListener failed");
        }
    }

    /**
     * 回调自定义命令消息监听器
     *
     * @param apiName 自定义命令API名称
     * @param params  自定义命令参数
     */
    public static void invokeCustomCommandListener(String apiName, CustomCommandHandle handle, Bundle params) {
        CustomCommand command = TJGameHandle.getInstance().getCustomCommand();
        // A listener registered for this exact name takes priority over the default; with neither,
        // the command is dropped and nothing is logged.
        if (command.commandListeners.containsKey(apiName)) {
            command.commandListeners.get(apiName).onCallCustomCommandListener(handle, params);
        } else if (command.defaultCommandListener != null) {
            command.defaultCommandListener.onCallCustomCommandListener(handle, params);
        }
    }

    /**
     * 调用 RunScriptListener 监听器
     *
     * @param id  执行代码时生成的id
     * @param ret 返回的数据
     */
    public static void invokeRunCustomScriptListener(long id, Bundle ret) {
        CustomCommand command = TJGameHandle.getInstance().getCustomCommand();
        // Invoking does not remove the entry, so the same id can fire again until it is deleted or
        // cleanup runs.
        if (command.runScriptListeners.containsKey(id)) {
            RunScriptListener listener = command.runScriptListeners.get(id);
            if (listener != null) {
                listener.onRunScriptEnd(ret);
            }
        }
    }

    /**
     * 调用SyncCustomCommandListener监听器
     *
     * @param apiName 自定义命令API名称
     * @param params  自定义命令参数
     * @return 监听器的返回值，没有监听器时为 null
     */
    public static Object invokeSyncCustomCommandListener(String apiName, Bundle params) {
        CustomCommand command = TJGameHandle.getInstance().getCustomCommand();
        // Stays null when neither a named nor a default sync listener exists, which is the
        // caller's sign that nothing handled the command.
        Object result = null;
        if (command.syncCommandListeners.containsKey(apiName)) {
            SyncCustomCommandListener listener = command.syncCommandListeners.get(apiName);
            result = listener.onCallSyncCustomCommandListener(params);
        } else if (command.defaultSyncListener != null) {
            result = command.defaultSyncListener.onCallSyncCustomCommandListener(params);
        }
        return result;
    }

    /**
     * Afterwards every invoke finds no listener until new ones are registered, and pending script
     * callbacks are lost.
     */
    public void cleanup() {
        commandListeners.clear();
        syncCommandListeners.clear();
        runScriptListeners.clear();
        defaultCommandListener = null;
        defaultSyncListener = null;
    }


    /**
     * java执行 js 端的代码,代码中可直接调用 cusObj 对象的自定义 api
     *
     * @param jsCode   要执行的 js 代码
     * @param listener 运行js代码，在运行完毕时回调此listener
     */
    public void runCustomScript(final String jsCode, RunScriptListener listener) {
        Host gameView = (Host) TJGameHandle.getInstance().getGameView();
        // Without a Host or its gameConfig the call only logs and returns, so the listener is
        // never stored or called.
        if (gameView == null || gameView.gameConfig == null) {
            ULog.info("CustomCommand", "runCustomScript failed");
            return;
        }
        // The id starts from the current time in milliseconds and is moved forward past any id
        // still registered, so calls within the same millisecond get distinct keys.
        long id = System.currentTimeMillis();
        while (runScriptListeners.containsKey(id)) {
            id++;
        }
        // The listener is stored before the script is handed over, so a result for this id already
        // finds it.
        runScriptListeners.put(id, listener);

        String script = buildScript(jsCode);

        // The id travels with the script, and invokeRunCustomScriptListener uses the same id to
        // reach the listener.
        gameView.runCustomScriptInternal(script, id);
    }

    /**
     * 同步执行 js 端的代码,代码中可直接调用 cusObj 对象的自定义 api
     *
     * @param jsCode 要执行的 js 代码
     */
    public Bundle runCustomScriptSync(String jsCode) {
        Host gameView = (Host) TJGameHandle.getInstance().getGameView();
        // Returns null here, which callers cannot tell apart from a script that produced a null
        // result.
        if (gameView == null || gameView.gameConfig == null) {
            ULog.info("CustomCommand", "runCustomScriptSync failed");
            return null;
        }
        String script = buildScript(jsCode);

        return gameView.runCustomScriptSyncInternal(script);
    }

}
