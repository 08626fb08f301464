// Stand-in for the Tingyun/NetworkBench agent (not served by any registry): click tracing records nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTrace {

    public static void onClickEvent(View view) {
    }
}
