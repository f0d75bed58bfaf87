package zalvaren.modpixelmon;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;

/**
 * Starts the app under Robolectric, Android's host here, and prints its log and what its screen
 * shows. Not part of the test suite: README.md tells how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Waits for the panel download that MainActivity started and hands its result on. */
    static void finishPanelDownload() throws InterruptedException {
        // AsyncTask runs its tasks one after another: this one runs once the download is done.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishPanelDownload();
        Button promotion = activity.findViewById(R.id.btnPromotion);
        WebView web = activity.findViewById(R.id.webView);
        System.out.println("Promotion button: " + promotion.getText());
        System.out.println("WebView: " + web.getUrl());
    }
}
