/*
 * Launcher activity in B4A's generated shape. onCreate sets up a process-wide BA and polls until
 * the layout has a size. afterFirstLayout then builds the activity BA, runs the process globals
 * once and the globals for each instance, and raises activity_create followed by activity_resume.
 * activity_create reads every installed package into the static table _allapps, with icons in
 * _allappsicons, and fills a scroll view with one label per package. A click stores the row's
 * index in _chosenapp and starts main4. mostCurrent names the instance in front, and every
 * deferred step checks it so that a paused or replaced instance does nothing.
 */
package evvetix.AppMan;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/** The launcher: lists the installed apps; a tap on one opens main4 with its details. */
public class main extends Activity implements B4AActivity{
	/**
	 * Null from onPause until the next onResume.
	 */
	public static main mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
	/**
	 * Rows start at 1. The columns used are 1 label, 2 package, 4 version, 5 first install time
	 * and 6 last update time; the others stay null.
	 */
	public static String[][] _allapps = null;
	public static Object[] _allappsicons = null;
	/**
	 * Row of _allapps that the last tapped label pointed to.
	 */
	public static int _chosenapp = 0;
	public static evvetix.AppMan.code _code = null;
	/**
	 * Added to by code._foldersize, which never resets them.
	 */
	public static int _folderfilescount = 0;
	public static int _folderapkfilescount = 0;
	public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;

	@Override
	 public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       mostCurrent = this;
		// processBA and the device scale are set once per process, and later instances reuse them.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "evvetix.AppMan", "evvetix.AppMan.main");
			processBA.loadHtSubs(this.getClass());
		    float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
		    BALayout.setDeviceScale(deviceScale);
		}
        // Events stay paused until the first layout. Dropping the old activityBA reference keeps
        // events from reaching a previous instance.
        processBA.setActivityPaused(true);
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper returns true, the first layout poll is posted here to run 5 ms
        // later.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means no layout pass has happened yet, so the poll runs again every 5
			// ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the size just measured, before the first event runs.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "evvetix.AppMan", "evvetix.AppMan.main");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarting view ids at 0 gives each new instance the same id sequence.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        // Order matters: _globals creates _sv, which _showlist inside activity_create uses, and
        // _process_globals creates _code and the tables.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create handler may have left this instance no longer current, and then no resume is
		// raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
    public static Class<?> getObject() {
		return main.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        // _activity is still null when the pause comes before the first layout finished, so
        // nothing has been raised yet.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * Holds its activity weakly, so a queued message neither keeps a closed activity alive nor
     * raises resume for one that is no longer current.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /** Sets the process globals of every module, once per process. */
    public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
            // The flag is set before the calls, so a failing module is not retried; checked
            // exceptions leave as RuntimeException.
            main.processGlobalsRun = true;
            try {
                main._process_globals();
                main4._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
public static String  _process_globals() throws Exception{
// A one-row placeholder keeps the tables non-null until _loadapps replaces them.
_allapps = new String[1][7];
_allappsicons = new Object[1];
_chosenapp = 0;
_code = new evvetix.AppMan.code();
_folderfilescount = 0;
_folderapkfilescount = 0;
return "";
}
public static String  _globals() throws Exception{
// An instance field, so each activity instance gets its own scroll view.
mostCurrent._sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (0),(int) (0)));
// Each create reloads the whole package list, so installs and removals since the last create show
// up.
_loadapps();
_showlist();
return "";
}
/** Reads every installed package into _allapps and _allappsicons; row 0 stays unused. */
public static String  _loadapps() throws Exception{
PackageManager _pm = BA.applicationContext.getPackageManager();
java.util.List<PackageInfo> _packages = _pm.getInstalledPackages(0);
// One extra row because rows start at 1: 3 packages give arrays of 4, filled at rows 1 to 3.
_allapps = new String[_packages.size()+1][7];
_allappsicons = new Object[_packages.size()+1];
for (int _i = 1;_i <= _packages.size();_i++) {
PackageInfo _pi = _packages.get(_i-1);
_allapps[_i][1] = String.valueOf(_pm.getApplicationLabel(_pi.applicationInfo));
_allapps[_i][2] = _pi.packageName;
// Example: version 2.3.4 with code 234 reads '2.3.4 (234)'.
_allapps[_i][4] = _pi.versionName+" ("+BA.NumberToString(_pi.versionCode)+")";
// Times are kept as epoch-millisecond strings, for example '1700000000000'.
_allapps[_i][5] = BA.NumberToString(_pi.firstInstallTime);
_allapps[_i][6] = BA.NumberToString(_pi.lastUpdateTime);
_allappsicons[_i] = _pm.getApplicationIcon(_pi.applicationInfo);
}
return "";
}
/** One row an app: its label over its package name. */
public static String  _showlist() throws Exception{
// 50 and 10 dip are converted to pixels for the device's density.
int _rowh = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
int _margin = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
// The inner panel starts at height 0 and gets its height after the rows are added.
mostCurrent._sv.Initialize(mostCurrent.activityBA,(int) (0));
anywheresoftware.b4a.objects.PanelWrapper _list = mostCurrent._sv.getPanel();
mostCurrent._activity.AddView((android.view.View)(mostCurrent._sv.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
for (int _i = 1;_i < _allapps.length;_i++) {
anywheresoftware.b4a.objects.LabelWrapper _row = new anywheresoftware.b4a.objects.LabelWrapper();
// The event name 'app' makes a click raise _app_click.
_row.Initialize(mostCurrent.activityBA,"app");
// The tag is the row index, which _app_click reads back to select the app.
_row.setTag((Object)(_i));
_row.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_row.setTextSize((float) (14));
_row.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_row.setText(BA.ObjectToCharSequence(_allapps[_i][1]+anywheresoftware.b4a.keywords.Common.CRLF+_allapps[_i][2]));
// Row i sits at top rowh*(i-1): row 1 at 0, row 2 at 50 dip. Its width is the screen width less
// the left margin.
_list.AddView((android.view.View)(_row.getObject()),_margin,(int) (_rowh*(_i-1)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin),_rowh);
}
// Example: 3 apps give a panel 150 dip high; with no rows it is 0.
_list.setHeight((int) (_rowh*(_allapps.length-1)));
return "";
}
/** The tapped row's tag is its index in _allapps. */
public static String  _app_click() throws Exception{
// Sender is the clicked label. Its tag was boxed from an int when the row was built, so the cast
// to Integer holds.
_chosenapp = (Integer) ((android.view.View) anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)).getTag();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(main4.getObject()));
return "";
}
}
