/*
 * Shows a preference whose body is either a horizontal ViewPager2 of inflated page layouts with a
 * PageIndicator, or one inflated layout, with an outer title and summary. The constructor reads
 * the layouts, per-page titles and summaries, and the card flag from styled attributes. The first
 * onBindViewHolder builds the view tree once and links pager and indicator both ways: a scroll
 * callback moves the indicator, and indicator selection sets the pager item. onAttached and
 * onDetached re-register the pager callbacks. When accessibility is on and the outer title is
 * visible, the root becomes one node whose scroll actions page the pager, and
 * accessibilityDescription is shared by bind code and page-selection announcements.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.OriginalViewPager2;

import miuix.core.util.MiuixUIUtils;
import miuix.miuixbasewidget.widget.PageIndicator;
import miuix.viewpager2.widget.ViewPager2;

/**
 * This Preference provides a ViewPager to switch between layouts.
 */
public class GalleryPreference extends BasePreference {
    public final LayoutInflater inflater;
    public final int layoutResId;
    /**
     * One layout resource per page, and its length is the adapter's item count; null when no
     * layout array attribute is given, which selects the single-layout path in onBindViewHolder.
     */
    public final int[] galleryLayoutIds;

    /**
     * Per-page titles; may be shorter than the page count, in which case later pages show no
     * internal title.
     */
    public final CharSequence[] galleryTitles;

    public final CharSequence[] gallerySummaries;
    public final boolean cardEnable;
    public LinearLayout rootLayout;
    public TextView titleView;
    public TextView summaryView;
    public ViewPager2 viewPager;
    public PageIndicator pageIndicator;
    /**
     * Text applied to the outer title at first bind; setTitle keeps it current.
     */
    public CharSequence titleText;

    public CharSequence summaryText;

    public final Context context;

    /**
     * Created only if accessibility was enabled at the first bind; stays null otherwise, so
     * onAttached and onDetached skip it.
     */
    public OriginalViewPager2.OnPageChangeCallback announcePageCallback;

    public OriginalViewPager2.OnPageChangeCallback indicatorPageCallback;
    /**
     * Content description reported by the root's accessibility delegate; the first bind sets it
     * from the outer title and summary, and each page selection overwrites it with that page's
     * title and summary.
     */
    public String accessibilityDescription;

