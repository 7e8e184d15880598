/*
 * Asks for Android runtime permissions through AndPermission and shows explanation dialogs. The
 * full overload wires three handlers: on grant it runs grantCallback, the rationale shows a dialog
 * whose button resumes the request, and on denial it either runs deniedCallback or, if a
 * permission is permanently refused, shows a dialog whose button opens the settings screen. The
 * other two overloads fill in nulls for the optional arguments and delegate to it.
 */
package app.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.lib.dialog.DialogBuilder;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequester {
	/**
	 * Each set bit in mask nulls one optional argument: 2 clears grantMessage, 4 clears
	 * deniedMessage and 8 clears deniedCallback.
	 */
	public static void requestPermissions(Context $this$requestPermissions, String[] permissions, String grantMessage, String deniedMessage, Function0 deniedCallback, Function0 grantCallback, int mask, Object marker) {
		if ((mask & 2) != 0) grantMessage = null;
		if ((mask & 4) != 0) deniedMessage = null;
		if ((mask & 8) != 0) deniedCallback = null;
		requestPermissions($this$requestPermissions, permissions, grantMessage, deniedMessage, deniedCallback, grantCallback);
	}

	public static final void requestPermissions(final Context $this$requestPermissions, String[] permissions, final String grantMessage, final String deniedMessage, final Function0<Unit> deniedCallback, final Function0<Unit> grantCallback) {
		Intrinsics.checkParameterIsNotNull($this$requestPermissions, "$receiver");
		Intrinsics.checkParameterIsNotNull(permissions, "permissions");
		Intrinsics.checkParameterIsNotNull(grantCallback, "grantCallback");
		// The permissions array is wrapped as a single permission group.
		AndPermission.with($this$requestPermissions).runtime().permission(new String[][]{permissions}).onDenied((Action) (new Action() {
			@Override
			public final void onAction(Object data) {
				List sendBack = (List) data;
				// If the user can still be asked again, only deniedCallback runs, or nothing when
				// it is null; the dialog is shown only for permissions refused permanently.
				if (!AndPermission.hasAlwaysDeniedPermission($this$requestPermissions, sendBack)) {
					if (deniedCallback != null) {
						deniedCallback.invoke();
					}
				} else {
					// The default text lists readable permission names from
					// Permission.transformText, one per line; a limit of -1 means no entries are
					// cut off.
					String msg = deniedMessage != null ? deniedMessage : "因缺少相应的权限，下一步的功能无法使用，请去设置中授权权限: \n" + CollectionsKt.joinToString(Permission.transformText($this$requestPermissions, sendBack), (CharSequence) "，\n", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...", (Function1) null);
					DialogBuilder dialog = new DialogBuilder($this$requestPermissions, msg);
					dialog.setTitle("权限提示：");
					dialog.show();
					dialog.positiveButton().setClickListener(new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
							// Opens the system settings page where the user can grant the
							// permission by hand.
							AndPermission.with($this$requestPermissions).runtime().setting().start();
						}
					});
				}

			}
		})).onGranted((Action) (new Action() {
			@Override
			public final void onAction(Object data) {
				grantCallback.invoke();
			}
		})).rationale((Rationale) (new Rationale() {
			@Override
			public final void showRationale(Context context, Object data, final RequestExecutor executor) {

				List pList = (List) data;
				String msg = grantMessage != null ? grantMessage : "为保证功能的正常使用，请允许应用访问您的权限：\n" + CollectionsKt.joinToString(Permission.transformText(context, pList), (CharSequence) "，\n", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...", (Function1) null);
				DialogBuilder dialog = new DialogBuilder($this$requestPermissions, msg);
				dialog.setTitle("权限提示：");
				dialog.show();
				dialog.positiveButton().setClickListener(new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
						// execute continues the paused request and brings up the system prompt;
						// until this button is clicked the request stays paused.
						executor.execute();
					}
				});
			}
		})).start();
	}

	public static final void requestPermissions(Context $this$requestPermissions, String[] permissions, Function0<Unit> grantCallback) {
		// Mask 14 is 2+4+8, so grantMessage, deniedMessage and deniedCallback are all null and the
		// default texts are used.
		requestPermissions($this$requestPermissions, permissions, null, null, null, grantCallback, 14, null);
	}
}
