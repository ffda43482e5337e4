package app.listeners;

import android.content.Context;
import android.view.View;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.ConsumptionAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.RecentPlayAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.ConsumptionRecordItem;

import java.util.function.Function;

/**
 * Function that picks its result by kind. Kind 0 builds a ConsumptionRecordItem from a Context,
 * and kinds 1 and 2 build ViewHolders from a View. Every other kind returns a
 * MaterialDynamicColors value for a DynamicScheme.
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
            // Kinds 3 to 28 each map to exactly one MaterialDynamicColors entry. Renumbering a
            // case changes which value existing callers receive.
            case 3:
                return MaterialDynamicColors.n1((DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.b2((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.N((DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.l((DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.n((DynamicScheme) obj);
            case 8:
                return MaterialDynamicColors.n0((DynamicScheme) obj);
            case 9:
                return MaterialDynamicColors.s((DynamicScheme) obj);
            case 10:
                return MaterialDynamicColors.e((DynamicScheme) obj);
            case 11:
                return MaterialDynamicColors.G((DynamicScheme) obj);
            case 12:
                return MaterialDynamicColors.b0((DynamicScheme) obj);
            case 13:
                return MaterialDynamicColors.e0((DynamicScheme) obj);
            case 14:
                return MaterialDynamicColors.F0((DynamicScheme) obj);
            case 15:
                return MaterialDynamicColors.i((DynamicScheme) obj);
            case 16:
                return MaterialDynamicColors.E0((DynamicScheme) obj);
            case 17:
                return MaterialDynamicColors.e2((DynamicScheme) obj);
            case 18:
                return MaterialDynamicColors.C0((DynamicScheme) obj);
            case 19:
                return MaterialDynamicColors.V((DynamicScheme) obj);
            case 20:
                return MaterialDynamicColors.a2((DynamicScheme) obj);
            case 21:
                return MaterialDynamicColors.r0((DynamicScheme) obj);
            case 22:
                return MaterialDynamicColors.p((DynamicScheme) obj);
            case 23:
                return MaterialDynamicColors.t1((DynamicScheme) obj);
            case 24:
                return MaterialDynamicColors.T1((DynamicScheme) obj);
            case 25:
                return MaterialDynamicColors.g0((DynamicScheme) obj);
            case 26:
                return MaterialDynamicColors.z0((DynamicScheme) obj);
            case 27:
                return MaterialDynamicColors.Y((DynamicScheme) obj);
            case 28:
                return MaterialDynamicColors.W0((DynamicScheme) obj);
            // Any kind above 28, and any negative kind, lands here, so it still needs a
            // DynamicScheme argument.
            default:
                return MaterialDynamicColors.I((DynamicScheme) obj);
        }
    }
}
