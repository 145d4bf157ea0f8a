/*
 * Stand-in for common.json.util.JsonConverter, a JSON helper whose library no registry serves.
 * Written from the app's only call (FunctionSettingBean): JSON text to an object of the given
 * class, here done with Gson. Malformed JSON throws, as a parser does.
 */
package common.json.util;

import com.google.gson.Gson;

public final class JsonConverter {

    private static final Gson GSON = new Gson();

    private JsonConverter() {
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
