/*
 * Volley error listener for the splash settings request that ignores every error, so no app-open
 * ad is loaded and the splash moves on when its timer fires.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SplashErrorListener implements Response.ErrorListener {

    SplashErrorListener() {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
