// Stand-in for the B4A runtime (not the real B4A runtime): the base of the B4A wrappers, which
// hold the Android object that they wrap.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
    private Object object;

    @SuppressWarnings("unchecked")
    public T getObject() {
        return (T) object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
