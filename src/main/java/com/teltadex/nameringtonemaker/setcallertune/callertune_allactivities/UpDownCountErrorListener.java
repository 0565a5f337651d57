package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed install count is not retried: the flag is already saved, so the count is sent once.
 */
public final class UpDownCountErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
