package com.teltadex.nameringtonemaker.setcallertune;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Shared steps of the tests: the stand-in server, waiting on the main looper, following intents. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static StandInServer server(File data) throws Exception {
        return new StandInServer(data).configure();
    }

    public static StandInServer server() throws Exception {
        return server(new File("stubs/server/data"));
    }

    /** Runs the main looper until the condition holds (Volley, downloads and ads answer there). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** The row view at a position, after laying the list out (some screens freeze their list's layout). */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row view at a position of a list view, after laying it out. */
    public static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }

    /** The next activity the app started, which must be of the given class, started and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but was " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
