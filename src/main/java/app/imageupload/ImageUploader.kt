/*
 * Uploads a local image file as a multipart form to a configurable endpoint and reports the
 * outcome through a callback. upload checks the file and wraps it as one form part named file. It
 * then sets the URL, headers and parts on the shared HttpRequest instance and sends them with an
 * observer. Each path shown ends by invoking the callback: with the parsed image address on a 200
 * response, or with an empty string after a toast.
 */
package app.imageupload

import android.app.Activity
import android.widget.Toast
import app.config.RequestHeaders
import app.http.HttpRequest
import app.http.SimpleObserver
import com.alibaba.fastjson.JSON
import com.stone.retrofit2_gson_convert.Result
import app.common.log.Logger
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

object ImageUploader {
    /**
     * The upload endpoint; a run or a test points it at another server.
     */
    var uploadUrl = "https://upload-api.example/check/upload"

    fun upload(act: Activity, imgPath: String?, callback: (String)->Unit) {
        // A null path becomes an empty path, which fails the exists check and takes the
        // missing-file branch.
        val file = File(imgPath ?: "")
        if(file.exists() && file.isFile) {
            val fileBody = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                file
            )
            val partBuilder = MultipartBody.Builder()
            partBuilder.setType(MultipartBody.FORM)
            val param = "file"
            partBuilder.addFormDataPart(param, file.name, fileBody)
            val url = uploadUrl
            // The shared instance is configured by successive setter calls and sends nothing until
            // upload is called at the end.
            val post = HttpRequest.INSTANCE
            post.url(url)
            post.headers(RequestHeaders.INSTANCE.buildHeaders())
            post.files(partBuilder.build().parts().toTypedArray())
            val httpListener = SimpleObserver<Result<String>> {
                Logger.log("uplaod: $it")
                if(it.code==200) {
                    // the response data is a JSON object holding the uploaded image's address
                    val imgUrl = JSON.parseObject(it.data).getString("img_url")
                    callback.invoke(imgUrl)
                } else {
                    Toast.makeText(act, it.msg, Toast.LENGTH_SHORT).show()
                    // An empty string is the failure signal to callers, here and in both other
                    // failure branches.
                    callback.invoke("")
                }
            }
            httpListener.setOnError {
                Toast.makeText(act, "上传图片失败", Toast.LENGTH_SHORT).show()
                callback.invoke("")
            }
            post.upload(httpListener)
        } else {
            Toast.makeText(act, "图片文件不存在", Toast.LENGTH_SHORT).show()
            callback.invoke("")
        }
    }
}
