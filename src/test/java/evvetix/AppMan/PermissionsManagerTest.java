/*
 * Robolectric tests of PermissionsManager as used from the example activity. Its static fields
 * hold the manager (_pm), the reported outcomes as 'permission=true' or 'permission=false' strings
 * (_results), and a count of resume-allowed events (_resumeallowed). Helpers change shadowed
 * system state (granted permissions, background data status, the notification switch, app-op
 * modes) before or after a request. answerSettingsScreen then returns a settings screen's result
 * to the activity. The asserts show the manager checking state again when a screen returns, and
 * sending runtime requests made in the same looper pass together.
 */
package evvetix.AppMan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import anywheresoftware.b4a.objects.IntentWrapper;
import belromex.permissionmanager.b4a.PermissionsManager;

/** PermissionsManager called from the example activity, as a B4A app calls it. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsManagerTest {
    /**
     * DATA and NOTIFY are Settings actions, passed wherever a permission name goes.
     */
    static final String CAMERA = Manifest.permission.CAMERA, AUDIO = Manifest.permission.RECORD_AUDIO;
    static final String OVERLAY = Manifest.permission.SYSTEM_ALERT_WINDOW;
    static final String DATA = Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS;
    static final String NOTIFY = Settings.ACTION_APP_NOTIFICATION_SETTINGS;

    static example start() {
        return Robolectric.buildActivity(example.class).setup().get();
    }

    static void grant(Activity a, String... permissions) {
        // Grants at application level, which CheckPermission then sees for a runtime permission.
        shadowOf(a.getApplication()).grantPermissions(permissions);
    }

    static void restrictBackgroundData(Activity a, int status) {
        // Status ENABLED means background data is restricted, which the manager reports as not
        // granted.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setRestrictBackgroundStatus(status);
    }

    static void notifications(Activity a, boolean enabled) {
        shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(enabled);
    }

    static void storageManager(Activity a, int mode) {
        // Sets the storage app-op for this app's own uid and package.
        shadowOf((AppOpsManager) a.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), a.getPackageName(), mode);
    }

    /** The settings screen that the request opened, answered once the user has left it. */
    static Intent answerSettingsScreen(example e) {
        ShadowActivity.IntentForResult opened = shadowOf(e).getNextStartedActivityForResult();
        // The screen always answers RESULT_CANCELED, so any granted outcome must come from the
        // state set before this call.
        shadowOf(e).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        return opened.intent;
    }

    @Test
    public void checkPermissionTakesEachRoute() throws Exception {
        example e = start();
        PermissionsManager pm = example._pm;
        assertFalse(pm.CheckPermission(CAMERA));
        grant(e, CAMERA);
        assertTrue(pm.CheckPermission(CAMERA));
        // The overlay permission follows the Settings overlay flag, not a grant.
        assertFalse(pm.CheckPermission(OVERLAY));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(pm.CheckPermission(OVERLAY));
        shadowOf((AppOpsManager) e.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), e.getPackageName(), AppOpsManager.MODE_IGNORED);
        // Usage stats follows the app-op mode, and IGNORED reads as not granted.
        assertFalse(pm.CheckPermission(Manifest.permission.PACKAGE_USAGE_STATS));
        restrictBackgroundData(e, ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        assertFalse(pm.CheckPermission(DATA));
        restrictBackgroundData(e, ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED);
        // WHITELISTED status counts as granted.
        assertTrue(pm.CheckPermission(DATA));
        notifications(e, false);
        assertFalse(pm.CheckPermission(NOTIFY));
        // Bubble settings also read false while notifications are off.
        assertFalse(pm.CheckPermission(Settings.ACTION_APP_NOTIFICATION_BUBBLE_SETTINGS));
    }

    @Test
    public void checkPermissionMissingFromManifestLogsHint() throws Exception {
        start();
        // Clearing first leaves only the three hint lines logged under the B4A tag.
        ShadowLog.clear();
        assertFalse(example._pm.CheckPermission(Manifest.permission.READ_CONTACTS));
        assertEquals(Arrays.asList("Permission android.permission.READ_CONTACTS is not in Manifest. Add next line to Manifest:",
                "AddPermission(android.permission.READ_CONTACTS)", "If the permission is in the manifest then ignore this Log."),
                ShadowLog.getLogsForTag("B4A").stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void dangerousPermissionsAreAskedTogether() throws Exception {
        example e = start();
        example._pm.CheckAndRequestPermission(e.activityBA, CAMERA);
        example._pm.CheckAndRequestPermission(e.activityBA, AUDIO);
        // Nothing is requested at once: requests wait a looper pass so both can go out together.
        assertNull(shadowOf(e).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Both permissions go out in one system request, in the order they were asked for.
        assertArrayEquals(new String[] {CAMERA, AUDIO}, shadowOf(e).getLastRequestedPermission().requestedPermissions);
        // Result 0 is granted and -1 denied, giving one result line each, in request order.
        e.onRequestPermissionsResult(0, new String[] {CAMERA, AUDIO}, new int[] {0, -1});
        assertEquals(Arrays.asList(CAMERA + "=true", AUDIO + "=false"), example._results);
    }

    @Test
    public void grantedPermissionIsReportedAtOnce() throws Exception {
        example e = start();
        grant(e, CAMERA);
        example._pm.CheckAndRequestPermission(e.activityBA, CAMERA);
        // A granted permission is reported synchronously, and even after the looper runs no system
        // request follows.
        assertEquals(Arrays.asList(CAMERA + "=true"), example._results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(e).getLastRequestedPermission());
    }

    @Test
    public void specialPermissionOpensItsSettingsScreen() throws Exception {
        example e = start();
        example._pm.CheckAndRequestPermission(e.activityBA, OVERLAY);
        // Granting before the screen returns makes the recheck report true.
        ShadowSettings.setCanDrawOverlays(true);
        Intent opened = answerSettingsScreen(e);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened.getAction());
        // The screen is opened for this package through a package: URI.
        assertEquals(Uri.parse("package:evvetix.AppMan"), opened.getData());
        assertEquals(Arrays.asList(OVERLAY + "=true"), example._results);
        shadowOf(e).receiveResult(opened, Activity.RESULT_CANCELED, null);
        // A second result for the same screen adds nothing, so each request reports once.
        assertEquals(1, example._results.size());
    }

    @Test
    public void settingsPermissionOpensItsIntent() throws Exception {
        example e = start();
        restrictBackgroundData(e, ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        example._pm.CheckAndRequestPermission(e.activityBA, DATA);
        // DISABLED status counts as granted once the screen returns.
        restrictBackgroundData(e, ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED);
        Intent opened = answerSettingsScreen(e);
        // For a settings action, the screen opened is that action itself.
        assertEquals(DATA, opened.getAction());
        assertEquals(Uri.parse("package:evvetix.AppMan"), opened.getData());
        assertEquals(Arrays.asList(DATA + "=true"), example._results);
    }

    @Test
    public void notificationSettingsOpenInThisTask() throws Exception {
        example e = start();
        notifications(e, false);
        example._pm.CheckAndRequestPermission(e.activityBA, NOTIFY);
        notifications(e, true);
        Intent opened = answerSettingsScreen(e);
        // The notification screen names the package in an extra instead of a data URI.
        assertEquals("evvetix.AppMan", opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Without FLAG_ACTIVITY_NEW_TASK the screen opens in this task, where its result can reach
        // the activity.
        assertEquals(0, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(Arrays.asList(NOTIFY + "=true"), example._results);
    }

    @Test
    public void failingCheckAfterSettingsScreenReportsDenied() throws Exception {
        // An external dir exists while the request is made; reset removes it before the screen
        // returns.
        ShadowEnvironment.addExternalDir("sdcard");
        example e = start();
        String storage = Manifest.permission.MANAGE_EXTERNAL_STORAGE;
        storageManager(e, AppOpsManager.MODE_IGNORED);
        example._pm.CheckAndRequestPermission(e.activityBA, storage);
        storageManager(e, AppOpsManager.MODE_ALLOWED);
        ShadowEnvironment.reset();
        answerSettingsScreen(e);
        // The app-op was set to allowed, yet the check after the screen fails and is reported as
        // false.
        assertEquals(Arrays.asList(storage + "=false"), example._results);
    }

    @Test
    public void explanationDialogComesBeforeTheRequest() throws Exception {
        example e = start();
        example._pm.CheckAndRequestPermission2(e.activityBA, CAMERA, "The camera takes photos.", "Camera", "Continue");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Camera", shadowOf(dialog).getTitle().toString());
        assertEquals("The camera takes photos.", shadowOf(dialog).getMessage().toString());
        // The dialog cannot be cancelled, so its button is the only way on.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Continue", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the click's posted work, and the further 200 ms lets the batched request go
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertArrayEquals(new String[] {CAMERA}, shadowOf(e).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void grantedPermissionNeedsNoExplanation() throws Exception {
        example e = start();
        grant(e, CAMERA);
        example._pm.CheckAndRequestPermission2(e.activityBA, CAMERA, "The camera takes photos.", "Camera", "Continue");
        // A permission already granted gets no dialog, and the result is reported at once.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList(CAMERA + "=true"), example._results);
    }

    @Test
    public void manifestPermissions() {
        start();
        // The manifest permissions are expected in this order.
        assertEquals(Arrays.asList("android.permission.QUERY_ALL_PACKAGES", CAMERA, AUDIO, OVERLAY),
                example._pm.getAllPermissionsInManifestFile().getObject());
    }

    @Test
    public void resumeAllowedRaisesOnFalseToTrue() throws Exception {
        example e = start();
        grant(e, CAMERA);
        example._pm.CheckAndRequestPermission(e.activityBA, CAMERA);
        // Setting true and then false raises nothing, so the count stays 0. Of the next two true
        // calls only one raises, so the count becomes 1: an event comes only when the value
        // changes from false to true.
        example._pm.setApplicationResumeAllowed(true);
        example._pm.setApplicationResumeAllowed(false);
        assertEquals(0, example._resumeallowed);
        example._pm.setApplicationResumeAllowed(true);
        example._pm.setApplicationResumeAllowed(true);
        assertEquals(1, example._resumeallowed);
        assertTrue(example._pm.getApplicationResumeAllowed());
    }

    @Test
    public void safeDirsAreTheExternalFilesFolders() {
        example e = start();
        File[] dirs = e.getExternalFilesDirs("Web_Cache");
        // The default safe dir is the first external files dir, and the list holds only that one
        // here.
        assertEquals(dirs[0].toString(), example._pm.GetSafeDirDefaultExternal("Web_Cache"));
        assertEquals(Arrays.asList(dirs[0].toString()), example._pm.GetAllSafeDirsExternal("Web_Cache").getObject());
    }

    @Test
    public void fileProviderSharesAFile() throws Exception {
        example e = start();
        PermissionsManager.PermissionsManagerFileProvider fp = example._pm.getFileProvider();
        // The shared folder is 'shared' under the internal files folder.
        assertEquals(new File(e.getFilesDir(), "shared").toString(), fp.SharedFolder);
        Files.write(new File(fp.SharedFolder, "note.txt").toPath(), "hello".getBytes());
        Uri uri = (Uri) fp.GetFileUri("note.txt");
        // The authority is the package plus .provider, and the path is relative to the files
        // folder, the form PMFileProvider builds.
        assertEquals("content://evvetix.AppMan.provider/shared/note.txt", uri.toString());
        // Reading through the content resolver reaches the provider registered for that authority.
        try (InputStream in = e.getContentResolver().openInputStream(uri)) {
            assertEquals("hello", new String(in.readAllBytes()));
        }
        IntentWrapper intent = new IntentWrapper();
        intent.setObject(new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        fp.SetFileUriAsIntentData(intent, "note.txt");
        assertEquals(uri, intent.getObject().getData());
        // The flags equal exactly the read grant, so the earlier NEW_TASK flag was replaced, not
        // kept.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getObject().getFlags());
    }

    @Test
    public void deviceSdkAndConstants() {
        start();
        // 35 is the SDK level this Robolectric run reports, and the constants are the platform
        // strings themselves.
        assertEquals(35, example._pm.getDeviceSDK());
        assertEquals(CAMERA, PermissionsManager.Constants.DANGEROUS_CAMERA);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, PermissionsManager.Constants.SPECIAL_APP_NOTIFICATION);
    }
}
