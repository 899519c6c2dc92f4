// Stand-in for the B4A runtime (not the real B4A runtime): marks an activity of a B4A app.
package anywheresoftware.b4a;

public interface B4AActivity {
}
