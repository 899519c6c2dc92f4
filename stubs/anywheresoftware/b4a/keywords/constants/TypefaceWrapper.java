// Stand-in for the B4A runtime (not the real B4A runtime): the Typeface keyword.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

public class TypefaceWrapper {
    public static final Typeface DEFAULT = Typeface.DEFAULT;
    public static final Typeface DEFAULT_BOLD = Typeface.DEFAULT_BOLD;

    public static Typeface CreateNew(Typeface Typeface1, int Style) {
        return Typeface.create(Typeface1, Style);
    }
}
