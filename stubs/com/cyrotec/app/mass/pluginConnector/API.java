package com.cyrotec.app.mass.pluginConnector;

import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.fetchers.DataResponse;
import com.cyrotec.app.fetchers.api.Get;
import com.cyrotec.app.fetchers.api.IAPICallback;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.fetchers.api.Post;
import com.cyrotec.app.mass.pluginConnector.server.Backend;

import org.apache.http.Header;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the host app's network client (outside this plug-in). It sends a request to the
 * in-process backend stand-in (Backend) on a worker thread and calls back on the main looper.
 * <p>
 * The path: the request class's @Post/@Get, else the API tables (request class name to path,
 * loaded from res/raw by PluginApp.loadPluginApi), else the plug-in name and class of a plug-in
 * request ("common_plugin/MarketProductRequest"). The reply is parsed by the response class:
 * the request's type argument (YmtRequest&lt;T&gt;), else the callback's, else the sibling class
 * named like the request with Response for Request (leading words dropped until one exists:
 * PublishVideoDelRequest finds VideoDelResponse), else YmtResponse.
 */
public class API {
    private static final Map<String, String> PATHS = new HashMap<>();
    private static final Map<String, String> DOMAINS = new HashMap<>();
    private static final Executor WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "api");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** 2 is a release package (YmtPluginApp.DEBUG() is false). */
    public int getPackageType() {
        return 2;
    }

    public static synchronized void addPaths(JSONObject table) {
        putAll(table, PATHS);
    }

    public static synchronized void addDomains(JSONObject table) {
        putAll(table, DOMAINS);
    }

    /** A domain of the API config ("upload" is the upload domain). */
    public static synchronized String getDomain(String name) {
        return DOMAINS.get(name);
    }

    private static void putAll(JSONObject table, Map<String, String> map) {
        for (Iterator<String> keys = table.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, table.optString(key));
        }
    }

    /** The request's path, or null when nothing names one. */
    public static synchronized String pathOf(IAPIRequest request) {
        Class<?> c = request.getClass();
        if (c.getAnnotation(Post.class) != null) {
            return c.getAnnotation(Post.class).a();
        }
        if (c.getAnnotation(Get.class) != null) {
            return c.getAnnotation(Get.class).a();
        }
        if (PATHS.containsKey(c.getName())) {
            return PATHS.get(c.getName());
        }
        String plugin = request instanceof YmtRequest ? ((YmtRequest<?>) request).getPluginName() : null;
        return plugin == null ? null : plugin + "/" + c.getSimpleName();
    }

    public static <T extends IAPIResponse> void fetch(IAPIRequest request, APICallback<T> callback) {
        send(request, callback);
    }

    public static void fetch(IAPIRequest request, IAPICallback callback) {
        send(request, callback);
    }

    /**
     * Answers on the calling thread. A request that gets no reply comes back as its response
     * class filled from {"status": code, "msg": error}, so isStatusError() is true.
     */
    public static IAPIResponse fetchSynchronized(IAPIRequest request) {
        DataResponse result = call(request, null);
        if (result.success) {
            return result.responseData;
        }
        try {
            IAPIResponse response = newResponse(request, null);
            response.populateUsingJSONObject(new JSONObject().put("status", result.statusCode).put("msg", result.error));
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    private static void send(final IAPIRequest request, final Object callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final DataResponse result = call(request, callback);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(request, callback, result);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(IAPIRequest request, Object callback, DataResponse result) {
        if (callback instanceof APICallback) {
            APICallback<IAPIResponse> typed = (APICallback<IAPIResponse>) callback;
            if (result.success) {
                typed.completedResponse(request, result.responseData);
            } else {
                typed.failedResponse(result.statusCode, result.error, new Header[0]);
            }
        } else if (callback instanceof IAPICallback) {
            ((IAPICallback<?>) callback).completedResponse(request, result);
            ((IAPICallback<?>) callback).receivedResponse(request, result);
        }
    }

    private static DataResponse call(IAPIRequest request, Object callback) {
        DataResponse result = new DataResponse();
        try {
            JSONObject reply = Backend.answer(pathOf(request), request.toJSONObject(), request.getPostBlob());
            IAPIResponse response = newResponse(request, callback);
            response.populateUsingJSONObject(reply);
            result.responseData = response;
            result.success = true;
            result.statusCode = 200;
        } catch (Backend.Failure e) {
            result.statusCode = e.code;
            result.error = e.getMessage();
        } catch (Exception e) {
            result.statusCode = 500;
            result.error = String.valueOf(e);
        }
        return result;
    }

    private static IAPIResponse newResponse(IAPIRequest request, Object callback) throws Exception {
        Class<?> c = typeArgument(request.getClass());
        if (c == null && callback != null) {
            c = typeArgument(callback.getClass());
        }
        if (c == null) {
            c = sibling(request.getClass());
        }
        Constructor<?> constructor = (c == null ? YmtResponse.class : c).getDeclaredConstructor();
        constructor.setAccessible(true);
        return (IAPIResponse) constructor.newInstance();
    }

    private static Class<?> typeArgument(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class && IAPIResponse.class.isAssignableFrom((Class<?>) argument)) {
                    return (Class<?>) argument;
                }
            }
        }
        return null;
    }

    private static Class<?> sibling(Class<?> requestClass) {
        String name = requestClass.getName();
        int cut = Math.max(name.lastIndexOf('$'), name.lastIndexOf('.')) + 1;
        String simple = name.substring(cut).replace("Reqest", "Response").replace("Request", "Response");
        for (String s = simple; !s.isEmpty(); s = s.substring(1).replaceFirst("^[^A-Z]*", "")) {
            try {
                Class<?> c = Class.forName(name.substring(0, cut) + s, false, requestClass.getClassLoader());
                if (IAPIResponse.class.isAssignableFrom(c)) {
                    return c;
                }
            } catch (ClassNotFoundException e) {
                // drop the leading word
            }
        }
        return null;
    }
}
