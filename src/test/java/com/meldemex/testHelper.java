/*
 * Base for the Robolectric tests. Before each class it waits for a server to accept connections on
 * local port 443. It gives tests helpers that act on screens and then idle the main looper, poll
 * with waitFor until replies from worker threads have landed, and read toasts, dialogs and private
 * fields. Other helpers set login preferences and make one blocking server call through
 * serverThread. Tests idle or wait after each action, since under Robolectric work queued on the
 * main looper runs only when the looper is idled.
 */
package com.meldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldemex.server.serverKeyValue;
import com.meldemex.server.serverResultListener;
import com.meldemex.server.serverThread;
import com.meldemex.util.PrefHelper;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: the ROService replacement that `mvn test` starts, waiting for replies
 * that arrive on the worker threads, and the clicks, picks and reads of the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class testHelper {

    /**
     * Base of every call; call() appends the method name, as in SERVICE + "BookComplaint".
     */
    protected static final String SERVICE = "https://service.example/ROAPP/ROService.svc/";
    private static final Random RANDOM = new Random();

    @BeforeClass
    public static void waitForServer() throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the ROService replacement is not running on 127.0.0.1:443", e);
                }
                Thread.sleep(200);
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        // Runs what is queued on the main looper; results posted there by worker threads are seen
        // only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles before each check so posted results arrive, checks once more even after the 20 second
     * deadline has passed, and sleeps 20 ms between tries so worker threads can move on.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // The latest toast in the label is read when the wait starts, not when it times out.
        waitFor("toast \"" + text + "\", latest \"" + ShadowToast.getTextOfLatestToast() + "\"",
                () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void assertToast(String text) {
        // Checks at once without waiting, so it suits only toasts that the click itself shows.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object object, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses; the
            // cast is unchecked, so a wrong T fails later at the caller with ClassCastException.
            Field f = object.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so work the click posted has run before the test looks.
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The items of the picker dialog shown last. */
    protected static List<String> items() {
        ListAdapter adapter = pickerList().getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** Taps the item with this text in the picker dialog shown last. */
    protected static void pick(String item) {
        // indexOf takes the first item with that text; a missing one fails with the items listed.
        int position = items().indexOf(item);
        if (position < 0) {
            fail(item + " is not among " + items());
        }
        pickerList().performItemClick(null, position, position);
        idle();
    }

    private static ListView pickerList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Assumes the latest dialog is a support-library AlertDialog; any other dialog gives
        // ClassCastException.
        return ((android.support.v7.app.AlertDialog) dialog).getListView();
    }

    protected static Intent nextStarted() {
        // Removes the intent it returns from the queue, so a second call gives the next one, and
        // null when none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static String randomMobile() {
        // 98 plus eight zero-padded digits makes ten, for example 42 gives 9800000042.
        return "98" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    protected static void loginCustomer(String id, String name, String mobile) {
        // Writes the preferences a signed-in customer would have, without going through sign-in.
        PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, true);
        PrefHelper.setString(PrefHelper.PREF_KEY_ID, id);
        PrefHelper.setString(PrefHelper.PREF_KEY_NAME, name);
        PrefHelper.setString(PrefHelper.PREF_KEY_MOBILE, mobile);
    }

    /** One call through the app's serverThread, for what a test needs on the server first. */
    protected static String call(String name, boolean isPost, String... keyValues) throws InterruptedException {
        ArrayList<serverKeyValue> list = new ArrayList<>();
        // keyValues alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at
        // keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            list.add(new serverKeyValue(keyValues[i], keyValues[i + 1]));
        }
        // A one-element array so the listener can hand the reply back; the latch's countDown makes
        // the write visible after await returns.
        final String[] reply = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new serverThread(SERVICE + name, list, isPost, new serverResultListener() {
            @Override
            public void onComplete(String result) {
                reply[0] = result;
                done.countDown();
            }
        }).execute();
        // The await's result is ignored, so after 20 seconds without a reply this returns null.
        done.await(20, TimeUnit.SECONDS);
        return reply[0];
    }
}
