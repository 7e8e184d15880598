/*
 * Gson adapter for String that never yields null: null becomes an empty string on both write and
 * read.
 */
package app.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 处理序列化和反序列化的时候将类型为字符串的值统一处理，空时设置为''， true
 */
public class StringTypeAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter jsonWriter, String s) throws IOException {
        if (s == null) {
            jsonWriter.value("");
            return;
        }
        jsonWriter.value(s);
    }

    @Override
    public String read(JsonReader jsonReader) throws IOException {

        JsonToken jsonToken = jsonReader.peek();
        if (jsonToken == JsonToken.NULL) {
            // nextNull consumes the null token so the reader moves past it.
            jsonReader.nextNull();
            return "";
        }
        // A JSON boolean becomes "true" or "false"; numbers fall through to nextString, which
        // returns them as text, while objects or arrays make it throw.
        if (jsonToken == JsonToken.BOOLEAN) {
            return Boolean.toString(jsonReader.nextBoolean());
        }
        return jsonReader.nextString();
    }

}