    public GalleryPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Title and summary are read after super so the values it set from XML are captured; the array
     * fields stay null when their attribute is absent.
     */
    public GalleryPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.style.Miuix_Preference_GalleryPreference);
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Two TypedArrays are needed because the card flag lives in the BasePreference styleable,
        // while the layout and array references live in the GalleryPreference styleable; both use
        // the same default style.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GalleryPreference, defStyleAttr, R.style.Miuix_Preference_GalleryPreference);
        layoutResId = a.getResourceId(R.styleable.GalleryPreference_galleryLayout, 0);
        TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.BasePreference, defStyleAttr, R.style.Miuix_Preference_GalleryPreference);
        cardEnable = b.getBoolean(R.styleable.BasePreference_cardEnable, false);
        b.recycle();
        titleText = getTitle();
        summaryText = getSummary();
        int layoutArrayRes = a.getResourceId(R.styleable.GalleryPreference_galleryLayoutArray, 0);
        int titleArrayRes = a.getResourceId(R.styleable.GalleryPreference_galleryTitleArray, 0);
        int summaryArrayRes = a.getResourceId(R.styleable.GalleryPreference_gallerySummaryArray, 0);
        a.recycle();
        if (layoutArrayRes != 0) {
            // Entries that are not resource references come back as 0; e.g. an array of three
            // layouts gives galleryLayoutIds of length 3 and a three-page pager.
            TypedArray ta = context.getResources().obtainTypedArray(layoutArrayRes);
            galleryLayoutIds = new int[ta.length()];
            for (int i = 0; i < galleryLayoutIds.length; i++) {
                galleryLayoutIds[i] = ta.getResourceId(i, 0);
            }
            ta.recycle();
        } else {
            galleryLayoutIds = null;
        }
        // getStringArray returns String[], which the page announcement later relies on when it
        // casts a title to String.
        galleryTitles = titleArrayRes == 0 ? null : this.context.getResources().getStringArray(titleArrayRes);
        gallerySummaries = summaryArrayRes == 0 ? null : this.context.getResources().getStringArray(summaryArrayRes);
    }

    @Override
    public void setSummary(@StringRes int summaryResId) {
        // Resolves the string through the stored context, then takes the CharSequence path.
        final CharSequence summary = context.getString(summaryResId);
        setSummary(summary);
    }

    @Override
    public void setSummary(@Nullable CharSequence summary) {
        // Before the first bind there is no bound view, so a detached TextView absorbs the text;
        // the first bind replaces it with the layout's view and applies summaryText.
        this.summaryText = summary;
        if (this.summaryView == null) {
            this.summaryView = new TextView(context);
        }
        // Empty or null text hides the view instead of leaving a blank line.
        this.summaryView.setVisibility(TextUtils.isEmpty(summaryText) ? View.GONE : View.VISIBLE);
        this.summaryView.setText(summaryText);
    }

    @Override
    public void setTitle(@StringRes int titleResId) {
        final CharSequence title = context.getString(titleResId);
        setTitle(title);
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        this.titleText = title;
        // Same placeholder pattern as setSummary: the first bind swaps in the real view and
        // reapplies titleText.
        if (this.titleView == null) {
            this.titleView = new TextView(context);
        }
        this.titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        this.titleView.setText(titleText);
    }

    @Override
    public boolean isCardEnabled() {
        // Value of the cardEnable attribute, false when not set.
        return cardEnable;
    }

    @Override
    public boolean isTouchFeedbackEnabled() {
        return false;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Everything below runs only on the first bind; later binds keep the views, pager and
        // callbacks from that first holder.
        if (rootLayout == null) {
            rootLayout = (LinearLayout) holder.findViewById(R.id.miuix_gallery_preference_layout_root);
            titleView = (TextView) holder.findViewById(R.id.miuix_gallery_preference_external_title);
            summaryView = (TextView) holder.findViewById(R.id.miuix_gallery_preference_external_summary);

            if (summaryView != null) {
                // The minimum height follows each measured height and never goes below it, so it
                // only grows; e.g. a summary that wraps to two lines keeps two-line height after
                // its text shrinks to one.
                summaryView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    v.setMinimumHeight(v.getMeasuredHeight());
                });
            }

            View galleryLayout = null;
            // The layout array wins over the single layout attribute; the single layout is used
            // only when no array was given.
            if (galleryLayoutIds != null) {
                viewPager = new ViewPager2(context);
                viewPager.setAdapter(new GalleryPreferenceAdapter());
                viewPager.setOrientation(RecyclerView.HORIZONTAL);
                if (accessibilityEnabled) {
                    announcePageCallback = new OriginalViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            // Built as title, then a space and the summary; e.g. title "A" and
                            // summary "B" give "A B", a page with only a summary gives " B", and a
                            // page past both arrays gives an empty string.
                            accessibilityDescription = "";
                            if (galleryTitles != null && position >= 0 && position < galleryTitles.length) {
                                accessibilityDescription = (String) galleryTitles[position];
                            }
                            if (gallerySummaries != null && position >= 0 && position < gallerySummaries.length) {
                                String description = " " + gallerySummaries[position];
                                accessibilityDescription += description;
                            }
                            // Announced only while the root holds accessibility focus, so swipes
                            // elsewhere stay silent.
                            if (rootLayout.isAccessibilityFocused()) {
                                rootLayout.announceForAccessibility(accessibilityDescription);
                            }
                        }
                    };
                    viewPager.registerOnPageChangeCallback(announcePageCallback);
                }
                // Index 0 puts the pager before the outer title and summary already in the root.
                rootLayout.addView(viewPager, 0);
                pageIndicator = new PageIndicator(context);
                // One dot per page, taken from galleryLayoutIds.length through the adapter.
                pageIndicator.setIndicatorCount(viewPager.getAdapter().getItemCount());
                pageIndicator.setOnPageChangeListener(new PageIndicator.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Selecting a dot moves the pager; the resulting scroll callback then
                        // moves the indicator back into step.
                        viewPager.setCurrentItem(position);
                    }
                });
                // Created once only. onDetached unregisters it and onAttached registers it again.
                if (indicatorPageCallback == null) {
                    indicatorPageCallback = new OriginalViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                            // Passing position plus fractional offset lets the indicator track a
                            // swipe mid-way between pages, not only on settle.
                            pageIndicator.setCurrentPosition(position);
                            pageIndicator.setCurrentPositionOffset(positionOffset);
                        }
                    };
                    viewPager.registerOnPageChangeCallback(indicatorPageCallback);
                }
                // Appended last, after the pager and the outer texts; its LayoutParams exist only
                // from here on, which the margin step below depends on.
                rootLayout.addView(pageIndicator);
            } else if (layoutResId != 0) {
                // Inflating with attachToRoot false still uses the root to build LayoutParams; the
                // view is then added at index 0 like the pager.
                galleryLayout = inflater.inflate(layoutResId, rootLayout, false);
                rootLayout.addView(galleryLayout, 0);
            }

            if (TextUtils.isEmpty(titleText)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(titleText);
            }
            if (TextUtils.isEmpty(summaryText)) {
                summaryView.setVisibility(View.GONE);
            } else {
                summaryView.setText(summaryText);
            }
            // With no per-page summaries and no outer title or summary, the indicator gets a 4 dp
            // top gap; this runs after addView so its LayoutParams are the LinearLayout kind
            // checked below.
            if (gallerySummaries == null && TextUtils.isEmpty(titleText) && TextUtils.isEmpty(summaryText)) {
                if (pageIndicator != null) {
                    int space = MiuixUIUtils.dpToPx(context, 4);
                    ViewGroup.LayoutParams params = pageIndicator.getLayoutParams();
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).setMargins(0, space, 0, 0);
                        pageIndicator.setLayoutParams(params);
                    }
                }
            }
            // The root becomes the single accessibility node; its children are hidden so their
            // text is not read twice.
            if (accessibilityEnabled && titleView.getVisibility() == View.VISIBLE) {
                rootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                summaryView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                // Title and summary joined by a space, skipping empty parts
                StringBuilder builder = new StringBuilder();
                if (titleView != null) {
                    CharSequence text = titleView.getText();
                    if (!TextUtils.isEmpty(text)) {
                        builder.append(text);
                    }
                }
                if (summaryView != null) {
                    CharSequence text = summaryView.getText();
                    if (!TextUtils.isEmpty(text)) {
                        if (builder.length() > 0) {
                            builder.append(" ");
                        }
                        builder.append(text);
                    }
                }
                // Initial description before any page is selected; a page selection later replaces
                // it.
                accessibilityDescription = builder.toString();
                if (galleryLayout != null) {
                    galleryLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                if (pageIndicator != null) {
                    pageIndicator.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                ViewCompat.setAccessibilityDelegate(rootLayout, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (pageIndicator != null && pageIndicator.getVisibility() == View.VISIBLE) {
                            // Reporting a SeekBar class with a zero-width-space role description
                            // makes the root expose slider-style scroll actions.
                            info.setClassName(SeekBar.class.getName());
                            info.setRoleDescription("\u200b");
                        }
                        info.setContentDescription(accessibilityDescription);
                        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD, null));
                        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD, null));
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
                    }

                    @Override
                    public boolean performAccessibilityAction(View host, int action, Bundle args) {
                        // Custom handling runs only when the default delegate did not handle the
                        // action.
                        if (!super.performAccessibilityAction(host, action, args)) {
                            switch (action) {
                                // Advances one page unless on the last; e.g. with 3 pages and
                                // current item 2 nothing moves. Arrow cases do not fall through,
                                // so a forward action that does not move reaches the final return
                                // true.
                                case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD -> {
                                    if (viewPager != null && viewPager.getAdapter() != null) {
                                        int count = viewPager.getAdapter().getItemCount();
                                        if (count > 0 && viewPager.getCurrentItem() < count - 1) {
                                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                            return true;
                                        }
                                    }
                                }
                                case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD -> {
                                    // Steps back one page when above page 0; this case also ends
                                    // at the final return true.
                                    if (viewPager != null && viewPager.getCurrentItem() > 0) {
                                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                                    }
                                }
                                default -> {
                                    // Any other action the default delegate did not handle reports
                                    // false.
                                    return false;
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onAttached() {
        // Pager callbacks are registered again only once a first bind has created the pager; on an
        // attach before any bind, both checks skip.
        super.onAttached();
        if (viewPager != null && announcePageCallback != null) {
            viewPager.registerOnPageChangeCallback(announcePageCallback);
        }
        if (viewPager != null && indicatorPageCallback != null) {
            viewPager.registerOnPageChangeCallback(indicatorPageCallback);
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Both callbacks are unregistered so the pager does not deliver to them while detached;
        // onAttached registers them again.
        if (viewPager != null && announcePageCallback != null) {
            viewPager.unregisterOnPageChangeCallback(announcePageCallback);
        }
        if (viewPager != null && indicatorPageCallback != null) {
            viewPager.unregisterOnPageChangeCallback(indicatorPageCallback);
        }
    }

    /**
     * Holds the internal title and summary views of one page frame.
     */
    public class LayoutHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView summaryView;

        public LayoutHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Each page inflates a shared frame layout and puts the page's own layout at index 0 of it.
     */
    public class GalleryPreferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.miuix_gallery_preference_viewpager_layout, parent, false);
            LayoutHolder layoutHolder = new LayoutHolder(view);
            layoutHolder.titleView = view.findViewById(R.id.miuix_gallery_preference_internal_title);
            layoutHolder.summaryView = view.findViewById(R.id.miuix_gallery_preference_internal_summary);
            if (layoutHolder.summaryView != null) {
                layoutHolder.summaryView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    v.setMinimumHeight(v.getMeasuredHeight());
                });
            }
            // With neither titles nor summaries, the internal texts are hidden once at creation.
            if (galleryTitles == null && gallerySummaries == null) {
                layoutHolder.titleView.setVisibility(View.GONE);
                layoutHolder.summaryView.setVisibility(View.GONE);
            }
            return layoutHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LayoutHolder layoutHolder = (LayoutHolder) holder;
            ViewGroup itemView = (ViewGroup) layoutHolder.itemView;
            // On a recycled holder, the page layout from the previous bind sits at index 0 and
            // makes three children; it is removed so pages do not stack.
            if (itemView.getChildCount() == 3) {
                itemView.removeViewAt(0);
            }
            // Position indexes galleryLayoutIds directly; the page layout is inflated fresh on
            // every bind.
            View view = inflater.inflate(galleryLayoutIds[position], (ViewGroup) layoutHolder.itemView, false);
            itemView.addView(view, 0);

            // Titles shorter than pages hide the title for later pages; e.g. 3 layouts and 2
            // titles leave page 2 untitled.
            if (galleryTitles == null || position >= galleryTitles.length) {
                layoutHolder.titleView.setVisibility(View.GONE);
            } else {
                CharSequence title = galleryTitles[position];
                layoutHolder.titleView.setVisibility(View.VISIBLE);
                layoutHolder.titleView.setText(title);
            }

            if (gallerySummaries == null || position >= gallerySummaries.length) {
                layoutHolder.summaryView.setVisibility(View.GONE);
            } else {
                layoutHolder.summaryView.setVisibility(View.VISIBLE);
                layoutHolder.summaryView.setText(gallerySummaries[position]);
            }
            // Each bind of a titled page installs a root delegate with the same behaviour as the
            // outer one, replacing whatever delegate the root had.
            if (accessibilityEnabled && layoutHolder.titleView.getVisibility() == View.VISIBLE) {
                rootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                layoutHolder.titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                layoutHolder.summaryView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                if (view != null) {
                    view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                if (pageIndicator != null) {
                    pageIndicator.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                ViewCompat.setAccessibilityDelegate(rootLayout, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (pageIndicator != null && pageIndicator.getVisibility() == View.VISIBLE) {
                            info.setClassName(SeekBar.class.getName());
                            info.setRoleDescription("\u200b");
                        }
                        info.setContentDescription(accessibilityDescription);
                        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD, null));
                        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD, null));
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
                    }

                    @Override
                    public boolean performAccessibilityAction(View host, int action, Bundle args) {
                        if (!super.performAccessibilityAction(host, action, args)) {
                            switch (action) {
                                case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD -> {
                                    if (viewPager != null && viewPager.getAdapter() != null) {
                                        int count = viewPager.getAdapter().getItemCount();
                                        if (count > 0 && viewPager.getCurrentItem() < count - 1) {
                                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                            return true;
                                        }
                                    }
                                }
                                case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD -> {
                                    if (viewPager != null && viewPager.getCurrentItem() > 0) {
                                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                                    }
                                }
                                default -> {
                                    return false;
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The adapter is created only when galleryLayoutIds is non-null, so the length is
            // always available here.
            return galleryLayoutIds.length;
        }
    }
}
