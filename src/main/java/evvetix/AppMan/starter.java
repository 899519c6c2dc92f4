/*
 * Service started alongside the activities; onBind returns null, so nothing binds to it.
 */
package evvetix.AppMan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The app's starter service, started with each activity; it holds no work of its own. */
public class starter extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
