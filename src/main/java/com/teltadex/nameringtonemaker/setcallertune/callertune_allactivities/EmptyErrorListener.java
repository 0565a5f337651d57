/*
 * Volley error listener whose handler does nothing, so failed requests end silently.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmptyErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
    }
}
