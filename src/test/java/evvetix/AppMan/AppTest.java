/*
 * Robolectric tests that run the app as a user would. Fake packages are installed through the
 * shadow package manager, then main is built and the main looper is advanced so its layout poll
 * fires. Rows and details are found by walking every TextView under the window's decor view, and
 * the start intent that a tap records is used to build main4. Assertions read both the screen text
 * and static fields such as main._allapps and main4.mostCurrent. Each test installs its packages
 * before starting main, because main reads the list only when it is created.
 */
package evvetix.AppMan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app from its start: main lists the apps, a tap opens main4 with one app's details. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * 86,400,000 milliseconds.
     */
    static final long DAY = 24L * 3600 * 1000;

    static void idle() {
        // 200 ms covers many 5 ms layout polls and any posted resume or click messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Installs a package whose .apk lies in a folder of apkFiles .apk files; returns the folder. */
    static String install(String pkg, String label, long updated, int apkFiles, String... permissions) throws Exception {
        // The folder lies under the files folder, and its name ends in the package followed by -1.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app/~~x/" + pkg + "-1");
        folder.mkdirs();
        for (int i = 0; i < apkFiles; i++)
            java.nio.file.Files.write(new File(folder, i == 0 ? "base.apk" : "split" + i + ".apk").toPath(), new byte[100]);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "2.3.4";
        // The long code 234 also shows as the int versionCode 234 that _loadapps reads.
        pi.setLongVersionCode(234);
        pi.firstInstallTime = 1_700_000_000_000L;
        // An updated value of 0 makes the last update time equal to the first install time.
        pi.lastUpdateTime = pi.firstInstallTime + updated;
        // No permissions leaves the array null, the case that _getpermissions turns into an empty
        // array.
        pi.requestedPermissions = permissions.length == 0 ? null : permissions;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        // sourceDir points into the folder above, so the details can show that folder and count
        // its files.
        pi.applicationInfo.sourceDir = folder + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        return folder.toString();
    }

    static void addActivity(String pkg, String name) {
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = name;
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(ai);
    }

    static List<TextView> texts(View v, List<TextView> into) {
        // Depth-first in child order, so matches come out in the order the views were added.
        if (v instanceof TextView) into.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    static TextView text(Activity a, String s) {
        for (TextView t : texts(a.getWindow().getDecorView(), new ArrayList<>()))
            if (t.getText().toString().equals(s)) return t;
        return null;
    }

    static String screen(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : texts(a.getWindow().getDecorView(), new ArrayList<>()))
            sb.append(t.getText()).append('\n');
        return sb.toString();
    }

    static main start() {
        // setup runs create, start and resume; idle then lets the layout poll raise
        // activity_create.
        main m = Robolectric.buildActivity(main.class).setup().get();
        idle();
        return m;
    }

    /** Taps the row of label on main and opens the main4 that the tap starts. */
    static ActivityController<main4> tap(main m, String label) {
        for (TextView t : texts(m.getWindow().getDecorView(), new ArrayList<>()))
            if (t.getText().toString().startsWith(label + "\n")) t.performClick();
        // Robolectric records the start instead of launching it, and the recorded intent builds
        // main4.
        Intent started = shadowOf(m).getNextStartedActivity();
        assertEquals(main4.class.getName(), started.getComponent().getClassName());
        ActivityController<main4> c = Robolectric.buildActivity(main4.class, started).setup();
        idle();
        return c;
    }

    @Test
    public void startListsAppsAndTapOpensDetails() throws Exception {
        install("com.example.demo", "Demo", DAY, 3, "android.permission.CAMERA", "android.permission.INTERNET");
        main m = start();
        System.out.println("main shows:\n" + screen(m));
        assertNotNull(text(m, "Demo\ncom.example.demo"));
        // The app's own package is installed too and appears in the list.
        assertNotNull(text(m, "AppMan\nevvetix.AppMan"));
        main4 d = tap(m, "Demo").get();
        System.out.println("main4 shows:\n" + screen(d));
        // _chosenapp holds the tapped row's index into _allapps.
        assertEquals("com.example.demo", main._allapps[main._chosenapp][2]);
        assertNotNull(text(d, "com.example.demo"));
    }

    @Test
    public void detailsShowTheApp() throws Exception {
        String folder = install("com.example.demo", "Demo", DAY, 3, "android.permission.CAMERA", "android.permission.INTERNET");
        addActivity("com.example.demo", "com.example.demo.MainActivity");
        addActivity("com.example.demo", "com.example.demo.SettingsActivity");
        main4 d = tap(start(), "Demo").get();
        ImageView icon = (ImageView) ((ViewGroup) main4.mostCurrent._table.getObject()).getChildAt(0);
        // The first child of the details table is the app icon, expected as a bitmap 40 pixels
        // wide.
        assertEquals(40, ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        // The label is expected in opaque green.
        assertEquals(0xFF00FF00, text(d, "Demo").getCurrentTextColor());
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss", java.util.Locale.US);
        // Same pattern as code._givedate in the default time zone; the APK line for 3 files reads
        // 'APKS  (3 files)'.
        for (String s : new String[] {"com.example.demo", "2.3.4", "234", f.format(1_700_000_000_000L), f.format(1_700_000_000_000L + DAY),
                "APKS  (3 files)", "com.example.demo.MainActivity", "com.example.demo.SettingsActivity"})
            assertNotNull(s, text(d, s));
        String[] parts = folder.split("/", 5);
        // folder starts with a slash, so a split with limit 5 gives an empty part, three folder
        // names and the rest. The expected text is the folder with a space inserted after its
        // fourth slash.
        assertNotNull(text(d, String.join("/", parts[0], parts[1], parts[2], parts[3]) + "/ " + parts[4]));
        // CAMERA is expected in opaque red and INTERNET in opaque white.
        assertEquals(0xFFFF0000, text(d, "android.permission.CAMERA").getCurrentTextColor());
        assertEquals(0xFFFFFFFF, text(d, "android.permission.INTERNET").getCurrentTextColor());
        // With permissions and activities present, neither placeholder line appears.
        assertNull(text(d, "no permissions"));
        assertNull(text(d, "no activities"));
    }

    @Test
    public void detailsOfAnAppWithoutPermissionsNeverUpdated() throws Exception {
        // One apk file, no update, no permissions and no activities: each gets its single-file or
        // placeholder line.
        install("com.example.plain", "Plain", 0, 1);
        main4 d = tap(start(), "Plain").get();
        for (String s : new String[] {"no permissions", "never updated", "APK", "no activities"})
            assertNotNull(s, text(d, s));
    }

    @Test
    public void tapOnPackageCopiesIt() throws Exception {
        install("com.example.demo", "Demo", DAY, 1);
        main4 d = tap(start(), "Demo").get();
        text(d, "com.example.demo").performClick();
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("com.example.demo", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Package has been copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesDetailsOtherKeysPassOn() throws Exception {
        install("com.example.demo", "Demo", DAY, 1);
        main4 d = tap(start(), "Demo").get();
        // Keys other than back return false and leave the activity open. Back returns true and
        // finishes it once the looper runs.
        assertFalse(d.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(d.isFinishing());
        assertTrue(d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertTrue(d.isFinishing());
    }

    @Test
    public void uninstalledAppShowsErrorAndCloses() throws Exception {
        install("com.example.gone", "Gone", DAY, 1);
        main m = start();
        // The package disappears after main has listed it, so the row is still there but the
        // details lookup fails.
        shadowOf(m.getPackageManager()).removePackage("com.example.gone");
        main4 d = tap(m, "Gone").get();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(box).getTitle().toString());
        // The message puts the quoted label on its own line.
        assertEquals("Error while getting data for \n'Gone'\nMaybe is uninstalled already.", shadowOf(box).getMessage().toString());
        assertTrue(d.isFinishing());
    }

    @Test
    public void leavingAndComingBackRebuildsOnce() throws Exception {
        install("com.example.demo", "Demo", DAY, 1);
        ActivityController<main4> c = tap(start(), "Demo");
        // Captured before the pause, so the same objects can be compared after resume.
        ViewGroup layout = (ViewGroup) main4.mostCurrent._activity.getObject();
        Object table = main4.mostCurrent._table.getObject();
        int views = ((ViewGroup) table).getChildCount();
        ShadowLog.clear();
        c.pause().resume();
        idle();
        // One child after resume means the old content was replaced, not stacked, and the new
        // table holds as many views as before.
        assertEquals(1, layout.getChildCount());
        assertNotSame(table, main4.mostCurrent._table.getObject());
        assertEquals(views, ((ViewGroup) main4.mostCurrent._table.getObject()).getChildCount());
        // ShadowLog was cleared just before, so each lifecycle message is counted once for this
        // pause and resume.
        assertEquals(1, logs("** Activity (main4) Pause"));
        assertEquals(1, logs("** Activity (main4) Resume"));
    }

    static long logs(String start) {
        // Counts captured log messages that begin with start, under any tag.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith(start)).count();
    }
}
