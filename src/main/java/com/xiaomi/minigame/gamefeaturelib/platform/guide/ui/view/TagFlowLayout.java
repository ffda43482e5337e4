/*
 * Builds a FrameLayout whose only child is a ConstraintLayout holding a Flow helper, which wraps
 * the views it references into packed rows starting at the start edge. The constructor reads the
 * tag look from the TagFlowLayout styleable, falling back to density-scaled defaults. It keeps
 * those values in public fields for whoever creates the tag views, and passes only the two gaps
 * straight into the Flow. tagViews and onTagClickListener are not filled here.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaomi.minigame.gamefeaturelib.R;

import java.util.ArrayList;

/**
 * Lays out tag views in rows that wrap (a ConstraintLayout Flow). The tag look comes from the
 * view's attributes; callers add the tag views to container and reference their ids in flow.
 */
public class TagFlowLayout extends FrameLayout {
    public final ArrayList<TextView> tagViews = new ArrayList<>();
    public int tagTextColor;
    public float tagTextSize;
    public int tagBackgroundRes;
    public int tagPaddingLeft;
    public int tagPaddingTop;
    public int tagPaddingRight;
    public int tagPaddingBottom;
    public int tagMinHeight;
    public final ConstraintLayout container;
    public final Flow flow;
    public OnTagClickListener onTagClickListener;

    /**
     * Null attributes: every value comes from the defaults below.
     */
    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the dp defaults to pixels: at a density of 3, the 6dp side padding is (int)(6 *
        // 3) = 18 px and the 11dp text size is 33 px.
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        tagTextColor = a.getColor(R.styleable.TagFlowLayout_tagTextColor, Color.GRAY);
        // The text size stays a float in pixels; TextView.setTextSize(float) reads its argument as
        // sp, so it must be set with the pixel unit.
        tagTextSize = a.getDimension(R.styleable.TagFlowLayout_tagTextSize, 11 * density);
        tagBackgroundRes = a.getResourceId(R.styleable.TagFlowLayout_tagBackground, R.drawable.tag_guide_bg);
        tagPaddingLeft = a.getDimensionPixelSize(R.styleable.TagFlowLayout_tagPaddingLeft, (int) (6 * density));
        tagPaddingTop = a.getDimensionPixelSize(R.styleable.TagFlowLayout_tagPaddingTop, (int) (2 * density));
        tagPaddingRight = a.getDimensionPixelSize(R.styleable.TagFlowLayout_tagPaddingRight, (int) (6 * density));
        tagPaddingBottom = a.getDimensionPixelSize(R.styleable.TagFlowLayout_tagPaddingBottom, (int) (2 * density));
        // A default of 0 sets no minimum height.
        tagMinHeight = a.getDimensionPixelSize(R.styleable.TagFlowLayout_tagMinHeight, 0);
        int horizontalGap = a.getDimensionPixelSize(R.styleable.TagFlowLayout_tagHorizontalGap, (int) (4 * density));
        int verticalGap = a.getDimensionPixelSize(R.styleable.TagFlowLayout_tagVerticalGap, (int) (4 * density));
        // The TypedArray must not be read after recycle, so every value is copied out first.
        a.recycle();

        container = new ConstraintLayout(context);
        flow = new Flow(context);
        // A generated id keeps the Flow from clashing with the ids of the tag views added beside
        // it.
        flow.setId(generateViewId());
        // When a row has no room left, the next view starts a new row, and each row is its own
        // chain.
        flow.setWrapMode(Flow.WRAP_CHAIN);
        flow.setHorizontalStyle(Flow.CHAIN_PACKED);
        // Packed rows with bias 0 keep each row's tags together at the start side; a bias of 0.5
        // would center them.
        flow.setHorizontalBias(0f);
        flow.setHorizontalGap(horizontalGap);
        flow.setVerticalGap(verticalGap);
        // A MATCH_CONSTRAINT width between the parent's start and end gives the Flow the
        // container's full width, which it needs to decide where to wrap; the height grows with
        // the rows.
        ConstraintLayout.LayoutParams flowParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        flowParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        flowParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        flowParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        container.addView(flow, flowParams);
        // The wrapped height lets the whole view grow by one row each time the tags wrap.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public interface OnTagClickListener {
        void onTagClick();
    }
}
