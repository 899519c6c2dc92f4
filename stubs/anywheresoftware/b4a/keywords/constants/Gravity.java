// Stand-in for the B4A runtime (not the real B4A runtime): the Gravity keyword.
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
    public static final int CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL;
}
