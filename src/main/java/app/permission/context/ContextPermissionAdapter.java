/*
 * Adapts an Android Context to PermissionHelper, so permission code can launch intents and ask
 * about rationale whether it holds an Activity or another Context. Each method branches on whether
 * the context is an Activity: Activities use their own APIs, while other contexts fall back to
 * new-task launches or a reflective PackageManager lookup.
 */
package app.permission.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 把Context转为PermissionHelper
 *
 */

public class ContextPermissionAdapter extends PermissionHelper {

  public Context context;

  public ContextPermissionAdapter(Context context) {
    this.context = context;
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public void startIntent(Intent intent) {
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
    // flag is added only on that branch.
    if (context instanceof Activity) {
      context.startActivity(intent);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  @Override
  public void startIntentForResult(Intent intent, int requestCode) {
    // Only an Activity can start for a result; other contexts fall back to the same new-task
    // launch as startIntent, so no result is delivered to them.
    if (context instanceof Activity) {
      ((Activity) context).startActivityForResult(intent, requestCode);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }



  @Override
  public boolean shouldShowRationale(String permission) {
    // Runtime permissions and their rationale exist from API 23, so older releases always report
    // false.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return false;
    }
    if (context instanceof Activity) {
      return ((Activity) context).shouldShowRequestPermissionRationale(permission);
    } else {
      // 不是Activity，使用反射获取
      PackageManager packageManager = context.getPackageManager();
      Class clazz = packageManager.getClass();
      try {
        // Looks up a public method of this name on the runtime PackageManager class; if it is
        // absent or the call fails, the catch returns false.
        Method method = clazz.getMethod("shouldShowRequestPermissionRationale", String.class);
        if (!method.isAccessible()) {
          method.setAccessible(true);
        }
        return (boolean) method.invoke(packageManager, permission);
      } catch (Exception e) {
        return false;
      }
    }
  }
}
