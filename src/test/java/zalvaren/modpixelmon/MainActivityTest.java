/*
 * Robolectric tests that drive MainActivity and check its views, the intents it starts and the ad
 * calls it logs. Each test builds the activity through start(), which also waits for the
 * control-panel download and runs the main looper so its result reaches the screen. serve() runs a
 * local HttpServer on the host and port named by the pageControlPanel string. The server counts
 * requests and answers with whatever page holds at that moment, so a test can change the page
 * between starts. setUp and stopServer reset shared state so each test begins with no panel and a
 * free port.
 */
package zalvaren.modpixelmon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import zalvaren.modpixelmon.panel.PanelManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JSON wrapped in #JSON# markers inside HTML; %s fills activateAds, and the tests show "Y"
     * turns the Facebook interstitial on while "y" or "N" do not, so the check is case-sensitive.
     */
    private static final String PANEL = "<p>#JSON# {\"messageCrossPromotion\": \"Our mods\","
            + " \"crossPromotion\": \"https://example.com/mods\", \"activateAds\": \"%s\"} #JSON#</p>";

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads page and counts requests while the test
     * thread sets and reads them.
     */
    private volatile String page;
    private volatile int requests;

    @Before
    public void setUp() {
        // Cleared so a panel parsed in an earlier test cannot carry over through this static
        // field.
        MainActivity.controlPanelJson = null;
    }

    @After
    public void stopServer() {
        if (server != null) {
            // stop(0) closes at once and frees the port, so the next test's serve() can bind the
            // same address.
            server.stop(0);
        }
    }

    /** Serves page on the address that pageControlPanel names. */
    private void serve(String page) throws Exception {
        this.page = page;
        URI uri = URI.create(context.getString(R.string.pageControlPanel));
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        // The handler reads this.page on every request, so reassigning page changes the next
        // answer without restarting the server.
        server.createContext("/", exchange -> {
            requests++;
            byte[] body = this.page.getBytes(StandardCharsets.UTF_8);
            // The length given is the UTF-8 byte count, not the character count, so the client
            // reads the whole body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this wait the assertions would run before the downloaded panel is applied.
        Start.finishPanelDownload();
        return activity;
    }

    private static String promotionText(MainActivity activity) {
        return ((Button) activity.findViewById(R.id.btnPromotion)).getText().toString();
    }

    private static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).toString();
    }

    @Test
    public void startShowsTheGuideAndLoadsTheBanner() throws Exception {
        MainActivity activity = start();
        assertEquals("file:///android_asset/index.html",
                ((WebView) activity.findViewById(R.id.webView)).getUrl());
        assertTrue(log("AdView").contains("loadAd"));
    }

    @Test
    public void nextOpensTheInstructions() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.nextButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), intent.getComponent().getClassName());
        InstructionsActivity instructions =
                Robolectric.buildActivity(InstructionsActivity.class, intent).setup().get();
        assertEquals(context.getString(R.string.instructions),
                ((TextView) instructions.findViewById(R.id.instructions)).getText().toString());
    }

    @Test
    public void panelWithAdsShowsItsMessageAndTheFacebookInterstitial() throws Exception {
        serve(String.format(PANEL, "Y"));
        assertEquals("Our mods", promotionText(start()));
        assertTrue(log("FacebookInterstitial").contains("loadAd"));
        assertTrue(log("FacebookInterstitial").contains("show"));
    }

    @Test
    public void panelWithoutAdsLoadsNoInterstitial() throws Exception {
        serve(String.format(PANEL, "y"));
        assertEquals("Our mods", promotionText(start()));
        assertTrue(ShadowLog.getLogsForTag("FacebookInterstitial").isEmpty());
    }

    @Test
    public void failedFacebookLoadShowsTheAppNextInterstitial() throws Exception {
        MainActivity activity = start();
        // Reflection reaches the listener that MainActivity registered on its private
        // interstitialAd; calling onError makes the Facebook load count as failed.
        Field ad = MainActivity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        Field listener = ad.getType().getDeclaredField("listener");
        listener.setAccessible(true);
        ((InterstitialAdListener) listener.get(ad.get(activity))).onError(null, null);
        assertTrue(log("AppNextInterstitial").contains("showAd"));
    }

    @Test
    public void pageWithoutAPanelOrNoServerChangesNothing() throws Exception {
        String before = promotionText(start());
        // The first page has JSON but no markers and the second has markers around broken JSON;
        // neither may change the button text.
        serve("<p>{\"messageCrossPromotion\": \"Our mods\"}</p>");
        assertEquals(before, promotionText(start()));
        page = "<p>#JSON# {\"messageCrossPromotion\": Our mods #JSON#</p>";
        assertEquals(before, promotionText(start()));
        // Two requests show each start fetched again, because nothing was stored.
        assertEquals(2, requests);
        assertNull(PanelManager.getControlPanel(context));
        // With no stored panel, an update is still reported as needed.
        assertTrue(PanelManager.isUpdateNeeded(context));
    }

    @Test
    public void panelIsStoredForTheDayAndDownloadedAgainTheNextDay() throws Exception {
        serve(String.format(PANEL, "N"));
        start();
        page = "<p>#JSON# {\"messageCrossPromotion\": \"Newer\"} #JSON#</p>";
        assertEquals("Our mods", promotionText(start()));
        // Still one request: the second start reused the panel stored that day and ignored the
        // newer page.
        assertEquals(1, requests);

        // Setting controlPanelUpdated to yesterday's date in dd/MM/yyyy makes the stored panel
        // count as stale, so the next start downloads again and requests goes from 1 to 2.
        Date yesterday = new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        context.getSharedPreferences("filePreferences", Context.MODE_PRIVATE).edit()
                .putString("controlPanelUpdated", new SimpleDateFormat("dd/MM/yyyy").format(yesterday))
                .commit();
        assertEquals("Newer", promotionText(start()));
        assertEquals(2, requests);
    }

    @Test
    public void promotionClickOpensTheLinkOnceAPanelIsKnown() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.btnPromotion).performClick();
        // With no panel known, the click starts nothing and the activity keeps running.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        serve(String.format(PANEL, "N"));
        activity = start();
        activity.findViewById(R.id.btnPromotion).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/mods", intent.getDataString());
        // Once a panel is known, the click opens its crossPromotion link and also finishes the
        // activity.
        assertTrue(activity.isFinishing());
    }
}
