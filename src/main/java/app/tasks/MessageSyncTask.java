/*
 * Runnable whose work depends on kind. Kind 0 loads a message list for an id and the view model's
 * user, updates the view model's cursor and more-data flag, marks the last message read and
 * publishes a success or error view state. Kind 1 and any other kind hand sequence and payload to
 * static methods of TraceEvent and FolmeState.
 */
package app.tasks;

import com.u3d.webglhost.minichromium.base.TraceEvent;
import com.xiaomi.minigame.gameplatformlib.common.base.ViewState;
import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgRequestManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;
import com.xiaomi.minigame.gameplatformlib.msgcenter.ui.viewmodel.MsgCenterViewModel;

import java.util.ArrayList;

import miuix.animation.controller.FolmeState;

public final class MessageSyncTask implements Runnable {
    public final int kind;
    public final Object payload;
    /**
     * In kind 0 this is the id passed to queryMessageList, not a message sequence.
     */
    public final long sequence;

    public MessageSyncTask(int kind, long sequence, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.sequence = sequence;
    }

    /**
     * Always builds kind 1 with the list as payload.
     */
    public MessageSyncTask(long sequence, ArrayList payload) {
        this.kind = 1;
        this.sequence = sequence;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                long appId = this.sequence;
                MsgCenterViewModel vm = (MsgCenterViewModel) this.payload;
                // getClass() throws NullPointerException before any query when the payload is
                // null.
                vm.getClass();
                try {
                    ArrayList entities = MsgRequestManager.getInstance().queryMessageList(appId, vm.userId);
                    if (!entities.isEmpty()) {
                        MsgEntity firstMsg = (MsgEntity) entities.get(0);
                        if (firstMsg != null) {
                            // A null first entry leaves cursor at its previous value, and hasMore
                            // is then computed from that old value.
                            vm.cursor = firstMsg.getMsgSeq();
                        }
                        // Example: a first message with seq 5 gives cursor 5 and hasMore true; seq
                        // 1 gives hasMore false.
                        vm.hasMore = vm.cursor > 1;
                        MsgEntity lastMsg = (MsgEntity) entities.get(entities.size() - 1);
                        // Only the last entry of the list is marked read, and only when its
                        // sequence is positive.
                        if (lastMsg != null && lastMsg.getMsgSeq() > 0) {
                            MsgRequestManager.getInstance().markMessageRead(lastMsg.getMsgSeq());
                        }
                        vm.setViewState(ViewState.success(entities));
                        return;
                    }
                    // An empty list is reported as error 2003 with "No data", not as an empty
                    // success.
                    vm.setViewState(ViewState.error(2003, "No data"));
                    return;
                } catch (MsgException e) {
                    // Request failures become an error state carrying the exception's code and
                    // message instead of propagating out of run.
                    vm.setViewState(ViewState.error(e.getCode(), e.getMessage()));
                    return;
                }
            case 1:
                TraceEvent.a(this.sequence, (ArrayList) this.payload);
                return;
            default:
                FolmeState.a((FolmeState) this.payload, this.sequence);
                return;
        }
    }
}
