/*
 * Lets the user take a photo or pick one from the gallery, then uploads the chosen file and hands
 * the upload result to the callback. showPicker opens PhotoSourceDialog, whose buttons start
 * either the camera (request 275) or the gallery picker (request 276). The host activity must
 * forward its onActivityResult here. takePhoto stores imageUri and imagePath, which the 275 branch
 * later reads to rescan and upload the photo.
 */
package app.imageupload;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.common.log.Logger;
import common.util.FileUtils;

import java.io.File;

/**
 * A photo selector widget
 */
public class PhotoPicker {
    public Activity activity;

    public ResultCallback callback;

    public String imagePath;

    public Uri imageUri;

    public boolean multiSelect;

    public PhotoPicker(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        // The inserted uri is resolved to a file path
        imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The path is resolved before the camera runs, because the 275 result branch uses this
        // stored path rather than anything in the result intent.
        imagePath = FileUtils.getPath(activity, imageUri);
        Logger.log("takePhoto: " + imagePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 275 must match the camera case in onActivityResult.
        activity.startActivityForResult(intent, 275);
    }

    public void showPicker(String versionCode, String tip, boolean multiSelect) {
        this.multiSelect = multiSelect;
        PhotoSourceDialog dialog = new PhotoSourceDialog(activity, new PhotoSourceDialog.Listener() {
            @Override
            public void onTakePhoto() {
                takePhoto();
            }

            @Override
            public void onSelectGallery() {
                pickFromGallery();
            }
        });
        dialog.setDismissible(this.multiSelect);
        dialog.show();
    }

    public final void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 276);
    }

    public final void uploadImage(String imagePath) {
        Logger.log("DSQUploadPicUtil", "uploadImg() called with: imagePath = [" + imagePath + "]");
        // The uploader's result is passed straight to callback.onImageSelected.
        ImageUploader.INSTANCE.upload(activity, imagePath, result -> {
            callback.onImageSelected(result);
            return null;
        });
    }

    /**
     * Broadcasts a media scan of the captured file so it shows up in media queries. An empty or
     * null path means there is nothing to scan.
     */
    public final void notifyMediaScanner() {
        if(TextUtils.isEmpty(imagePath)){
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(imagePath)));
        activity.sendBroadcast(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, with no upload and no callback.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // photo taken with the camera
            case 275: {
                notifyMediaScanner();
                uploadImage(imagePath);
                break;
            }
            // image picked from the gallery
            case 276: {
                Uri imageUri = data.getData();
                // A result without a uri passes null to uploadImage.
                uploadImage(imageUri != null ? FileUtils.getPath(activity, imageUri) : null);
                break;
            }
        }
    }

    public interface ResultCallback {
        void onImageSelected(String image);
    }
}
