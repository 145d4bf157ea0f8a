package com.yc.onbus.erp.api;

import android.text.TextUtils;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.tools.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the Retrofit service of the ERP server (ErpService).
 * <p>
 * getApi() talks to the company in use: its base URL is AppConfig.apiBaseUrl, which the code sets
 * from the chosen company's domain, and the service is built again whenever that value changes.
 * The company session is kept: the JSESSIONID cookie the server sets is sent back to the same
 * host (and saved as key_session_id), and the session id saved at login (key_session_id) is sent
 * as JSESSIONID when no such cookie is held yet, for example after a restart.
 * <p>
 * getApi(true) is for the calls made before a company is chosen (the company list from the
 * central host, which the code puts into AppConfig.apiBaseUrl just before the call): the same
 * base URL, but no company session is sent or kept.
 */
public final class ApiClient {

    private static final String SP_FILE = "app_setting";
    private static final String KEY_SESSION_ID = "key_session_id";
    private static final String SESSION_COOKIE = "JSESSIONID";

    /** Cookies by host name; only the company client stores and sends them. */
    private static final Map<String, List<Cookie>> cookieStore = new HashMap<>();

    private static ErpService service;
    private static String serviceBaseUrl;
    private static ErpService centralService;
    private static String centralBaseUrl;
    private static OkHttpClient sessionClient;
    private static OkHttpClient plainClient;

    private ApiClient() {
    }

    /** The service on the company host (AppConfig.apiBaseUrl), with the company session. */
    public static synchronized ErpService getApi() {
        String baseUrl = baseUrl(AppConfig.apiBaseUrl);
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            service = create(baseUrl, sessionClient());
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    /**
     * @param withoutSession true for the calls that do not belong to a company session (company
     *                       list on the central host); false is the same as getApi()
     */
    public static synchronized ErpService getApi(boolean withoutSession) {
        if (!withoutSession) {
            return getApi();
        }
        String baseUrl = baseUrl(AppConfig.apiBaseUrl);
        if (centralService == null || !baseUrl.equals(centralBaseUrl)) {
            centralService = create(baseUrl, plainClient());
            centralBaseUrl = baseUrl;
        }
        return centralService;
    }

    private static ErpService create(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ErpService.class);
    }

    private static String baseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("AppConfig.apiBaseUrl is not set");
        }
        url = url.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private static OkHttpClient.Builder builder() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .hostnameVerifier(new TrustAllHostnameVerifier());
    }

    private static OkHttpClient plainClient() {
        if (plainClient == null) {
            plainClient = builder().build();
        }
        return plainClient;
    }

    private static OkHttpClient sessionClient() {
        if (sessionClient == null) {
            sessionClient = builder()
                    .cookieJar(new SessionCookieJar())
                    .build();
        }
        return sessionClient;
    }

    /** Keeps the cookies each host sets (JSESSIONID among them) and sends them back. */
    static final class SessionCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            synchronized (cookieStore) {
                List<Cookie> held = cookieStore.get(url.host());
                if (held == null) {
                    held = new ArrayList<>();
                    cookieStore.put(url.host(), held);
                }
                for (Cookie cookie : cookies) {
                    Iterator<Cookie> it = held.iterator();
                    while (it.hasNext()) {
                        if (it.next().name().equals(cookie.name())) {
                            it.remove();
                        }
                    }
                    held.add(cookie);
                    if (SESSION_COOKIE.equals(cookie.name()) && !TextUtils.isEmpty(cookie.value())) {
                        try {
                            SpUtils.put(SP_FILE, KEY_SESSION_ID, cookie.value());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            synchronized (cookieStore) {
                List<Cookie> held = cookieStore.get(url.host());
                if (held != null) {
                    long now = System.currentTimeMillis();
                    for (Cookie cookie : held) {
                        if (cookie.expiresAt() >= now && cookie.matches(url)) {
                            result.add(cookie);
                        }
                    }
                }
            }
            boolean hasSession = false;
            for (Cookie cookie : result) {
                if (SESSION_COOKIE.equals(cookie.name())) {
                    hasSession = true;
                }
            }
            if (!hasSession) {
                // No cookie from this host yet (for example after a restart): the session id
                // saved at login ("sessionid" of the login reply) is sent as JSESSIONID.
                String sessionId = "";
                try {
                    sessionId = SpUtils.getString(SP_FILE, KEY_SESSION_ID, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(sessionId)) {
                    result.add(new Cookie.Builder().name(SESSION_COOKIE).value(sessionId)
                            .hostOnlyDomain(url.host()).path("/").build());
                }
            }
            return result;
        }
    }
}
