// Stand-in for the B4A runtime's keywords (not the real B4A runtime): the constants and functions
// that B4A code calls without a prefix.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.widget.Toast;

import java.util.Arrays;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final String CRLF = "\n";
    /** The device scale, set by BALayout.setDeviceScale. */
    public static float Density = 1;
    public static final Colors Colors = null;
    public static final Gravity Gravity = null;
    public static final KeyCodes KeyCodes = null;
    public static final TypefaceWrapper Typeface = null;

    public static int DipToCurrent(int Length) {
        return (int) (Density * Length);
    }

    /** Percent of the activity's width. */
    public static int PerXToCurrent(float Percentage, BA ba) {
        return (int) (Percentage / 100 * ba.vg.getWidth());
    }

    /** Percent of the activity's height. */
    public static int PerYToCurrent(float Percentage, BA ba) {
        return (int) (Percentage / 100 * ba.vg.getHeight());
    }

    /**
     * Returns once the dialog shows, unlike B4A's modal Msgbox, which waits until it closes.
     */
    public static void Msgbox(CharSequence Message, CharSequence Title, BA ba) {
        anywheresoftware.b4a.Msgbox.show(Message, Title, ba);
    }

    public static void ToastMessageShow(CharSequence Message, boolean LongDuration) {
        Toast.makeText(BA.applicationContext, Message, LongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void LogImpl(String logId, String Message, int color) {
        BA.LogInfo(Message);
    }

    public static List ArrayToList(Object[] Array) {
        List l = new List();
        l.setObject(Arrays.asList(Array));
        return l;
    }

    /** The object that raised the event being handled. */
    public static Object Sender(BA ba) {
        return ba.getSender();
    }

    /** Starts an activity given by its class. */
    public static void StartActivity(BA ba, Object Activity) {
        BA aba = ba.sharedProcessBA.activityBA.get();
        // Takes only a Class, the cast failing otherwise, unlike B4A, which also accepts an
        // activity name or an Intent.
        aba.activity.startActivity(new Intent(aba.activity, (Class<?>) Activity));
    }
}
