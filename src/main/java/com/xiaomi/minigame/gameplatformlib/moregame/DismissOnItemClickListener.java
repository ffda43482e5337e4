/*
 * Closes the more-games dialog when one of its game tiles is clicked; MoreGameDialog hands each
 * list's adapter one instance carrying that list's section code.
 */
package com.xiaomi.minigame.gameplatformlib.moregame;

public final class DismissOnItemClickListener implements MoreGameAdapter.OnGameItemClickListener {
    private final MoreGameDialog callback;
    private final int position;

    public DismissOnItemClickListener(MoreGameDialog callback, int position) {
        this.position = position;
        this.callback = callback;
    }

    /**
     * Both codes end in dismiss(), which also stops the dialog's exposure trackers before closing
     * it.
     */
    @Override
    public void onGameItemClick() {
        switch (position) {
            case MoreGameDialog.RECENT_CODE:
                callback.dismiss();
                break;

            default:
                callback.dismiss();
                break;
        }
    }
}
