/*
 * Volley sends the map from getParams as the form body of the POST, so each count carries the
 * package name read from the stored context when the body is built.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The one-time install count: a POST of this package name to the install-count URL.
 */
public final class UpDownCountRequest extends StringRequest {
    public final Context context;

    public UpDownCountRequest(Context context, String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.context = context;
    }

    @Override
    public Map<String, String> getParams() {
        // The single field is named package_name; a new map is built each time the body is asked
        // for.
        Map<String, String> params = new HashMap<>();
        params.put("package_name", context.getPackageName());
        return params;
    }
}
