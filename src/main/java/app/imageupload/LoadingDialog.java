/*
 * Wraps an AlertDialog built from a custom loading layout. It shows the given message, or the
 * default loading string when the message is null or empty.
 */
package app.imageupload;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quanozo.holidays.R;

public class LoadingDialog {
    public AlertDialog dialog;
    public TextView messageView;

    public LoadingDialog(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.dlg_loading);
        }
        View customView = LayoutInflater.from(context).inflate(R.layout.dlg_loading, null);
        messageView = (TextView) customView.findViewById(R.id.dialog_msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(customView);
        dialog = builder.create();
        messageView.setText(message);
        // The back button cancels the dialog; taps outside it do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void dismissDialog() {
        if(dialog != null){
            dialog.dismiss();
        }
    }

    public LoadingDialog showDialog() {
        // Skips the show when the dialog is already showing, so repeated calls never stack, and
        // when no window exists. Returns this so construction and showing can be chained.
        if (dialog != null && !dialog.isShowing() && dialog.getWindow() != null) {
            dialog.show();
        }
        return this;
    }
}
