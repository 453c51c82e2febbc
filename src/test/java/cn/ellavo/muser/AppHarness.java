/*
 * Scaffolding shared by the runner and the tests. serve() starts a loopback HTTP server that
 * answers from two static bodies and points AddressData.URLhead at it. start() launches the tab
 * start through Robolectric's full lifecycle. awaitRequests() pumps the main looper until Volley's
 * in-flight set drains. Callers set userinfo and instruction before opening the user centre, and
 * read requests afterwards.
 */
package cn.ellavo.muser;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.ellavo.muser.httpdate.AddressData;
import cn.ellavo.muser.httpdate.Myapplication;
import cn.ellavo.muser.page.MainTabActivity;
import cn.ellavo.muser.page.UserCenterActivity;

/** Starts the app as the launcher does, and waits for the user centre's requests to end. */
public class AppHarness {

    /** The bodies the test server answers to the profile and menu requests; null answers 500. */
    static String userinfo, instruction;
    /** The path and query of each request the test server received. */
    static final List<String> requests = new ArrayList<String>();

    static HttpServer serve() throws IOException {
        requests.clear();
        // Port 0 lets the system pick a free port, which is read back below when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().toString();
            requests.add(query);
            // Routing is by substring: any URI containing "c=user" gets the profile body, and
            // every other request gets the menu body.
            String body = query.contains("c=user") ? userinfo : instruction;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // A length of -1 tells HttpServer there is no body. A null body answers 500, which
            // Volley delivers as an error.
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        AddressData.URLhead = "http://localhost:" + server.getAddress().getPort() + "/";
        return server;
    }

    /**
     * Example: menu("3", "0", "null") yields a data object with total "3", total_attence_check "0"
     * and an action_list of null.
     */
    static String menu(String total, String attenceCheck, String actionList) {
        return "{\"data\":{\"total\":\"" + total + "\",\"total_attence_check\":\"" + attenceCheck
                + "\",\"action_list\":" + actionList + "}}";
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE);
    }

    static MainTabActivity start() {
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    /** Chooses the user-centre tab, as its button does, and waits until its requests end. */
    static UserCenterActivity openUserCenter(MainTabActivity main) {
        // Clicking rb2 goes through MainTabActivity's radio listener, just as a user tap does,
        // instead of setting the tab directly.
        main.findViewById(R.id.rb2).performClick();
        awaitRequests();
        return UserCenterActivity.Instances;
    }

    static void awaitRequests() {
        // Fetched once by reflection: this is the queue's own live set, so it empties as requests
        // finish.
        Set<?> current = ReflectionHelpers.getField(Myapplication.getHttpQueues(), "mCurrentRequests");
        long deadline = System.currentTimeMillis() + 10000;
        // Idling runs posted callbacks, and the sleep gives Volley's network threads time. After
        // ten seconds the loop gives up without failing.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (!current.isEmpty() && System.currentTimeMillis() < deadline);
        // A last idle delivers responses that were posted just as the set emptied.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
