/*
 * Shows a details screen for one app chosen elsewhere: its icon, name, package, version name and
 * code, first-install and last-update dates, single or split APK type, install folder, requested
 * permissions (listed dangerous ones in red) and activities. Android lifecycle callbacks are
 * turned into BA events. onCreate builds the process-wide BA once and waits for the first layout,
 * then afterFirstLayout raises globals, activity_create and activity_resume, which land in
 * _globals, _activity_create and _activity_resume below. _activity_resume calls _layoutload, which
 * reads row _main._chosenapp of _main._allapps and _main._allappsicons and calls helpers on
 * _main._code. Static fields (mostCurrent, processBA, isFirst, previousOne) are shared by every
 * instance, and the event subs reach the screen only through mostCurrent.
 */
package evvetix.AppMan;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * Acts as an Android Activity and as a B4AActivity for the BA runtime. The static subs at the end
 * are the event handlers that processBA finds by name; loadHtSubs in onCreate registers them.
 */
public class main4 extends Activity implements B4AActivity{
	/**
	 * The instance whose events are live. onCreate and onResume set it, and onPause clears it
	 * unless dontPause is set. Deferred work (WaitForLayout, ResumeMessage, the checks in
	 * afterFirstLayout) compares against it so that a stale instance does nothing.
	 */
	public static main4 mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero width. onCreate resets it, so each new
	 * instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as the firstRun argument of activity_create, and set to false right after that event.
	 * It is static, so it is true only for the first create in the process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate in the process and reused after that. It outlives single
	 * activity instances and carries the sub lookup, the hooks and event raising for every
	 * callback here.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to this activity's layout. It stays null until afterFirstLayout runs,
	 * and onResume uses that to tell a first create apart from a later resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Built lazily by addMenuItem and read by onCreateOptionsMenu. While it is null, no menu is
     * shown.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * A weakly held paused instance that is not finishing, saved in onPause. A later onCreate
     * finishes it, so at most one such older screen survives.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause, but it neither marks processBA paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Tri-state cache: null means activity_keypress has not been looked up yet. onKeyDown fills it
     * on the first key press so the lookup is done only once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public anywheresoftware.b4a.objects.ScrollViewWrapper _sv = null;
	public anywheresoftware.b4a.objects.PanelWrapper _table = null;
	/**
	 * Holds the permission name fragments that _layoutload colours red. _globals creates it empty
	 * and _activity_create fills it.
	 */
	public anywheresoftware.b4a.objects.collections.List _dangerlist = null;
	public b4a.util.BClipboard _clipb = null;
	public anywheresoftware.b4a.objects.LabelWrapper _labelpackage = null;
	/**
	 * Module references; _main supplies the chosen row, the app table, the icons, the folder
	 * counters and the _code helpers used by _layoutload.
	 */
	public evvetix.AppMan.main _main = null;
	public evvetix.AppMan.starter _starter = null;
	public evvetix.AppMan.httputils2service _httputils2service = null;

	@Override
	 public void onCreate(Bundle savedInstanceState) {
       // processBA is null only on the first create in the process. In that case it is built, the
       // event subs of this class are loaded, and the device density is set before any layout math
       // uses it.
       super.onCreate(savedInstanceState);
       mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "evvetix.AppMan", "evvetix.AppMan.main4");
			processBA.loadHtSubs(this.getClass());
		    float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
		    BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// The WeakReference may already have been cleared, and the p != this test keeps the
			// activity from finishing itself.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main4).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised activity_create, so
        // nothing treats it as active in between.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// requestFeature has to be called before setContentView; calling it after content has been
		// added throws in Android.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
		// The old activity BA is dropped until afterFirstLayout registers the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is handed to the starter check and is also posted after 5 ms, but only
        // when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a width, then pins the layout params to the
	 * measured size and runs afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops any extra queued run after the first success, and stops when no instance is
			// current (for example after onPause cleared mostCurrent).
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixing the params to the measured pixel size keeps later views added by the subs
			// from changing the root size. For example, a 1080x1920 measure becomes explicit width
			// 1080 and height 1920.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Finishes the create sequence in order: build activityBA, raise the shell events, run the
	 * process globals, then globals, then activity_create, then activity_resume. _activity_create
	 * fills _dangerlist, which only exists after the globals event has run _globals, so this order
	 * must be kept.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one was waiting for layout; only the
        // current one builds its BA.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "evvetix.AppMan", "evvetix.AppMan.main4");
        
