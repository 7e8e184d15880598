/*
 * Supplies the Gson behind GsonConverterFactory.create(): when the gson field is null it builds
 * one with StringTypeAdapter registered for String.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {

    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonProvider.class) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(String.class, new StringTypeAdapter());
                return gsonBuilder.create();
            }
        }
        return gson;
    }
}
