/*
 * Drives the whole app as one long run. start() opens the launcher activity, then repeats a fixed
 * number of steps: each step advances the main looper, answers the top activity's permission
 * request or activity start, removes finished activities, runs queued services and makes at most
 * one tap. The helpers share three things: the stack of activity entries, the map of running
 * services and the queue of service starts. Every entry into app code goes through call(), so the
 * services it starts get queued. After the last step the top screen is rendered, and its texts,
 * the notification titles and the running services are printed.
 */
package cn.ac.priretro.tws;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): the host's part only. Robolectric creates the manifest's Application;
 * this starts the backend stand-in, launches the manifest's launcher activity as a tap on the icon
 * would, and plays the device and its user while time runs: runtime permissions are granted when
 * asked, the system screens the app opens for Bluetooth, location and notifications turn them on,
 * the views named in -Dstart.taps are tapped once each when they show. It follows the activities
 * the app starts (results go back to the caller), runs the services it starts as the system does,
 * and records the last screen: target/start.png and its visible texts (TEXT lines).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    /** Started activities, the top last, each with the activity that waits for its result. */
    private final Deque<Object[]> stack = new ArrayDeque<>();
    /**
     * Keys of actions already done once: id names of views that were tapped, and "permissions@"
     * plus the identity hash of each handled request. Because of this set, no step repeats an
     * action.
     */
    private final Set<String> tapped = new HashSet<>();
    /**
     * Services created so far, by component. An entry stays until the app stops that service.
     * While it exists, a later start reaches the same instance instead of creating a second one.
     */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Service start intents that call() collected and that no service has received yet.
     * runServices drains it in rounds.
     */
    private final List<Intent> starts = new ArrayList<>();
    /**
     * Last start id given to onStartCommand. It is pre-incremented, so the first start gets 1 and
     * ids never repeat within a run.
     */
    private int startId;

    @Test
    public void start() throws Exception {
        cn.ac.priretro.backend.BackendStub.start();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
        // The launcher activity is resolved through the package manager from MAIN/LAUNCHER and the
        // package, so the run follows whatever activity the manifest declares.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        // Request code -1 and no caller: the launcher activity is not started for a result, so
        // nothing is handed back when it finishes.
        open(new ShadowActivity.IntentForResult(launch, -1), null);
        // Each name is a resource id name, resolved against the app's resources at tap time;
        // getIdentifier gives 0 for a name the app does not define.
        List<String> taps = Arrays.asList(System.getProperty("start.taps", "txt_yes,btn_blue,btn_location,btn_notifications").split(","));
        // With the default 40 steps, the run moves the main looper 40 × 500 ms = 20 s of virtual
        // time and sleeps 40 × 50 ms = 2 s of real time.
        for (int step = 0; step < Integer.getInteger("start.steps", 40); step++) {
            Thread.sleep(50); // the app's HTTP and router threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Activity top = top();
            // Only the last request is reported, and it keeps being reported in later steps.
            // Keying it by identity hash grants that object once, while a new request object is
            // granted again.
            ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
            if (asked != null && tapped.add("permissions@" + System.identityHashCode(asked))) grant(top, asked);
            // At most one activity start is taken per step; any further start waits for a
            // following step.
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) open(next, top);
            // Finished activities are removed before taps are looked for, so a tap always goes to
            // the activity that is now on top.
            closeFinished();
            runServices();
            for (String name : taps) {
                View view = top().findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
                // The first listed view that is shown, enabled and not yet tapped gets the click.
                // The break limits a step to one tap, so the app can react to it before the next
                // one.
                if (view != null && view.isShown() && view.isEnabled() && tapped.add(name)) {
                    view.performClick();
                    break;
                }
            }
        }
        record(top());
        // Prints the title of every posted notification as a NOTIFICATION line; a notification
        // without a title prints null.
        for (android.app.Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("NOTIFICATION " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
        }
        System.out.println("RUNNING " + services.keySet());
    }

    /**
     * closeFinished never removes the last entry, so after the first open peekLast always returns
     * an entry.
     */
    private Activity top() {
        return ((ActivityController<?>) stack.peekLast()[0]).get();
    }

    /** An activity of the app is created; a system screen is played by the device. */
    private void open(ShadowActivity.IntentForResult started, Activity caller) throws Exception {
        Intent intent = started.intent;
        System.out.println("START " + intent);
        // Only an explicit intent naming this package counts as the app's own activity. The class
        // is loaded by name, taken through setup (create, start, resume, visible) and pushed on
        // the stack. The caller is kept only when a request code of 0 or more asks for a result.
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(new Object[]{Robolectric.buildActivity(cls, intent).setup(), started.requestCode >= 0 ? caller : null, started.requestCode});
            return;
        }
        // Every other intent is treated as a system screen. Its action decides which device
        // setting is switched on; an unknown action changes nothing.
        if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) BluetoothAdapter.getDefaultAdapter().enable();
        if (Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(intent.getAction())) {
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }
        if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())) {
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        }
        // A system screen answers at once with RESULT_OK and no data, as if the user had agreed
        // and gone back.
        if (started.requestCode >= 0 && caller != null) shadowOf(caller).callOnActivityResult(started.requestCode, Activity.RESULT_OK, null);
    }

    /** Finished activities are destroyed; one started for a result hands it to its caller. */
    private void closeFinished() {
        // Iterates over a copy because entries are removed inside the loop; removing from the
        // deque it iterates would throw ConcurrentModificationException.
        for (Object[] entry : stack.toArray(new Object[0][])) {
            ActivityController<?> controller = (ActivityController<?>) entry[0];
            Activity activity = controller.get();
            // The last remaining activity stays even while finishing, so top() always has an
            // activity to look at and to record.
            if (!activity.isFinishing() || stack.size() == 1) continue;
            stack.remove(entry);
            if (entry[1] != null) {
                // The result code and intent that the finished activity set reach its caller with
                // the request code saved at open.
                shadowOf((Activity) entry[1]).callOnActivityResult((Integer) entry[2],
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            controller.pause().stop().destroy();
        }
    }

    /**
     * A stopped service is destroyed; a started one is created once (a bind to it gets its binder)
     * and handed each start, until no start waits.
     */
    private void runServices() throws Exception {
        // Stops come first. Each stopped service is destroyed inside call(), so services started
        // from onDestroy are queued. A stop for a service that was never created is ignored.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent());
            if (service != null) call(service::destroy);
        }
        // An empty call only collects the starts that activities, taps or results made since the
        // previous call.
        call(() -> { }); // started by the activities
        // Works in rounds because creating or starting a service can start more services; the loop
        // ends once a round queues none.
        while (!starts.isEmpty()) {
            List<Intent> round = new ArrayList<>(starts);
            starts.clear();
            for (Intent intent : round) {
                System.out.println("SERVICE " + intent);
                ComponentName name = intent.getComponent();
                // A service that is already running is not created again, but it still receives
                // its start in the loop below.
                if (services.containsKey(name)) continue;
                Class<? extends Service> cls = Class.forName(name.getClassName()).asSubclass(Service.class);
                // Creation runs inside call() so starts made in onCreate are queued. The onBind
                // binder is then registered for the component, so a later bindService with that
                // component connects with this binder.
                call(() -> services.put(name, Robolectric.buildService(cls, intent).create()));
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
                        services.get(name).get().onBind(intent));
            }
            // Starts are handed out only after every service of the round exists, each with flags
            // 0 and the next start id.
            for (Intent intent : round) call(() -> services.get(intent.getComponent()).withIntent(intent).startCommand(0, ++startId));
        }
    }

    /**
     * Runs one call into the app and queues the services it started. Robolectric records a
     * bindService as a start too: as many of the call's intents as it made bindings are left out.
     */
    private void call(Runnable appCall) {
        // Example: a call that binds one service and starts another leaves two started intents and
        // binds = 1. The first reported intent is left out and the second is queued.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        appCall.run();
        int binds = shadowOf(app).getBoundServiceConnections().size() - bound;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (binds-- <= 0) starts.add(intent);
        }
    }

    private void grant(Activity activity, ShadowActivity.PermissionsRequest request) {
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        // Every requested permission is answered as granted.
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Granting in the shadow application as well makes later checkSelfPermission calls agree
        // with the result the activity receives.
        shadowOf(app).grantPermissions(permissions);
        // Clears the flag the activity keeps while a permission request is pending, so it can ask
        // again later.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    private static void record(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        // The decor view is measured and laid out at exactly 720 × 1280 before drawing, so every
        // run renders a picture of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // directory does not exist there.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + activity.getClass().getName() + " -> " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Depth-first walk in child order. A view that is not VISIBLE hides its whole subtree, so
        // texts in gone or invisible parts are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextView subclasses, so their labels print too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("TEXT " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