        // The weak reference lets the shared process BA reach this activity's BA without keeping
        // the activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views the subs are about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "evvetix.AppMan.main4", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the activity globals and create run, since _layoutload
        // later reads fields of _main.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main4) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished or replaced this activity. In that case the resume
		// step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main4) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection on API 11 and above, so the menu is
        // rebuilt from items added during create.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Appends in call order, and onCreateOptionsMenu adds the items in that same order. Duplicates
	 * are kept.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists. Reflection keeps the call working where ActionBar is missing, because the
            // exception is just printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
        // A hook that returns true takes over the menu, and the BA items are then not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false shows no menu at all when no item was ever added.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);			
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        // Asks for the item to be shown in the action bar when there is room, only
				        // for items flagged addToBar.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with BA.cul, so a name like "Save" raises "save_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}  
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home item is routed to activity_actionbarhomeclick and consumed; every other item goes
    // to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the item's lowercase event name with a _click suffix and passes the item title as the
	 * sender. It always returns true so Android does no further handling.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main4.class;
	}
    /**
     * Runs activity_keypress either at once or later from the handler. It holds the key code in kc
     * for the posted case.
     */
    private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// A null result (no value returned) or true means the key is consumed. If the sub
			// returns false for Back, the activity finishes here rather than through the default
			// handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
                return true;
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
	}
	 /**
	  * Order: hook first, then the cached check for activity_keypress, then the framework default.
	  * Only a consumed key stops the chain.
	  */
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, Back is consumed at once and the sub runs on a later handler
			// turn, so Android's own Back handling never sees it. Other keys, and Back on older
			// APIs, run synchronously so their result can decide the return value.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	 /**
	  * Same flow as onKeyDown for activity_keyup, but always synchronous. The sub is looked up
	  * once and the result cached in onKeyUpSubExist.
	  */
	 public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes a later getIntent return the new intent rather than the one that first
		// launched the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null if the activity pauses before the first layout finished, and then
        // there is nothing to notify.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are closed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main4) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main4) Pause event (activity is not paused). **");
        // The UserClosed argument of activity_pause is isFinishing(), which is true when the
        // activity is being finished and false when it is only going to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered; the next onCreate finishes it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Becomes current again at once; the activity_resume event itself is delayed through
        // ResumeMessage.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume on a later handler turn, but only if the instance it was made for is
     * still mostCurrent both before and after the paused flag is cleared. The weak reference lets
     * a finished activity be collected while the message is queued.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main4 mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main4) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Results go to processBA first; the hook receives only the request and result codes, not
		// the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals and creates fresh view wrappers and the empty
	 * _dangerlist for this instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission, with a flag that is true when the
        // grant value is 0, Android's PERMISSION_GRANTED. For example, ["CAMERA","READ_SMS"] with
        // [0,-1] raises (CAMERA, true) and then (READ_SMS, false).
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Looks up the class named by the package name plus ".main" and invokes its static
            // initializeProcessGlobals. Any failure (missing class, missing method, or an
            // exception inside it) is rethrown unchecked, which stops the create sequence.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
/**
 * Sets a black background and fills _dangerlist. Matching in _layoutload is by substring, so each
 * entry here is a suffix-free name such as "CAMERA".
 */
