package com.quanozo.holidays.module.launcher

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import b.c.a.c_2
import app.config.ApiConfig
import app.config.RequestHeaders
import app.image.ImageLoader
import base.app.kit.common.keys.SPCons
import app.webview.TitleConfig
import weex.page.WeexBaseActivity
import app.download.BundleDownloader
import app.download.DownloadCallback
import base.utils.common.DeviceInfo
import base.utils.common.SharedPrefs
import base.utils.common.UdidHelper
import base.utils.http.ApiRequest
import base.utils.http.HttpRequest
import base.utils.json.GsonUtils
import base.utils.log.Logger
import com.quanozo.holidays.MainActivity
import com.quanozo.holidays.R
import com.quanozo.holidays.module.weex.update.BackInterrupterData
import com.stone.retrofit2_gson_convert.Result

class SplashActivity : c_2() {
    private var startTime = 0L


    /**
     * Delays entry so the splash stays up for at least 60*60 = 3600 ms after onResume; if that
     * much time has already passed, it enters at once.
     */
    private fun waitAndEnter() {
        val time = System.currentTimeMillis() - startTime
        val duration = 60*60 - time
        if (duration <= 0) {
            enterMain()
        } else {
            // Handler() binds to the current thread's Looper, so this must be called on a thread
            // that has one.
            Handler().postDelayed({
                this@SplashActivity.enterMain()
            }, duration)
        }
    }


    private fun loadStartupData() {
        var requiredPermission = false

        //下载最新的Weex包
        val request = HttpRequest
        request.url(ApiConfig.BASE_URL + "update/check-update")
        request.headers(RequestHeaders.buildHeaders())
        val apiRequest = ApiRequest nextStep@{ result: Result<String> ->
            Logger.info("nextStep: $result")
            Logger.dump(result.data)

            // A non-200 code or an empty body ends here without entering main; entry then depends
            // on onError or the download callbacks.
            if (200 != result.code || result.data.isEmpty()) { // 服务器数据返回异常
                return@nextStep
            }

            // Only the second component of AppUpdate is used; its fields drive the version and
            // support checks below.
            val (_, appUpdate) = GsonUtils.getGson().fromJson(result.data, AppUpdate::class.java)

            //和本地的Weex比较，如果有需要升级的版本，则下载
            if (appUpdate.version > SharedPrefs.get(this, SPCons.KEY_WEEX_VERSION_LOCAL, 1).toString().toInt()
                    && appUpdate.minSupportVersion <= 10000) {
                Logger.info("nextStep: 开始下载weex")
                // Marks that a download owns the entry, so a later onError does not enter main a
                // second time.
                requiredPermission = true
                BundleDownloader(
                        this,
                        appUpdate.url,
                        appUpdate.md5,
                        appUpdate.jsCount
                ).start(object : DownloadCallback {
                    override fun onSuccess() {
                        //升级SharedPref中指向的最新版本的Weex版本号
                        SharedPrefs.put(this@SplashActivity, SPCons.KEY_WEEX_VERSION_LOCAL, appUpdate.version)
                        this@SplashActivity.waitAndEnter()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onProgress(percentage: Int) {
                        findViewById<TextView>(R.id.tvProgress).text = "${percentage}%"
                    }

                    override fun onFailure() {
                        this@SplashActivity.waitAndEnter()
                    }

                })
            }
        }
        apiRequest.onError {
            // Without a download in progress, a request error still lets the splash move on.
            if (!requiredPermission) {
                this@SplashActivity.waitAndEnter()
            }
        }
        request.send(apiRequest)


        // 下载后退拦截数据
        HttpRequest.let { request ->
            request.url(ApiConfig.BASE_URL + "home/get-quit-button")
            request.headers(RequestHeaders.buildHeaders())
            val apiRequest = ApiRequest nextStep@{ result: Result<String> ->
                Logger.debug("nextStep: $result")
                Logger.dump(result.data)

                if (200 != result.code || result.data.isEmpty()) { // 服务器数据返回异常
                    return@nextStep
                }

                val data = GsonUtils.getGson().fromJson(result.data, BackInterrupterData::class.java)
                // The result is kept in a shared static; on failure it keeps whatever value it had
                // before.
                BackInterrupterData.inst = data
            }
            apiRequest.onError {
            }
            request.send(apiRequest)
        }


        //下载Splash
        HttpRequest.let { request ->
            request.url(ApiConfig.BASE_URL + "home/get-start")
            request.headers(RequestHeaders.buildHeaders())
            val apiRequest = ApiRequest nextStep@{ result: Result<String> ->
                Logger.debug("nextStep: $result")
                Logger.dump(result.data)

                if (200 != result.code || result.data.isEmpty()) { // 服务器数据返回异常
                    return@nextStep
                }

                val data = GsonUtils.getGson().fromJson(result.data, HomeStartData::class.java)

                // Throws if start_image is null; the stored URL is used on the next launch, not
                // this one.
                if (data.start_image!!.isNotEmpty()) {
                    SharedPrefs.put(this@SplashActivity, SPCons.SPLASH_IMG_ULR, data.start_image)
                }
            }
            apiRequest.onError {
            }
            request.send(apiRequest)
        }
    }


    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)

        // When relaunched while the task already exists, the splash closes instead of starting the
        // flow again.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT > 0) {
            finish()
            return
        }

        setContentView(R.layout.activity_splash)

        //配置页面标题
        TitleConfig.defaultTitle = getString(R.string.app_name)

        //配置Weex调试模式
        WeexBaseActivity.debugMode = SharedPrefs.get(this, SPCons.KEY_WEEX_DEBUG, false) as Boolean

        //配置请求的UDID头
        RequestHeaders.setUdid(UdidHelper.udid(DeviceInfo.get(this)))

        //加载数据
        loadStartupData()

        //加载Splash
        ImageLoader.loadImage(
                this,
                findViewById<ImageView>(R.id.ivSplash),
                SharedPrefs.get(this, SPCons.SPLASH_IMG_ULR, "").toString(),
                R.mipmap.splash
        )
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so the minimum display time is counted from the latest return to
        // the foreground.
        startTime = System.currentTimeMillis()
    }


    private fun enterMain() {
        MainActivity.start(this)
        finish()
    }
}
