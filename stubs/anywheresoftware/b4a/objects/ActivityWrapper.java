// Stand-in for the B4A runtime (not the real B4A runtime): a B4A Activity, whose views go into
// the activity's BALayout.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ActivityWrapper extends PanelWrapper {
    private BA ba;

    public ActivityWrapper(BA ba, String name) {
        reinitializeForShell(ba, name);
    }

    public void reinitializeForShell(BA ba, String name) {
        this.ba = ba;
        setObject(ba.vg);
    }

    public void setColor(int Color) {
        getObject().setBackgroundColor(Color);
    }

    public void Finish() {
        ba.activity.finish();
    }
}