public static String  _activity_create(boolean _firstrun) throws Exception{
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (0),(int) (0)));
mostCurrent._dangerlist.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"READ_CALENDAR","WRITE_CALENDAR","CAMERA","READ_CONTACTS","WRITE_CONTACTS","GET_ACCOUNTS","ACCESS_FINE_LOCATION","ACCESS_COARSE_LOCATION","RECORD_AUDIO","READ_PHONE_STATE","CALL_PHONE","READ_CALL_LOG","WRITE_CALL_LOG","ADD_VOICEMAIL","USE_SIP","PROCESS_OUTGOING_CALLS","BODY_SENSORS","SEND_SMS","RECEIVE_SMS","READ_SMS","RECEIVE_WAP_PUSH","RECEIVE_MMS","READ_EXTERNAL_STORAGE","WRITE_EXTERNAL_STORAGE"}));
return "";
}
/**
 * Back finishes the activity and returns true. Other keys return false, so
 * HandleKeyDelayed.runDirectly passes them on to the default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._activity.Finish();
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 };
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _activity_resume() throws Exception{
// A chosen index of 0 finishes the activity. _layoutload still runs in the same call, since Finish
// does not return early.
if (mostCurrent._main._chosenapp==0) { 
mostCurrent._activity.Finish();
 };
_layoutload();
return "";
}
public static String  _globals() throws Exception{
// Each wrapper is new and uninitialized; _layoutload and _activity_create initialize them before
// use.
mostCurrent._sv = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._table = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._dangerlist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._clipb = new b4a.util.BClipboard();
mostCurrent._labelpackage = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public static String  _labelpackage_click() throws Exception{
// The "labelPackage" event of _labelpackage maps to this sub; it copies the package name shown.
mostCurrent._clipb.setText(mostCurrent.activityBA,mostCurrent._labelpackage.getText());
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Package has been copied to clipboard"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Rebuilds the whole details screen inside a scroll view. Each row sits at y = h + tl*a + td*b
 * (30, 32 and 18 dip), with headers at x = margin (10 dip), names at margin2 (25 dip) and values
 * at margin2 + lel (115 dip). For example, the "Package" header is at 30+32+18 = 80 dip and the
 * package name at 30+32+36 = 98 dip.
 */
public static String  _layoutload() throws Exception{
// Clears the views from an earlier resume so the screen is not stacked twice.
mostCurrent._activity.RemoveAllViews();
anywheresoftware.b4a.agraham.reflection.Reflection _r = new anywheresoftware.b4a.agraham.reflection.Reflection();
int _h = 0;
_h = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
int _tl = 0;
_tl = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32));
int _td = 0;
_td = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (18));
int _margin = 0;
_margin = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
int _margin2 = 0;
_margin2 = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25));
int _relt = 0;
_relt = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0));
int _le = 0;
_le = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20));
int _lel = 0;
_lel = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90));
// The scroll view fills the activity, because relt is 0. Its inner panel becomes _table, and the
// final setHeight on it decides how far it scrolls.
mostCurrent._sv.Initialize(mostCurrent.activityBA,(int) (0));
mostCurrent._table = mostCurrent._sv.getPanel();
mostCurrent._activity.AddView((android.view.View)(mostCurrent._sv.getObject()),_relt,_relt,(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_relt),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_relt));
String _pathapk = "";
try { 
// Column 2 of the chosen row is the package name (it is also shown under "Package") and is passed
// to _getapkpath. If that call throws, the user sees an error box and the screen closes.
_pathapk = mostCurrent._main._code._getapkpath(mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (2)]);
 } 
       catch (Exception e20) {
			processBA.setLastException(e20);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Error while getting data for "+anywheresoftware.b4a.keywords.Common.CRLF+"'"+mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (1)]+"'"+anywheresoftware.b4a.keywords.Common.CRLF+"Maybe is uninstalled already."),BA.ObjectToCharSequence("Error"),mostCurrent.activityBA);
mostCurrent._activity.Finish();
return "";
 };
int _pos = 0;
// The helper can also return the text "error in GetAppPath" instead of throwing; that is handled
// the same way.
if (_pathapk.equals("error in GetAppPath")) {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Error while getting data for "+anywheresoftware.b4a.keywords.Common.CRLF+"'"+mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (1)]+"'"+anywheresoftware.b4a.keywords.Common.CRLF+"Maybe is uninstalled already."),BA.ObjectToCharSequence("Error"),mostCurrent.activityBA);
mostCurrent._activity.Finish();
return "";
 }else {
// _countchars gives how many "/" the path has, and _occurs is asked for the position of that last
// one. substring(0, _pos-1) keeps the path up to that position, which drops the file name. For
// example, with "/data/app/x/base.apk" (4 slashes), a returned position of 11 gives _pos 12 and
// the folder "/data/app/x".
_pos = (int) (1+(mostCurrent._main._code._occurs("/",_pathapk,mostCurrent._main._code._countchars(_pathapk,BA.ObjectToChar("/")))));
_pathapk = _pathapk.substring((int) (0),(int) (_pos-1));
 };
