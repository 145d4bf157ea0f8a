package com.yc.onbus.erp.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.BasicJsonBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a JSON reply that hands the payload to onSuccess(T, String) as T.
 * <p>
 * A reply object whose "state" is non-zero, or that carries "msg" but no "info", is a failure:
 * onFailure gets an exception with the msg text. Otherwise the payload is the "info" member when
 * there is one, else the whole reply. T is built from the payload: String takes its text (a
 * string payload without quotes), BasicJsonBean holds the text, JsonElement takes the payload,
 * any other class is read with Gson. resultType names the kind of payload: "object", "array",
 * "string", "primitive" or "null".
 */
public abstract class AbsObserver<T> implements Observer<JsonElement> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JsonElement reply) {
        JsonElement payload = reply;
        try {
            if (reply != null && reply.isJsonObject()) {
                JsonObject object = reply.getAsJsonObject();
                String msg = JsonUtils.getString(object.get("msg"), "");
                if (object.has("state") && JsonUtils.getInt(object.get("state"), 0) != 0) {
                    onFailure(new Exception(msg.isEmpty() ? "state " + JsonUtils.getString(object.get("state"), "") : msg));
                    return;
                }
                if (object.has("info")) {
                    payload = object.get("info");
                } else if (object.has("msg") && !object.has("state")) {
                    onFailure(new Exception(msg));
                    return;
                }
            }
            String text;
            String resultType;
            if (payload == null || payload.isJsonNull()) {
                text = "";
                resultType = "null";
            } else if (payload.isJsonObject()) {
                text = payload.toString();
                resultType = "object";
            } else if (payload.isJsonArray()) {
                text = payload.toString();
                resultType = "array";
            } else if (payload.getAsJsonPrimitive().isString()) {
                text = payload.getAsString();
                resultType = "string";
            } else {
                text = payload.getAsString();
                resultType = "primitive";
            }
            onSuccess(convert(text, payload), resultType);
        } catch (Exception e) {
            onFailure(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    @SuppressWarnings("unchecked")
    private T convert(String text, JsonElement payload) {
        Type type = payloadType();
        if (type == null || type == String.class || type == Object.class) {
            return (T) text;
        }
        if (type == BasicJsonBean.class) {
            BasicJsonBean bean = new BasicJsonBean();
            bean.setJsonString(text);
            return (T) bean;
        }
        if (type == JsonElement.class) {
            return (T) payload;
        }
        return JsonUtils.gson.fromJson(payload, type);
    }

    private Type payloadType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return null;
    }

    /**
     * @param data       the payload as T
     * @param resultType "object", "array", "string", "primitive" or "null"
     */
    protected abstract void onSuccess(T data, String resultType);

    protected abstract void onFailure(Throwable e);
}
