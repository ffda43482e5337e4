package com.xiaomi.minigame.gameplatformlib.common.base;

/**
 * What a screen's LiveData carries: state 2002 with the data, or 2003 with an error code and
 * message.
 */
public class ViewState {
    public static final int STATE_SUCCESS = 2002;
    public static final int STATE_ERROR = 2003;

    public int state;
    public Object data;
    public int code;
    public String msg;

    public static ViewState success(Object data) {
        ViewState viewState = new ViewState();
        viewState.state = STATE_SUCCESS;
        viewState.data = data;
        return viewState;
    }

    public static ViewState error(int code, String msg) {
        ViewState viewState = new ViewState();
        viewState.state = STATE_ERROR;
        viewState.code = code;
        viewState.msg = msg;
        return viewState;
    }
}