// _folderapkfilescount is read after the _foldersize call, and zeroing both counters first keeps
// values from an earlier call out of that read.
mostCurrent._main._folderfilescount = (int) (0);
mostCurrent._main._folderapkfilescount = (int) (0);
long _f = 0L;
_f = mostCurrent._main._code._foldersize(_pathapk,anywheresoftware.b4a.keywords.Common.False);
int _apkfilenum = 0;
// The APK count decides the "Application type" row below: more than one file shows APKS with the
// count, while 0 or 1 shows APK.
_apkfilenum = mostCurrent._main._folderapkfilescount;
String _fs = "";
if (_f>1048576) { 
_fs = mostCurrent._main._code._x_round3(BA.NumberToString(_f/(double)1048576),(int) (2))+" MB";
 };
if (_f>1073741824) { 
_fs = mostCurrent._main._code._x_round3(BA.NumberToString(_f/(double)1073741824),(int) (2))+"GB";
 };
anywheresoftware.b4a.objects.ImageViewWrapper _packageimg = new anywheresoftware.b4a.objects.ImageViewWrapper();
_packageimg.Initialize(mostCurrent.activityBA,"");
int _icontl = 0;
_icontl = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
// The icon bitmap is scaled to icontl*2-20 pixels square and placed in a view of icontl*2 pixels
// at 5 dip from the top left. The name and package text is passed to the resize helper along with
// the bitmap.
_packageimg.setBitmap((android.graphics.Bitmap)(mostCurrent._main._code._resizebitmap(mostCurrent._main._allappsicons[mostCurrent._main._chosenapp],(int) (_icontl*2-20),(int) (_icontl*2-20),mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (1)]+" / "+mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (2)]).getObject()));
mostCurrent._table.AddView((android.view.View)(_packageimg.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_icontl*2),(int) (_icontl*2));
anywheresoftware.b4a.objects.LabelWrapper _applabel = new anywheresoftware.b4a.objects.LabelWrapper();
_applabel.Initialize(mostCurrent.activityBA,"");
Gravity _g = anywheresoftware.b4a.keywords.Common.Gravity;
_applabel.setGravity(_g.CENTER_VERTICAL);
_applabel.setTextSize((float) (16));
_applabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
// Column 1 of the chosen row is the app name, shown in bold green next to the icon at x = 5+60+5 =
// 70 dip and y = 21 dip.
_applabel.setText(BA.ObjectToCharSequence(mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (1)]));
TypefaceWrapper _t = anywheresoftware.b4a.keywords.Common.Typeface;
_applabel.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_r.Target = (Object)(_applabel.getObject());
// Labels have no direct single-line setter in the wrapper, so setSingleLine(true) is called
// through Reflection. The same pattern repeats for most labels below.
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_applabel.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))+_icontl*2+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (21)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
anywheresoftware.b4a.objects.LabelWrapper _package = new anywheresoftware.b4a.objects.LabelWrapper();
anywheresoftware.b4a.objects.LabelWrapper _version = new anywheresoftware.b4a.objects.LabelWrapper();
_package.Initialize(mostCurrent.activityBA,"");
_package.setGravity(_g.CENTER_VERTICAL);
_package.setTextSize((float) (14));
_package.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_package.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_package.setText(BA.ObjectToCharSequence("Package"));
mostCurrent._table.AddView((android.view.View)(_package.getObject()),_margin,(int) (_h+_tl*1+_td*1),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin),_le);
// _labelpackage carries the "labelPackage" event so a tap copies the package name.
mostCurrent._labelpackage.Initialize(mostCurrent.activityBA,"labelPackage");
mostCurrent._labelpackage.setGravity(_g.CENTER_VERTICAL);
mostCurrent._labelpackage.setTextSize((float) (14));
mostCurrent._labelpackage.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._labelpackage.setText(BA.ObjectToCharSequence(mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (2)]));
_r.Target = (Object)(mostCurrent._labelpackage.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(mostCurrent._labelpackage.getObject()),_margin2,(int) (_h+_tl+_td*2),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2),_le);
_version.Initialize(mostCurrent.activityBA,"");
_version.setGravity(_g.CENTER_VERTICAL);
_version.setTextSize((float) (14));
_version.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_version.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_version.setText(BA.ObjectToCharSequence("Version"));
mostCurrent._table.AddView((android.view.View)(_version.getObject()),_margin,(int) (_h+_tl*2+_td*2),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin),_le);
String _version1 = "";
// Column 4 holds the version text that the Name and Code rows split apart.
_version1 = mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (4)];
anywheresoftware.b4a.objects.LabelWrapper _name = new anywheresoftware.b4a.objects.LabelWrapper();
_name.Initialize(mostCurrent.activityBA,"");
_name.setGravity(_g.CENTER_VERTICAL);
_name.setTextSize((float) (14));
_name.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_name.setText(BA.ObjectToCharSequence("Name"));
Typeface _t2 = null;
_t2 = _t.CreateNew(_t.DEFAULT,Typeface.ITALIC);
_name.setTypeface(_t2);
_r.Target = (Object)(_name.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_name.getObject()),_margin2,(int) (_h+_tl*2+_td*3),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2),_le);
anywheresoftware.b4a.objects.LabelWrapper _value1 = new anywheresoftware.b4a.objects.LabelWrapper();
_value1.Initialize(mostCurrent.activityBA,"");
_value1.setGravity(_g.CENTER_VERTICAL);
_value1.setTextSize((float) (14));
_value1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// version name is the text before the last "(", the version code is inside the brackets
_value1.setText(BA.ObjectToCharSequence(_version1.substring((int) (0),(int) (mostCurrent._main._code._occurs("(",_version1,mostCurrent._main._code._countchars(_version1,BA.ObjectToChar("("))))).trim()));
_r.Target = (Object)(_value1.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_value1.getObject()),(int) (_margin2+_lel),(int) (_h+_tl*2+_td*3),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),_le);
anywheresoftware.b4a.objects.LabelWrapper _codelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_codelabel.Initialize(mostCurrent.activityBA,"");
_codelabel.setGravity(_g.CENTER_VERTICAL);
_codelabel.setTextSize((float) (14));
_codelabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_codelabel.setText(BA.ObjectToCharSequence("Code"));
_t2 = _t.CreateNew(_t.DEFAULT,Typeface.ITALIC);
_codelabel.setTypeface(_t2);
_r.Target = (Object)(_codelabel.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_codelabel.getObject()),_margin2,(int) (_h+_tl*2+_td*4),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2),_le);
anywheresoftware.b4a.objects.LabelWrapper _value2 = new anywheresoftware.b4a.objects.LabelWrapper();
_value2.Initialize(mostCurrent.activityBA,"");
_value2.setGravity(_g.CENTER_VERTICAL);
_value2.setTextSize((float) (14));
_value2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// Takes the text after the last "(" and then drops its final character, which removes the closing
// bracket. For example, "2.1.0 (57)" gives "57)" and then "57".
String _version2 = _version1.substring((int) (mostCurrent._main._code._occurs("(",_version1,mostCurrent._main._code._countchars(_version1,BA.ObjectToChar("(")))+1.0));
_value2.setText(BA.ObjectToCharSequence(_version2.substring((int) (0),(int) (_version2.length()-1))));
_r.Target = (Object)(_value2.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_value2.getObject()),(int) (_margin2+_lel),(int) (_h+_tl*2+_td*4),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),_le);
anywheresoftware.b4a.objects.LabelWrapper _datesseparator = new anywheresoftware.b4a.objects.LabelWrapper();
_datesseparator.Initialize(mostCurrent.activityBA,"");
_datesseparator.setGravity(_g.CENTER_VERTICAL);
_datesseparator.setTextSize((float) (14));
_datesseparator.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_datesseparator.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_datesseparator.setText(BA.ObjectToCharSequence("Dates"));
mostCurrent._table.AddView((android.view.View)(_datesseparator.getObject()),_margin,(int) (_h+_tl*3+_td*4),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin),_le);
anywheresoftware.b4a.objects.LabelWrapper _installlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_installlabel.Initialize(mostCurrent.activityBA,"");
_installlabel.setGravity(_g.CENTER_VERTICAL);
_installlabel.setTextSize((float) (14));
_installlabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_installlabel.setText(BA.ObjectToCharSequence("First install"));
_t2 = _t.CreateNew(_t.DEFAULT,Typeface.ITALIC);
_installlabel.setTypeface(_t2);
_r.Target = (Object)(_installlabel.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_installlabel.getObject()),_margin2,(int) (_h+_tl*3+_td*5),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2),_le);
anywheresoftware.b4a.objects.LabelWrapper _value3 = new anywheresoftware.b4a.objects.LabelWrapper();
_value3.Initialize(mostCurrent.activityBA,"");
_value3.setGravity(_g.CENTER_VERTICAL);
_value3.setTextSize((float) (14));
_value3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// Columns 5 and 6 are parsed as doubles, cast to long, and formatted by _givedate. A text that is
// not a number throws NumberFormatException, which is not caught here.
_value3.setText(BA.ObjectToCharSequence(mostCurrent._main._code._givedate((long) (Double.parseDouble(mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (5)])))));
_r.Target = (Object)(_value3.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_value3.getObject()),(int) (_margin2+_lel),(int) (_h+_tl*3+_td*5),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),_le);
anywheresoftware.b4a.objects.LabelWrapper _updatelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_updatelabel.Initialize(mostCurrent.activityBA,"");
_updatelabel.setGravity(_g.CENTER_VERTICAL);
_updatelabel.setTextSize((float) (14));
_updatelabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_updatelabel.setText(BA.ObjectToCharSequence("Last update"));
_t2 = _t.CreateNew(_t.DEFAULT,Typeface.ITALIC);
_updatelabel.setTypeface(_t2);
_r.Target = (Object)(_updatelabel.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_updatelabel.getObject()),_margin2,(int) (_h+_tl*3+_td*6),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2),_le);
anywheresoftware.b4a.objects.LabelWrapper _value4 = new anywheresoftware.b4a.objects.LabelWrapper();
_value4.Initialize(mostCurrent.activityBA,"");
_value4.setGravity(_g.CENTER_VERTICAL);
_value4.setTextSize((float) (14));
_value4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_value4.setText(BA.ObjectToCharSequence(mostCurrent._main._code._givedate((long) (Double.parseDouble(mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (6)])))));
// The formatted texts are compared, not the raw numbers, so two times that _givedate formats the
// same show "never updated".
if ((mostCurrent._main._code._givedate((long) (Double.parseDouble(mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (5)])))).equals(mostCurrent._main._code._givedate((long) (Double.parseDouble(mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (6)]))))) { 
_value4.setText(BA.ObjectToCharSequence("never updated"));
 };
