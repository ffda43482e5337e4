/*
 * Runtime of a shell game (a web page named by the package's proxyUrl). Served in place of the page's SDK
 * script, followed by the app's environment and registerModules scripts and the package's sdk/shellSdk.js.
 */
(function (global) {
    var callbacks = {};
    var nextCallbackId = 1;
    var modules = {};
    var showListeners = [];
    var hideListeners = [];

    global.registerModules = function (list, type) {
        JSON.parse(list).forEach(function (module) {
            modules[module.name] = type;
        });
    };

    global.execInvokeCallback = function (message) {
        var answer = typeof message === 'string' ? JSON.parse(message) : message;
        var callback = callbacks[answer.callback];
        if (callback) {
            callback(answer.data);
        }
    };

    global.changeVisibleApp = function (id, show) {
        (show ? showListeners : hideListeners).forEach(function (listener) {
            listener();
        });
    };

    /* The page is drawn once it has loaded. */
    global.addEventListener('load', function () {
        JsBridge.setGameStatus(2, 0, false);
    });

    global.qg = {
        invoke: function (feature, action, params, callback, instanceId) {
            var callbackId = '';
            if (callback) {
                callbackId = String(nextCallbackId++);
                callbacks[callbackId] = callback;
            }
            return JSON.parse(JsBridge.invoke(feature, action, JSON.stringify(params || {}), callbackId, instanceId || 0));
        },
        hasModule: function (name) {
            return modules.hasOwnProperty(name);
        },
        getEnvironment: function () {
            return global.GameEnvironment;
        },
        onShow: function (listener) {
            showListeners.push(listener);
        },
        onHide: function (listener) {
            hideListeners.push(listener);
        }
    };
})(window);
