/*
 * Shows one order as a header row and a foldable detail block, and is reused for each order
 * through bind. The fold state is stored on the order model (isExpend and setExpend), so a view
 * bound again to the same order restores it. toggle flips that state and animates the detail
 * height between zero and its measured height. A click on the header toggles the block, and the
 * copy icon puts the order id on the clipboard.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.motion.ViewAnimatorUpdateListener;
import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.OrderModel;

/**
 * One order of the consumption record: the game, time, amount and state, and a detail part (order
 * number with a copy button, fee, Mi coins, gift coupons, coupons) that a tap on the order folds
 * out or in, turning the arrow. The height animation runs in
 * material.motion.ViewAnimatorUpdateListener (kind 2).
 */
public class ConsumptionRecordItem extends LinearLayout {
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView timeView;
    public final TextView totalFeeView;
    public final TextView statusView;
    public final View arrowView;
    public final View detailView;
    public final TextView orderView;
    public final TextView feeView;
    public final TextView miCoinView;
    public final TextView miCouponsView;
    public final TextView couponsView;
    /**
     * Arrow angle in degrees when the details are shown; when they are hidden the angle is 0.
     */
    public final float arrowRotation = 180f;
    /**
     * Matches order.isExpend after bind and after each toggle.
     */
    public boolean expanding;
    public OrderModel order;

    public ConsumptionRecordItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Default params for a row built in code; params passed by a parent in addView replace
        // them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.item_consumption_record, this, true);
        iconView = findViewById(R.id.iv_game_icon);
        nameView = findViewById(R.id.tv_game_name);
        timeView = findViewById(R.id.tv_consumption_time);
        totalFeeView = findViewById(R.id.tv_consumption_total_fee);
        statusView = findViewById(R.id.tv_record_status);
        arrowView = findViewById(R.id.iv_record_arrow);
        detailView = findViewById(R.id.detail_info_area);
        orderView = findViewById(R.id.tv_consumption_order);
        feeView = findViewById(R.id.tv_consumption_fee);
        miCoinView = findViewById(R.id.tv_consumption_mi_coin);
        miCouponsView = findViewById(R.id.tv_consumption_mi_coupons);
        couponsView = findViewById(R.id.tv_consumption_coupons_amount);
        findViewById(R.id.header_info_area).setOnClickListener(v -> toggle());
        findViewById(R.id.iv_icon_copy).setOnClickListener(v -> copyOrderId());
    }

    public void bind(OrderModel order) {
        this.order = order;
        GlideUtils.loadImage(order.getGameIcon(), iconView);
        nameView.setText(order.getGameName());
        timeView.setText(order.getConsumptionTime());
        // The header and the detail block show the same total fee, each through its own format
        // string.
        totalFeeView.setText(getContext().getString(R.string.consumption_record_total_fee, order.getTotalFee()));
        // Only the refund-success status shows the refund text; every other status shows as
        // successful.
        boolean refunded = order.getOrderStatus() == OrderModel.ORDER_STATUS_REFUND_SUCCESS;
        statusView.setText(refunded ? R.string.consumption_record_status_refund_success
                : R.string.consumption_record_status_success);
        orderView.setText(order.getOrderId());
        feeView.setText(getContext().getString(R.string.consumption_order_amount, order.getTotalFee()));
        miCoinView.setText(getContext().getString(R.string.consumption_mi_coin_consume_amount, order.getMiCoin()));
        miCouponsView.setText(getContext().getString(R.string.consumption_mi_coin_gift_coupons_consume_amount,
                order.getMiCoinCoupons()));
        couponsView.setText(getContext().getString(R.string.consumption_coupons_amount, order.getCoupons()));
        // bind sets the final state at once, with no animation: wrap-content height and visible
        // when open, zero height and gone when closed.
        expanding = order.isExpend();
        detailView.getLayoutParams().height = expanding ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        detailView.setVisibility(expanding ? VISIBLE : GONE);
        arrowView.setRotation(expanding ? arrowRotation : 0f);
        // requestLayout makes the changed height in the layout params take effect.
        detailView.requestLayout();
    }

    /**
     * Folds the detail part out or in, animating its height from where it is.
     */
    public void toggle() {
        // With no order bound there is no state to flip.
        if (order == null) {
            return;
        }
        // The new state is taken from the model, not from the view field, so the model stays the
        // source of the fold state.
        expanding = !order.isExpend();
        order.setExpend(expanding);
        // Made visible first so it can be measured, and so it stays on screen while it animates
        // shut.
        detailView.setVisibility(VISIBLE);
        // Before the first layout the width is 0, so the screen width is used instead, for example
        // 1080 on a screen 1080 pixels wide.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Measured with that width as an upper bound and no height limit, to get the full height
        // the open block needs.
        detailView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Opening animates from 0 to the measured height; closing animates from the current
        // laid-out height to 0, for example 240 to 0 for a block 240 pixels tall.
        int from = expanding ? 0 : detailView.getHeight();
        int to = expanding ? detailView.getMeasuredHeight() : 0;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(200L);
        animator.addUpdateListener(new ViewAnimatorUpdateListener(this, 2));
        animator.start();
    }

    public void copyOrderId() {
        if (order == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no toast appears.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("order", order.getOrderId()));
            CustomToast.show(getContext(), R.string.consumption_record_toast_copy_success);
        }
    }
}
