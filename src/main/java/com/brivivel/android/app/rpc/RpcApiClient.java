/*
 * Builds one observable per RPC call, and the HTTP request goes out only when that observable is
 * subscribed. At subscription the call becomes a Pending with a fresh id. If a batch is open on
 * the subscribing thread, the Pending is parked there until commitBatch; otherwise it is sent at
 * once. send serializes and signs the body, then enqueues it on OkHttp. Each reply is matched back
 * to its Pending by id, and deliver turns it into a result or an exception. To batch, call
 * beginBatch, subscribe to the calls on that same thread, then call commitBatch.
 */
package com.brivivel.android.app.rpc;

import com.brivivel.android.app.BuildConfig;
import com.brivivel.android.app.providers.SecurityApiException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * JSON-RPC 2.0 over HTTP: each call is POSTed to the server as {jsonrpc, id, method, params}; the api
 * key, event, device, user and session ids travel as headers, and the body is signed (HMAC-SHA256)
 * with the signature key. Between beginBatch() and commitBatch() calls are collected and sent as one
 * JSON array.
 */
public class RpcApiClient {

    /** JVM system property that points the app at another server than BuildConfig.SERVER_URL. */
    public static final String SERVER_URL_PROPERTY = "brivivel.server.url";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient httpClient;
    private final ObjectMapper objectMapper;
    /**
     * All calls share this counter, and ids start at 1. Every call in a batch therefore has its
     * own id, which is what find matches replies on.
     */
    private final AtomicInteger ids = new AtomicInteger();
    /**
     * This is a ThreadLocal, so a batch only collects calls that are subscribed on the thread that
     * called beginBatch.
     */
    private final ThreadLocal<List<Pending<?>>> batch = new ThreadLocal<>();

    public RpcApiClient(OkHttpClient httpClient, ObjectMapper objectMapper) {
        this.httpClient = httpClient;
        this.objectMapper = objectMapper;
    }