_r.Target = (Object)(_value4.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_value4.getObject()),(int) (_margin2+_lel),(int) (_h+_tl*3+_td*6),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),_le);
anywheresoftware.b4a.objects.LabelWrapper _apktypeseparator = new anywheresoftware.b4a.objects.LabelWrapper();
_apktypeseparator.Initialize(mostCurrent.activityBA,"");
_apktypeseparator.setGravity(_g.CENTER_VERTICAL);
_apktypeseparator.setTextSize((float) (14));
_apktypeseparator.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_apktypeseparator.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_apktypeseparator.setText(BA.ObjectToCharSequence("Application type"));
mostCurrent._table.AddView((android.view.View)(_apktypeseparator.getObject()),_margin,(int) (_h+_tl*4+_td*6),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin),_le);
anywheresoftware.b4a.objects.LabelWrapper _value = new anywheresoftware.b4a.objects.LabelWrapper();
_value.Initialize(mostCurrent.activityBA,"");
_value.setGravity(_g.CENTER_VERTICAL);
_value.setTextSize((float) (11));
_value.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// More than one APK file in the folder means a split install. For example, 3 files show "APKS  (3
// files)".
if (_apkfilenum>1) { 
_value.setText(BA.ObjectToCharSequence("APKS  ("+BA.NumberToString(_apkfilenum)+" files)"));
 }else {
_value.setText(BA.ObjectToCharSequence("APK"));
 };
