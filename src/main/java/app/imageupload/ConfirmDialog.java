/*
 * Shows a full-screen confirmation dialog on an activity with an optional remote icon and button
 * images, a title and a message. The type argument picks both the fallback images and the button
 * actions. With type 2 (callingType), the left button dismisses and the right one opens the dialer
 * with the message text as the number. With type 3 (leaveType), the left button dismisses, resets
 * the launcher and finishes the activity. Other types only dismiss. The dialog field is assigned
 * at the end of showInActivity and read by the click listeners through the static getters.
 */
package app.imageupload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.image.ImageLoader;

import app.common.log.Logger;
import app.common.util.ActivityTracker;

import com.quanozo.holidays.R;

import kotlin.text.StringsKt;

import weex.page.WeexBaseActivity;

/**
 * Confirming dialog with multiple args :
 * url of icon
 * title
 * content
 * url of btnLeft
 * url of btnRight
 */
public final class ConfirmDialog {
    /**
     * Replaced on every showInActivity call. Listeners read the field at click time, so the
     * buttons of an earlier dialog act on the most recently created one.
     */
    public Dialog dialog;
    public final int callingType;
    public final int leaveType;

    public ConfirmDialog() {
        this.callingType = 2;
        this.leaveType = 3;
    }

    /**
     * Uses the tracker's current activity and does nothing when none is tracked. The dialog shown
     * from here is always non-cancelable.
     */
    public final void show2(String iconUrl, String title, String content, String btnLeftUrl, String btnRightUrl, int type) {
        Activity activity = ActivityTracker.INSTANCE.getCurrentActivity();
        if (activity != null) {
            this.showInActivity(activity, iconUrl, title, content, btnLeftUrl, btnRightUrl, false, type);
        }
    }

    /**
     * All five string arguments must be non-null, because the length of each one is read.
     */
    public final void showInActivity(Activity activity, String iconUrl, String title, String content, String btnLeftUrl, String btnRightUrl, boolean cancelable, int type) {
        int textRes;
        int imgLeftRes;
        int imgRightRes;
        // Type 2 gets the calling images; every other type, leave type 3 included, gets the leave
        // and go-perfect set. These resource ids are the placeholders handed to the image loader.
        if (type == callingType) {
            textRes = R.mipmap.m000dialog_icon_calling;
            imgLeftRes = R.mipmap.m000dialog_btn_cancel;
            imgRightRes = R.mipmap.m000dialog_btn_calling;
        } else {
            textRes = R.mipmap.m000dialog_icon_go_perfect;
            imgLeftRes = R.mipmap.m000dialog_btn_leave;
            imgRightRes = R.mipmap.m000dialog_btn_go_perfect;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_back_pressed, null);
        Logger.log("WeexBaseActivity.onBackPressed() : iconUrl \u5730\u5740\uff0ciconUrl = [" + iconUrl + "]");
        if (iconUrl.length() != 0
                && (StringsKt.startsWith(iconUrl, "http://", false) || StringsKt.startsWith(iconUrl, "https://", false))) {
            Logger.log("WeexBaseActivity.onBackPressed() : ImageLoadUtil.glideWith, iconUrl \u662fhttp\u5730\u5740\uff0ciconUrl = [" + iconUrl + "]");
            ((ImageLoader) null).loadImage(activity, (ImageView) view.findViewById(R.id.icon), iconUrl, textRes);
        }

        // An empty title or content leaves the layout's default text in place.
        if (title.length() != 0) {
            ((TextView) view.findViewById(R.id.title)).setText(title);
        }

        if (content.length() != 0) {
            ((TextView) view.findViewById(R.id.message)).setText(content);
        }

        ImageView btnLeft = (ImageView) view.findViewById(R.id.btnLeft);
        Logger.log("WeexBaseActivity.onBackPressed() : btnLeftUrl \u5730\u5740\uff0cbtnLeftUrl = [" + btnLeftUrl + "]");
        if (btnLeftUrl.length() != 0
                && (StringsKt.startsWith(btnLeftUrl, "http://", false) || StringsKt.startsWith(btnLeftUrl, "https://", false))) {
            Logger.log("WeexBaseActivity.onBackPressed() : ImageLoadUtil.glideWith, btnLeftUrl \u662fhttp\u5730\u5740\uff0cbtnLeftUrl = [" + btnLeftUrl + "]");
            ((ImageLoader) null).loadImage(activity, btnLeft, btnLeftUrl, imgLeftRes);
        }

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The type is compared with this instance's codes at click time. For the calling
                // type, the dialog is dismissed without a null check, which relies on dialog being
                // assigned before show().
                if (type == getCallingType(ConfirmDialog.this)) {
                    getDialog(ConfirmDialog.this).dismiss();
                } else if (type == getLeaveType(ConfirmDialog.this)) {
                    Dialog current = getDialog(ConfirmDialog.this);
                    if (current != null) {
                        current.dismiss();
                    }
                    ((WeexBaseActivity) null).launcher.reset();
                    activity.finish();
                } else {
                    Dialog current = getDialog(ConfirmDialog.this);
                    if (current != null) {
                        current.dismiss();
                    }
                }
            }
        });

        ImageView btnRight = (ImageView) view.findViewById(R.id.btnRight);
        Logger.log("WeexBaseActivity.onBackPressed() : btnRightUrl \u5730\u5740\uff0cbtnRightUrl = [" + btnRightUrl + "]");
        if (btnRightUrl.length() != 0
                && (StringsKt.startsWith(btnRightUrl, "http://", false) || StringsKt.startsWith(btnRightUrl, "https://", false))) {
            Logger.log("WeexBaseActivity.onBackPressed() : ImageLoadUtil.glideWith, btnRightUrl \u662fhttp\u5730\u5740\uff0cbtnRightUrl = [" + btnRightUrl + "]");
            ((ImageLoader) null).loadImage(activity, btnRight, btnRightUrl, imgRightRes);
        }

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // For the calling type, content doubles as the phone number: content "12345"
                // yields the uri tel:12345. ACTION_DIAL only opens the dialer with the number
                // filled in.
                if (type == getCallingType(ConfirmDialog.this)) {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + content));

                    // startActivity throws when no app handles the dial intent. The catch shows a
                    // short toast instead of letting the click crash.
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "(\uff61\u2022\u02c7\u2038\u02c7\u2022\uff61) \u60a8\u7684\u8bbe\u5907\u8c8c\u4f3c\u4e0d\u80fd\u6253\u7535\u8bdd...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getDialog(ConfirmDialog.this).dismiss();
                }
            }
        });

        // The content view is sized to the full display width and height in pixels, so the layout
        // covers the whole screen.
        dialog = new Dialog(activity, R.style.loading_dialog);
        Resources resources = activity.getResources();
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        resources = activity.getResources();
        int heightPixels = resources.getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(widthPixels, heightPixels);
        dialog.setContentView(view, lp);
        // Back-button cancelling follows the argument, but touches outside never dismiss the
        // dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 获取callingType
     */
    public static final int getCallingType(ConfirmDialog confirmDialog) {
        // Static accessors that the anonymous click listeners use to read this instance's fields.
        return confirmDialog.callingType;
    }

    /**
     * 获取leaveType
     */
    public static final int getLeaveType(ConfirmDialog confirmDialog) {
        return confirmDialog.leaveType;
    }

    /**
     * 获取Dialog
     */
    public static final Dialog getDialog(ConfirmDialog confirmDialog) {
        return confirmDialog.dialog;
    }
}