    /**
     * The property is read on every send, so changing it affects all later requests.
     */
    public static String serverUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, BuildConfig.SERVER_URL);
    }

    public <T> Observable<T> call(RpcRequest request, String apiKey, String eventId, String deviceId,
                                  Class<T> resultClass, String signatureKey, String userId, String sessionId) {
        // This runs at subscription, not when call() returns, so subscribing after commitBatch
        // sends the call on its own.
        return Observable.create(subscriber -> {
            Pending<T> pending = new Pending<>(request, resultClass, subscriber,
                    new Headers(apiKey, eventId, deviceId, signatureKey, userId, sessionId));
            List<Pending<?>> open = batch.get();
            if (open != null) {
                open.add(pending);
            } else {
                // Unsubscribing from the observable cancels the HTTP call through the subscription
                // that send returns.
                subscriber.add(send(pending.headers, pending.toJson(), Collections.singletonList(pending)));
            }
        });
    }

    public void beginBatch() {
        batch.set(new ArrayList<>());
    }

    public Subscription commitBatch() {
        List<Pending<?>> open = batch.get();
        // The batch is cleared before sending, so calls subscribed from here on are sent singly
        // rather than added to a list that is already gone.
        batch.remove();
        if (open == null || open.isEmpty()) {
            return Subscriptions.empty();
        }
        ArrayNode body = objectMapper.createArrayNode();
        for (Pending<?> pending : open) {
            body.add(pending.toJson());
        }
        // The whole array uses the first call's headers and signature key; the headers of the
        // later calls are not sent.
        return send(open.get(0).headers, body, open);
    }

    private Subscription send(Headers headers, JsonNode body, List<Pending<?>> pendings) {
        final byte[] bytes;
        try {
            // If serialization fails, nothing is sent and every waiting subscriber receives the
            // error.
            bytes = objectMapper.writeValueAsBytes(body);
        } catch (IOException e) {
            for (Pending<?> pending : pendings) {
                pending.subscriber.onError(e);
            }
            return Subscriptions.empty();
        }
        Request.Builder builder = new Request.Builder()
                .url(serverUrl())
                .post(RequestBody.create(JSON, bytes))
                .header("X-Signature", sign(headers.signatureKey, bytes));
        headers.apply(builder);
        final Call call = httpClient.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                for (Pending<?> pending : pendings) {
                    pending.subscriber.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is parsed whatever the HTTP status. A body that is not JSON fails
                    // every call in the request through onFailure.
                    JsonNode answer = objectMapper.readTree(response.body().byteStream());
                    for (Pending<?> pending : pendings) {
                        pending.deliver(find(answer, pending.id));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // The response is closed in every case, including after a parse error.
                    response.close();
                }
            }
        });
        return Subscriptions.create(call::cancel);
    }

    /**
     * For an array reply, this returns the element whose id matches, so ids 5 and 6 each get their
     * own element. A single object is returned as it is, and an array with no match is returned
     * whole.
     */
    private static JsonNode find(JsonNode answer, int id) {
        if (answer.isArray()) {
            for (JsonNode node : answer) {
                // A missing id reads as 0, which no Pending ever has because ids start at 1.
                if (node.path("id").asInt() == id) {
                    return node;
                }
            }
        }
        return answer;
    }

    /**
     * Returns the HMAC-SHA256 of the body, keyed by the UTF-8 bytes of the key, as 64 lower-case
     * hex characters. Any failure, a null key included, is rethrown as IllegalStateException.
     */
    static String sign(String key, byte[] body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(body)) {
                // Formatter turns a negative byte into its unsigned value, so byte -1 becomes
                // "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Headers {
        final String apiKey, eventId, deviceId, signatureKey, userId, sessionId;

        Headers(String apiKey, String eventId, String deviceId, String signatureKey, String userId, String sessionId) {
            this.apiKey = apiKey;
            this.eventId = eventId;
            this.deviceId = deviceId;
            this.signatureKey = signatureKey;
            this.userId = userId;
            this.sessionId = sessionId;
        }

        /**
         * The signature key is never sent as a header, and a header with a null value is skipped.
         */
        void apply(Request.Builder builder) {
            put(builder, "X-Api-Key", apiKey);
            put(builder, "X-Event-Id", eventId);
            put(builder, "X-Device-Id", deviceId);
            put(builder, "X-User-Id", userId);
            put(builder, "X-Session-Id", sessionId);
        }

        private static void put(Request.Builder builder, String name, String value) {
            if (value != null) {
                builder.header(name, value);
            }
        }
    }

    private final class Pending<T> {
        final int id = ids.incrementAndGet();
        final RpcRequest request;
        final Class<T> resultClass;
        final Subscriber<? super T> subscriber;
        final Headers headers;

        Pending(RpcRequest request, Class<T> resultClass, Subscriber<? super T> subscriber, Headers headers) {
            this.request = request;
            this.resultClass = resultClass;
            this.subscriber = subscriber;
            this.headers = headers;
        }

        ObjectNode toJson() {
            ObjectNode node = objectMapper.createObjectNode();
            node.put("jsonrpc", "2.0");
            node.put("id", id);
            node.put("method", request.method);
            // The params array is serialized as a JSON array, so the params are positional.
            node.set("params", objectMapper.valueToTree(request.params));
            return node;
        }

        void deliver(JsonNode answer) {
            // A subscriber that has already unsubscribed gets nothing, not even an error.
            if (subscriber.isUnsubscribed()) {
                return;
            }
            JsonNode error = answer.get("error");
            try {
                if (error != null && !error.isNull()) {
                    RpcError rpcError = objectMapper.treeToValue(error, RpcError.class);
                    // The access-code-required code becomes a SecurityApiException; every other
                    // error code becomes a JsonRpcException.
                    subscriber.onError(rpcError.code == SecurityApiException.ACCESS_CODE_REQUIRED
                            ? new SecurityApiException(rpcError) : new JsonRpcException(rpcError));
                    return;
                }
                // The result node is converted to resultClass, and the single value is followed by
                // completion.
                subscriber.onNext(objectMapper.treeToValue(answer.get("result"), resultClass));
                subscriber.onCompleted();
            } catch (IOException e) {
                subscriber.onError(e);
            }
        }
    }
}
