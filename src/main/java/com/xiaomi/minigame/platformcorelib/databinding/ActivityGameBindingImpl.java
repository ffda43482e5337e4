/*
 * Binding for the game layout with no variables and no observed fields. It only tracks a dirty
 * flag, so the binding framework can ask whether a rebind is pending.
 */
package com.xiaomi.minigame.platformcorelib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.xiaomi.minigame.platformcorelib.R;

public class ActivityGameBindingImpl extends ActivityGameBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Registers the game root view id with index 1; the map is static and shared by all
        // instances.
        sViewsWithIds.put(R.id.game_root_view, 1);
    }

    public long mDirtyFlags;

    public ActivityGameBindingImpl(
        Object bindingComponent,
        View root,
        int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so executing only clears the dirty bits, under the same lock that
            // hasPendingBindings and invalidateAll use.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean setVariable(
        int variableId,
        java.lang.Object variable
    ) {
        // Reports true for any variable id even though nothing is stored.
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty before requesting a rebind, so hasPendingBindings reports
            // true until executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(
        int localFieldId,
        Object object,
        int fieldId
    ) {
        return false;
    }
}
