/*
 * A Volley request whose body is multipart/form-data: text fields from getParams first, then file
 * parts from getByteData, then the closing boundary. Subclasses supply both maps by overriding
 * them. The raw network response goes unchanged to the success listener, with cache headers parsed
 * from it. The boundary is fixed per instance from the creation time in milliseconds, so the
 * content type and the body always name the same one.
 */
package com.raldetra.mandmdemo.contact_edit_public;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class VolleyMultipartRequest extends Request<NetworkResponse> {
    private final String boundary = "mnm-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A null field value is sent as an empty part rather than skipped.
                    String value = e.getValue() == null ? "" : e.getValue();
                    writePart(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n",
                            value.getBytes("UTF-8"));
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> e : data.entrySet()) {
                    DataPart part = e.getValue();
                    // The headers end with one blank line; the Content-Type line is added only
                    // when the part has a type, and null content is sent as zero bytes.
                    writePart(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                            + part.getFileName() + "\"\r\n"
                            + (part.getType() != null ? "Content-Type: " + part.getType() + "\r\n" : "") + "\r\n",
                            part.getContent() != null ? part.getContent() : new byte[0]);
                }
            }
            // The closing delimiter carries two trailing dashes and is written even when there are
            // no parts.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // An IOException is only printed, so the body returned holds whatever was written
            // before it.
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private void writePart(ByteArrayOutputStream out, String headers, byte[] content) throws IOException {
        // Each part is the delimiter line and its headers, then the raw bytes, then CRLF, which
        // the next delimiter line follows.
        out.write(("--" + boundary + "\r\n" + headers).getBytes("UTF-8"));
        out.write(content);
        out.write("\r\n".getBytes("UTF-8"));
    }

    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Returns null by default, which getBody treats as having no file parts.
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file part: its name, its bytes and an optional MIME type, written into the body as
     * given.
     */
    public static class DataPart {
        private final String fileName, type;
        private final byte[] content;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        public String getFileName() { return fileName; }
        public byte[] getContent() { return content; }
        public String getType() { return type; }
    }
}
