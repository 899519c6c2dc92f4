// Stand-in for the B4A runtime (not the real B4A runtime): the message box that Common.Msgbox shows.
package anywheresoftware.b4a;

import android.app.AlertDialog;

public class Msgbox {
    public static boolean isDismissing;
    static AlertDialog current;

    public static void show(CharSequence message, CharSequence title, BA ba) {
        current = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setPositiveButton("OK", null).create();
        current.show();
    }

    /** Closes the message box that is open, if any. */
    public static void dismiss(boolean closeAll) {
        if (current != null && current.isShowing()) {
            isDismissing = true;
            current.dismiss();
        }
        current = null;
    }
}
