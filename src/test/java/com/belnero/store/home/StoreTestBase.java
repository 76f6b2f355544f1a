package com.belnero.store.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belnero.store.R;
import com.belnero.store.common.Contents;
import com.belnero.store.common.LoginSession;
import com.belnero.store.common.Utility;
import com.belnero.store.service.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StoreBackend;

/** Starts the backend stand-in on a free port, points the app at it, and drives the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestBase {
    protected static final String EMAIL = "store@example.com";
    protected static final String PASSWORD = "secret123";
    protected HttpServer server;
    protected Application app;
    /** The activities this test built: closed after it, so that their receivers stop listening. */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = StoreBackend.start(0, dataFile());
        Contents.Login_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/StoreMobileApi/request";
        // the app keeps these in statics, which Robolectric does not reset between tests
        ServerRequest.serverRequest = null;
        LoginSession.loginSession = null;
        Utility.utility = null;
        Utility.update_check = false;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        built.forEach(ActivityController::close);
        server.stop(0);
    }

    protected Path dataFile() throws Exception {
        return Paths.get("stubs/server/store-data.txt");
    }

    /** Runs the main looper until the condition holds: Volley replies arrive there. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Posts a form straight to the backend, as a check of what it now holds. */
    protected JSONObject post(String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Contents.Login_url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Login from the manifest's launcher intent, once its GCM registration is saved. */
    protected Login startLogin() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Login login = build(Login.class, launch);
        waitFor(() -> !LoginSession.getInstance(login).getGcmId().isEmpty());
        return login;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the store's email and password into Login and waits until it has logged in. */
    protected Login logIn() {
        Login login = startLogin();
        type(login, R.id.email, EMAIL);
        type(login, R.id.password, PASSWORD);
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** Logs in through Login and opens the home screen it starts, with its new orders loaded. */
    protected RestaurantDetailFragment openHome() {
        final RestaurantDetailFragment activity = next(logIn(), RestaurantDetailFragment.class);
        waitFor(() -> rows(activity, R.id.new_order_list) >= 0);
        return activity;
    }

    protected static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** The rows a list shows, or -1 while it has no list or no adapter. */
    protected static int rows(Activity activity, int id) {
        ListView list = list(activity, id);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks a row of the list and opens the order screen it starts, with its reply loaded. */
    protected AcceptOrder openOrder(Activity from, ListView list, int position) {
        row(list, position).performClick();
        AcceptOrder order = next(from, AcceptOrder.class);
        waitFor(() -> order.findViewById(R.id.complete_view).getVisibility() == View.VISIBLE);
        return order;
    }

    protected static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    protected static ListView processingTab(RestaurantDetailFragment home) {
        ((RadioButton) home.findViewById(R.id.processing_order_button)).setChecked(true);
        waitFor(() -> rows(home, R.id.orderlist) >= 0);
        return list(home, R.id.orderlist);
    }

    /** Clicks the button and checks the toast it shows. */
    protected static void expectToast(Activity activity, int button, String toast) {
        activity.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Builds the activity that the given one started, with the intent it used. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        return build(type, shadowOf(from).getNextStartedActivity());
    }

    /** The controller of the activity this test built last. */
    protected ActivityController<?> lastBuilt() {
        return built.get(built.size() - 1);
    }

    /** Builds and starts the activity, to be closed after the test. */
    protected <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        built.add(controller);
        return controller.setup().get();
    }
}
