/*
 * Builds the splash screen shown before a game starts: the constructor inflates the layout, caches
 * its child views and applies the portrait arrangement. setAppInfo fills in the icon, title and
 * company line, and restarts the progress and company-name animators. It also stores the five
 * notice strings and their click spans, then calls setRequestedOrientation with the manifest
 * orientation. setRequestedOrientation switches guidelines and splash images through
 * applyOrientationLayout and lays the notice out on one line in landscape or two lines in
 * portrait.
 */
package com.xiaomi.minigame.platformcorelib.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.motion.ViewAnimatorUpdateListener;
import com.xiaomi.minigame.gamebaselib.R;
import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;

import miuix.androidbasewidget.widget.ProgressBar;

/**
 * 游戏启动前的闪屏的展示
 */
public class GameSplashView extends ConstraintLayout {

    private static final String TAG = "SplashView";

    /**
     * Its text is chosen per orientation by setRequestedOrientation.
     */
    public final TextView gameTip;
    /**
     * In landscape this view holds all five notice pieces; in portrait it holds version, privacy
     * and introduction.
     */
    public final TextView sixElementView;
    /**
     * Holds age stage and filings number in portrait only; the landscape branch hides it.
     */
    public final TextView sixElementAnotherView;
    /**
     * Shows the distributor line built in setAppInfo, with the company name cut to 25 characters
     * plus an ellipsis.
     */
    public final TextView companyNameView;
    public final LinearLayout companyInfoBar;// 全垂直显示时(sixElementView分布在两行)需要把公司名称栏下移
    public final ProgressBar loadingProgressBar;// 加载进度条
    public final TextView loadingProgressNumber;// 加载进度文字
    /**
     * Laid out horizontally in landscape and vertically in portrait by applyOrientationLayout.
     */
    public final LinearLayout gameIconContainer;
    public final TextView gameTitle;
    /**
     * applyOrientationLayout keeps exactly one pair visible: the two portrait images or the two
     * landscape images.
     */
    public final ImageView gameIcon, splashPortrait1, splashPortrait2, splashLandscape1, splashLandscape2;
    /**
     * Placed by fractional percents that applyOrientationLayout rewrites on each orientation
     * change.
     */
    public final Guideline guideLine1, guideLine2, guideLine3, guideLine4;
    // 宽度随文字滚动动画变化的视图（公司名称）
    public final View progressView;

    // 动画
    public ValueAnimator progressAnimator;
    /**
     * Built only on the first setAppInfo call, so its end width is fixed from the text of that
     * call.
     */
    public ValueAnimator marqueeAnimator;
    public ValueAnimator hideAnimator;

    // 六要素数据
    public String ageStageText;  // 适龄
    public String filingsNumber; // 备案号
    public String versionText; // 版本号
    public String privacyPolicyText; // 隐私协议
    public String introductionText; // 产品介绍
    public String separator; // "|" 分割线
    /**
     * Must equal the length of separator (3 for " | "), so a span from a piece's end to end +
     * spanSpacing covers exactly the separator after it.
     */
    public int spanSpacing;

    // 六要素点击事件
    public ClickableSpan ageStageSpan;
    /**
     * The age and filings spans read their URL from the cloud config at click time; the privacy
     * and introduction spans keep the AppInfo that setAppInfo gave them.
     */
    public ClickableSpan filingsSpan;
    public ClickableSpan privacySpan;
    public ClickableSpan introductionSpan;

    /**
     * Tints the clickable pieces, while primaryColor tints the separators.
     */
    public int disableTextColor; // 置灰色
    public int primaryColor; // 主题色

    public GameSplashView(@NonNull Context context) {
        this(context, null);
    }

