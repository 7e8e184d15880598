/*
 * Declares the Retrofit endpoints used by the request helper: a GET request and a multipart POST
 * request. Each one takes its full target address at call time and emits a single wrapped string
 * result as an RxJava Observable.
 */
package app.http;

import com.stone.retrofit2_gson_convert.Result;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

public interface ApiService {

    @GET
    Observable<Result<String>> getRequest(
            @Url String str,
            @HeaderMap Map<String, String> map,
            @QueryMap(encoded = true) Map<String, String> map2);

    @Multipart
    @POST
    Observable<Result<String>> uploadFiles(
            @Url String str,
            @HeaderMap Map<String, String> map,
            @Part MultipartBody.Part... partArr);
}
