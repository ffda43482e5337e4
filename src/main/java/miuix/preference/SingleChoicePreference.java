/*
 * A single-choice preference row that adds a card background and foreground outside the
 * traditional and -1 styles, plays the check mark's animated vector drawable on selection, and
 * presents itself to accessibility services as a radio button. onClick sets clicked and
 * clickCount. callChangeListener lets an internal listener veto a change before the normal
 * listener runs. notifyChanged lowers clickCount and informs that listener. onBindViewHolder reads
 * these flags to replay, skip or play-and-post the animation, and onDetached cancels the posted
 * task.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceViewHolder;

import animation.TaskRunnable;
import miuix.core.util.RomUtils;
import miuix.internal.util.AttributeResolver;
import miuix.view.HapticCompat;
import miuix.view.HapticFeedbackConstants;

public class SingleChoicePreference extends BaseCheckBoxPreference implements
        Checkable, FolmeAnimationController, PreferenceExtraPadding {
    /**
     * 当前样式，由属性 {@code preferenceCardStyleEnable} 设置。
     */
    public final int styleMode;
    /**
     * 是否为传统背景
     */
    public final boolean traditional;
    public final Context context;
    /**
     * Set to 2 by onClick, lowered by one per notifyChanged down to 0, and reset to 0 once a bind
     * handles an idle drawable.
     */
    public int clickCount;
    public String value;
    /**
     * Last task posted to checkBox during binding, kept so onDetached can remove it.
     */
    public TaskRunnable animationRunnable;
    /**
     * True from onClick until the next bind of a checked row, or until callChangeListener rejects
     * a change; selects the restarted click animation.
     */
    public boolean clicked;
    // 为 true 时表示尚未绑定过，不播放动画。
    public boolean animate = true;
    /**
     * Set by notifyChanged and cleared after a bind handles an idle drawable; together with
     * animate being false it selects the play-and-post path.
     */
    public boolean notified;
    public CompoundButton checkBox;
    public View itemView;
    /**
     * Optional listener consulted first by callChangeListener and told about every notifyChanged.
     */
    public OnPreferenceChangeInternalListener changeListener;

    public SingleChoicePreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.singleChoicePreferenceStyle);
    }

    public SingleChoicePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        // Need to call to super methods manually
        // because constructor of subclass
        // can only call the constructor of superclass with "super"
        super(context, attrs, defStyleAttr, 0);

        this.context = context;

        // Setup any custom attributes here
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ChoicePreference, defStyleAttr, 0);

        value = a.getString(R.styleable.ChoicePreference_android_value);

        // Defaults to 1 when unset; traditional then uses the same rule as
        // PreferenceCategoryLayout: mode 2, or mode 1 with a ROM version above 1.
        styleMode = AttributeResolver.resolveInt(context, R.attr.preferenceCardStyleEnable, 1);
        traditional = styleMode == 2 || (RomUtils.getRomVersion() > 1 && styleMode == 1);

        a.recycle();
    }

    /**
     * @return {@code styleMode == -1} 或为传统背景时返回 true。
     */
    @Override
    public final boolean isAnimationDisabled() {
        return -1 == styleMode || traditional;
    }

    @Override
    public final boolean callChangeListener(Object newValue) {
        // A veto from the internal listener makes flag true, and short-circuit evaluation then
        // skips super.callChangeListener. For example, if the internal listener returns false,
        // flag is true and the method returns false.
        boolean flag = changeListener != null ? !changeListener.onPreferenceChange(SingleChoicePreference.this, newValue) : false;
        flag = flag || !super.callChangeListener(newValue);

        // On rejection clicked is cleared, so the next bind does not restart the click animation
        // and onClick skips haptic feedback.
        if (flag) {
            if (clicked) {
                clicked = false;
            }
        }
        return !flag;
    }

    @Override
    public final void setExtraPadding(int extraPadding) {
        // Expects itemView to have been bound with a LayerDrawable background, as onBindViewHolder
        // sets for card styles.
        if (!traditional) {
            // The inset equals the start-margin dimension plus extraPadding, applied to both sides
            // of layer 0; for example, a 16px margin with extraPadding 8 gives 24px on the left
            // and on the right.
            int margin = (int) context.getResources().
                    getDimension(R.dimen.miuix_preference_item_margin_start)
                    + extraPadding;
            LayerDrawable background = (LayerDrawable) itemView.getBackground();
            background.setLayerInset(0, margin, 0, margin, 0);
            Drawable foreground = itemView.getForeground();
            if (foreground instanceof LayerDrawable) {
                ((LayerDrawable) foreground).setLayerInset(0, margin, 0, margin, 0);
            }
        }
    }

    @Override
    public final void notifyChanged() {
        super.notifyChanged();
        // Stops at 0, so a click's count of 2 reaches 0 after two calls.
        if (clickCount > 0) {
            clickCount--;
        }
        notified = true;
        // Notify listener that this preference has been updated
        if (changeListener != null) {
            changeListener.onPreferenceUpdated(this);
        }
    }

    /**
     * 绑定视图：设置背景、选中状态、选中动画以及无障碍信息。
     */
    @Override
    public final void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Kept for setExtraPadding and for onClick's haptic feedback.
        itemView = holder.itemView;

        // 设置背景
        if ((-1 == styleMode) || traditional) {
            // 使用时髦样式背景。
        } else {
            final Context context = getContext();
            int forgroundRes = R.drawable.miuix_preference_single_choice_foregorund_dark;
            // Treated as light when the theme leaves isLightTheme unset; this picks the light or
            // dark foreground.
            boolean isLightMode = AttributeResolver.resolveBoolean(getContext(), miuix.appcompat.R.attr.isLightTheme, true);

            if (isLightMode) {
                forgroundRes = R.drawable.miuix_preference_single_choice_foregorund_light;
            }

            Drawable background = ResourcesCompat.getDrawable(
                    context.getResources(),
                    R.drawable.miuix_preference_single_choice_background,
                    context.getTheme());
            Drawable forground = ResourcesCompat.getDrawable(
                    context.getResources(),
                    forgroundRes,
                    context.getTheme());

            itemView.setBackground(background);
            itemView.setForeground(forground);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // The top margin is cleared and the bottom margin becomes 12dp in pixels, for example
            // 36px at density 3.0.
            lp.setMargins(lp.leftMargin, 0, lp.rightMargin, (int) (12 * context.getResources().getDisplayMetrics().density));
        }

        // 同步 Checkable 的 checked 状态
        View titleView = (View) holder.itemView.findViewById(android.R.id.title);
        // Title and summary views that implement Checkable mirror the checked state on every bind.
        if (titleView instanceof Checkable) {
            ((Checkable) titleView).setChecked(isChecked());
        }
        View summaryView = (View) holder.itemView.findViewById(android.R.id.summary);
        if (summaryView instanceof Checkable) {
            ((Checkable) summaryView).setChecked(isChecked());
        }

        // 获取其中存在的 CheckBox 控件
        View view = holder.itemView.findViewById(android.R.id.checkbox);
        // Animation handling runs only for a checked row; an unchecked row leaves checkBox and
        // clicked as they were.
        if (view != null && view instanceof CompoundButton && isChecked()) {
            checkBox = (CompoundButton) view;
            boolean showClickAnimation = clicked;
            Drawable drawable = checkBox.getButtonDrawable();
            if (drawable instanceof StateListDrawable) {
                drawable = drawable.getCurrent();
                // 下列步骤获取可动画当前持动画资源运行中的元素，使用它，而不是根据状态重新获取。
                if (drawable instanceof AnimatedVectorDrawable) {
                    AnimatedVectorDrawable d = (AnimatedVectorDrawable) drawable;
                    // A click restarts the animation from the beginning, even if it is already
                    // playing.
                    if (showClickAnimation) {
                        if (d.isRunning()) {
                            d.stop();
                            d.reset();
                        }
                        d.start();
                    } else {
                        // A drawable that is still running is left alone, and the flags stay set
                        // for a later bind.
                        if (!d.isRunning()) {
                            // With clicked false but clickCount still above 0, the animation is
                            // started and stopped at once. With the count at 0, notified true and
                            // animate false (a change after the first bind), it plays and a
                            // finishing task is posted. Otherwise, for example on the first bind
                            // while animate is still true, it is started and stopped.
                            if (clickCount > 0) {
                                d.start();
                                d.stop();
                            } else if (notified && !animate) {
                                // 变化后重新绑定：播放动画，并投递任务收尾。
                                d.start();
                                checkBox.post(animationRunnable = new TaskRunnable(d, 9));
                            } else {
                                d.start();
                                d.stop();
                            }
                            clickCount = 0;
                            // 只要绑定一次就为 false。
                            animate = false;
                            notified = false;
                        }
                    }
                }
            }
            // Cleared here, so a later bind of the same checked row does not restart the click
            // animation.
            clicked = false;
        }

        // TalkBack logic
        if (accessibilityEnabled) {
            if (view != null) {
                // The checkbox is hidden from accessibility so that only the row node describes
                // the choice.
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            ViewCompat.setAccessibilityDelegate(itemView, new AccessibilityDelegateCompat() {

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);

                    // reset cell to be enable
                    info.setCheckable(true);
                    info.setChecked(isChecked());

                    // logic to set text info for ourselves(avoid duplicate focus for title + summary)
                    StringBuilder builder = new StringBuilder();
                    if (titleView instanceof TextView) {
                        titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        builder.append(((TextView) titleView).getText());
                    }
                    if (summaryView instanceof TextView) {
                        summaryView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        // The space goes only between title and summary, so a row with a single
                        // text has no leading space.
                        if (builder.length() > 0) {
                            builder.append(" ");
                        }
                        builder.append(((TextView) summaryView).getText());
                    }
                    if (builder.length() > 0) {
                        info.setContentDescription(builder.toString());
                    }

                    // logic for InfoCompat to represent a RadioButton
                    info.setClassName(RadioButton.class.getName());
                    // A checked row is announced as not clickable and loses ACTION_CLICK, like a
                    // selected radio button.
                    info.setClickable(!isChecked());
                    if (isChecked()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    }
                }
            });
        }
    }

    /**
     * 点击时准备选中动画，并触发触感反馈。
     */
    @Override
    public final void onClick() {
        // These flags are set before super.onClick, so any change it triggers already sees them in
        // callChangeListener, notifyChanged and the next bind.
        clicked = true;
        clickCount = 2;
        animate = false;
        super.onClick();
        // Feedback fires only if clicked is still set, which a rejected change in
        // callChangeListener clears, and a view has been bound.
        if (clicked && itemView != null) {
            HapticCompat.performHapticFeedbackAsync(itemView,
                    HapticFeedbackConstants.TAP_FEEDBACK,
                    HapticFeedbackConstants.FALLBACK_FEEDBACK);
        }
    }

    /**
     * 移除尚未执行的动画任务。
     */
    @Override
    public final void onDetached() {
        super.onDetached();
        if (null != checkBox) {
            // Removes any pending finishing task before the checkbox reference is dropped.
            checkBox.removeCallbacks(animationRunnable);
            checkBox = null;
        }
        animationRunnable = null;
    }

    /**
     * @see #setChecked(boolean checked)
     */
    @Override
    public final void toggle() {
        // Calls super.setChecked directly with the inverse of the current state.
        super.setChecked(!isChecked());
    }
}
