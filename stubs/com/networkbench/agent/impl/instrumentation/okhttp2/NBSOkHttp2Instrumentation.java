// Stand-in for the Tingyun/NetworkBench agent (not served by any registry): passes straight through to OkHttp 2.
package com.networkbench.agent.impl.instrumentation.okhttp2;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class NBSOkHttp2Instrumentation {

    public static Request build(Request.Builder builder) {
        return builder.build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
