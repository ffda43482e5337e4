/*
 * Shows a list of media items full screen in a swipeable pager. When it closes, it returns the
 * page the user ended on and the playback position of any video on that page to the activity that
 * started it. onCreate reads the starting page and the item list from the launching Intent and
 * finishes at once if the list is missing or empty. Otherwise it builds the pager, hides the
 * status bar and routes both the close button and system back to finishWithResult. That method
 * reads the current page and, through the adapter's RecyclerView, the video position, and returns
 * both with RESULT_OK.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.guide.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.R;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.adapter.MediaViewPagerAdapter;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.model.GameMediaItem;

import java.util.ArrayList;

import miuix.appcompat.app.AppCompatActivity;
import miuix.appcompat.app.LayoutUiModeHelper;

public class GameMediaFullScreenActivity extends AppCompatActivity {

    private static final String TAG = "GameMediaFullScreenActivity";

    /**
     * Page shown when the Intent gives no starting position.
     */
    public static final int defaultIndex = 0;

    /**
     * The same key carries the starting page in the launching Intent and the final page in the
     * result.
     */
    public static final String INITIAL_POSITION_KEY = "initial_position";

    /**
     * Result-only key for the current page's video position; it is 0 when no video view is found.
     */
    public static final String VIDEO_POSITION_KEY = "video_position";

    public ViewPager2 viewPager;

    public MediaViewPagerAdapter mediaAdapter;

    public int initialPosition;

    public ArrayList<GameMediaItem> mediaData;

    public OnBackPressedCallback backCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_media_full_screen);
        Intent intent = getIntent();
        if (intent != null) {
            initialPosition = intent.getIntExtra(INITIAL_POSITION_KEY, defaultIndex);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 adds the class-typed getter; older releases only have the untyped one.
                mediaData = intent.getParcelableArrayListExtra("data", GameMediaItem.class);
            } else {
                mediaData = intent.getParcelableArrayListExtra("data");
            }
        }

        // With no items there is nothing to page through, so the activity closes before any view
        // setup; the code below relies on mediaData being non-empty.
        if (mediaData == null || mediaData.isEmpty()) {
            Log.e(TAG, "mData is empty");
            finish();
            return;
        }

        viewPager = findViewById(R.id.view_pager);
        mediaAdapter = new MediaViewPagerAdapter(this, mediaData);
        viewPager.setAdapter(mediaAdapter);
        // set initial position
        if (initialPosition >= 0 && initialPosition < mediaData.size()) {
            viewPager.setCurrentItem(initialPosition, false);
        }

        // Set close button
        ImageButton closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this::closeFullscreenActivity);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Content may extend into the display cutout on the short edges. The status bar is hidden,
        // and a swipe brings the system bars back only transiently.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars());
        LayoutUiModeHelper.a(this);
        // Back is intercepted so it returns a result just like the close button instead of
        // finishing plainly; the callback is tied to this activity's lifecycle.
        if (backCallback == null) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    finishWithResult();
                }
            };
            getOnBackPressedDispatcher().addCallback(this, backCallback);
        }

    }

    private void closeFullscreenActivity(View view) {
        finishWithResult();
    }

    /**
     * Builds the result from live state, so it needs the pager and adapter from onCreate. Example:
     * closing on page 2 whose video is at 15,200 ms yields initial_position = 2 and video_position
     * = 15200. On an image page, or when the holder cannot be found, video_position is 0.
     */
    public final void finishWithResult() {
        Intent result = new Intent();
        int position = viewPager.getCurrentItem();
        int currentVideoPosition = 0;

        // Get current video position
        RecyclerView recyclerView = mediaAdapter.recyclerView;
        if (recyclerView != null && position < mediaAdapter.getItemCount()) {
            // Looks up the holder by layout position; a null or non-media holder leaves the video
            // position at 0.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
            if (viewHolder instanceof MediaViewPagerAdapter.MediaViewHolder) {
                MediaViewPagerAdapter.MediaViewHolder holder = (MediaViewPagerAdapter.MediaViewHolder) viewHolder;
                if (holder.videoView != null) {
                    // The player position is narrowed to int to fit the result extra.
                    currentVideoPosition = (int) holder.videoView.getCurrentPosition();
                }
            }
        }
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, "Full screen activity result, " +
                    INITIAL_POSITION_KEY + " = " + position + ", " +
                    VIDEO_POSITION_KEY + " = " + currentVideoPosition);
        }
        result.putExtra(INITIAL_POSITION_KEY, position);
        result.putExtra(VIDEO_POSITION_KEY, currentVideoPosition);
        setResult(RESULT_OK, result);
        finish();
    }
}
