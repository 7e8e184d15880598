/*
 * Exposes native Android features to Weex pages as JS-callable methods: saving and picking images,
 * clipboard, update dialogs, events, contacts, sharing, location, SMS, phone calls and confirm
 * dialogs. Most methods first fetch the foreground activity from ActivityTracker and return
 * silently when there is none. Methods that need permissions wrap their work in
 * PermissionRequester callbacks. Results go back to the page as fastjson-serialized strings
 * through a JSCallback. Pickers that finish in onActivityResult register a named result handler on
 * the host activity so the result reaches them.
 */
package com.quanozo.holidays.module.weex.wxmodule

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.widget.Toast
import com.alibaba.fastjson.JSON
import core.app.base.ui.BaseActivity
import app.common.event.TypeEvent
import app.share.ShareHelper
import app.util.AmapLocator
import app.util.ContactPicker
import weex.page.WeexBaseActivity
import com.app.core.weex.update.UpdateNotification
import app.imageupload.ConfirmDialog
import app.imageupload.PhotoPicker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lib.dialog.DialogBuilder
import app.json.GsonProvider
import app.common.log.Logger
import app.permission.PermissionRequester
import app.common.util.ActivityTracker
import com.lib.utils.AppUtils
import com.lib.utils.BitmapUtils
import com.lib.utils.ClipboardUtils
import com.lib.utils.PhoneUtils
import com.quanozo.holidays.R
import com.quanozo.holidays.app.App
import com.quanozo.holidays.module.weex.update.BackInterrupterData
import com.quanozo.holidays.module.weex.update.BackItemData
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sendSMS
import java.io.File

class NativeModule : WXModule() {

