package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Plays Android's service manager for the app's services (robolectric.properties sets it for every
 * test): a service, once created by a start or a bind, stays alive, one instance per class, until
 * it stops itself, and a bind to a service the app declares is answered with that live service's
 * binder. Robolectric alone answers a bind with no binder unless one was set beforehand.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class Services extends ShadowContextImpl {

    private static final Map<String, ServiceController<? extends Service>> live = new LinkedHashMap<>();
    private static final List<Intent> binds = new ArrayList<>();
    /** The app whose process the services run in; each test has an app of its own */
    private static Application process;

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName component = intent.getComponent();
        if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            synchronized (Services.class) {
                process().add(intent);
            }
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                    component, live(intent).get().onBind(intent));
        }
        return super.bindService(intent, connection, flags);
    }

    /** The live service the intent names; Android creates it when none runs */
    @SuppressWarnings("unchecked")
    public static synchronized ServiceController<? extends Service> live(Intent intent) {
        process();
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = live.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            live.put(name, controller);
            controller.create();
        }
        return controller;
    }

    /** The service has stopped itself: Android destroys it */
    public static void stopped(Intent intent) {
        ServiceController<? extends Service> controller;
        synchronized (Services.class) {
            controller = live.remove(intent.getComponent().getClassName());
        }
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Whether the intent, one of the app's started ones, came from a bind (answered when it was made) */
    public static synchronized boolean wasBound(Intent intent) {
        List<Intent> binds = process();
        for (int i = 0; i < binds.size(); i++) {
            if (binds.get(i).filterEquals(intent)) {
                binds.remove(i);
                return true;
            }
        }
        return false;
    }

    /** A fresh process: no service runs */
    public static synchronized void reset() {
        live.clear();
        binds.clear();
        process = RuntimeEnvironment.getApplication();
    }

    /** The binds made in this app's process, after a reset when the app is another test's */
    private static List<Intent> process() {
        if (process != RuntimeEnvironment.getApplication()) {
            reset();
        }
        return binds;
    }
}
