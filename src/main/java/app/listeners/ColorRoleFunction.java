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
            // Every other kind (3 to 28 and the default) was one of the material library's own colour-role
            // lambdas (MaterialDynamicColors.n1, b2, ... I for a DynamicScheme) that the shrinker merged
            // into this class. Those are private to the library and have no public member, and nothing in
            // the app builds these kinds.
            default:
                throw new IllegalStateException("kind " + kind + " is a private lambda of the material library");
        }
    }
}
