/*
 * Shows a splash screen while three startup requests run, then opens the main screen and closes
 * itself. onCreate sets the default title, Weex debug mode and the UDID header, starts
 * loadStartupData, and shows the splash image URL cached in preferences. Only the update-check
 * request decides when to leave: it either downloads a newer Weex bundle and leaves from the
 * download callbacks, or leaves at once. The other two requests only store back-interrupter data
 * and a splash image URL. waitAndEnter measures from startTime, set in onResume, so the splash
 * stays up for a minimum time.
 */
package com.quanozo.holidays.module.launcher

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.config.ApiConfig
import app.config.RequestHeaders
import app.image.ImageLoader
import app.common.keys.PrefKeys
import app.webview.TitleConfig
import weex.page.WeexBaseActivity
import app.download.BundleDownloader
import app.download.DownloadCallback
import app.common.util.SharedPrefs
import app.http.HttpRequest
import app.http.SimpleObserver
import app.json.GsonProvider
import base.utils.common.DeviceInfo
import base.utils.common.UdidHelper
import app.common.log.Logger
import com.quanozo.holidays.MainActivity
import com.quanozo.holidays.R
import com.quanozo.holidays.module.weex.update.BackInterrupterData
import com.stone.retrofit2_gson_convert.Result

class SplashActivity : AppCompatActivity() {
    /**
     * Stays 0 until onResume runs, so an earlier waitAndEnter would see a huge elapsed time and
     * enter main at once.
     */
    private var startTime = 0L


    private fun waitAndEnter() {
        val time = System.currentTimeMillis() - startTime
        // The minimum is 3600 ms. A response after 1000 ms waits 2600 ms more; a response after
        // 4000 ms gives a negative duration and enters immediately.
        val duration = 60*60 - time
        if (duration <= 0) {
            enterMain()
        } else {
            Handler().postDelayed({
                this@SplashActivity.enterMain()
            }, duration)
        }
    }


    private fun loadStartupData() {
        // Becomes true once a download starts, so that onError does not also call waitAndEnter
        // while the download callbacks are responsible for leaving.
        var requiredPermission = false

        //下载最新的Weex包
        val request = HttpRequest.INSTANCE
        request.url(ApiConfig.baseUrl + "update/check-update")
        request.headers(RequestHeaders.INSTANCE.buildHeaders())
        val apiRequest = SimpleObserver nextStep@{ result: Result<String> ->
            Logger.info("nextStep: $result")
            Logger.dump(result.data)

            // Without a download, the splash enters main here, as onError does; a download enters
            // main from its callbacks.
            if (200 != result.code || result.data.isNullOrEmpty()) { // 服务器数据返回异常
                this@SplashActivity.waitAndEnter()
                return@nextStep
            }

            // The first component of the parsed response is discarded; only the second, the update
            // description, is used.
            val (_, appUpdate) = GsonProvider.getGson().fromJson(result.data, AppUpdate::class.java)

            //和本地的Weex比较，如果有需要升级的版本，则下载
            if (appUpdate.version > SharedPrefs.get(this, PrefKeys.KEY_WEEX_VERSION, 1).toString().toInt()
                    && appUpdate.minSupportVersion <= 10000) {
                Logger.info("nextStep: 开始下载weex")
                requiredPermission = true
                BundleDownloader(
                        this,
                        appUpdate.url,
                        appUpdate.md5,
                        appUpdate.jsCount,
                        null, 16, null
                ).start(object : DownloadCallback {
                    override fun onSuccess() {
                        //升级SharedPref中指向的最新版本的Weex版本号
                        SharedPrefs.put(this@SplashActivity, PrefKeys.KEY_WEEX_VERSION, appUpdate.version)
                        this@SplashActivity.waitAndEnter()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onProgress(percentage: Int) {
                        // Writes the percentage into the progress label, so 42 shows as "42%".
                        findViewById<TextView>(R.id.tvProgress)!!.text = "${percentage}%"
                    }

                    override fun onFailure() {
                        this@SplashActivity.waitAndEnter()
                    }

                })
            } else {
                this@SplashActivity.waitAndEnter()
            }
        }
        apiRequest.setOnError {
            if (!requiredPermission) {
                this@SplashActivity.waitAndEnter()
            }
        }
        request.get(apiRequest)


        // 下载后退拦截数据
        HttpRequest.INSTANCE.let { request ->
            request.url(ApiConfig.baseUrl + "home/get-quit-button")
            request.headers(RequestHeaders.INSTANCE.buildHeaders())
            val apiRequest = SimpleObserver nextStep@{ result: Result<String> ->
                Logger.debug("nextStep: $result")
                Logger.dump(result.data)

                if (200 != result.code || result.data.isNullOrEmpty()) { // 服务器数据返回异常
                    return@nextStep
                }

                val data = GsonProvider.getGson().fromJson(result.data, BackInterrupterData::class.java)
                // Keeps the parsed data in the shared BackInterrupterData instance for later use.
                // A failed or empty response leaves any existing instance untouched.
                BackInterrupterData.Companion().setInstance(data)
            }
            // Errors are ignored here because only the update check controls navigation.
            apiRequest.setOnError {
            }
            request.get(apiRequest)
        }


        //下载Splash
        HttpRequest.INSTANCE.let { request ->
            request.url(ApiConfig.baseUrl + "home/get-start")
            request.headers(RequestHeaders.INSTANCE.buildHeaders())
            val apiRequest = SimpleObserver nextStep@{ result: Result<String> ->
                Logger.debug("nextStep: $result")
                Logger.dump(result.data)

                if (200 != result.code || result.data.isNullOrEmpty()) { // 服务器数据返回异常
                    return@nextStep
                }

                val data = GsonProvider.getGson().fromJson(result.data, HomeStartData::class.java)

                // Only a non-empty URL overwrites the cached one. The splash image in onCreate
                // reads whatever value is stored when it runs.
                if (data.start_image!!.isNotEmpty()) {
                    SharedPrefs.put(this@SplashActivity, PrefKeys.KEY_SPLASH_IMG_URL, data.start_image)
                }
            }
            apiRequest.setOnError {
            }
            request.get(apiRequest)
        }
    }


    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The title feature and fullscreen flags are set before the content view is created,
        // because window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)

        // When the launch only brings an existing task to the front, this duplicate splash closes
        // instead of running startup again.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT > 0) {
            finish()
            return
        }

        setContentView(R.layout.activity_splash)

        //配置页面标题
        TitleConfig.defaultTitle = getString(R.string.app_name)

        //配置Weex调试模式
        WeexBaseActivity.debugMode = SharedPrefs.get(this, PrefKeys.KEY_WEEX_DEBUG, false) as Boolean

        //配置请求的UDID头
        RequestHeaders.INSTANCE.setUdid(UdidHelper.udid(DeviceInfo.get(this)))

        //加载数据
        loadStartupData()

        //加载Splash
        ImageLoader.loadImage(
                this,
                findViewById<ImageView>(R.id.ivSplash),
                SharedPrefs.get(this, PrefKeys.KEY_SPLASH_IMG_URL, "").toString(),
                R.mipmap.splash
        )
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
    }


    private fun enterMain() {
        // Finishing the splash means Back from the main screen does not return here.
        MainActivity.companion.startMain(this)
        finish()
    }
}
