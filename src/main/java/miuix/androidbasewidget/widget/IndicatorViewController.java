/*
 * Shows and hides the error caption of a text input layout. The constructor reads the error color
 * and the error text appearance from theme attributes, falling back to built-in resources when the
 * theme lacks them. setErrorTextAppearance styles the error view and falls back if the style
 * fails. updateIndicatorState swaps the visible indicator, where state 0 means none and 1 means
 * the error view.
 */
package miuix.androidbasewidget.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import miuix.androidbasewidget.R;

public final class IndicatorViewController {
    public final Context context;
    public final TextInputLayout inputLayout;
    public LinearLayout indicatorContainer;
    public FrameLayout errorFrame;
    public AppCompatTextView errorView;
    public boolean errorEnabled;
    public int errorTextAppearanceRes;
    public int counterMaxLength;
    public CharSequence errorText;
    public int indicatorState;
    public int pendingIndicatorState;

    public int captionMarginStart;
    public ColorStateList errorColorStateList;

    public IndicatorViewController(TextInputLayout inputLayout) {
        this.context = inputLayout.getContext();
        this.inputLayout = inputLayout;
        int errorColorAttr = R.attr.miuixTextInputLayoutErrorColor;
        TypedValue value = new TypedValue();
        // resolveRefs is true, so resourceId names the final resource after references are
        // followed; a theme without the attribute gets the fallback color resource.
        boolean resolved = this.context.getTheme().resolveAttribute(errorColorAttr, value, true);
        int errorColorRes;
        if (resolved) {
            errorColorRes = value.resourceId;
        } else {
            errorColorRes = R.color.miuix_color_red_light_level1;
        }

        this.errorColorStateList = ContextCompat.getColorStateList(this.context, errorColorRes);
        int errorStyleAttr = R.attr.miuixTextInputLayoutErrorStyle;
        TypedValue errorAppearanceValue = new TypedValue();
        resolved = this.context.getTheme().resolveAttribute(errorStyleAttr, errorAppearanceValue, true);
        if (resolved) {
            this.errorTextAppearanceRes = errorAppearanceValue.resourceId;
        } else {
            this.errorTextAppearanceRes = R.style.Widget_TextInputLayout_Error_DayNight;
        }

    }


    public final void setErrorTextAppearance(int resId) {
        // Stored before the null check, so the id is kept even when no error view exists yet.
        this.errorTextAppearanceRes = resId;
        TextView errorView = this.errorView;
        if (errorView != null) {
            try {
                TextViewCompat.setTextAppearance(errorView, resId);
                // Any default color other than 0xFFFF00FF keeps the new appearance and returns
                // early; that value, like an exception, falls through to the caption fallback.
                if (errorView.getTextColors().getDefaultColor() != 0xFFFF00FF) {
                    return;
                }
            } catch (Exception e) {
                // falls through to the default caption appearance
            }
            // Use the default caption style when the appearance failed or left the text magenta
            TextViewCompat.setTextAppearance(errorView, R.style.TextAppearance_AppCompat_Caption);
            errorView.setTextColor(ContextCompat.getColor(this.inputLayout.getContext(), R.color.design_error));
        }

    }

    /**
     * Equal states return at once without touching any view. Only state 1 maps to a view, and any
     * other nonzero state changes no view but is still recorded. For example, 0 to 1 shows the
     * error view at full alpha, while 1 to 0 makes it INVISIBLE, which keeps its layout space, and
     * clears its text.
     */
    public final void updateIndicatorState(int previousState, int currentState) {
        if (previousState == currentState) {
            return;
        }
        if (currentState != 0) {
            View view;
            if (currentState != 1) {
                view = null;
            } else {
                view = this.errorView;
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.setAlpha(1.0F);
            }
        }
        if (previousState != 0) {
            AppCompatTextView view;
            if (previousState != 1) {
                view = null;
            } else {
                view = this.errorView;
            }
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
                if (previousState == 1) {
                    view.setText(null);
                }
            }
        }

        this.indicatorState = currentState;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface IndicatorIndex {}
}
