// Stand-in for afinal (net.tsz.afinal, not served by any registry): real HTTP over OkHttp 2.
package net.tsz.afinal.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Okio;

public class AjaxParams {
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, InputStream> fileParams = new LinkedHashMap<String, InputStream>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, InputStream stream) {
        if (key != null && stream != null) {
            fileParams.put(key, stream);
        }
    }

    public RequestBody toRequestBody() throws IOException {
        if (fileParams.isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, InputStream> entry : fileParams.entrySet()) {
            InputStream in = entry.getValue();
            byte[] data;
            try {
                data = Okio.buffer(Okio.source(in)).readByteArray();
            } finally {
                in.close();
            }
            multipart.addFormDataPart(entry.getKey(), "nofilename",
                    RequestBody.create(MediaType.parse("application/octet-stream"), data));
        }
        return multipart.build();
    }
}
