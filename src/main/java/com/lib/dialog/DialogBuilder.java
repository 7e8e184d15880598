/*
 * Collects a dialog's texts and flags in fields and builds an AppCompat AlertDialog from them in
 * show. The button texts start from string resources read in the constructor. The negative button
 * is added only after showNegativeButton or setNegativeText, and positive clicks go through the
 * Button holder.
 */
package com.lib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.quanozo.holidays.R;

/**
 * A message dialog with a positive and an optional negative button. The positive button's
 * listener is looked up when it is clicked, so it may be set after show().
 */
public class DialogBuilder {
    public final Context context;
    public final CharSequence content;
    /**
     * With this empty default, show displays the content alone.
     */
    public CharSequence message = defaultMessage();
    public CharSequence title;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public boolean negativeShown;
    public boolean cancelable = true;
    public final Button positiveButton = new Button();

    public DialogBuilder(Context context, CharSequence content) {
        this.context = context;
        this.content = content;
        this.positiveText = context.getText(R.string.dialog_ok);
        this.negativeText = context.getText(R.string.dialog_cancel);
    }

    /**
     * The message shown under the content: none.
     */
    public static CharSequence defaultMessage() {
        return "";
    }

    public final Button positiveButton() {
        return positiveButton;
    }

    public final void setMessage(CharSequence message) {
        this.message = message;
    }

    public final void setTitle(CharSequence title) {
        this.title = title;
    }

    public final void setPositiveText(int textRes) {
        this.positiveText = context.getText(textRes);
    }

    public final void setNegativeText(int textRes) {
        this.negativeText = context.getText(textRes);
        // Giving a negative text also turns the negative button on.
        showNegativeButton();
    }

    public final void showNegativeButton() {
        this.negativeShown = true;
    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public final AlertDialog show() {
        // Example: content "Delete?" with message "Cannot undo" shows as two lines; an empty or
        // null message shows only "Delete?".
        CharSequence text = TextUtils.isEmpty(message) ? content : content + "\n" + message;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (positiveButton.listener != null) {
                        positiveButton.listener.onClick(dialog, which);
                    }
                });
        if (negativeShown) {
            // A null listener leaves the negative button to just dismiss the dialog.
            builder.setNegativeButton(negativeText, null);
        }
        // The dialog is built from the fields as they are now, so later setters change nothing in
        // it except the positive button's listener.
        return builder.show();
    }

    public static final class Button {
        public DialogInterface.OnClickListener listener;

        public final void setClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }
    }
}
