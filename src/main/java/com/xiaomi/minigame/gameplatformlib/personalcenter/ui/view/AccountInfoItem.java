/*
 * Builds a settings-style row from a fixed layout and styled attributes, showing either a text
 * value or a circular avatar, plus an optional arrow. The constructor reads the attributes once to
 * choose which views are visible; setContentText and setAvatar fill in the value afterwards.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gameplatformlib.R;

/**
 * A row of the account info page: a title and either a text (type 0) or the avatar (type 1), with
 * an optional arrow. Title, type and arrow come from the AccountInfoItem attributes.
 */
public class AccountInfoItem extends LinearLayout {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_AVATAR = 1;

    public final TextView titleView;
    public final TextView contentView;
    public final ImageView avatarView;
    public final ImageView arrowView;

    /**
     * A row built in code gets no attributes, so it uses the text type, hides the arrow and keeps
     * the layout's own title.
     */
    public AccountInfoItem(Context context) {
        this(context, null);
    }

    public AccountInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this row as the attached root, so the layout's views become its children
        // and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_account_info, this, true);
        titleView = findViewById(R.id.title_text);
        contentView = findViewById(R.id.content_text);
        avatarView = findViewById(R.id.iv_avatar);
        arrowView = findViewById(R.id.iv_arrow);
        int type = TYPE_TEXT;
        boolean arrowVisible = false;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AccountInfoItem);
            titleView.setText(ta.getString(R.styleable.AccountInfoItem_accountInfoItemTitle));
            // The visibility checks below treat any type other than 1 as text.
            type = ta.getInt(R.styleable.AccountInfoItem_accountInfoItemType, TYPE_TEXT);
            arrowVisible = ta.getBoolean(R.styleable.AccountInfoItem_accountInfoItemIndicatorVisibility, false);
            // The typed array must be recycled after use; every value has been copied out before
            // this point.
            ta.recycle();
        }
        contentView.setVisibility(type == TYPE_AVATAR ? GONE : VISIBLE);
        avatarView.setVisibility(type == TYPE_AVATAR ? VISIBLE : GONE);
        arrowView.setVisibility(arrowVisible ? VISIBLE : GONE);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setAvatar(String avatarUrl) {
        // This shows the avatar whatever the row's type, and it does not hide the content text.
        avatarView.setVisibility(View.VISIBLE);
        // Crops the image to a circle and shows the not-logged-in avatar while the image loads and
        // if the load fails.
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.icon_avatar_not_login)
                .error(R.drawable.icon_avatar_not_login);
        GlideUtils.loadImageWithApply(avatarUrl, avatarView, options);
    }
}
