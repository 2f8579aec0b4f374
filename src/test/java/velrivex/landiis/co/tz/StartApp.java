package velrivex.landiis.co.tz;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import velrivex.landiis.co.tz.activities.Start;

/**
 * The start command (scripts/start.sh), not part of the test suite: launches the launcher activity
 * Start with the stand-in backend running, lets the splash route, and prints which screen opened and
 * what it shows.
 */
public class StartApp extends AppHarness {

    @Test
    public void start() {
        Activity start = launch(Start.class);
        System.out.println("== " + start.getClass().getSimpleName() + " (splash)\n" + screen(start));
        advance(6500);
        Intent next = nextStarted(start);
        if (next == null) {
            System.out.println("== the splash opened no screen");
            return;
        }
        Activity opened = launch(next);
        advance(1000);
        System.out.println("== " + opened.getClass().getSimpleName() + "\n" + screen(opened));
    }
}
