/*
 * Runtime of a WebView game (loaded by runtime.html?package=<pkg>). The app calls the globals below; the
 * game's own script (main.js of its package, served at this page's folder) uses the qg object, which
 * calls the app through window.JsBridge.
 */
(function (global) {
    var callbacks = {};
    var nextCallbackId = 1;
    var modules = {};
    var showListeners = [];
    var hideListeners = [];
    var pageCreated = false;
    var firstFrameReported = false;

    /* App: the features and modules the bridge offers, '[{"name": ...}, ...]'. */
    global.registerModules = function (list, type) {
        JSON.parse(list).forEach(function (module) {
            modules[module.name] = type;
        });
    };

    /* App: the later answer of a call, {"callback": id, "data": {"code": c, "content": x}}. */
    global.execInvokeCallback = function (message) {
        var answer = typeof message === 'string' ? JSON.parse(message) : message;
        var callback = callbacks[answer.callback];
        if (callback) {
            callback(answer.data);
        }
    };

    /* App: the game page is created; the game's script runs once. */
    global.createGamePage = function () {
        if (pageCreated) {
            return;
        }
        pageCreated = true;
        var script = document.createElement('script');
        script.src = 'main.js';
        document.body.appendChild(script);
    };

    /* App: the game is shown or hidden. */
    global.changeVisibleApp = function (id, show) {
        (show ? showListeners : hideListeners).forEach(function (listener) {
            listener();
        });
    };

    function hasWebGL() {
        try {
            return !!document.createElement('canvas').getContext('webgl');
        } catch (e) {
            return false;
        }
    }

    /* The first frame the game draws ends the app's splash. */
    var requestFrame = global.requestAnimationFrame;
    global.requestAnimationFrame = function (draw) {
        return requestFrame.call(global, function (time) {
            draw(time);
            if (!firstFrameReported) {
                firstFrameReported = true;
                JsBridge.setGameStatus(1, 0, hasWebGL());
            }
        });
    };

    global.qg = {
        /* Calls an action of a feature; the answer is {"code", "content"}, later answers go to callback. */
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
        getSystemInfoSync: function () {
            return JSON.parse(JsBridge._getScreenInfo());
        },
        getMenuButtonBoundingClientRect: function () {
            return JSON.parse(JsBridge.getMenuButtonBoundingClientRect());
        },
        readFile: function (path) {
            return JsBridge.readSource(path);
        },
        onShow: function (listener) {
            showListeners.push(listener);
        },
        onHide: function (listener) {
            hideListeners.push(listener);
        },
        reload: function () {
            JsBridge.reload();
        }
    };
})(window);
