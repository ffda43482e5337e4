/*
 * Every AndroidX member is handed to the wrapped bar unchanged, so the bar acts as the activity's
 * own. The kit's title is one text view: setTitle keeps it in step, and e() installs it as the
 * custom view in place of the framework title.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.widget.TextView;

import miuix.appcompat.internal.app.widget.actionbar.CollapseTitle;
import miuix.appcompat.internal.app.widget.actionbar.ExpandTitle;

/**
 * Stand-in for the vendor UI kit's (miuix) action bar: AndroidX's action bar of the activity, handed on
 * member by member. The kit's title is a text view shown as the bar's custom view; a() and b() are its
 * collapsed and expanded states (one view here), e() shows it.
 */
public class ActionBar extends androidx.appcompat.app.ActionBar {
    private final androidx.appcompat.app.ActionBar delegate;
    private final CollapseTitle collapseTitle;
    private final ExpandTitle expandTitle;

    private final TextView titleView;

    ActionBar(androidx.appcompat.app.ActionBar delegate) {
        this.delegate = delegate;
        this.titleView = new TextView(delegate.getThemedContext());
        this.collapseTitle = new CollapseTitle(titleView);
        this.expandTitle = new ExpandTitle(titleView);
    }

    public CollapseTitle a() {
        return collapseTitle;
    }

    public ExpandTitle b() {
        return expandTitle;
    }

    public void e() {
        titleView.setText(delegate.getTitle());
        // A later setCustomView call replaces this title view while the framework title stays
        // hidden, so no title shows until e() runs again.
        delegate.setCustomView(titleView);
        delegate.setDisplayShowCustomEnabled(true);
        delegate.setDisplayShowTitleEnabled(false);
    }

    @Override
    public Context getThemedContext() {
        return delegate.getThemedContext();
    }

    @Override
    public void setHomeButtonEnabled(boolean p0) {
        delegate.setHomeButtonEnabled(p0);
    }

    @Override
    public androidx.appcompat.app.ActionBar.Tab newTab() {
        return delegate.newTab();
    }
    @Override
    public void setCustomView(android.view.View p0) {
        delegate.setCustomView(p0);
    }
    @Override
    public void setCustomView(int p0) {
        delegate.setCustomView(p0);
    }
    @Override
    public void setCustomView(android.view.View p0, androidx.appcompat.app.ActionBar.LayoutParams p1) {
        delegate.setCustomView(p0, p1);
    }
    @Override
    public void setIcon(android.graphics.drawable.Drawable p0) {
        delegate.setIcon(p0);
    }
    @Override
    public void setIcon(int p0) {
        delegate.setIcon(p0);
    }
    @Override
    public void setLogo(android.graphics.drawable.Drawable p0) {
        delegate.setLogo(p0);
    }
    @Override
    public void setLogo(int p0) {
        delegate.setLogo(p0);
    }
    @Override
    public void setListNavigationCallbacks(android.widget.SpinnerAdapter p0, androidx.appcompat.app.ActionBar.OnNavigationListener p1) {
        delegate.setListNavigationCallbacks(p0, p1);
    }
    @Override
    public void setSelectedNavigationItem(int p0) {
        delegate.setSelectedNavigationItem(p0);
    }
    @Override
    public int getSelectedNavigationIndex() {
        return delegate.getSelectedNavigationIndex();
    }
    @Override
    public int getNavigationItemCount() {
        return delegate.getNavigationItemCount();
    }
    /**
     * The title view follows only these two overloads. A title set on the wrapped bar or activity
     * directly leaves it stale until e() copies the bar's title again.
     */
    @Override
    public void setTitle(CharSequence p0) {
        titleView.setText(p0);
        delegate.setTitle(p0);
    }
    @Override
    public void setTitle(int p0) {
        titleView.setText(p0);
        delegate.setTitle(p0);
    }
    @Override
    public void setSubtitle(CharSequence p0) {
        delegate.setSubtitle(p0);
    }
    @Override
    public void setSubtitle(int p0) {
        delegate.setSubtitle(p0);
    }
    @Override
    public void setDisplayOptions(int p0) {
        delegate.setDisplayOptions(p0);
    }
    @Override
    public void setDisplayOptions(int p0, int p1) {
        delegate.setDisplayOptions(p0, p1);
    }
    @Override
    public void setDisplayUseLogoEnabled(boolean p0) {
        delegate.setDisplayUseLogoEnabled(p0);
    }
    @Override
    public void setDisplayShowHomeEnabled(boolean p0) {
        delegate.setDisplayShowHomeEnabled(p0);
    }
    @Override
    public void setDisplayHomeAsUpEnabled(boolean p0) {
        delegate.setDisplayHomeAsUpEnabled(p0);
    }
    @Override
    public void setDisplayShowTitleEnabled(boolean p0) {
        delegate.setDisplayShowTitleEnabled(p0);
    }
    @Override
    public void setDisplayShowCustomEnabled(boolean p0) {
        delegate.setDisplayShowCustomEnabled(p0);
    }
    @Override
    public void setBackgroundDrawable(android.graphics.drawable.Drawable p0) {
        delegate.setBackgroundDrawable(p0);
    }
    @Override
    public android.view.View getCustomView() {
        return delegate.getCustomView();
    }
    @Override
    public CharSequence getTitle() {
        return delegate.getTitle();
    }
    @Override
    public CharSequence getSubtitle() {
        return delegate.getSubtitle();
    }
    @Override
    public int getNavigationMode() {
        return delegate.getNavigationMode();
    }
    @Override
    public void setNavigationMode(int p0) {
        delegate.setNavigationMode(p0);
    }
    @Override
    public int getDisplayOptions() {
        return delegate.getDisplayOptions();
    }
    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab p0, int p1, boolean p2) {
        delegate.addTab(p0, p1, p2);
    }
    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab p0, int p1) {
        delegate.addTab(p0, p1);
    }
    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab p0, boolean p1) {
        delegate.addTab(p0, p1);
    }
    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab p0) {
        delegate.addTab(p0);
    }
    @Override
    public void removeTab(androidx.appcompat.app.ActionBar.Tab p0) {
        delegate.removeTab(p0);
    }
    @Override
    public void removeTabAt(int p0) {
        delegate.removeTabAt(p0);
    }
    @Override
    public void removeAllTabs() {
        delegate.removeAllTabs();
    }
    @Override
    public void selectTab(androidx.appcompat.app.ActionBar.Tab p0) {
        delegate.selectTab(p0);
    }
    @Override
    public androidx.appcompat.app.ActionBar.Tab getSelectedTab() {
        return delegate.getSelectedTab();
    }
    @Override
    public androidx.appcompat.app.ActionBar.Tab getTabAt(int p0) {
        return delegate.getTabAt(p0);
    }
    @Override
    public int getTabCount() {
        return delegate.getTabCount();
    }
    @Override
    public int getHeight() {
        return delegate.getHeight();
    }
    @Override
    public void show() {
        delegate.show();
    }
    @Override
    public void hide() {
        delegate.hide();
    }
    @Override
    public boolean isShowing() {
        return delegate.isShowing();
    }
    @Override
    public void addOnMenuVisibilityListener(androidx.appcompat.app.ActionBar.OnMenuVisibilityListener p0) {
        delegate.addOnMenuVisibilityListener(p0);
    }
    @Override
    public void removeOnMenuVisibilityListener(androidx.appcompat.app.ActionBar.OnMenuVisibilityListener p0) {
        delegate.removeOnMenuVisibilityListener(p0);
    }
}
