package com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities;

import com.android.volley.Response;

/**
 * The install count needs no answer: whatever the server says is dropped.
 */
public final class UpDownCountResponseListener implements Response.Listener<String> {
    @Override
    public void onResponse(String response) {
    }
}
