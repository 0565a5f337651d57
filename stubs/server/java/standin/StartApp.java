// The start command (see README): starts the stand-in server, launches CallerTune_Act_SplashScreen
// under Robolectric (the host here) and, once the home screen opens, prints what it shows.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_AppStart;
import com.teltadex.nameringtonemaker.setcallertune.callertune_allactivities.CallerTune_Act_SplashScreen;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        try (StandInServer server = new StandInServer(new File("stubs/server/data")).configure()) {
            System.out.println("Stand-in server at " + server.base());
            Robolectric.buildActivity(CallerTune_Act_SplashScreen.class).setup();
            System.out.println("Splash screen shown; waiting for the home screen ...");
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            CallerTune_Act_AppStart home = Robolectric.buildActivity(CallerTune_Act_AppStart.class, intent).setup().get();
            System.out.println("Home screen (" + home.getClass().getSimpleName() + ") shows:");
            print(home.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
