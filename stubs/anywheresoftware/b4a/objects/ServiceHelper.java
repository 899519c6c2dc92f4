// Stand-in for the B4A runtime (not the real B4A runtime): starts the app's starter service.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        /** Starts the package's "starter" service, when it has one; true: the activity goes on at once. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable runnable, boolean isService) {
            try {
                activity.startService(new Intent(activity, Class.forName(activity.getPackageName() + ".starter")));
            } catch (ClassNotFoundException e) {
                BA.LogInfo("no starter service");
            }
            return true;
        }
    }
}
