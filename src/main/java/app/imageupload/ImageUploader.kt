package app.imageupload

import android.app.Activity
import android.widget.Toast
import app.config.RequestHeaders
import c.a.a.a_2
import com.stone.retrofit2_gson_convert.Result
import core.http.HttpListener
import core.http.HttpRequest
import core.log.Logger
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Every failure path still invokes the callback with an empty string, so callers treat "" as "no
 * uploaded image".
 */
object ImageUploader {


    fun upload(act: Activity, imgPath: String, callback: (String)->Unit) {
        val file = File(imgPath)
        // A missing path or a directory shows a toast and returns "" without sending any request.
        if(file.exists() && file.isFile) {
            val fileBody = RequestBody.create(
                MediaType.a("multipart/form-data"),
                file
            )
            val partBuilder = MultipartBody.Builder()
            partBuilder.setType(MultipartBody.FORM)
            val param = "file"
            // The part name "file" is the form field the upload endpoint reads; the original file
            // name is sent with it.
            partBuilder.addFormDataPart(param, file.name, fileBody)
            val url = "https://upload-api.example/check/upload"
            val post = HttpRequest
            post.url(url)
            post.headers(RequestHeaders.buildHeaders())
            // Only the parts of the built multipart body are handed to the request, not the body
            // itself.
            post.files(*partBuilder.build().parts().toTypedArray())
            val httpListener = HttpListener<Result<String>> {
                Logger.log("uplaod: $it")
                // A code other than 200 shows the server's message as a toast and still completes
                // the callback.
                if(it.code==200) {
                    // the response data is a JSON object holding the uploaded image's address
                    val imgUrl = a_2.c(it.data).h("img_url")
                    callback.invoke(imgUrl)
                } else {
                    Toast.makeText(act, it.msg, Toast.LENGTH_SHORT).show()
                    callback.invoke("")
                }
            }
            httpListener.onError {
                Toast.makeText(act, "上传图片失败", Toast.LENGTH_SHORT).show()
                callback.invoke("")
            }
            post.send(httpListener)
        } else {
            Toast.makeText(act, "图片文件不存在", Toast.LENGTH_SHORT).show()
            callback.invoke("")
        }
    }
}