    public GameSplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameSplashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.color.color_window_bg);
        // 防止点击穿透
        setClickable(true);

        // Inflates layout_splash_view into this view; every findViewById below resolves against
        // it, so the lookups must come after this call.
        View.inflate(context, com.xiaomi.minigame.platformcorelib.R.layout.layout_splash_view, this);
        gameTip = findViewById(com.xiaomi.minigame.platformcorelib.R.id.game_tip);
        gameTitle = findViewById(com.xiaomi.minigame.platformcorelib.R.id.game_title);
        sixElementView = findViewById(com.xiaomi.minigame.platformcorelib.R.id.tv_six_element);
        sixElementAnotherView = findViewById(com.xiaomi.minigame.platformcorelib.R.id.tv_six_element_another);
        companyNameView = findViewById(com.xiaomi.minigame.platformcorelib.R.id.tv_menu_bar_company_name);
        companyInfoBar = findViewById(com.xiaomi.minigame.platformcorelib.R.id.ll_company_info_bar);
        loadingProgressBar = findViewById(com.xiaomi.minigame.platformcorelib.R.id.loading_progress_bar);
        loadingProgressNumber = findViewById(com.xiaomi.minigame.platformcorelib.R.id.loading_progress_number);
        gameIcon = findViewById(com.xiaomi.minigame.platformcorelib.R.id.game_icon);
        gameIconContainer = findViewById(com.xiaomi.minigame.platformcorelib.R.id.ll_game_icon_container);
        splashPortrait1 = findViewById(com.xiaomi.minigame.platformcorelib.R.id.iv_splash_portrait1);
        splashPortrait2 = findViewById(com.xiaomi.minigame.platformcorelib.R.id.iv_splash_portrait2);
        splashLandscape1 = findViewById(com.xiaomi.minigame.platformcorelib.R.id.iv_splash_landscape1);
        splashLandscape2 = findViewById(com.xiaomi.minigame.platformcorelib.R.id.iv_splash_landscape2);
        guideLine1 = findViewById(com.xiaomi.minigame.platformcorelib.R.id.guide_line_1);
        guideLine2 = findViewById(com.xiaomi.minigame.platformcorelib.R.id.guide_line_2);
        guideLine3 = findViewById(com.xiaomi.minigame.platformcorelib.R.id.guide_line_3);
        guideLine4 = findViewById(com.xiaomi.minigame.platformcorelib.R.id.guide_line_4);
        ImageView exitView = findViewById(com.xiaomi.minigame.platformcorelib.R.id.iv_exit);
        // The same object as companyNameView, not a separate view.
        progressView = companyNameView;

        exitView.setOnClickListener(new ExitClickListener());
        // Starts in the portrait arrangement until setRequestedOrientation receives the manifest
        // orientation.
        applyOrientationLayout(false);
    }

    /**
     * Every call rewrites the splash image visibility, the icon container direction, all four
     * guideline percents and both company bar margins, so repeated calls with the same flag give
     * the same layout.
     */
    public final void applyOrientationLayout(boolean isLandscape) {
        Guideline topLeftGuideline = guideLine1;
        Guideline iconBottomGuideline = guideLine2;
        Guideline titleBottomGuideline = guideLine3;
        Guideline contentBottomGuideline = guideLine4;
        if (isLandscape) {
            ImageView landscapeSplash1 = splashLandscape1;
            ImageView landscapeSplash2 = splashLandscape2;
            ImageView portraitSplash1 = splashPortrait1;
            ImageView portraitSplash2 = splashPortrait2;
            gameIconContainer.setOrientation(LinearLayout.HORIZONTAL);
            portraitSplash1.setVisibility(View.GONE);
            portraitSplash2.setVisibility(View.GONE);
            landscapeSplash1.setVisibility(View.VISIBLE);
            landscapeSplash2.setVisibility(View.VISIBLE);
            // Guideline percents are fractions of the parent size; for example, 0.1815 places the
            // first guideline at 18.15% of it.
            topLeftGuideline.setGuidelinePercent(0.1815f);
            iconBottomGuideline.setGuidelinePercent(0.496f);
            titleBottomGuideline.setGuidelinePercent(0.852f);
            contentBottomGuideline.setGuidelinePercent(0.953f);
            ConstraintLayout.LayoutParams companyBarLayoutParams
                    = (ConstraintLayout.LayoutParams) companyInfoBar.getLayoutParams();
            // Dimension resources are cut to whole pixels by the int cast; landscape uses the
            // view_dimen_24 top and view_dimen_60 right margins.
            companyBarLayoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.view_dimen_24);
            companyBarLayoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.view_dimen_60);
            // Setting the params back makes the changed margins take effect in the layout.
            companyInfoBar.setLayoutParams(companyBarLayoutParams);
        } else {
            ImageView portraitSplash1 = splashPortrait1;
            ImageView portraitSplash2 = splashPortrait2;
            ImageView landscapeSplash1 = splashLandscape1;
            ImageView landscapeSplash2 = splashLandscape2;
            gameIconContainer.setOrientation(LinearLayout.VERTICAL);
            portraitSplash1.setVisibility(View.VISIBLE);
            portraitSplash2.setVisibility(View.VISIBLE);
            landscapeSplash1.setVisibility(View.GONE);
            landscapeSplash2.setVisibility(View.GONE);
            topLeftGuideline.setGuidelinePercent(0.15f);
            iconBottomGuideline.setGuidelinePercent(0.52f);
            titleBottomGuideline.setGuidelinePercent(0.87f);
            contentBottomGuideline.setGuidelinePercent(0.968f);
            ConstraintLayout.LayoutParams companyBarLayoutParams
                    = (ConstraintLayout.LayoutParams) companyInfoBar.getLayoutParams();
            // Portrait uses the view_dimen_180 top and view_dimen_24 right margins.
            companyBarLayoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.view_dimen_180);
            companyBarLayoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.view_dimen_24);
            companyInfoBar.setLayoutParams(companyBarLayoutParams);
        }
    }

    /**
     * Runs on the main thread because it touches views and starts animators. A null AppInfo only
     * logs a warning and leaves every view and field as it was.
     */
    @MainThread
    public void setAppInfo(@NonNull AppMeteInfo appMeteInfo) {
        AppInfo appInfo = appMeteInfo.getAppInfo();
        if (appInfo == null) {
            LogUtils.w(TAG, "setAppInfo appInfo is null");
            return;
        }
        LogUtils.d(TAG, "app info:" + appInfo);
        // 初始化图标等
        ManifestAppInfo manifest = appMeteInfo.getManifestInfo();
        String icon = appInfo.getIcon();
        // The icon falls back from the AppInfo icon to the manifest icon URI, and to an empty
        // string when there is no manifest.
        GlideUtils.loadImage(TextUtils.isEmpty(icon) ? (manifest == null ? "" : manifest.getIconUri()) : icon,
                gameIcon);
        gameTitle.setText(appInfo.getAppName());
        // 启动动画
        ProgressBar progressBar = loadingProgressBar;
        int maxWidth = progressBar.getMax();// 进度条总长度
        // The animator runs only to max - 1; with a max of 100 the bar stops at 99, and
        // ProgressUpdateListener shows 99% at the end.
        int moveWidth = progressBar.getMax() - 1;// 进度条实际的运动长度
        String progress = String.format(getContext().getString(
                com.xiaomi.minigame.platformcorelib.R.string.small_game_loading), "0%");
        // The label reads 0% before the first animation frame arrives.
        loadingProgressNumber.setText(progress);
        // Built only on the first call, so the range and the maxWidth handed to the listener stay
        // those of that call.
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, moveWidth);
            // 监听动画的每一帧
            progressAnimator.addUpdateListener(new ProgressUpdateListener(this, maxWidth));
            progressAnimator.setDuration(1000);
        }
        // Cancelling before starting restarts the bar from 0 even while an earlier run is still
        // going.
        progressAnimator.cancel();
        progressAnimator.start();
        // 初始化六要素数据, 依次为"适龄", "备案号"， "版本号"，"隐私协议"，"产品介绍"
        String filingsText = getContext().getResources().getString(
                com.xiaomi.minigame.platformcorelib.R.string.filings_number_empty);
        // An empty filings number is replaced by the filings_number_empty text.
        this.filingsNumber = TextUtils.isEmpty(appInfo.getFilingsNumber()) ? filingsText : appInfo.getFilingsNumber();
        // The age stage value is both the plural quantity and the format argument.
        this.ageStageText = getContext().getResources().getQuantityString(
                com.xiaomi.minigame.platformcorelib.R.plurals.age_stage,
                appInfo.getAgeStage(), appInfo.getAgeStage());
        this.versionText = String.format(getContext().getString(
                com.xiaomi.minigame.platformcorelib.R.string.rpk_version), appInfo.getAppVersionName());
        this.privacyPolicyText = getContext().getResources().getString(
                com.xiaomi.minigame.platformcorelib.R.string.privacy_policy);
        this.introductionText = getContext().getResources().getString(
                com.xiaomi.minigame.platformcorelib.R.string.product_introduction);
        // spanSpacing below depends on this separator being 3 characters long.
        this.separator = " | ";
        this.spanSpacing = 3;
        primaryColor = getContext().getColor(R.color.color_primary_10);
        disableTextColor = getContext().getColor(R.color.color_disable_text);
        ageStageSpan = new AgeStageSpan(this);
        filingsSpan = new FilingsSpan(this);
        privacySpan = new PrivacySpan(this, appInfo);
        // New spans are created on each call and replace the previous ones.
        introductionSpan = new IntroductionSpan(this, appInfo);
        // 公司名称栏
        String companyName;
        // Prefers getCompanyName and falls back to getCompany when it is empty.
        if (TextUtils.isEmpty(appInfo.getCompanyName())) {
            companyName = appInfo.getCompany();
        } else {
            companyName = appInfo.getCompanyName();
        }
        String distributor; // 发行方
        if (TextUtils.isEmpty(companyName)) {
            // With no company name at all, the line shows the filings_number_empty text.
            distributor = getContext().getResources().getString(
                    com.xiaomi.minigame.platformcorelib.R.string.filings_number_empty);
        } else {
            String maxDisplayLength = companyName;
            // Names over 25 characters are cut to their first 25 plus an ellipsis character; for
            // example, a 30-character name becomes 26 characters.
            if (companyName.length() > 25) {
                StringBuilder sb = new StringBuilder();
                sb.append(companyName.substring(0, 25));
                sb.append("\u2026");
                maxDisplayLength = sb.toString();
            }
            // The name, possibly cut, is inserted into the rpk_developer_menubar format string.
            distributor = getContext().getResources().getString(
                    com.xiaomi.minigame.platformcorelib.R.string.rpk_developer_menubar, maxDisplayLength);
        }
        TextView companyNameTextView = companyNameView;
        companyNameTextView.setText(distributor);
        companyNameTextView.setFocusable(true);
        companyNameTextView.setSelected(true);// 文本过长时自动滚动

        // 文字滚动动画(滚动到可能最长的的文字位置)
        if (marqueeAnimator == null) {
            // Stays 0 when distributor is empty, so the animator runs from 0 to 0.
            int desMovedWidth = 0;
            if (!TextUtils.isEmpty(distributor)) {
                if (distributor.length() >= 25) {
                    // Measures at most the first 25 characters of the formatted line, then adds
                    // the view_dimen_18dp offset; a line measuring 200 px gives 200 plus that
                    // offset.
                    desMovedWidth = (int) companyNameTextView.getPaint().measureText(distributor, 0, 25);
                } else {
                    desMovedWidth = (int) companyNameTextView.getPaint().measureText(distributor);
                }
                desMovedWidth += getResources().getDimensionPixelOffset(R.dimen.view_dimen_18dp);
            }
            LogUtils.d(TAG, "getMaxDisplayLength:" + distributor + ",width:" + desMovedWidth);
            marqueeAnimator = ValueAnimator.ofInt(0, desMovedWidth);
            // Each frame widens the company name view to the animated width.
            marqueeAnimator.addUpdateListener(new ViewAnimatorUpdateListener(this, 4));
            marqueeAnimator.setDuration(1000);
        }
        // Restarted on every call, while its end width stays the one from the first call.
        marqueeAnimator.cancel();
        marqueeAnimator.start();
        // A missing manifest defaults to portrait.
        setRequestedOrientation(manifest == null ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : manifest.getOrientation());
    }

    public void setRequestedOrientation(int orientation) {
        // Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape; every other value, including
        // other landscape constants, takes the portrait branch.
        boolean isLandscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        applyOrientationLayout(isLandscape);
        if (isLandscape) {
            gameTip.setText(getContext().getText(com.xiaomi.minigame.platformcorelib.R.string.game_tip_landscape));
            // Unless setAppInfo has filled all six strings, the layout and tip still change but
            // the notice lines keep their old content.
            if (TextUtils.isEmpty(ageStageText) || TextUtils.isEmpty(separator) || TextUtils.isEmpty(filingsNumber)
                    || TextUtils.isEmpty(versionText) || TextUtils.isEmpty(privacyPolicyText)
                    || TextUtils.isEmpty(introductionText)) {
                return;
            }
            // "适龄"栏
            String sixElementContent = ageStageText + separator + filingsNumber
                    + separator + versionText + separator + privacyPolicyText + separator + introductionText;
            if (DebugUtils.isDebug()) {
                LogUtils.d(TAG, "updateSixElement:" + sixElementContent);
            }
            TextView sixElementTextView = sixElementView;
            TextView sixElementAnotherTextView = sixElementAnotherView;
            SpannableString spanElement = new SpannableString(sixElementContent);
            // Offsets come from indexOf on the joined string; with a 4-character age text, the age
            // span covers 0–4 and its separator covers 4–7.
            int start = sixElementContent.indexOf(ageStageText);
            int end = start + ageStageText.length();
            spanElement.setSpan(ageStageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanElement.setSpan(new ForegroundColorSpan(disableTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Tints the separator that follows the piece; this relies on spanSpacing matching its
            // length.
            spanElement.setSpan(new ForegroundColorSpan(primaryColor), end, end + spanSpacing, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 备案号
            start = sixElementContent.indexOf(filingsNumber);
            end = start + filingsNumber.length();
            spanElement.setSpan(filingsSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanElement.setSpan(new ForegroundColorSpan(disableTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanElement.setSpan(new ForegroundColorSpan(primaryColor), end, end + spanSpacing, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 版本号
            start = sixElementContent.indexOf(versionText);
            end = start + versionText.length();
            // Version gets only the tint on its following separator and no click span, so it keeps
            // the view's default color.
            spanElement.setSpan(new ForegroundColorSpan(primaryColor), end, end + spanSpacing, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 隐私协议
            start = sixElementContent.indexOf(privacyPolicyText);
            end = start + privacyPolicyText.length();
            spanElement.setSpan(privacySpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanElement.setSpan(new ForegroundColorSpan(disableTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanElement.setSpan(new ForegroundColorSpan(primaryColor), end, end + spanSpacing, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 产品介绍
            start = sixElementContent.indexOf(introductionText);
            // Introduction comes last, so its span runs to the end of the string and has no
            // separator after it.
            spanElement.setSpan(introductionSpan, start, sixElementContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanElement.setSpan(new ForegroundColorSpan(disableTextColor), start, sixElementContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 文本视图展示
            sixElementTextView.setText(spanElement);
            // A transparent highlight hides the tap highlight; LinkMovementMethod is what routes
            // taps on the TextView to its ClickableSpans.
            sixElementTextView.setHighlightColor(Color.TRANSPARENT);
            sixElementTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // Landscape fits everything on one line, so the second view is hidden.
            sixElementAnotherTextView.setVisibility(View.GONE);
            return;
        }
        // Portrait splits the notice into two lines: version, privacy and introduction in
        // sixElementView, and age and filings in sixElementAnotherView.
        gameTip.setText(getContext().getText(com.xiaomi.minigame.platformcorelib.R.string.game_tip));
        if (TextUtils.isEmpty(ageStageText) || TextUtils.isEmpty(separator) || TextUtils.isEmpty(filingsNumber)
                || TextUtils.isEmpty(versionText) || TextUtils.isEmpty(privacyPolicyText)
                || TextUtils.isEmpty(introductionText)) {
            return;
        }
        // "版本号/隐私协议/产品介绍"栏
        String sixElementanotherContent = versionText + separator + privacyPolicyText
                + separator + introductionText;
        TextView sixElementTextView = sixElementView;
        TextView sixElementOtherTextView = sixElementAnotherView;
        SpannableString spanElement = new SpannableString(sixElementanotherContent);
        int start = sixElementanotherContent.indexOf(versionText);
        int end = start + versionText.length();
        spanElement.setSpan(new ForegroundColorSpan(primaryColor), end, end + spanSpacing, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 隐私协议
        start = sixElementanotherContent.indexOf(privacyPolicyText);
        end = start + privacyPolicyText.length();
        spanElement.setSpan(privacySpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanElement.setSpan(new ForegroundColorSpan(disableTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanElement.setSpan(new ForegroundColorSpan(primaryColor), end, end + spanSpacing, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 产品介绍
        start = sixElementanotherContent.indexOf(introductionText);
        // As in landscape, introduction is last, so its span ends at the string length.
        end = sixElementanotherContent.length();
        spanElement.setSpan(introductionSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanElement.setSpan(new ForegroundColorSpan(disableTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文本视图展示
        sixElementTextView.setText(spanElement);
        sixElementTextView.setHighlightColor(Color.TRANSPARENT);
        sixElementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // "适龄/备案号"栏
        String sixElementanother1Content = ageStageText + separator + filingsNumber;
        spanElement = new SpannableString(sixElementanother1Content);
        start = sixElementanother1Content.indexOf(ageStageText);
        end = start + ageStageText.length();
        spanElement.setSpan(ageStageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanElement.setSpan(new ForegroundColorSpan(disableTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanElement.setSpan(new ForegroundColorSpan(primaryColor), end, end + spanSpacing, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = sixElementanother1Content.indexOf(filingsNumber);
        end = sixElementanother1Content.length();
        spanElement.setSpan(filingsSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanElement.setSpan(new ForegroundColorSpan(disableTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 文本视图展示
        sixElementOtherTextView.setVisibility(View.VISIBLE);
        sixElementOtherTextView.setText(spanElement);
        sixElementOtherTextView.setHighlightColor(Color.TRANSPARENT);
        sixElementOtherTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