_r.Target = (Object)(_value.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_value.getObject()),_margin2,(int) (_h+_tl*4+_td*7),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2),_le);
anywheresoftware.b4a.objects.LabelWrapper _apkpathseparator = new anywheresoftware.b4a.objects.LabelWrapper();
_apkpathseparator.Initialize(mostCurrent.activityBA,"");
_apkpathseparator.setGravity(_g.CENTER_VERTICAL);
_apkpathseparator.setTextSize((float) (14));
_apkpathseparator.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_apkpathseparator.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_apkpathseparator.setText(BA.ObjectToCharSequence("Application path"));
mostCurrent._table.AddView((android.view.View)(_apkpathseparator.getObject()),_margin,(int) (_h+_tl*5+_td*7),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin),_le);
anywheresoftware.b4a.objects.LabelWrapper _valuepath = new anywheresoftware.b4a.objects.LabelWrapper();
_valuepath.Initialize(mostCurrent.activityBA,"");
_valuepath.setGravity(_g.CENTER_VERTICAL);
_valuepath.setTextSize((float) (11));
_valuepath.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
try { 
_pos = 0;
// Splits the folder path at the position after the fourth "/" and puts a space there; the label
// gets height _le*2, room for two lines. If that split throws, the label reads "error in
// GetApkPath" and the layout goes on.
_pos = (int) (1+(mostCurrent._main._code._occurs("/",_pathapk,(int) (4))));
_valuepath.setText(BA.ObjectToCharSequence(_pathapk.substring((int) (0),_pos)+" "+_pathapk.substring(_pos)));
 } 
       catch (Exception e101) {
			processBA.setLastException(e101);
_valuepath.setText(BA.ObjectToCharSequence("error in GetApkPath"));
 };
