/*
 * Volley error callback that ignores every failure, leaving the screen as it was when the request
 * began.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorResponseListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
    }
}
