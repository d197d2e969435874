/*
 * Replacement for com.lidroid.xutils.http.RequestParams (xUtils 2, not served by any registry):
 * the body of a request, either an entity or name/value pairs sent form-encoded.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private String contentType;
    private HttpEntity bodyEntity;
    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** Content type of the body: the one set, else the entity's, else form-encoded. */
    public String getBodyContentType(String charset) {
        if (contentType != null) {
            return contentType;
        }
        if (bodyEntity != null && bodyEntity.getContentType() != null) {
            return bodyEntity.getContentType().getValue();
        }
        return "application/x-www-form-urlencoded; charset=" + charset;
    }

    /** The body bytes (the entity, else the form-encoded parameters), or null when there is none. */
    public byte[] getBodyBytes(String charset) throws IOException {
        if (bodyEntity != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bodyEntity.writeTo(out);
            return out.toByteArray();
        }
        if (bodyParams.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String[] p : bodyParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p[0], charset)).append('=')
                    .append(URLEncoder.encode(p[1] == null ? "" : p[1], charset));
        }
        return sb.toString().getBytes(charset);
    }
}
