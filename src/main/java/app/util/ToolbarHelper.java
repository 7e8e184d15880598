/*
 * Builds a screen layout that holds a Toolbar and a FrameLayout, then places a given content
 * layout inside the frame. The constructor inflates the toolbar layout first and keeps its
 * root_view and toolbar. It then inflates the content and pushes it down by the theme's action bar
 * height unless the theme overlays the action bar.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.R;

@SuppressLint("InflateParams")
public final class ToolbarHelper {

    public final int[] styleAttrs;

    public FrameLayout mContentView;
    public Toolbar mToolBar;
    public final Context context;

    public final FrameLayout getContentView() {
        return mContentView;
    }


    public final Toolbar getToolbar() {
        return mToolBar;
    }

    public final void initViews() {
        // Inflated without a parent; only the two views found by id are kept, and the casts below
        // require those ids to be a FrameLayout and a Toolbar.
        final View view = LayoutInflater.from(this.context).inflate(com.quanozo.holidays.R.layout.layout_toolbar, null);

        final View rootview = view.findViewById(com.quanozo.holidays.R.id.root_view);
        this.mContentView = (FrameLayout) rootview;

        final View toolbarview = view.findViewById(com.quanozo.holidays.R.id.toolbar);
        this.mToolBar = (Toolbar) toolbarview;
    }

    @SuppressLint("ResourceType")
    public final void inflateContent(int layoutRes) {
        // setContentView
        final View childView = LayoutInflater.from(this.context).inflate(layoutRes, null);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        final TypedArray typedArray = this.context.getTheme().obtainStyledAttributes(this.styleAttrs);
        // Indices 0 and 1 follow the order of styleAttrs: first the overlay flag, then the action
        // bar size.
        final boolean isOverlay = typedArray.getBoolean(0, false);
        // Falls back to AppCompat's default action bar height when the theme sets no size.
        final int actionBarSize = (int) typedArray.getDimension(1, (int) this.context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        typedArray.recycle();
        // Example: with no overlay and a 168 px action bar, topMargin is 168 and the content
        // starts 168 px down; with overlay it is 0.
        layoutParams.topMargin = !isOverlay ? actionBarSize: 0;
        FrameLayout contentView = mContentView;
        contentView.addView(childView, layoutParams);
    }

    public ToolbarHelper(Context ctx, int layoutRes) {
        super();
        this.styleAttrs = new int[]{R.attr.windowActionBarOverlay, R.attr.actionBarSize};
        this.context = ctx;
        // initViews must run first, because inflateContent adds to mContentView, which is null
        // until then.
        this.initViews();
        this.inflateContent(layoutRes);
    }
}
