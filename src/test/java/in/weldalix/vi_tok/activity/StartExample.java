package in.weldalix.vi_tok.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.weldalix.vi_tok.AppHost;

/**
 * The start example (README "Start"): the backend stand-in starts on this machine, the host builds the app
 * from its manifest, the launcher runs, and each screen the app opens is printed with the text it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void startFromTheLauncher() {
        System.out.println("backend stand-in at " + System.getProperty("wakau.backend.url"));
        // What the stand-in holds: a creator who has posted two videos (as an upload leaves them).
        server.Store.User creator = host.server.store.newUser();
        creator.name = "Ravi";
        creator.userName = "ravi";
        host.post(creator, "street #dance battle", "2026-12-01");
        host.post(creator, "lemon rice #cooking", "2026-12-02");
        host.launch(null);
        host.run(3000);
        for (Activity screen : host.screens) {
            StringBuilder shown = new StringBuilder();
            collect(screen.getWindow().getDecorView(), shown);
            System.out.println("screen: " + screen.getClass().getSimpleName()
                    + (screen.isFinishing() ? " (finished)" : "") + " shows:" + shown);
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
