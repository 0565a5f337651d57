/*
 * Passes lifecycle events from an observed owner to the held receiver. Only an ON_START event that
 * is not an "any" dispatch reaches the receiver's onStart, and every other event is ignored.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CallerTune_AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final CallerTune_AppOpenManager mReceiver;

    public CallerTune_AppOpenManager_LifecycleAdapter(CallerTune_AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                // With no logger the call always runs. With a logger, onStart runs only if
                // approveCall returns true for "onStart" with call type 1.
                if (!hasLogger || logger.approveCall("onStart", 1)) {
                    this.mReceiver.onStart();
                }
            }
        }
    }
}
