/*
 * Runs the game's text input bar: invokeInner decodes each bridge action, posts view work to the
 * UI executor and keeps one callback context per event name. show builds the bar and wires
 * listeners that report through send. inputBar and inputView are the shared state, set together by
 * show and cleared together by hide. show first calls hide, so a new bar replaces the old one and
 * the old one's __oncomplete goes out first.
 */
package com.xiaomi.minigame.gamefeaturelib.game.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.DispatchRunnable;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackContext;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's text input: showKeyboard {defaultValue, maxLength, multiple, confirmHold, confirmType:
 * done|next|search|go|send} puts an input bar over the game with the soft keyboard;
 * updateKeyboard {value} sets its text; hideKeyboard takes it away. Events {value}: __oninput on
 * each change, __onconfirm on the confirm button, __oncomplete when the bar goes.
 */
@FeatureExtensionAnnotation
public class KeyBoard extends CallbackHybridFeature {
    private static final String TAG = "KeyBoard";

    /**
     * Both are non-null only while a bar is on screen. hide checks inputBar and then uses
     * inputView, so the two must be set and cleared together.
     */
    public View inputBar;
    public EditText inputView;
    /**
     * When true, the confirm button reports __onconfirm but leaves the bar open. The value is
     * taken from the latest showKeyboard.
     */
    public boolean confirmHold;

    @Override
    public String getName() {
        return "system.keyboard";
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        String action = request.action;
        switch (action) {
            case "showKeyboard": {
                JSONObject params = request.getJsonParams();
                // A missing params object becomes an empty one, so every option falls back to its
                // default: maxLength 100, single line, empty text, confirmType done.
                Executors.ui().execute(() -> show(params == null ? new JSONObject() : params));
                break;
            }
            case "updateKeyboard": {
                JSONObject params = request.getJsonParams();
                String value = params == null ? "" : params.optString("value");
                // The check runs on the calling thread, so an update sent while no bar exists is
                // dropped rather than queued.
                if (inputView != null) {
                    Executors.ui().execute(new DispatchRunnable(15, this, value));
                }
                break;
            }
            case "hideKeyboard":
                Executors.ui().execute(this::hide);
                break;
            case "__oninput":
            case "__onconfirm":
            case "__oncomplete":
                // The event name itself keys the context. A call with an invalid callback removes
                // that event's registration.
                if (request.callback.isValid()) {
                    putCallbackContext(new KeyboardEventContext(request));
                } else {
                    removeCallbackContext(action);
                }
                break;
            default:
                break;
        }
        return Response.SUCCESS;
    }

    private void show(JSONObject params) {
        Activity activity = GameResourceManager.getInstance().getActivity();
        if (activity == null) {
            LogUtils.w(TAG, "showKeyboard: no activity");
            return;
        }
        hide();
        confirmHold = params.optBoolean("confirmHold", false);
        inputBar = View.inflate(activity, R.layout.keyboard_input, null);
        inputView = inputBar.findViewById(R.id.edit_text_input);
        TextView confirm = inputBar.findViewById(R.id.btn_confirm);
        // LengthFilter refuses input past maxLength characters; with the default 100, a 101st
        // character is not taken.
        int maxLength = params.optInt("maxLength", 100);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        inputView.setSingleLine(!params.optBoolean("multiple", false));
        inputView.setText(params.optString("defaultValue"));
        // The default text is set before the watcher is added, so it does not fire __oninput. The
        // cursor goes to the end of that text.
        inputView.setSelection(inputView.getText().length());
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                send("__oninput", s.toString());
            }
        });
        if (confirm != null) {
            confirm.setText(confirmText(params.optString("confirmType", "done")));
            confirm.setOnClickListener(v -> {
                send("__onconfirm", inputView.getText().toString());
                // Without confirmHold the bar closes, so the game gets __onconfirm and then
                // __oncomplete with the same text.
                if (!confirmHold) {
                    hide();
                }
            });
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The bar takes full width and wrapped height, pinned to the bottom of the activity's
        // content view over the game.
        content.addView(inputBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The field is focused before the keyboard is asked for, because showSoftInput acts on the
        // view that has focus.
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hide() {
        if (inputBar == null) {
            return;
        }
        // The text is read before the fields are cleared, so __oncomplete carries the final value.
        String value = inputView.getText().toString();
        InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token is taken while the bar is still attached; after removeView the bar
            // is detached from the window.
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
        ViewGroup parent = (ViewGroup) inputBar.getParent();
        if (parent != null) {
            parent.removeView(inputBar);
        }
        // Clearing both makes a second hide do nothing and makes updateKeyboard skip until the
        // next show.
        inputBar = null;
        inputView = null;
        send("__oncomplete", value);
    }

    /**
     * Any other or missing type maps to the done label, as done itself does.
     */
    private static int confirmText(String confirmType) {
        switch (confirmType) {
            case "next":
                return R.string.features_keyboard_confirm_next;
            case "search":
                return R.string.features_keyboard_confirm_search;
            case "go":
                return R.string.features_keyboard_confirm_go;
            case "send":
                return R.string.features_keyboard_confirm_send;
            default:
                return R.string.features_keyboard_confirm_done;
        }
    }

    private void send(String event, String value) {
        try {
            // Each event carries code 0 and a body {value}. A JSON failure is only logged, so that
            // event is lost rather than thrown.
            runCallbackContext(event, 0, new Response(new JSONObject().put("value", value)));
        } catch (JSONException e) {
            LogUtils.e(TAG, "send " + event + " failed", e);
        }
    }

    public class KeyboardEventContext extends CallbackContext {
        public KeyboardEventContext(Request request) {
            super(KeyBoard.this, request.action, request, true);
        }

        @Override
        public void callback(int code, Object data) {
            // data must be a Response, as send passes. It goes straight to the game's callback for
            // this event.
            request.callback.callback((Response) data);
        }
    }
}
