package example;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android's job scheduler for the SDK's JobIntentServices (robolectric.properties sets it
 * for every test): Robolectric's scheduler keeps the job but drops the work given with it, so this
 * keeps each piece of work and hands it to the service in order, as JobIntentService does once
 * Android starts the job.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    private static final List<Intent> work = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        work.add(new Intent(item.getIntent()).setClassName(job.getService().getPackageName(),
                job.getService().getClassName()));
        return super.enqueue(job, item);
    }

    /** Android runs the service's job: it handles its work, and the work that work enqueues */
    public static void run(Class<? extends JobIntentService> type) {
        ServiceController<? extends JobIntentService> controller = Robolectric.buildService(type).create();
        for (Intent next = next(type); next != null; next = next(type)) {
            try {
                Method onHandleWork = type.getDeclaredMethod("onHandleWork", Intent.class);
                onHandleWork.setAccessible(true);
                onHandleWork.invoke(controller.get(), next);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        controller.destroy();
    }

    private static synchronized Intent next(Class<?> type) {
        for (int i = 0; i < work.size(); i++) {
            if (work.get(i).getComponent().getClassName().equals(type.getName())) {
                return work.remove(i);
            }
        }
        return null;
    }

    /** A fresh process: no work waits, and JobIntentService meets the new app */
    public static synchronized void reset() {
        work.clear();
        // JobIntentService keeps the job scheduler of the app it first met
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
    }
}
