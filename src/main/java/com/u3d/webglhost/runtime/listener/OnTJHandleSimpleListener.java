package com.u3d.webglhost.runtime.listener;

import com.u3d.webglhost.runtime.TJException;

/**
 * 异步回调接口 default 也不能抛出不确定的异常
 */
public interface OnTJHandleSimpleListener extends OnTJHandleListener {

    /**
     * 处理失败进行回调
     *
     * @param error 引发失败的异常
     */
    @Override
    default void onFailure(Throwable error) {
        // A TJException keeps its own code and message. Any other throwable is reported with code
        // -1 and its getMessage(), which may be null.
        if (error instanceof TJException) {
            TJException tjException = (TJException) error;
            onFailure(tjException.getCode(), tjException.getErrorMessage());
        } else {
            onFailure(-1, error.getMessage());
        }
    }

    /**
     * 失败的回调
     *
     * @param code:         当前异常的代码
     * @param errorMessage: 自定义遇到的错误信息
     */
    void onFailure(int code, String errorMessage);
}
