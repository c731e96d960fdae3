/*
 * Stand-in for the vendor RPC framework (com.didichuxing.foundation.rpc), which no registry serves.
 * It builds a service from its annotated interface: each method call becomes an HTTP request sent
 * with okhttp, and the reply is read by the method's Deserialization and handed to its callback.
 * The host the code names is not called: requests go to the server that the system property
 * driver.server.url names (a server on this machine unless set), under the base URL's path.
 * Every call passes the request steps (RpcInterceptor) that the registry table lists, then the
 * service's own.
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType;
import com.didichuxing.foundation.registry.ServiceLoader;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Named;
import com.didichuxing.foundation.rpc.annotation.ParameterMap;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.eightyonebnmpis;
import com.didichuxing.foundation.rpc.annotation.eightyonefukxue;
import com.didichuxing.foundation.rpc.annotation.eightyoneiotgwxjf;
import com.didichuxing.foundation.rpc.annotation.eightyonelatovyq;
import com.didichuxing.foundation.rpc.annotation.eightyoneqdbreb;
import com.didichuxing.foundation.rpc.annotation.eightyoneqkkoiyv_2;
import com.didichuxing.foundation.rpc.annotation.eightyoneydmhfifm;
import com.didichuxing.foundation.rpc.annotation.eightyoneyxfbdwiad;
import com.didichuxing.foundation.util.Deserializer;
import com.didichuxing.foundation.util.Serializer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RpcServiceFactory {

    private static final String SERVER_URL_PROPERTY = "driver.server.url";
    private static final String LOCAL_SERVER_URL = "http://127.0.0.1:8080/";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public RpcServiceFactory(Context context) {
    }

    @SuppressWarnings("unchecked")
    public <T extends RpcService> T newRpcService(final Class<T> service, String baseUrl) {
        final String root = serverUrl(baseUrl) + pathOf(service);
        final OkHttpClient client = clientFor(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        return call(client, root, method, args == null ? new Object[0] : args);
                    }
                });
    }

    /** The base URL's path under the server this machine's run names. */
    private static String serverUrl(String baseUrl) {
        HttpUrl server = HttpUrl.get(System.getProperty(SERVER_URL_PROPERTY, LOCAL_SERVER_URL));
        HttpUrl base = HttpUrl.parse(baseUrl);
        String path = base == null ? "" : base.encodedPath();
        return server.toString().replaceAll("/+$", "") + path.replaceAll("/+$", "");
    }

    private static OkHttpClient clientFor(Class<?> service) {
        Interception interception = service.getAnnotation(Interception.class);
        eightyoneyxfbdwiad obfuscated = service.getAnnotation(eightyoneyxfbdwiad.class);
        Class<? extends RpcInterceptor>[] steps = interception != null ? interception.value()
                : obfuscated != null ? obfuscated.eightyoneqkkoiyv() : null;
        eightyoneqdbreb timeout = service.getAnnotation(eightyoneqdbreb.class);
        OkHttpClient.Builder builder = CLIENT.newBuilder();
        // the app's request steps, which its registry table lists, come first
        for (RpcInterceptor step : ServiceLoader.load(RpcInterceptor.class)) {
            builder.addInterceptor(step);
        }
        if (timeout != null) {
            builder.callTimeout(timeout.eightyoneqkkoiyv(), TimeUnit.MILLISECONDS);
        }
        if (steps != null) {
            for (Class<? extends RpcInterceptor> step : steps) {
                try {
                    builder.addInterceptor(step.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + step, e);
                }
            }
        }
        return builder.build();
    }

    private static String pathOf(java.lang.reflect.AnnotatedElement element) {
        Path path = element.getAnnotation(Path.class);
        eightyoneydmhfifm obfuscated = element.getAnnotation(eightyoneydmhfifm.class);
        return path != null ? path.value() : obfuscated != null ? obfuscated.eightyoneqkkoiyv() : "";
    }

    private Object call(OkHttpClient client, String root, Method method, Object[] args) throws Exception {
        Map<String, Object> fields = new LinkedHashMap<>();
        Map<String, Object> query = new LinkedHashMap<>();
        RpcService.Callback<Object> callback = null;
        Type replyType = Object.class;
        ThreadType thread = ThreadType.MAIN;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof RpcService.Callback) {
                callback = cast(args[i]);
                replyType = replyType(method.getGenericParameterTypes()[i]);
                for (Annotation a : annotations[i]) {
                    if (a instanceof TargetThread) {
                        thread = ((TargetThread) a).value();
                    } else if (a instanceof eightyonebnmpis) {
                        thread = ((eightyonebnmpis) a).eightyoneqkkoiyv();
                    }
                }
                continue;
            }
            for (Annotation a : annotations[i]) {
                if (a instanceof Named) {
                    put(fields, ((Named) a).value(), args[i]);
                } else if (a instanceof eightyoneqkkoiyv_2) {
                    put(fields, ((eightyoneqkkoiyv_2) a).eightyoneqkkoiyv(), args[i]);
                } else if (a instanceof ParameterMap) {
                    put(fields, "", args[i]);
                } else if (a instanceof QueryParameter) {
                    put(query, ((QueryParameter) a).value(), args[i]);
                } else if (a instanceof eightyoneiotgwxjf) {
                    put(query, ((eightyoneiotgwxjf) a).eightyoneqkkoiyv(), args[i]);
                }
            }
        }
        boolean get = method.isAnnotationPresent(com.didichuxing.foundation.net.rpc.http.eightyoneqkkoiyv.eightyonefukxue.class);
        if (get) {
            query.putAll(fields);
        }
        HttpUrl.Builder url = HttpUrl.get(root + pathOf(method)).newBuilder();
        for (Map.Entry<String, Object> e : query.entrySet()) {
            url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        Request.Builder request = new Request.Builder().url(url.build());
        if (!get) {
            request.post(body(method, fields));
        }
        Retry retry = method.getAnnotation(Retry.class);
        Call call = client.newCall(request.build());
        final RpcService.Callback<Object> target = callback;
        final ThreadType targetThread = thread;
        final Deserializer reader = deserializer(method);
        final Type type = replyType;
        final int retries = retry == null ? 0 : retry.value();
        send(call, retries, new Outcome() {
            @Override
            public void done(final Object reply, final IOException error) {
                if (target == null) {
                    return;
                }
                Runnable deliver = new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            target.onFailure(error);
                        } else {
                            target.onSuccess(reply);
                        }
                    }
                };
                if (targetThread == ThreadType.MAIN) {
                    MAIN.post(deliver);
                } else {
                    deliver.run();
                }
            }
        }, reader, type);
        return call;
    }

    private interface Outcome {
        void done(Object reply, IOException error);
    }

    private static void send(final Call call, final int retries, final Outcome outcome,
                             final Deserializer reader, final Type type) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (retries > 0 && !c.isCanceled()) {
                    send(c.clone(), retries - 1, outcome, reader, type);
                } else {
                    outcome.done(null, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    outcome.done(reader.deserialize(body.string(), type), null);
                } catch (IOException e) {
                    outcome.done(null, e);
                }
            }
        });
    }

    private static RequestBody body(Method method, Map<String, Object> fields) throws Exception {
        Serialization serialization = method.getAnnotation(Serialization.class);
        eightyonefukxue obfuscated = method.getAnnotation(eightyonefukxue.class);
        Class<? extends Serializer> type = serialization != null ? serialization.value()
                : obfuscated != null ? obfuscated.eightyoneqkkoiyv() : null;
        if (type == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            return form.build();
        }
        Serializer writer = type.getDeclaredConstructor().newInstance();
        ContentType contentType = method.getAnnotation(ContentType.class);
        return RequestBody.create(MediaType.parse(contentType != null ? contentType.value() : writer.contentType()),
                writer.serialize(fields));
    }

    private static Deserializer deserializer(Method method) throws Exception {
        Deserialization deserialization = method.getAnnotation(Deserialization.class);
        eightyonelatovyq obfuscated = method.getAnnotation(eightyonelatovyq.class);
        Class<? extends Deserializer> type = deserialization != null ? deserialization.value()
                : obfuscated != null ? obfuscated.eightyoneqkkoiyv() : GsonDeserializer.class;
        return type.getDeclaredConstructor().newInstance();
    }

    /** A map under the name "" gives its entries; anything else is one parameter. */
    private static void put(Map<String, Object> into, String name, Object value) {
        if (name.isEmpty() && value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                into.put(String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value != null) {
            into.put(name, value);
        }
    }

    /** The T of Callback&lt;T&gt; that the method's callback parameter declares. */
    private static Type replyType(Type declared) {
        if (declared instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) declared;
            Class<?> raw = (Class<?>) p.getRawType();
            if (raw == RpcService.Callback.class || raw == eightyonekhowafpay.eightyoneqkkoiyv_2.class) {
                return p.getActualTypeArguments()[0];
            }
            for (Type up : raw.getGenericInterfaces()) {
                if (up instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) up).getActualTypeArguments()[0];
                    java.lang.reflect.TypeVariable<?>[] vars = raw.getTypeParameters();
                    for (int i = 0; i < vars.length; i++) {
                        if (vars[i].equals(arg)) {
                            return p.getActualTypeArguments()[i];
                        }
                    }
                    return replyType(up);
                }
            }
        }
        return Object.class;
    }

    @SuppressWarnings("unchecked")
    private static RpcService.Callback<Object> cast(Object callback) {
        return (RpcService.Callback<Object>) callback;
    }
}
