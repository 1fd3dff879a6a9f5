/*
 * Exercises the ad helper classes under Robolectric against a loopback HTTP server that each test
 * gets fresh. The server records every request as its path, User-Agent and body in seen, and
 * replies "got " plus the body, so a test can check both what was sent and what the caller
 * received. Broadcasts go to the app's own package, and the main looper is idled so registered
 * receivers run before the assertions. AdManager is a shared instance, so start and the config
 * state it reloads persist across the calls within a test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebSettings;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {

    /**
     * The Robolectric application context, whose SharedPreferences are the ones the helpers read
     * and write.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The list is synchronized because the server handler appends from its own thread while the
     * test thread reads.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Loopback server: records "path user-agent body" and answers with the body, or 500 under /fail.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("User-Agent") + " " + body);
            byte[] answer = ("got " + body).getBytes(StandardCharsets.UTF_8);
            // The declared length equals the number of bytes written below, and any path under
            // /fail gets status 500.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/fail") ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, so the next test can bind its own.
        server.stop(0);
    }

    private void broadcast(String action) {
        // setPackage sends the broadcast to this app only, and idling the main looper delivers it
        // before the method returns.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turnsAThrowableIntoAnAdErrorThatSurvivesAParcel() {
        // An IOException maps to code 2 and keeps its message.
        AdError error = AdError.fromThrowable(new IOException("timed out"));
        assertEquals("timed out", error.message);
        assertEquals(2, error.code);
        // With no message, the exception's class name becomes the message and the code is 0.
        AdError unnamed = AdError.fromThrowable(new IllegalStateException());
        assertEquals("java.lang.IllegalStateException", unnamed.message);
        assertEquals(0, unnamed.code);

        Parcel parcel = Parcel.obtain();
        error.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before the just-written error can be read back.
        parcel.setDataPosition(0);
        AdError back = AdError.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("timed out", back.message);
        assertEquals(2, back.code);
    }

    @Test
    public void refreshesTheCachedUserAgent() {
        // nanoTime makes the agent unique, so a value left over from another test cannot pass the
        // check.
        String agent = "Agent " + System.nanoTime();
        ShadowWebSettings.setDefaultUserAgent(agent);
        UserAgentManager.getInstance().updateUserAgent(context);
        // The refreshed agent must land under the user_agent key in the preferences the helper
        // keeps.
        assertEquals(agent, context.getSharedPreferences("admob_user_agent", 0).getString("user_agent", null));
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("User agent is updated.")));
    }

    @Test
    public void preloadsAUrlInTheBackgroundWithTheCachedUserAgent() throws Exception {
        // apply updates the in-memory preferences at once, so the task already sees "cached agent"
        // as its User-Agent.
        context.getSharedPreferences("admob_user_agent", 0).edit().putString("user_agent", "cached agent").apply();
        // submit returns a future, and get waits up to ten seconds for the background request to
        // finish.
        new PreloadTask(context, "unused", base + "/ping").submit().get(10, TimeUnit.SECONDS);
        // The request had no body, so the record ends with the space that would separate it.
        assertEquals(Arrays.asList("/ping cached agent "), seen);
    }

    @Test
    public void sendsAByteBodyAndLogsAFailedRequest() throws Exception {
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        RequestFactory factory = new RequestFactory();
        // Method 1 sends the bytes with an explicit User-Agent, and the callback receives the
        // response text.
        factory.request(1, base + "/post", "hi".getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("User-Agent", "test"), results::add).get(10, TimeUnit.SECONDS);
        // The 500 reply gives the callback null and makes the factory log the failure.
        factory.request(0, base + "/fail", null, null, results::add).get(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("got hi", null), results);
        assertEquals("/post test hi", seen.get(0));
        // The newline after the URL makes the check match the whole URL and not just a prefix of a
        // longer one.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("Failed to load URL: " + base + "/fail\n")));
    }

    @Test
    public void marksForegroundOnUnlockAndNotOnScreenOff() {
        AdManager manager = AdManager.getInstance();
        manager.start(context);
        // Screen off and then screen on leave the manager in the background, and only the unlock
        // broadcast marks it foreground.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(manager.isForeground());
        broadcast(Intent.ACTION_SCREEN_ON);
        assertFalse(manager.isForeground());
        broadcast(Intent.ACTION_USER_PRESENT);
        assertTrue(manager.isForeground());
    }

    @Test
    public void reloadsTheConfigOnABroadcast() {
        AdManager.getInstance().start(context);
        // The ApiLevel for the running SDK is used to see that no cookie manager is handed out
        // while ads are disabled.
        ApiLevel level = ApiLevel.forLevel(Build.VERSION.SDK_INT);
        // Writing the flag alone changes nothing until the update broadcast makes AdManager reload
        // its config.
        context.getSharedPreferences(ConfigLoader.PREFS, 0).edit().putBoolean("disabled", true).apply();
        broadcast(AdManager.ACTION_CONFIG_UPDATED);
        assertTrue(AdManager.isDisabled());
        assertNull(level.getCookieManager(context));
        // Clearing the preferences and broadcasting again must re-enable ads, so the disabled
        // state doesn't outlast the test.
        context.getSharedPreferences(ConfigLoader.PREFS, 0).edit().clear().apply();
        broadcast(AdManager.ACTION_CONFIG_UPDATED);
        assertFalse(AdManager.isDisabled());
    }

    @Test
    public void opensAUrlInACustomTab() {
        // A real started activity is needed because the tab is launched from it and recorded on
        // its shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("https://example.com/page");
        AdManager.getInstance().openInCustomTab(activity, uri);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is a plain VIEW of the same Uri.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getData());
    }
}