mostCurrent._table.AddView((android.view.View)(_valuepath.getObject()),_margin2,(int) (_h+_tl*5+_td*8),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2),_le*2);
// row offsets of the lists below, in multiples of tl (zx) and td (zy)
float _zx = 6;
// The permissions header sits at tl*6.5 + td*8. The path row above is 2*le tall, and the extra
// half tl leaves room below it.
_zx = (float) (_zx+0.5);
anywheresoftware.b4a.objects.LabelWrapper _permissionseparator = new anywheresoftware.b4a.objects.LabelWrapper();
_permissionseparator.Initialize(mostCurrent.activityBA,"");
_permissionseparator.setGravity(_g.CENTER_VERTICAL);
_permissionseparator.setTextSize((float) (14));
_permissionseparator.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_permissionseparator.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_permissionseparator.setText(BA.ObjectToCharSequence("Permissions"));
mostCurrent._table.AddView((android.view.View)(_permissionseparator.getObject()),_margin,(int) (_h+_tl*_zx+_td*8),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin),_le);
float _zy = 0;
_zy = (float) (8);
String[] _permissions = null;
// The permission array for the package is iterated directly, so a null result is not handled here.
_permissions = mostCurrent._main._code._getpermissions(mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (2)]);
int _foundpermissions = 0;
_foundpermissions = (int) (0);
{
final String[] group86 = _permissions;
final int groupLen86 = group86.length
;int index86 = 0;
;
for (; index86 < groupLen86;index86++){
String _permission = group86[index86];
// Each permission row moves down 0.8 td. For example, the first row is at 30 + 32*6.5 + 18*8.8 =
// 396.4 dip (in pixel terms after scaling).
_zy = (float) (_zy+0.8);
anywheresoftware.b4a.objects.LabelWrapper _permissionlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_permissionlabel.Initialize(mostCurrent.activityBA,"");
_permissionlabel.setGravity(_g.CENTER_VERTICAL);
_permissionlabel.setTextSize((float) (11));
boolean _dangerlabel = false;
_dangerlabel = anywheresoftware.b4a.keywords.Common.False;
{
final anywheresoftware.b4a.BA.IterableList group91 = mostCurrent._dangerlist;
final int groupLen91 = group91.getSize()
;int index91 = 0;
;
for (; index91 < groupLen91;index91++){
String _str = BA.ObjectToString(group91.Get(index91));
// The uppercased permission is matched as a substring against every list entry, with no early
// exit. For example, "android.permission.CAMERA" matches "CAMERA" and turns red.
if (_permission.toUpperCase().contains(_str)) { 
_dangerlabel = anywheresoftware.b4a.keywords.Common.True;
 };
 }
};
if (_dangerlabel==anywheresoftware.b4a.keywords.Common.True) { 
_permissionlabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 }else {
_permissionlabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 };
_permissionlabel.setText(BA.ObjectToCharSequence(_permission));
_r.Target = (Object)(_permissionlabel.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_permissionlabel.getObject()),_margin2,(int) (_h+_tl*_zx+_td*_zy),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2),_le);
// Set on any iteration, so it stays 0 only when the array is empty; the "no permissions" row is
// added then.
_foundpermissions = (int) (1);
 }
};
if (_foundpermissions==0) { 
_zy = (float) (_zy+0.8);
anywheresoftware.b4a.objects.LabelWrapper _nopermissionslabel = new anywheresoftware.b4a.objects.LabelWrapper();
_nopermissionslabel.Initialize(mostCurrent.activityBA,"");
_nopermissionslabel.setGravity(_g.CENTER_VERTICAL);
_nopermissionslabel.setTextSize((float) (11));
_nopermissionslabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_nopermissionslabel.setText(BA.ObjectToCharSequence("no permissions"));
_r.Target = (Object)(_nopermissionslabel.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_nopermissionslabel.getObject()),_margin2,(int) (_h+_tl*_zx+_td*_zy),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2),_le);
 };