	@JSMethod
	fun saveImage(imgUrl: String, saveImgCallBack: JSCallback) {
		val activity = ActivityTracker.getCurrentActivity()
		if (activity == null) {
			return
		}
		// Starts as "false" so that the permission-denied path and the load-failure path can both
		// reply with this map unchanged, carrying no path.
		val resultMap = HashMap<String, String>()
		resultMap["status"] = "false"
		// The lambda before the trailing one sends the untouched false result; the trailing lambda
		// does the download and save.
		PermissionRequester.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), null, null, {
			saveImgCallBack.invoke(JSON.toJSONString(resultMap))
		}) {
			// The name is built from the current time in milliseconds, so a call at 123 gives
			// Pictures/sample_app/<fixed prefix>123.jpg, and repeated saves do not overwrite each
			// other.
			val imgFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sample_app" + File.separator + "图片" + System.currentTimeMillis() + ".jpg")
			// Loading through the application context keeps the Glide request from being bound to
			// the activity's lifecycle.
			Glide.with(App.getInstance())
					.asBitmap()
					.load(imgUrl)
					.into(object : SimpleTarget<Bitmap>() {
						override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
							// The path is reported even when saving fails, so the page must check
							// status before it uses the path.
							BitmapUtils.saveBitmap(resource, imgFile) { success ->
								resultMap["status"] = success.toString()
								resultMap["path"] = imgFile.absolutePath
								saveImgCallBack.invoke(JSON.toJSONString(resultMap))
							}
						}

						// Each outcome (denied, load failed, saved) invokes the callback once, so
						// the page always gets exactly one answer after the permission step.
						override fun onLoadFailed(errorDrawable: Drawable?) {
							saveImgCallBack.invoke(JSON.toJSONString(resultMap))
						}
					})
		}
	}

	/**
	 * 显示App升级对话框
	 *
	 * @param activity 调用方法的Activity
	 * @param content  升级提示内容
	 * @param title    对话框标题
	 * @param path     升级文件下载链接
	 * @param version  新版本号
	 * @param required 是否为强制更新
	 */
	private fun showUpdateDlg(activity: Activity, content: String, title: String, path: String, version: String, required: Boolean = false) {
		// When required is true the dialog cannot be cancelled and has no "later" button, so the
		// only way out is the positive button, which starts the download notification.
		val builder = DialogBuilder(activity, content)
		val message = DialogBuilder.defaultMessage()
		builder.positiveButton().setClickListener(DialogInterface.OnClickListener { _, _ ->
			UpdateNotification(activity, path, version, required).start()
		})
		builder.setMessage(message)
		builder.setPositiveText(R.string.update_now)
		builder.setTitle(title)
		builder.setCancelable(!required)
		if (!required) {
			builder.setNegativeText(R.string.update_later)
		}
		builder.show()
	}

	@JSMethod
	fun copyToClipboard(text: String?) {
		// A null from the page becomes an empty string, so the clipboard is cleared instead of
		// left unchanged.
		ClipboardUtils.copy(App.getInstance(), text ?: "")
	}

	@JSMethod
	fun showUpdate(jsonString: String?) {
		if (jsonString == null || jsonString.length == 0) {
			return
		}
		val activity = ActivityTracker.getCurrentActivity()
		if (activity == null) {
			return
		}
		// Each missing field falls back to a built-in default, so a payload of "{}" still shows a
		// dialog.
		val jsonObject = JSON.parseObject(jsonString)
		var content = jsonObject.getString("updateContent")
		if (content == null) {
			content = "有新版本更新"
		}
		var title = jsonObject.getString("updateTitle")
		if (title == null) {
			title = "发现新版本"
		}
		var apkUrl = jsonObject.getString("url")
		if (apkUrl == null) {
			apkUrl = "http://download.example/app_108.apk"
		}
		var version = jsonObject.getString("version")
		if (version == null) {
			version = "1.0.0"
		}
		// Only status 0 makes the update mandatory: {"status":0} gives required=true, while a
		// missing status or {"status":1} gives an optional update.
		val status = jsonObject.getInteger("status")
		showUpdateDlg(activity, content, title, apkUrl, version, status != null && status == 0)
	}

	@JSMethod
	fun sendEvent(code: String?) {
		if (code == null || code.length == 0) {
			return
		}
		// Subscribers on the default EventBus receive a TypeEvent carrying the page's code; empty
		// or null codes are dropped.
		EventBus.getDefault().post(TypeEvent(code))
	}

	@JSMethod
	fun getContact(contactCallback: JSCallback) {
		val activity = ActivityTracker.getCurrentActivity()
		// Only a BaseActivity can host the result handler, so on any other activity nothing
		// happens and the callback is never invoked.
		if (activity is BaseActivity) {
			val baseActivity: BaseActivity = activity
			PermissionRequester.requestPermissions(baseActivity, arrayOf(Manifest.permission.READ_CONTACTS)) {
				val contactPicker = ContactPicker(baseActivity)
				contactPicker.pickContact(object : ContactPicker.ContactCallback {
					override fun onContact(name: String, phone: String) {
						val map = HashMap<String, String>()
						map["name"] = name
						map["phone"] = phone
						val contactJson = JSON.toJSONString(map)
						Logger.debug("getContact: " + contactJson)
						// The JSON has the form {"name":...,"phone":...}, one reply per picked
						// contact.
						contactCallback.invoke(contactJson)
					}
				})
				// The "contact" key routes the activity result back to this picker, which turns it
				// into onContact.
				baseActivity.registerResultHandler("contact") { requestCode, resultCode, data ->
					contactPicker.onActivityResult(requestCode, resultCode, data)
				}
			}
		}
	}

	@JSMethod
	fun share(json: String?) {
		if (json == null || json.length == 0) {
			return
		}
		val activity = ActivityTracker.getCurrentActivity()
		if (activity == null) {
			return
		}
		// Missing title, link, desc or img_url fall back to built-in defaults before sharing.
		val jsonObject = JSON.parseObject(json)
		var title = jsonObject.getString("title")
		if (title == null) {
			title = "邀请好友免费借款，88秒现金请拿走！"
		}
		var link = jsonObject.getString("link")
		if (link == null) {
			link = "https://www.share.example"
		}
		var desc = jsonObject.getString("desc")
		if (desc == null) {
			desc = "10秒注册，120秒审核，88秒放款，借款免息！"
		}
		var imgUrl = jsonObject.getString("img_url")
		if (imgUrl == null) {
			imgUrl = "http://cdn.example/sample_app/ic-photo-default.png"
		}
		ShareHelper.INSTANCE.share(activity, title, link, desc, imgUrl)
	}

	@JSMethod
	fun getLocation(callback: JSCallback) {
		val activity = ActivityTracker.getCurrentActivity()
		if (activity == null) {
			return
		}
		// The locator runs only after all four permissions are granted; the callback receives the
		// located result serialized as JSON.
		PermissionRequester.requestPermissions(activity, arrayOf(
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE
		)) {
			val locator = AmapLocator(activity)
			locator.locate { location ->
				callback.invoke(JSON.toJSONString(location))
			}
		}
	}

	@JSMethod
	fun sendSMS(phone: String, message: String) {
		val activity = ActivityTracker.getCurrentActivity()
		// Without a foreground activity the request is dropped without telling the page.
		if (activity != null) {
			activity.sendSMS(phone, message)
		}
	}

	@JSMethod
	fun call(phone: String) {
		Logger.log("wplog", "phoneCall() number:" + phone)
		val activity = ActivityTracker.getCurrentActivity()
		if (activity == null) {
			return
		}
		// Dialing only happens from the positive button, so the user confirms each call.
		val builder = DialogBuilder(activity, "即将拨打电话：" + phone)
		val message = DialogBuilder.defaultMessage()
		builder.positiveButton().setClickListener(DialogInterface.OnClickListener { _, _ ->
			PhoneUtils.call(activity, phone)
		})
		builder.setMessage(message)
		builder.showNegativeButton()
		builder.show()
	}

	@JSMethod
	fun openClient(clientName: String) {
		// Only "wx" is handled; any other client name does nothing.
		when (clientName) {
			"wx" -> {
				val activity = ActivityTracker.getCurrentActivity()
				if (activity != null && AppUtils.isAppInstalled(activity)) {
					val intent = Intent()
					// Launches a hard-coded package's launcher activity directly by component.
					val WECHAT_PACKAGE = "com.tencent.mm"
					val LAUNCHER_UI = "com.tencent.mm.ui.LauncherUI"
					val cn = ComponentName(WECHAT_PACKAGE, LAUNCHER_UI)
					intent.setAction(Intent.ACTION_MAIN)
					intent.addCategory(Intent.CATEGORY_LAUNCHER)
					// NEW_TASK starts the other app in its own task rather than on top of this
					// one.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					intent.setComponent(cn)
					activity.startActivity(intent)
				} else {
					// Shown when there is no foreground activity or when AppUtils.isAppInstalled
					// returns false.
					val toast = Toast.makeText(App.getInstance(), "您还未安装微信", Toast.LENGTH_SHORT)
					toast.show()
				}
			}
		}
	}

	@JSMethod
	fun uploadImage(uploadImgCallBack: JSCallback) {
		val activity = ActivityTracker.getCurrentActivity()
		if (activity !is WeexBaseActivity) {
			return
		}
		// Shared between the permission callback and the activity result handler
		var picker: PhotoPicker? = null
		// Both permissions must be granted before the picker is built and shown.
		PermissionRequester.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			Logger.debug("NativeModule.uploadImage() called with: ........")
			picker = PhotoPicker(activity, object : PhotoPicker.ResultCallback {
				override fun onImageSelected(url: String?) {
					Logger.debug("NativeModule.uploadImage() called with: " + url)
					// A null url is sent as an empty string, so the page always receives
					// {"url":...}.
					uploadImgCallBack.invoke(JSON.toJSONString(mapOf("url" to (url ?: ""))))
				}
			})
			picker?.showPicker("", "", false)
			// The "uploadPic" key routes the activity result to the picker, which then calls
			// onImageSelected.
			activity.registerResultHandler("uploadPic") { requestCode, resultCode, data ->
				picker?.onActivityResult(requestCode, resultCode, data)
			}
		}
	}

	@JSMethod
	fun callDialog(phone: String, type: String, comeFrom: String) {
		Logger.info("WeexBaseActivity.onBackPressed() : type = [" + type + "], comeFrom = [" + comeFrom + "]")
		// Does nothing unless the shared BackInterrupterData instance exists.
		val backInterrupterData = BackInterrupterData.Companion().getInstance()
		if (backInterrupterData != null) {
			Logger.info("WeexBaseActivity.onBackPressed() : backInterrupterData.buttons = [" + backInterrupterData.buttons + "]")
			val buttons = backInterrupterData.buttons
			// buttons is asserted non-null; a type missing from the map yields an empty item and
			// the method returns without showing a dialog.
			val item = buttons!!.get(type)?.toString() ?: ""
			Logger.info("WeexBaseActivity.onBackPressed() : item = [" + item + "]")
			if (item.length == 0) return
			// The item is parsed as JSON into BackItemData; its buttons field is asserted non-null
			// below.
			val backItemData = GsonProvider.getGson().fromJson(item, BackItemData::class.java)
			Logger.info("WeexBaseActivity.onBackPressed() : backItemData = [" + backItemData + "]")
			// Click type 2 is set, with the cancel url on the left button and the call url on the
			// right, before the values go to ConfirmDialog.show2.
			backItemData.clickType = 2
			backItemData.btnLeftUrl = backItemData.buttons!!.cancel
			backItemData.btnRightUrl = backItemData.buttons!!.call
			ConfirmDialog().show2(
					backItemData.icon,
					backItemData.title,
					backItemData.content,
					backItemData.btnLeftUrl,
					backItemData.btnRightUrl,
					backItemData.clickType)
		}
	}

	@JSMethod
	fun openOCR(side: String, callback: JSCallback?) {
	}

	@JSMethod
	fun openFace(callback: JSCallback?) {
	}

	@JSMethod
	fun setCalendar(eventsString: String, calendarCallback: JSCallback) {
	}
}
