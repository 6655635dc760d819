/*
 * Stand-in for the Android host (launcher and activity manager) under Robolectric: it starts the
 * backend stand-in, points the network-details lookup at it, gives the device an ANDROID_ID,
 * launches activities, starts each activity of this app that the app asks for, hands results back
 * to the activity that asked for them, answers another app's screen asked for a result (the VPN
 * permission screen) with OK as a user who accepts, and runs the main looper on a clock that
 * follows real time.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import vpn.hit.vpnable.Custom.Api.ApiConstants;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    private static final long STEP_MILLIS = 20;

    public final BackendServer backend;
    /**
     * Intents the app sent to other apps (store, browser, share sheet), in order.
     */
    public final List<Intent> externalIntents = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();

    public AppHost(String androidId) throws IOException {
        backend = BackendServer.start();
        ApiConstants.GET_NETWORK_DETAILS = backend.url("json/");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    /**
     * Starts the activity that the manifest names as MAIN / LAUNCHER.
     */
    public Activity launchApp() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return launch(Class.forName(name).asSubclass(Activity.class), intent);
    }

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return launch(activityClass, intent, -1);
    }

    private <T extends Activity> T launch(Class<T> activityClass, Intent intent, int requestCode) {
        Activity below = current();
        if (below != null) {
            controller(below).pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        stack.add(controller);
        requestCodes.add(requestCode);
        controller.setup();
        if (below != null && !below.isFinishing()) {
            controller(below).stop();
        }
        return controller.get();
    }

    /**
     * The topmost activity that is not finishing.
     */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return null;
    }

    /**
     * Runs the app until done() holds, or for at most timeoutMillis; false on time-out.
     */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            step();
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    /**
     * Runs the app for the given time.
     */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        for (int i = 0; i < stack.size(); i++) {
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(stack.get(i).get()).getNextStartedActivityForResult()) != null) {
                start(started.intent, started.requestCode);
            }
        }
        finishActivities();
        try {
            Thread.sleep(STEP_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void start(Intent intent, int requestCode) {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        if (intent.getComponent() == null || !packageName.equals(intent.getComponent().getPackageName())) {
            externalIntents.add(intent);
            if (requestCode >= 0 && current() != null) {
                shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, new Intent());
            }
            return;
        }
        try {
            launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent, requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Destroys finished activities, hands their result to the activity below, and resumes it.
     */
    private void finishActivities() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isFinishing() || controller.get().isDestroyed()) continue;
            int requestCode = requestCodes.get(i);
            Activity below = i > 0 ? stack.get(i - 1).get() : null;
            controller.pause().stop().destroy();
            if (below != null && !below.isFinishing() && !below.isDestroyed()) {
                if (requestCode >= 0) {
                    ShadowActivity shadow = shadowOf(controller.get());
                    shadowOf(below).receiveResult(new Intent(controller.get().getIntent()),
                            shadow.getResultCode(), shadow.getResultIntent());
                }
                controller(below).restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private ActivityController<Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == activity) return (ActivityController<Activity>) controller;
        }
        throw new IllegalArgumentException("not started by this host: " + activity);
    }
}
