// Stand-in for the B4A runtime (not the real B4A runtime): the base of the view wrappers. A view
// initialized with an event name raises <name>_click when it is clicked.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    protected void innerInitialize(final BA ba, String EventName, T view) {
        setObject(view);
        if (EventName.length() > 0) {
            final String sub = EventName.toLowerCase(BA.cul) + "_click";
            // Only click is wired here; B4A views also raise <name>_longclick.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(v, sub);
                }
            });
        }
    }

    public void setHeight(int Height) {
        getObject().getLayoutParams().height = Height;
        getObject().requestLayout();
    }

    public void setTag(Object Tag) {
        getObject().setTag(Tag);
    }
}
