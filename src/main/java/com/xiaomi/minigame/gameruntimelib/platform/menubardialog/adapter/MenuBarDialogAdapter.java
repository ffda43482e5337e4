/*
 * Turns each MenuBarItem in items into one row with an icon, a name and at most one badge.
 * onCreateViewHolder inflates a row and caches its three child views, and onBindViewHolder fills
 * them, choosing the badge by a fixed priority. The update methods find entries by link string,
 * change them in place and notify the RecyclerView so those rows bind again. Badge margins and
 * width come from public fields this class reads but never sets.
 */
package com.xiaomi.minigame.gameruntimelib.platform.menubardialog.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.processing.TripleArgListener;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.ClickActionListener;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.utils.DarkThemeUtil;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameruntimelib.R;
import com.xiaomi.minigame.gameruntimelib.platform.menubardialog.bean.MenuBarItem;

import java.util.ArrayList;
import java.util.List;

public class MenuBarDialogAdapter extends RecyclerView.Adapter<MenuBarDialogAdapter.ViewHolder> {
    private static final String TAG = "MenuBarDialogAdapter";
    /**
     * getItemCount treats null as empty, but both update methods iterate this list directly and
     * need it non-null.
     */
    public ArrayList<MenuBarItem> items;
    public TripleArgListener clickHandler;
    /**
     * These are read during binding; as ints they stay 0 until a caller assigns them.
     */
    public int badgeMarginStartAwaitingCollection;
    public int badgeAwaitingCollectionWidth;
    public int badgeMarginStartKeepLevel;
    public int badgeMarginStartNew;
    public int badgeMarginStartUnread;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView badgeText;
        public TextView nameText;
        public ImageView iconView;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
    }

    public final void updateCornerDisplay(String str) {
        // Null or empty text is refused, so this method cannot clear a corner badge.
        if (TextUtils.isEmpty(str)) {
            Log.e(TAG, "updateAwaitCollectionState: cornerDisplay is empty");
            return;
        }
        for (int i = 0; i < this.items.size(); i++) {
            MenuBarItem item = this.items.get(i);
            // Every non-null item linked to "benefits_center" is updated and rebound by position.
            if (item != null && "benefits_center".equals(item.getLink())) {
                item.setCornerDisplay(str);
                notifyItemChanged(i);
            }
        }
    }

    public final void updateUnreadCount(int i) {
        if (TextUtils.isEmpty("message_center")) {
            LogUtils.e(TAG, "updateUnreadCountByName: name is empty");
            return;
        }
        // Only the first "message_center" item changes before returning, and the whole list is
        // rebound rather than one position.
        for (MenuBarItem menuBarItem : this.items) {
            if (menuBarItem != null && "message_center".equals(menuBarItem.getLink())) {
                menuBarItem.setUnreadCount(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public final int getItemCount() {
        List<MenuBarItem> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int i) {
        // An out-of-range position is logged and leaves the holder showing its previous binding.
        if (i < 0 || i >= getItemCount()) {
            LogUtils.e(TAG, "onBindViewHolder: Invalid position = " + i);
            return;
        }
        MenuBarItem menuBarItem = this.items.get(i);
        // Remote icons need both theme URLs: dark mode uses the black one, light mode the light
        // one, and a failed load shows the default head drawable; otherwise iconRes is shown.
        if (menuBarItem.getBlackIcon() != null && menuBarItem.getLightIcon() != null) {
            boolean isDarkMode = DarkThemeUtil.isDarkMode();
            String str = "";
            if (isDarkMode) {
                if (menuBarItem.getBlackIcon() != null) {
                    str = menuBarItem.getBlackIcon();
                }
            } else if (menuBarItem.getLightIcon() != null) {
                str = menuBarItem.getLightIcon();
            }
            GlideUtils.loadImageWithApply(str, viewHolder.iconView, new RequestOptions().centerCrop().dontAnimate().error(R.drawable.vector_defult_head_image));
        } else {
            viewHolder.iconView.setImageResource(menuBarItem.getIconRes());
        }
        viewHolder.nameText.setText(menuBarItem.getName());
        TextView textView = viewHolder.badgeText;
        // The cast requires the badge's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        // Badge priority is corner text, then the keep-level badge on "personal_center", then
        // "New", then the unread count; the first match wins.
        if (!TextUtils.isEmpty(menuBarItem.getCornerDisplay())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(menuBarItem.getCornerDisplay());
            if (layoutParams != null) {
                layoutParams.setMarginStart(this.badgeMarginStartAwaitingCollection);
                // Only this badge has a fixed width; the others set -2 (WRAP_CONTENT) so a
                // recycled row does not keep it.
                layoutParams.width = this.badgeAwaitingCollectionWidth;
            }
        } else if ("personal_center".equals(menuBarItem.getLink()) && CacheManager.getCache("keepLevelCache").getBoolean("keepLevelShouldShow", false)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.keep_level_badge);
            if (layoutParams != null) {
                layoutParams.setMarginStart(this.badgeMarginStartKeepLevel);
                layoutParams.width = -2;
            }
        } else if (menuBarItem.isCornerShow() && !CacheManager.getCache("game_capsule_config").getBoolean(menuBarItem.getOneTrackName(), false)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("New");
            if (layoutParams != null) {
                layoutParams.setMarginStart(this.badgeMarginStartNew);
                layoutParams.width = -2;
            }
        } else if ("message_center".equals(menuBarItem.getLink())) {
            int unreadCount = menuBarItem.getUnreadCount();
            if (unreadCount == 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                // Counts above 99 are capped, e.g. 150 shows "99+" and 7 shows "7".
                textView.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
                if (layoutParams != null) {
                    layoutParams.setMarginStart(this.badgeMarginStartUnread);
                    layoutParams.width = -2;
                }
            }
        } else {
            textView.setVisibility(View.GONE);
        }
        // Reapplying the params makes the margin and width changes take effect on this reused
        // view.
        textView.setLayoutParams(layoutParams);
        // A fresh listener tied to this holder replaces any from an earlier bind.
        viewHolder.itemView.setOnClickListener(new ClickActionListener(7, this, viewHolder));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // RecyclerView attaches the row itself, hence attachToRoot false; viewType is ignored, so
        // every row uses one layout.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bottom_dialog_item, viewGroup, false));
        viewHolder.badgeText = viewHolder.itemView.findViewById(R.id.badge_text);
        viewHolder.nameText = viewHolder.itemView.findViewById(R.id.tv_dialog_item_name);
        viewHolder.iconView = viewHolder.itemView.findViewById(R.id.iv_dialog_item_icon);
        return viewHolder;
    }
}
