package com.yc.onbus.erp.tools;

import com.yc.onbus.erp.api.JsonUtils;

/**
 * Independent copies of beans, so an edit screen can change its copy and drop it on cancel.
 */
public class ObjectCopier {

    /**
     * A deep copy made by writing the object to JSON and reading it back as the same class, so
     * nested beans and lists are copied too. Fields Gson skips (transient or static) keep their
     * defaults in the copy. Null gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T source) {
        if (source == null) {
            return null;
        }
        return (T) JsonUtils.gson.fromJson(JsonUtils.gson.toJson(source), source.getClass());
    }

    public static <T> T copy(T source) {
        return deepCopy(source);
    }
}
