/*
 * Shows a title-less, two-button dialog asking where the photo should come from. Each button calls
 * the matching listener method and then dismisses the dialog.
 */
package app.imageupload;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.quanozo.holidays.R;

public class PhotoSourceDialog extends AppCompatDialog {
    public Listener listener;

    public PhotoSourceDialog(Context context, Listener listener) {
        super(context, R.style.DlgNoTitle);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_select_pics);
        // The layout is inflated in onCreate, so these views exist only after show() has created
        // the dialog.
        findViewById(R.id.btn_take_photo).setOnClickListener((v) -> {
            listener.onTakePhoto();
            dismiss();
        });
        findViewById(R.id.btn_select_gallery).setOnClickListener((v) -> {
            listener.onSelectGallery();
            dismiss();
        });
    }

    // The flag is currently ignored
    public PhotoSourceDialog setDismissible(boolean flag) {
        return this;
    }

    public interface Listener {
        void onTakePhoto();

        void onSelectGallery();
    }
}
