/*
 * Discards every Volley error, so a failed ad config request changes nothing and shows nothing.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
