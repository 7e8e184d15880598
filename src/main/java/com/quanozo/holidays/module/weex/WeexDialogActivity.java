/*
 * Shows a Weex page as a dialog: a page activity with full screen and the title bar turned off,
 * whose rendered views are made transparent.
 */
package com.quanozo.holidays.module.weex;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.view.WXFrameLayout;

/**
 * 对话框Activity
 */
public final class WeexDialogActivity extends WeexPageActivity {

    @Override
    public void onCreate(Bundle bundle) {
        // Both flags are set before super.onCreate so they are already in place when the base
        // setup runs.
        setFullScreen(false);
        setTitleBarVisible(false);
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(WXSDKInstance wXSDKInstance, View view) {
        getContainer().removeAllViews();
        if (view instanceof RenderContainer) {
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // Only a ViewGroup has a first child to check; for any other view or an empty group,
        // childAt ends up null and the second recolor is skipped.
        View childAt = !(view instanceof ViewGroup) ? null : view;
        ViewGroup viewGroup = (ViewGroup) childAt;
        if (viewGroup != null) {
            childAt = viewGroup.getChildAt(0);
        } else {
            childAt = null;
        }
        if (childAt instanceof WXFrameLayout) {
            childAt.setBackgroundColor(Color.parseColor("#00000000"));
        }
        getContainer().addView(view);
    }
}
