// Stand-in for the B4A runtime (not the real B4A runtime): a B4A List, an ArrayList.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    /** Initializes with the items of Array. */
    public void Initialize2(List Array) {
        setObject(Array.getObject());
    }

    public void Add(Object Item) {
        getObject().add(Item);
    }

    public Object Get(int Index) {
        return getObject().get(Index);
    }

    public int getSize() {
        return getObject().size();
    }
}
