/*
 * Lays out children left to right and starts a new row whenever the next child, margins included,
 * would pass the right padding edge. onMeasure and onLayout apply the same wrap test to the same
 * visible children, so the rows counted for the height match the rows placed, and GONE children
 * are skipped in both. The layout-params overrides give every child MarginLayoutParams, which both
 * passes cast to without checking.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    // 根据已有参数生成 MarginLayoutParams 实例
    @Override
    public final LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    // 根据 XML 属性生成 MarginLayoutParams 实例
    @Override
    public final LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // 检查是否为指定类型的 LayoutParams
    @Override
    public final boolean checkLayoutParams(LayoutParams p) {
        // When a child is added with parameters that fail this check, they are replaced through
        // generateLayoutParams(LayoutParams), which keeps the casts below valid.
        return p instanceof MarginLayoutParams;
    }

    // 生成默认的 LayoutParams 实例
    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Usable width for one row; a child wider than this still gets a row to itself.
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int childHeightSum = getPaddingTop() + getPaddingBottom();
        int lineWidth = 0;
        int lineHeight = 0;
        int lineMaxWidth = 0;
        int lineBottomMargin = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            // measureChildWithMargins leaves the margins out of the measured size, so they are
            // added just below.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Example with maxWidth 300 and chips 120 wide including margins: 120, then 240, then
            // 360 > 300, so the third chip opens the second row.
            if (lineWidth + childWidth > maxWidth) {
                childHeightSum += lineHeight;
                lineMaxWidth = Math.max(lineMaxWidth, lineWidth);
                // The new row starts from this child's bottom margin rather than keeping the
                // largest one from the previous row.
                lineBottomMargin = lp.bottomMargin;

                lineHeight = childHeight;
                lineWidth = childWidth;
            } else {
                lineHeight = Math.max(lineHeight, childHeight);
                lineBottomMargin = Math.max(lineBottomMargin, lp.bottomMargin);
                lineWidth += childWidth;
            }
        }

        // 最后一行的高度不计入其底部外边距
        childHeightSum += lineHeight - lineBottomMargin;
        lineMaxWidth = Math.max(lineMaxWidth, lineWidth);

        int finalWidth = widthMode == MeasureSpec.EXACTLY ? widthSize :
                getPaddingLeft() + lineMaxWidth + getPaddingRight();
        // Example: two rows of chips 38px tall with 8px bottom margins give 46 + 46 - 8 = 84, plus
        // vertical padding, when the height is not EXACTLY.
        int finalHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : childHeightSum;

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineHeight = 0;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int totalWidth = r - l;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // This is the same test as onMeasure's lineWidth + childWidth > maxWidth, written with
            // absolute positions; for the first child lineHeight is 0, so it stays at the top.
            if (lp.leftMargin + childLeft + childWidth + lp.rightMargin > totalWidth - getPaddingRight()) {
                childLeft = getPaddingLeft();
                childTop += lineHeight;
                lineHeight = 0;
            }

            child.layout(childLeft + lp.leftMargin, childTop + lp.topMargin,
                    childLeft + lp.leftMargin + childWidth, childTop + lp.topMargin + childHeight);

            childLeft += childWidth + lp.leftMargin + lp.rightMargin;
            // Row height includes the vertical margins, so the next row starts below the tallest
            // child's bottom margin.
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
        }
    }
}
