/*
 * Base class for permission checks that gets a Context, intent launching and rationale from
 * subclass methods and builds install-permission logic on top of them. System services and the
 * target SDK are read lazily through getContext() and cached in fields, so a subclass must return
 * a usable Context before any getter here is called.
 */
package app.permission.context;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 处理权限的应用类
 *
 */
public abstract class PermissionHelper {

  public AppOpsManager appOpsManager;
  public PackageManager packageManager;

  public int targetSdkVersion;

  public abstract Context getContext();

  public abstract void startIntent(Intent intent);

  public abstract void startIntentForResult(Intent intent, int requestCode);

  public abstract boolean shouldShowRationale(String permission);

  /**
   * Result by release: below API 23 and on 23 to 25, install is allowed. On 26 and later, an app
   * targeting below 26 asks AppOpsManager through reflection, while one targeting 26 or higher
   * uses canRequestPackageInstalls.
   */
  public final boolean isInstallAllowed() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (getTargetSdkVersion() < Build.VERSION_CODES.O) {
        try {
          Method method = AppOpsManager.class.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);
          // 66: app op code for installing unknown packages
          Integer result = (Integer) method.invoke(getAppOpsManager(), 66,
              android.os.Process.myUid(), getContext().getPackageName());
          // Any other mode, such as ignored or errored, counts as not allowed; a reflection
          // failure instead falls through to true.
          return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
          return true;
        }
      } else {
        return getPackageManager2().canRequestPackageInstalls();
      }
    } else {
      return true;
    }
  }

  public final AppOpsManager getAppOpsManager() {
    if (appOpsManager == null) {
      appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
    }
    return appOpsManager;
  }

  public final PackageManager getPackageManager2() {
    if (packageManager == null) {
      packageManager = getContext().getPackageManager();
    }
    return packageManager;
  }

  public final int getTargetSdkVersion() {
    // Values below 14 are treated as not yet loaded, so the default 0 triggers a read from
    // ApplicationInfo; a real value of 14 or more is then cached.
    if (this.targetSdkVersion < 14) {
      this.targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;
    }
    return this.targetSdkVersion;
  }
}