// The activities list starts one tl lower than the permissions header and continues from the
// current _zy.
_zx = (float) (_zx+1);
anywheresoftware.b4a.objects.LabelWrapper _activitiesseparator = new anywheresoftware.b4a.objects.LabelWrapper();
_activitiesseparator.Initialize(mostCurrent.activityBA,"");
_activitiesseparator.setGravity(_g.CENTER_VERTICAL);
_activitiesseparator.setTextSize((float) (14));
_activitiesseparator.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_activitiesseparator.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_activitiesseparator.setText(BA.ObjectToCharSequence("Activities"));
mostCurrent._table.AddView((android.view.View)(_activitiesseparator.getObject()),_margin,(int) (_h+_tl*_zx+_td*_zy),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin),_le);
Object[] _activityinfos = null;
_activityinfos = mostCurrent._main._code._getactivitiesinfo(mostCurrent._main._allapps[mostCurrent._main._chosenapp][(int) (2)]);
try { 
{
final Object[] group120 = _activityinfos;
final int groupLen120 = group120.length
;int index120 = 0;
;
for (; index120 < groupLen120;index120++){
// Each element is read through Reflection by its "name" field. Rows added before a failure stay on
// screen.
_r.Target = group120[index120];
String _activitycontent = "";
_activitycontent = BA.ObjectToString(_r.GetField("name"));
_zy = (float) (_zy+0.8);
anywheresoftware.b4a.objects.LabelWrapper _activityitem = new anywheresoftware.b4a.objects.LabelWrapper();
_activityitem.Initialize(mostCurrent.activityBA,"");
_activityitem.setGravity(_g.CENTER_VERTICAL);
_activityitem.setTextSize((float) (11));
_activityitem.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_activityitem.setText(BA.ObjectToCharSequence(_activitycontent));
_r.Target = (Object)(_activityitem.getObject());
_r.RunMethod2("setSingleLine",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.True),"java.lang.boolean");
mostCurrent._table.AddView((android.view.View)(_activityitem.getObject()),_margin2,(int) (_h+_tl*_zx+_td*_zy),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2),_le);
 }
};
 } 
       catch (Exception e199) {
			processBA.setLastException(e199);
// Any exception in the loop, including a null array, ends the list and adds a single "no
// activities" row after the rows already placed.
anywheresoftware.b4a.keywords.Common.LogImpl("45440123","",0);
_zy = (float) (_zy+0.8);
anywheresoftware.b4a.objects.LabelWrapper _noactivities = new anywheresoftware.b4a.objects.LabelWrapper();
_noactivities.Initialize(mostCurrent.activityBA,"");
_noactivities.setGravity(_g.CENTER_VERTICAL);
_noactivities.setTextSize((float) (11));
_noactivities.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_noactivities.setText(BA.ObjectToCharSequence("no activities"));
mostCurrent._table.AddView((android.view.View)(_noactivities.getObject()),_margin2,(int) (_h+_tl*_zx+_td*_zy),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_margin2),_le);
 };
// The panel height is the position of the last row plus 40 dip, so the scroll view can reach every
// label added above.
mostCurrent._table.setHeight((int) (_h+_tl*_zx+_td*_zy+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))));
return "";
}
/**
 * The pause event needs no work here; the screen is rebuilt by _layoutload on each resume.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
