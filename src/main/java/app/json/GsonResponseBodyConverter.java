/*
 * Parses the whole body into a JsonElement tree and changes the tree only when isStringResult
 * matches the declared type. The type's Gson adapter then builds the result from the tree, and the
 * body is closed whether or not parsing succeeds.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.stone.retrofit2_gson_convert.Result;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Conversion of response. The server's data is a JSON value; for Result&lt;String&gt; a data value
 * that is not a string is handed on as its JSON text.
 */
public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;
    public final Type type;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            JsonElement body = JsonParser.parseString(value.string());
            if (isStringResult(type) && body.isJsonObject()) {
                JsonObject object = body.getAsJsonObject();
                JsonElement data = object.get("data");
                // Example: data {"id":1} becomes the string "{\"id\":1}" and data 5 becomes "5";
                // string, null or missing data is left as it is.
                if (data != null && !data.isJsonNull() && !(data.isJsonPrimitive() && data.getAsJsonPrimitive().isString())) {
                    object.addProperty("data", data.toString());
                }
            }
            return adapter.fromJsonTree(body);
        } finally {
            // Closing in finally releases the body even when its text is not valid JSON and
            // parsing throws.
            value.close();
        }
    }

    public static boolean isStringResult(Type type) {
        // Only a parameterised Result whose first type argument is exactly String matches; a raw
        // Result or a Result<Object> does not.
        return type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == Result.class
                && ((ParameterizedType) type).getActualTypeArguments()[0] == String.class;
    }
}
