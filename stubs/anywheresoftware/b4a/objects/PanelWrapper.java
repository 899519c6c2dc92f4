// Stand-in for the B4A runtime (not the real B4A runtime): a B4A Panel, a BALayout.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    public void AddView(View View, int Left, int Top, int Width, int Height) {
        getObject().addView(View, new BALayout.LayoutParams(Left, Top, Width, Height));
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }
}
