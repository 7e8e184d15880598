/*
 * Bridges the install-permission request to PermissionActivity: start() opens the request screen
 * through the helper's Context, and the activity's callback is forwarded to the listener after a
 * short main-thread delay.
 */
package app.permission.request;

import app.security.permission.PermissionRequest;
import app.permission.context.PermissionHelper;
import app.permission.ui.DelayedRunner;

import com.yanzhenjie.permission.PermissionActivity;

/**
 * 需要请求用户授权的功能类
 *
 */

public class PermissionRequester implements PermissionRequest, PermissionActivity.RequestListener {

  public PermissionHelper helper;
  public PermissionRequest.Listener listener;

  public static final DelayedRunner delayer = new DelayedRunner();


  public PermissionRequester(PermissionHelper helper) {
    this.helper = helper;
  }

  @Override
  public void start() {
    PermissionActivity.requestInstall(helper.getContext(), this);
  }

  @Override
  public void onRequestCallback() {
    // The listener is checked when the delayed task runs 100 ms later, so whatever is set at that
    // moment is used; with none set, the result is dropped.
    delayer.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onResult();
        }
      }
    }, 100);
  }

}
