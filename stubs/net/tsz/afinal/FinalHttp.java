// Stand-in for afinal (net.tsz.afinal, not served by any registry): real HTTP over OkHttp 2.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.util.concurrent.TimeUnit;

public class FinalHttp {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FinalHttp() {
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
    }

    public void configCookieStore(CookieStore cookieStore) {
        client.setCookieHandler(new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL));
    }

    public void get(String url, AjaxCallBack<? extends Object> callBack) {
        send(new Request.Builder().url(url).get(), callBack);
    }

    public void post(String url, AjaxCallBack<? extends Object> callBack) {
        post(url, new AjaxParams(), callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        RequestBody body;
        try {
            body = params.toRequestBody();
        } catch (IOException e) {
            deliverFailure(callBack, e, 0, e.getMessage());
            return;
        }
        send(new Request.Builder().url(url).post(body), callBack);
    }

    private void send(Request.Builder builder, final AjaxCallBack<? extends Object> callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliverFailure(callBack, e, 0, e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String body = response.body().string();
                if (!response.isSuccessful()) {
                    deliverFailure(callBack, new IOException(response.message()), response.code(), body);
                    return;
                }
                // onLoading is never called by this stub, while afinal reports progress through it
                // when progress is turned on for the callback.
                handler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (callBack != null) {
                            ((AjaxCallBack<Object>) callBack).onSuccess(body);
                        }
                    }
                });
            }
        });
    }

    private void deliverFailure(final AjaxCallBack<? extends Object> callBack, final Throwable t,
                                final int errorNo, final String strMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(t, errorNo, strMsg);
                }
            }
        });
    }
}
