/*
 * Runs one task the way the app does and returns the Bundle that its listener's done() got. run
 * executes the task, blocks on get for at most 30 seconds until the background work ends, then
 * idles Robolectric's main looper so that the posted done() call runs; bundle builds one-string
 * parameter Bundles.
 */
package cn.velnelin.service;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/** Runs a task as a caller does: execute with a listener, then the main looper delivers done(). */
class TaskRunner {
	static Bundle bundle(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		return bundle;
	}

	static Bundle run(TaskFactory factory, Bundle... params) throws Exception {
		// A one-slot array lets the anonymous listener store its result; it stays null when done()
		// never fires, and get throws a TimeoutException after 30 seconds.
		Bundle[] done = new Bundle[1];
		OtherAsynTaskListener listener = new OtherAsynTaskListener() {
			@Override
			public void done(Bundle bundle) {
				done[0] = bundle;
			}

			@Override
			public void progress(Bundle bundle) {
			}
		};
		OtherBaseAsynTask<Bundle, Bundle, Bundle> task = factory.create(listener);
		task.execute(params);
		task.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return done[0];
	}

	interface TaskFactory {
		OtherBaseAsynTask<Bundle, Bundle, Bundle> create(OtherAsynTaskListener listener);
	}
}
