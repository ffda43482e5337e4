/*
 * Turns a DropShadowConfig into pixel shadow values and applies them to a view. applyConfig picks
 * the mode's color, converts offsets and blur radius at the display density via the overridable
 * updateFromConfig, and sets the paint's shadow layer. invalidateShadow either pushes these values
 * to MiShadowUtils or only invalidates the view; showing also lifts child clipping in the two
 * nearest ancestors until hidden.
 */
package miuix.graphics.shadow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import miuix.core.util.MaterialConfig;
import miuix.core.util.MiShadowUtils;
import miuix.core.util.MiuixUIUtils;
import miuix.core.util.RomUtils;

public class DropShadowHelper {
    public float offsetY;
    public float offsetX;
    public float lastDensity;
    public final RectF bounds;
    public DropShadowConfig config;
    public final Context context;
    public boolean[] savedClipChildren;
    public int shadowColor;
    public final Paint shadowPaint;
    public float blurRadius;
    public boolean shown;
    public boolean useNativeShadow;
    public boolean darkMode;

    public DropShadowHelper(Context context, DropShadowConfig config, boolean darkMode) {
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.blurRadius = 0.0F;
        this.lastDensity = 0.0F;
        this.bounds = new RectF();
        this.shadowPaint = new Paint();
        this.shown = false;
        this.context = context;
        this.config = config;
        this.darkMode = darkMode;
        // Decided once: native shadows need ROM version 2 or higher and MiShadowUtils.supported.
        this.useNativeShadow = RomUtils.getRomVersion() >= 2 && MiShadowUtils.supported;
        float density = context.getResources().getDisplayMetrics().density;
        this.applyConfig(darkMode, density, config);
    }

    /**
     * shadowColor is set before updateFromConfig so subclass overrides read the new color; the
     * shadow layer is set after it so it uses the freshly converted values.
     */
    public final void applyConfig(boolean dark, float density, DropShadowConfig config) {
        int color;
        if (dark) {
            color = config.darkColor;
        } else {
            color = config.lightColor;
        }

        this.shadowColor = color;
        this.shadowPaint.setColor(color);
        if (this.lastDensity != density) {
            this.lastDensity = density;
        }

        this.updateFromConfig(density, config);
        this.shadowPaint.setShadowLayer(this.blurRadius, this.offsetX, this.offsetY, this.shadowColor);
    }

    public final void applyShown(View view, boolean shown) {
        this.shown = shown;
        this.invalidateShadow(view);
        if (this.shown) {
            // Let the shadow draw outside the two nearest parents
            this.savedClipChildren = new boolean[2];

            for (int level = 0; level < 2; ++level) {
                ViewParent parent = view.getParent();
                // Stops early at the first ancestor that is not a ViewGroup; unsaved slots stay
                // false.
                if (!(parent instanceof ViewGroup)) {
                    return;
                }

                ViewGroup group = (ViewGroup) parent;
                this.savedClipChildren[level] = group.getClipChildren();
                group.setClipChildren(false);
                view = (View) parent;
            }
        } else {
            // Restores by walking up from the same view, so each saved flag reaches the ancestor
            // it came from only while the hierarchy is unchanged.
            if (this.savedClipChildren != null && this.savedClipChildren.length >= 2) {
                for (int level = 0; level < 2; ++level) {
                    ViewParent parent = view.getParent();
                    if (!(parent instanceof ViewGroup)) {
                        break;
                    }

                    ViewGroup group = (ViewGroup) parent;
                    group.setClipChildren(this.savedClipChildren[level]);
                    view = (View) parent;
                }
            }

            this.savedClipChildren = null;
        }

    }

    public final void invalidateShadow(View view) {
        if (this.useNativeShadow) {
            if (this.shown) {
                MiShadowUtils.applyMiShadow(view, this.shadowColor, this.offsetX, this.offsetY, this.blurRadius, this.config.spread, this.config.enabled);
            } else {
                // Hiding natively clears the shadow with color 0 and zero offsets and radius.
                MiShadowUtils.setMiShadow(view, 0, 0.0F, 0.0F, 0.0F, 1.0F);
            }
        } else {
            view.invalidate();
        }

    }

    public void setBounds(int left, int top, int right, int bottom) {
        // Keeps only the size with origin at 0,0: (10, 20, 110, 70) gives 0,0 to 100,50.
        this.bounds.set(0.0F, 0.0F, (float) right - left, (float) bottom - top);
    }

    public final void setShown(View view, boolean itemShown) {
        // Repeated calls with the current value do nothing, so clip flags are saved once per show.
        if (this.shown == itemShown) {
            return;
        }

        this.applyShown(view, itemShown);
    }

    public final void updateConfig(MaterialConfig.ShadowConfig config) {
        this.config = new DropShadowConfig.Builder(config).config;
        Resources resources = this.context.getResources();
        this.applyConfig(this.darkMode, resources.getDisplayMetrics().density, this.config);
        // shown follows the new radius without calling applyShown, so the view is neither redrawn
        // nor has its ancestors' clipping changed here.
        this.shown = this.blurRadius > 0.0F;
    }

    public void updateFromConfig(float radius, DropShadowConfig config) {
        // The first argument is the density, passed with each config value to dpToPx.
        this.offsetX = MiuixUIUtils.dpToPx(radius, config.offsetX);
        this.offsetY = MiuixUIUtils.dpToPx(radius, config.offsetY);
        this.blurRadius = MiuixUIUtils.dpToPx(radius, config.blurRadius);
    }
}
