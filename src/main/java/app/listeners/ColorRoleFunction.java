package app.listeners;

import android.content.Context;
import android.view.View;

import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.ConsumptionAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.RecentPlayAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.ConsumptionRecordItem;

import java.util.function.Function;

/**
 * Function that picks its result by kind. Kind 0 builds a ConsumptionRecordItem from a Context,
 * and kinds 1 and 2 build ViewHolders from a View.
 */
public final class ColorRoleFunction implements Function {
    public final int kind;

    /**
     * Kind is fixed here. The object later passed to apply must match the type that kind casts to,
     * otherwise apply throws ClassCastException.
     */
    public ColorRoleFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return new ConsumptionRecordItem((Context) obj);
            case 1:
                return new ConsumptionAdapter.ViewHolder((View) obj);
            case 2:
                return new RecentPlayAdapter.ViewHolder((View) obj);
            // The shrinker also merged the served material library's own colour-role lambdas
            // (MaterialDynamicColors, one kind each) into this class. The library keeps and runs
            // them itself as private members, and nothing in the tree builds those kinds.
            default:
                throw new IllegalArgumentException("unknown kind " + this.kind);
        }
    }
}
