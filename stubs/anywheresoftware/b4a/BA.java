// Stand-in for the B4A runtime's BA class (not the real B4A runtime): the process and activity
// contexts of a B4A app, which find a module's subs and raise events to them.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;

    public final Context context;
    public final Activity activity;
    public final ViewGroup vg;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    private HashMap<String, Method> htSubs;

    /** What a process BA shares with the activity BAs made from it. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean isActivityPaused = true;
        Object sender;
        int nextRequestCode = 1;
        final HashMap<Integer, IOnActivityResult> onActivityResults = new HashMap<Integer, IOnActivityResult>();
    }

    public BA(Context context, ViewGroup vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        if (processBA == null) {
            sharedProcessBA = new SharedProcessBA();
            htSubs = new HashMap<String, Method>();
        } else {
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
        }
        applicationContext = context.getApplicationContext();
    }

    /** Collects the module's subs: its static methods named "_" + lower-case name. */
    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            String name = m.getName();
            if (Modifier.isStatic(m.getModifiers()) && name.startsWith("_") && name.equals(name.toLowerCase(cul))) {
                m.setAccessible(true);
                htSubs.put(name.substring(1), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs.containsKey(sub.toLowerCase(cul));
    }

    public void setActivityPaused(boolean value) {
        sharedProcessBA.isActivityPaused = value;
    }

    /** A hook is a sub of that name; with none, false. */
    public boolean runHook(String hookName, Object target, Object[] args) {
        return subExists(hookName) && Boolean.TRUE.equals(raiseEvent2(target, true, hookName, false, args));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEventFromUI(Object sender, String event, Object... params) {
        return raiseEvent(sender, event, params);
    }

    /** Raised at once on the main thread; from another thread it is posted there. */
    public Object raiseEventFromDifferentThread(final Object sender, Object container, int TaskId, final String event,
                                               final boolean throwErrorIfMissingSub, final Object[] params) {
        if (Looper.myLooper() == Looper.getMainLooper())
            return raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
            }
        });
        return null;
    }

    /** Calls the event's sub with params and returns its result. Events are dropped while the activity is paused unless allowDuringPause. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        Method m = htSubs.get(event.toLowerCase(cul));
        if (m == null) {
            if (throwErrorIfMissingSub)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        if (sharedProcessBA.isActivityPaused && !allowDuringPause) {
            LogInfo("ignoring event: " + event);
            return null;
        }
        Object previousSender = sharedProcessBA.sender;
        sharedProcessBA.sender = sender;
        try {
            return m.invoke(null, params);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            sharedProcessBA.sender = previousSender;
        }
    }

    public Object getSender() {
        return sharedProcessBA.sender;
    }

    public void startActivityForResult(IOnActivityResult iOnActivityResult, Intent intent) {
        BA aba = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        if (aba == null)
            return;
        int requestCode = sharedProcessBA.nextRequestCode++;
        sharedProcessBA.onActivityResults.put(requestCode, iOnActivityResult);
        aba.activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IOnActivityResult i = sharedProcessBA.onActivityResults.remove(requestCode);
        if (i != null)
            i.ResultArrived(resultCode, intent);
    }

    public void setLastException(Exception e) {
        LogInfo(String.valueOf(e));
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        // Always false in this stub; in B4A it is true when the app runs in rapid-debug shell
        // mode.
        return false;
    }

    public static void LogInfo(String Message) {
        Log.i("B4A", Message);
    }

    public static void LogError(String Message) {
        Log.e("B4A", Message);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static char ObjectToChar(Object o) {
        return o instanceof Character ? (Character) o : String.valueOf(o).charAt(0);
    }

    /** Whole numbers without a decimal part: 3.0 gives "3". */
    public static String NumberToString(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public interface IterableList {
        int getSize();
        Object Get(int index);
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Author { String value(); }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface ShortName { String value(); }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Version { float value(); }
}
