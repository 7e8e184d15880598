/*
 * Lets an Activity pick a contact from the system contacts screen and returns its display name and
 * first phone number. pickContact stores the callback and starts the picker. The host Activity
 * must forward its onActivityResult here, which requests READ_CONTACTS and queries the chosen
 * contact inside the permission callback. A null name or number reaches the callback as an empty
 * string.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.permission.PermissionRequester;

public class ContactPicker {

    /**
     * 选取联系人回调代理
     */
    public static interface ContactCallback {

        void onContact(String name, String mobile);
    }

    public Activity activity;

    public ContactCallback callback;

    public ContactPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 选取联系人
     */
    public ContactPicker pickContact(ContactCallback callback) {
        this.callback = callback;

        // 启动联系人选择
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // 18 is the request code that onActivityResult matches; results with any other code are
        // ignored.
        activity.startActivityForResult(intent, 18);
        return this;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 18:
                // A null Intent, as when the picker returns no data, ends handling without calling
                // the callback.
                if (data == null)
                    return;

                Uri contacturi = data.getData();
                PermissionRequester.requestPermissions(activity, new String[] { android.Manifest.permission.READ_CONTACTS },

                    () -> {
                        // Runs only inside the permission callback because reading contacts needs
                        // READ_CONTACTS; the lambda returns null as its result.
                        String[]contactsInfo = queryContact(contacturi);
                        if (callback == null)
                            return null;

                        if(contactsInfo != null) {
                            callback.onContact((contactsInfo[0] == null ? "": contactsInfo[0]), (contactsInfo[1] == null ? "": contactsInfo[1]));
                        } else {
                            // A failed contact query still answers, with both fields empty.
                            callback.onContact("", "");
                        }
                        return null;
                    });

                break;
        }
    }

    /**
     * Reads DISPLAY_NAME and _ID from the picked contact's row, then queries Phone rows whose
     * CONTACT_ID equals that id. Returns null only when the first query gives no cursor; otherwise
     * the name is "" if reading it throws, and mobile stays null when there is no number.
     */
    public String[] queryContact(Uri contacturi) {
        ContentResolver resolver = activity.getContentResolver();

        // 获得cursor
        Cursor cursor = resolver.query(contacturi, null, null, null, null);

        if (cursor == null) {
            return null;
        }

        String mobile = null;
        String name;
        cursor.moveToFirst();
        // 名字
        int columnnname = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

        try {
            name = cursor.getString(columnnname);
        } catch (Exception e) {
            name = "";
        }

        // 取出电话
        String contact_id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        Cursor phonecursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                new String[] {contact_id},
                null);

        if (phonecursor != null) {
            // 取得电话号码(可能存在多个号码)
            // Only the first of possibly several numbers is returned; no number leaves mobile
            // null.
            if (phonecursor.moveToFirst()) {
                mobile = phonecursor.getString(phonecursor.getColumnIndex
                        (ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phonecursor.close();
        }

        // Both cursors are closed before returning the pair.
        cursor.close();

        return new String[] {name, mobile};
    }
}
