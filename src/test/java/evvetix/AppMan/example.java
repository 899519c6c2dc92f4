/*
 * onCreate builds a process BA and an activity BA that share state, registers the static
 * underscore subs below as event handlers, marks the activity unpaused, and resets the static
 * state those subs fill. Android's permission callback becomes one activity_permissionresult event
 * per permission, which _results records as name=true/false.
 * _permissionsmanager_applicationresumeallowed only counts its calls.
 */
package evvetix.AppMan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import belromex.permissionmanager.b4a.PermissionsManager;

/** A B4A-style activity that uses PermissionsManager the way a B4A app calls it: the README's example. */
public class example extends Activity {
	public static BA processBA;
	BA activityBA;
	public static PermissionsManager _pm = null;
	public static ArrayList<String> _results = new ArrayList<String>();
	public static int _resumeallowed = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		processBA = new BA(this.getApplicationContext(), null, null, "evvetix.AppMan", "evvetix.AppMan.example");
		// Registers the static _-prefixed subs under their names without the underscore;
		// raiseEvent2 looks for handlers only in that map.
		processBA.loadHtSubs(this.getClass());
		activityBA = new BA(this, null, processBA, "evvetix.AppMan", "evvetix.AppMan.example");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		processBA.setActivityPaused(false);
		_pm = new PermissionsManager();
		_results.clear();
		_resumeallowed = 0;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// A grant result of 0 (PERMISSION_GRANTED) becomes true, so a granted camera permission
		// adds android.permission.CAMERA=true to _results; a missing handler throws.
		for (int i = 0;i < permissions.length;i++)
			processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, new Object[] {permissions[i], grantResults[i] == 0});
	}
	public static String _activity_permissionresult(String _permission, boolean _result) throws Exception {
		_results.add(_permission + "=" + _result);
		return "";
	}
	public static String _permissionsmanager_applicationresumeallowed() throws Exception {
		_resumeallowed = _resumeallowed + 1;
		return "";
	}
}
