package belromex.permissionmanager.b4a;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@BA.Author("Example Author")
@BA.ShortName("PermissionsManager")
@BA.Version(1.20f)
public class PermissionsManager {
    /**
     * Links a special permission to the Settings action that opens its grant screen. Below minSDK
     * no screen is opened and the current check result is reported instead.
     */
    class SpecialPermission {
        public String permissionSettings; //Settings Activity used to enable special permission
        public int minSDK;

        public SpecialPermission(String permissionSettings, int minSDK){
            this.permissionSettings = permissionSettings;
            this.minSDK = minSDK;
        }
    }
    /**
     * Links a settings entry to a ready-built Intent that carries this package. minSDK gates the
     * launch in the same way as SpecialPermission.
     */
    class SettingsPermission {
        public Intent intent; //Settings Activity used to change permission
        public int minSDK;

        public SettingsPermission(int minSDK, Intent intent){
            this.minSDK = minSDK;
            this.intent = intent;
        }
    }

    /**
     * Keyed by the Manifest permission string. Membership in this map is what routes a permission
     * to requestSpecialPermission and to a reflective check method.
     */
    private Map<String, SpecialPermission> specialPermissions = new HashMap<String, SpecialPermission>();
    /**
     * Keyed by a Settings action string, not a permission. These keys never appear in the
     * manifest, so CheckPermission also accepts them when it checks the manifest list.
     */
    private Map<String, SettingsPermission> settingsPermissions = new HashMap<String, SettingsPermission>();
    /**
     * Field initializers run before the constructor body, so this is read once per instance from
     * the installed package and never refreshed.
     */
    private List manifestPermissions = getManifestPermissions();
    /**
     * Null until a CheckAndRequest method runs. The request helpers and the resume-allowed event
     * depend on it.
     */
    private BA ba;

    @BA.ShortName("PermissionsManagerConstants")
    public static final class PermissionsManagerConstants {
        /**
         * Runtime permissions, requested through the system dialog in batches by RequestHandler.
         */
        public static final String DANGEROUS_ACCEPT_HANDOVER = Manifest.permission.ACCEPT_HANDOVER;
        public static final String DANGEROUS_ACCESS_BACKGROUND_LOCATION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
        public static final String DANGEROUS_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
        public static final String DANGEROUS_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
        public static final String DANGEROUS_ACCESS_MEDIA_LOCATION = Manifest.permission.ACCESS_MEDIA_LOCATION;
        public static final String DANGEROUS_ACTIVITY_RECOGNITION = Manifest.permission.ACTIVITY_RECOGNITION;
        public static final String DANGEROUS_ADD_VOICEMAIL = Manifest.permission.ADD_VOICEMAIL;
        public static final String DANGEROUS_ANSWER_PHONE_CALLS = Manifest.permission.ANSWER_PHONE_CALLS;
        public static final String DANGEROUS_BLUETOOTH_ADVERTISE = Manifest.permission.BLUETOOTH_ADVERTISE;
        public static final String DANGEROUS_BLUETOOTH_CONNECT = Manifest.permission.BLUETOOTH_CONNECT;
        public static final String DANGEROUS_BLUETOOTH_SCAN = Manifest.permission.BLUETOOTH_SCAN;
        public static final String DANGEROUS_BODY_SENSORS = Manifest.permission.BODY_SENSORS;
        public static final String DANGEROUS_BODY_SENSORS_BACKGROUND = Manifest.permission.BODY_SENSORS_BACKGROUND;
        public static final String DANGEROUS_CALL_PHONE = Manifest.permission.CALL_PHONE;
        public static final String DANGEROUS_CAMERA = Manifest.permission.CAMERA;
        public static final String DANGEROUS_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
        public static final String DANGEROUS_NEARBY_WIFI_DEVICES = Manifest.permission.NEARBY_WIFI_DEVICES;
        public static final String DANGEROUS_POST_NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS;
        public static final String DANGEROUS_PROCESS_OUTGOING_CALLS = Manifest.permission.PROCESS_OUTGOING_CALLS;
        public static final String DANGEROUS_READ_CALENDAR = Manifest.permission.READ_CALENDAR;
        public static final String DANGEROUS_READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;
        public static final String DANGEROUS_READ_CONTACTS = Manifest.permission.READ_CONTACTS;
        public static final String DANGEROUS_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
        public static final String DANGEROUS_READ_MEDIA_AUDIO = Manifest.permission.READ_MEDIA_AUDIO;
        public static final String DANGEROUS_READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES;
        public static final String DANGEROUS_READ_MEDIA_VIDEO = Manifest.permission.READ_MEDIA_VIDEO;
        public static final String DANGEROUS_READ_PHONE_NUMBERS = Manifest.permission.READ_PHONE_NUMBERS;
        public static final String DANGEROUS_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
        public static final String DANGEROUS_READ_SMS = Manifest.permission.READ_SMS;
        public static final String DANGEROUS_RECEIVE_MMS = Manifest.permission.RECEIVE_MMS;
        public static final String DANGEROUS_RECEIVE_SMS = Manifest.permission.RECEIVE_SMS;
        public static final String DANGEROUS_RECEIVE_WAP_PUSH = Manifest.permission.RECEIVE_WAP_PUSH;
        public static final String DANGEROUS_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
        public static final String DANGEROUS_SEND_SMS = Manifest.permission.SEND_SMS;
        public static final String DANGEROUS_USE_SIP = Manifest.permission.USE_SIP;
        public static final String DANGEROUS_UWB_RANGING = Manifest.permission.UWB_RANGING;
        public static final String DANGEROUS_WRITE_CALENDAR = Manifest.permission.WRITE_CALENDAR;
        public static final String DANGEROUS_WRITE_CALL_LOG = Manifest.permission.WRITE_CALL_LOG;
        public static final String DANGEROUS_WRITE_CONTACTS = Manifest.permission.WRITE_CONTACTS;
        public static final String DANGEROUS_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        /**
         * Permissions granted on a settings screen; each one is a key of specialPermissions.
         */
        public static final String SPECIAL_MANAGE_EXTERNAL_STORAGE = Manifest.permission.MANAGE_EXTERNAL_STORAGE;
        public static final String SPECIAL_MANAGE_MEDIA = Manifest.permission.MANAGE_MEDIA;
        public static final String SPECIAL_PACKAGE_USAGE_STATS = Manifest.permission.PACKAGE_USAGE_STATS;
        public static final String SPECIAL_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;
        public static final String SPECIAL_REQUEST_INSTALL_PACKAGES = Manifest.permission.REQUEST_INSTALL_PACKAGES;
        public static final String SPECIAL_SCHEDULE_EXACT_ALARM = Manifest.permission.SCHEDULE_EXACT_ALARM;
        public static final String SPECIAL_SYSTEM_ALERT_WINDOW = Manifest.permission.SYSTEM_ALERT_WINDOW;
        public static final String SPECIAL_WRITE_SETTINGS = Manifest.permission.WRITE_SETTINGS;

        /**
         * These three values are Settings action strings, not permissions, and match the keys of
         * settingsPermissions.
         */
        public static final String SPECIAL_APP_NOTIFICATION = Settings.ACTION_APP_NOTIFICATION_SETTINGS;
        public static final String SPECIAL_APP_NOTIFICATION_BUBBLE = Settings.ACTION_APP_NOTIFICATION_BUBBLE_SETTINGS;
        public static final String SPECIAL_IGNORE_BACKGROUND_DATA_RESTRICTIONS = Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS;
    }
    @BA.ShortName("PermissionsManagerFileProvider")
    public final static class PermissionsManagerFileProvider {
        public String SharedFolder;
        public Boolean UseFileProvider;

        /**
         * Picks the sharing strategy once per instance. Below Android N with writable external
         * storage, a plain file path can be handed out. Otherwise a content URI is used for a
         * folder under internal storage, which is created here.
         */
        public PermissionsManagerFileProvider(){
            //Before Android N with writable external storage:
            //use the safe external directory
            //and treat the path as file URI, not as content URI
            if((Build.VERSION.SDK_INT < Build.VERSION_CODES.N) && anywheresoftware.b4a.objects.streams.File.getExternalWritable()) {
                UseFileProvider = false;
                SharedFolder = getSafeDirDefaultExternal("shared");
            }else{
                //Otherwise use the file provider with a folder in the internal directory
                UseFileProvider = true;
                SharedFolder = anywheresoftware.b4a.objects.streams.File.Combine(anywheresoftware.b4a.objects.streams.File.getDirInternal(), "shared");
                anywheresoftware.b4a.objects.streams.File.MakeDir("",SharedFolder);
            }
        }
        public Object GetFileUri(String FileName){
            if(UseFileProvider == false){
                return Uri.parse("file://" + anywheresoftware.b4a.objects.streams.File.Combine(SharedFolder,FileName));
            }else{
                File target = new File(SharedFolder, FileName);
                return PMFileProvider.getUriForFile(BA.applicationContext, BA.applicationContext.getPackageName() + ".provider", target);
            }
        }
        /**
         * setFlags replaces any flags already on the intent with only the read-grant flag, so the
         * receiving app can open the URI. Other flags must be added after this call.
         */
        public void SetFileUriAsIntentData(IntentWrapper intent, String  FileName){
            intent.getObject().setData((Uri) GetFileUri(FileName));
            intent.getObject().setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        /**
         * Same lookup as the public GetSafeDirDefaultExternal. Element 0 of getExternalFilesDirs
         * is the primary external volume; a null or empty result falls back to internal storage
         * plus type.
         */
        private String getSafeDirDefaultExternal(String type) {
            String sdcard;
            final File[] dirs = BA.applicationContext.getExternalFilesDirs(type);
            if (dirs != null && dirs.length > 0 && dirs[0] != null) {
                sdcard = dirs[0].toString();
            }else {
                sdcard = anywheresoftware.b4a.objects.streams.File.Combine(anywheresoftware.b4a.objects.streams.File.getDirInternal(), type);
            }
            return sdcard;
        }
    }
    /**
     * Static instance so B4A code can reach the constant fields.
     */
    public static final PermissionsManagerConstants Constants = new PermissionsManagerConstants();

    /**
     * Runs when a settings screen opened by requestSpecialPermission or requestSettingsPermission
     * returns. resultCode and data are ignored, and the live state is re-checked instead.
     */
    private IOnActivityResult activityResult = new IOnActivityResult() {
        @Override
        public void ResultArrived(int resultCode, Intent data) {
            // lastPermission is set only just before startActivityForResult, so an empty value
            // means no settings request is pending.
            if(lastPermission != null && lastPermission != "") {
               try {
                    Boolean result = CheckPermission(lastPermission);
                    callOnPermissionResultForSpecialPermissions(lastPermission, result);
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                        | IllegalArgumentException | InvocationTargetException e) {
                    // If the reflective check fails, the request is reported as denied rather than
                    // letting the exception escape the result callback.
                    callOnPermissionResultForSpecialPermissions(lastPermission, false);
                }
               // Cleared so that a later result arriving with no pending request does nothing.
               lastPermission = "";
            }
        }
    };
    private String lastPermission = "";
    private RequestHandler reqHandler = null;

    public PermissionsManager() {
        // The second argument is the lowest SDK at which the settings screen is launched. For
        // example, on API 29 MANAGE_EXTERNAL_STORAGE (R = 30) is never launched and is reported
        // with its current check result.
        specialPermissions.put(Manifest.permission.MANAGE_EXTERNAL_STORAGE, new SpecialPermission(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Build.VERSION_CODES.R));
        specialPermissions.put(Manifest.permission.MANAGE_MEDIA, new SpecialPermission(Settings.ACTION_REQUEST_MANAGE_MEDIA, Build.VERSION_CODES.S));
        specialPermissions.put(Manifest.permission.PACKAGE_USAGE_STATS, new SpecialPermission(Settings.ACTION_USAGE_ACCESS_SETTINGS, Build.VERSION_CODES.M));
        specialPermissions.put(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, new SpecialPermission(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Build.VERSION_CODES.M));
        specialPermissions.put(Manifest.permission.REQUEST_INSTALL_PACKAGES, new SpecialPermission(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Build.VERSION_CODES.O));
        specialPermissions.put(Manifest.permission.SCHEDULE_EXACT_ALARM, new SpecialPermission(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Build.VERSION_CODES.S));
        specialPermissions.put(Manifest.permission.SYSTEM_ALERT_WINDOW, new SpecialPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Build.VERSION_CODES.M));
        specialPermissions.put(Manifest.permission.WRITE_SETTINGS, new SpecialPermission(Settings.ACTION_MANAGE_WRITE_SETTINGS, Build.VERSION_CODES.M));

        // Notification settings need the package as an extra. The background-data screen at the
        // end uses a package: data URI instead.
        settingsPermissions.put(Settings.ACTION_APP_NOTIFICATION_SETTINGS, new SettingsPermission(Build.VERSION_CODES.O,
                new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, BA.applicationContext.getPackageName())
        ));
        settingsPermissions.put(Settings.ACTION_APP_NOTIFICATION_BUBBLE_SETTINGS, new SettingsPermission(Build.VERSION_CODES.Q,
                new Intent(Settings.ACTION_APP_NOTIFICATION_BUBBLE_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, BA.applicationContext.getPackageName())
        ));
        settingsPermissions.put(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, new SettingsPermission(Build.VERSION_CODES.N,
                new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS)
                        .setData(Uri.parse("package:" + BA.applicationContext.getPackageName()))
        ));
    }


    /*
     * Check if application has permission for String Name.
     * IMPORTANT NOTE: Special permission like PACKAGE_USAGE_STATS should be checked with this function.
     * Example: CheckPermission(Manifest.permission.PACKAGE_USAGE_STATS).
     * NOTE: special and settings permissions are checked by the method "check + {part of the permission after the last dot}"
     * like example checkPACKAGE_USAGE_STATS() or checkMANAGE_EXTERNAL_STORAGE().
     * All other Standard Android permission are checked by using the standard "Context.checkSelfPermission()"
     */
    public Boolean CheckPermission(String Permission) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Only logs. The check still goes ahead, so a permission missing from the manifest usually
        // reports false without an error.
        if((manifestPermissions.getObject().contains(Permission) || settingsPermissions.containsKey(Permission)) != true) {
            BA.LogInfo("Permission " + Permission + " is not in Manifest. Add next line to Manifest:");
            BA.LogInfo("AddPermission(" + Permission + ")");
            BA.LogInfo("If the permission is in the manifest then ignore this Log.");
        }
        // Below API 23 every permission is reported as granted, special and settings ones
        // included, so no check method runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(specialPermissions.containsKey(Permission) || settingsPermissions.containsKey(Permission) ) {
                // Takes the text after the last dot. For example,
                // "android.permission.PACKAGE_USAGE_STATS" gives checkPACKAGE_USAGE_STATS, and
                // "android.settings.APP_NOTIFICATION_SETTINGS" gives
                // checkAPP_NOTIFICATION_SETTINGS. A map key added without a matching private
                // method throws NoSuchMethodException here.
                String methodName = "check" + Permission.substring(Permission.lastIndexOf(".") + 1);
                // getDeclaredMethod finds the private check methods. Invoking them needs no
                // setAccessible because the caller is this same class.
                Method method = this.getClass().getDeclaredMethod(methodName);
                return (Boolean) method.invoke(this);
            }
            // Any permission not in either map is treated as a runtime permission.
            int permissionResponse = BA.applicationContext.checkSelfPermission(Permission);
            return permissionResponse == PackageManager.PERMISSION_GRANTED;
        }else{
            //Prior Android 6.0 all permissions are granted on install
            return true;
        }
    }

    /*
     * Return device SDK
     */
    public int getDeviceSDK() {
        return Build.VERSION.SDK_INT;
    }

    /*
     * Automatically check if application has permission for String Name, IF App has no permission open a permission dialog.
     * The result arrives through the activity's permission result event.
     * IMPORTANT NOTE: Special permission like PACKAGE_USAGE_STATS should be checked according to method CheckPermission(String Name).
     */
    public void CheckAndRequestPermission(BA aba, String Permission) throws Exception {
        // Stored for the request helpers and the resume-allowed event. Each call replaces the
        // previous value.
        ba = aba;
        // The check happens first, and its result is passed on so that each helper can either
        // request the permission or report the result at once.
        Boolean result = CheckPermission(Permission);
        // The order matters: the special map comes first, then the settings map. Anything else
        // goes to the runtime-permission path.
        if(specialPermissions.containsKey(Permission)) {
            requestSpecialPermission(Permission, result);
        } else if(settingsPermissions.containsKey(Permission)) {
            requestSettingsPermission(Permission, result);
        } else {
            requestDangerousPermission(Permission, result);
        }
    }

    /*
     * Same as CheckAndRequestPermission, but if the permission is missing an explanation dialog with
     * title, message and button is shown first; the request is made when the button is pressed.
     * The result arrives through the activity's permission result event.
     */
    public void CheckAndRequestPermission2(final BA aba, final String Permission, String message, String title, String button) throws Exception {
        // Stored the same way as in CheckAndRequestPermission. The final locals let the button
        // listener reuse Permission and result.
        ba = aba;
        final Boolean result = CheckPermission(Permission);
        //Permissions that are not special use SDK 23 as minimum
        int minSDK = specialPermissions.getOrDefault(Permission, new SpecialPermission("", Build.VERSION_CODES.M)).minSDK;
        // The dialog is shown only when a request would actually follow. If the permission is
        // granted or below its minSDK, the else branch reports the result with no dialog.
        if(!result && Build.VERSION.SDK_INT >= minSDK) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ba.sharedProcessBA.activityBA.get().context);
            // Not cancelable, so the dialog is left only through the button, and the button always
            // starts the request.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            // The listener cannot throw checked exceptions, so each helper's failure is rethrown
            // unchecked.
            alertDialogBuilder.setPositiveButton(button, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(specialPermissions.containsKey(Permission)) {
                        try {
                            requestSpecialPermission(Permission, result);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    } else if(settingsPermissions.containsKey(Permission)) {
                        try {
                            requestSettingsPermission(Permission, result);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        try {
                            requestDangerousPermission(Permission, result);
                        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            if(specialPermissions.containsKey(Permission)) {
                requestSpecialPermission(Permission, result);
            } else if(settingsPermissions.containsKey(Permission)) {
                requestSettingsPermission(Permission, result);
            } else {
                requestDangerousPermission(Permission, result);
            }
        }
    }

    /*
     * Returns List of Permissions defined in "AndroidManifest.xml".
     */
    public List getAllPermissionsInManifestFile() {
        return manifestPermissions;
    }

    /**
     * Reads the requested permissions from the installed package info. TIRAMISU and later take a
     * PackageInfoFlags object, and earlier versions take an int flag.
     */
    private List getManifestPermissions() {
        List permissionsList;
        try {
            PackageInfo packagePermissions;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packagePermissions = BA.applicationContext.getPackageManager()
                        .getPackageInfo(BA.applicationContext.getPackageName(),
                                PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS));
            } else{
                packagePermissions = BA.applicationContext.getPackageManager()
                        .getPackageInfo(BA.applicationContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            }
            permissionsList = new List();
            // A package that declares no permissions has a null requestedPermissions.
            // Arrays.asList then throws, which leads to the empty list below.
            permissionsList.setObject(Arrays.asList((Object[]) packagePermissions.requestedPermissions));
        } catch (Exception e) {
            BA.LogError("Error reading permissions in Manifest file. Add permissions requests manualy");
            List emptyList = new List();
            emptyList.Initialize(); //this way every List.Contains will return false
            return emptyList;
        }
        return permissionsList;
    }

    /*
     * Indicates whether the application resume is allowed.
     * Changing the value from false to true raises the event permissionsmanager_applicationresumeallowed.
     * Note: By default true is used
     */
    private Boolean mApplicationResumeAllowed = true;
    public Boolean getApplicationResumeAllowed() {
        return mApplicationResumeAllowed;
    }
    public void setApplicationResumeAllowed(Boolean value) throws IllegalArgumentException, SecurityException, ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // Setting false is always stored and never raises an event.
        if (value == false) {
            mApplicationResumeAllowed = value;
        } else if (mApplicationResumeAllowed != value) {
            //Fire event only when the value changes to true
            mApplicationResumeAllowed = value;
            // The event is raised only after a CheckAndRequest call has stored ba, and only if the
            // B4A sub exists. Otherwise the change is stored silently.
            if(ba != null) {
                if(ba.subExists("permissionsmanager_applicationresumeallowed") == true) {
                    try {
                        ba.raiseEvent(null, "permissionsmanager_applicationresumeallowed");
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /*
     * Example:
     * Create Safe Web Cache folder on default External storage
     * File.MakeDir("", PermissionsManager.GetSafeDirDefaultExternal("Web_Cache_Directory"));
     * Use folder for Cache files... Cache will be automatically deleted if App is removed.
     * PermissionsManager should be used to check storage read/write permissions before processing cache
     */
    public String GetSafeDirDefaultExternal(String type) {
        // Returns the primary external app folder for type, falling back to the internal
        // directory. The folder is not created here, which is why the example above calls
        // File.MakeDir.
        final File[] dirs = BA.applicationContext.getExternalFilesDirs(type);
        String result = null;
        if ((dirs != null && dirs.length > 0 && dirs[0] != null)){
            result = dirs[0].toString();
        } else {
            result = anywheresoftware.b4a.objects.streams.File.Combine(anywheresoftware.b4a.objects.streams.File.getDirInternal(), type);
        }
        return result;
    }
    /**
     * Lists the app folder on each external volume. Null array entries are skipped, and an empty
     * or null array gives an initialized empty List.
     */
    public List GetAllSafeDirsExternal(String type) {
        List l = new List();
        l.Initialize();
        final File[] dirs = BA.applicationContext.getExternalFilesDirs(type);
        if( dirs != null && dirs.length > 0){
            //Add only not null Array Elements to the returned List
            for(int i = 0; i < dirs.length ; i++) {
                if(dirs[i] != null) {
                    l.Add(dirs[i].toString());
                }
            }
        }
        return l;
    }

    /**
     * Created during construction, so the shared folder may already exist before any method is
     * called.
     */
    private PermissionsManagerFileProvider mFileProvider = new PermissionsManagerFileProvider();
    public PermissionsManagerFileProvider getFileProvider() {
        return mFileProvider;
    }

    /***
     * B4A Private functions bellow.
     */

    /*
     * Requests "standard" (dangerous) permissions that are declared in manifest.
     * RequestHandler collects the requests and asks for them together after a short delay on the main thread.
     * Already granted permissions raise activity_permissionresult directly.
     */
    private void requestDangerousPermission(String Permission, Boolean result) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Uses the activity's BA, not the stored ba, because the request and the event both go
        // through the activity.
        BA aba = ba.sharedProcessBA.activityBA.get();
        if (result == false) {
            // A new handler is made when there is none, when the previous one has run (run sets
            // aba to null), or when the activity changed. For example, three denied checks within
            // 200 ms on the same activity end in one requestPermissions call with three entries.
            if (reqHandler == null || reqHandler.aba == null || reqHandler.aba != aba) {
                reqHandler = new RequestHandler(aba);
                // The delay gives later calls time to add to the same batch. An add only joins the
                // batch if it lands before run fires.
                BA.handler.postDelayed(reqHandler, 200);
            }
            reqHandler.permissions.add(Permission);
        }else{
            // Already-granted runtime permissions skip the dialog, and permissionresult is raised
            // right away with Permission and true.
            aba.processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, new Object[] {Permission, result});
        }
    }
    static class RequestHandler implements Runnable {
        public ArrayList<String> permissions;
        public BA aba;
        public RequestHandler(BA aba) {
            permissions = new ArrayList<String>();
            this.aba = aba;
        }
        @Override
        public void run() {
            // Request code 0 is the same code that callOnPermissionResultForSpecialPermissions
            // uses, so every result looks alike to the activity.
            aba.activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
            // Marks this handler as used, so the next denied permission starts a new batch instead
            // of adding to a list that has already been sent.
            aba = null;
        }
    }
    /*
     * This method is the non standard EventHandler for requesting permission that are only SPECIAL permissions
     * this method should be used for all special permissions!
     */
    private void requestSpecialPermission(String Permission, Boolean result) throws Exception {
        SpecialPermission specialPermission = specialPermissions.get(Permission);
        // Only a missing permission at or above minSDK opens the settings screen. Otherwise the
        // current result is reported right away, so a permission below minSDK is reported as
        // denied.
        if (Build.VERSION.SDK_INT >= specialPermission.minSDK && result == false) {
            // Must be set before the launch, because the activity result handler reads it to know
            // what to re-check.
            lastPermission = Permission;
            Intent request = new Intent();
            request.setAction(specialPermission.permissionSettings);
            // The package: URI points the settings screen at this app.
            request.setData(Uri.parse("package:" + BA.applicationContext.getPackageName()));
            ba.startActivityForResult(activityResult, request);

        } else{
            //PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED
            callOnPermissionResultForSpecialPermissions(Permission, result);
        }
    }

    /*
     * This method is the non standard EventHandler for requesting permission for SETTINGS permissions
     * this method should be used for all permissions that are managed inside Android Settings!
     * These permissions are managed the same way as special permissions but each has its own Intent.
     */
    private void requestSettingsPermission(String Permission, Boolean result) throws Exception {
        SettingsPermission settingsPermission = settingsPermissions.get(Permission);
        // Uses the same gate as special permissions, but with the prebuilt intent, which already
        // carries the package.
        if (Build.VERSION.SDK_INT >= settingsPermission.minSDK && result == false) {
            lastPermission = Permission;
            ba.startActivityForResult(activityResult, settingsPermission.intent);

        } else {
            //PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED
            callOnPermissionResultForSpecialPermissions(Permission, result);
        }
    }

    /*
     * This method uses the Activity.onRequestPermissionsResult method, which handles
     * "standard" permissions, to report results of special permissions too.
     * Note that this method will not check in any event for "lastPermission" to be set.
     */
    private void callOnPermissionResultForSpecialPermissions(String Permission, Boolean result) {
        // Builds single-entry arrays in the form used by the system callback. For example, true
        // gives grantResult {PERMISSION_GRANTED}.
        String[] permissions = {Permission};
        int[] grantResult = {0};
        if(result) {
            grantResult[0] = PackageManager.PERMISSION_GRANTED;
        }else {
            grantResult[0] = PackageManager.PERMISSION_DENIED;
        }
        // Calls the activity's handler directly with request code 0, so results for special and
        // settings permissions arrive the same way as runtime ones.
        ba.sharedProcessBA.activityBA.get().activity.onRequestPermissionsResult(0, permissions, grantResult);
    }

    // The check methods below are looked up by name in CheckPermission:
    // "check" + the part of the permission (or settings action) after the last dot.
    private Boolean checkREQUEST_IGNORE_BATTERY_OPTIMIZATIONS() {
        // From M the real test is whether the power manager exempts this package. The
        // checkSelfPermission branch is used only below M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ((PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE))
                    .isIgnoringBatteryOptimizations(BA.applicationContext.getPackageName());
        } else {
            return BA.applicationContext.checkSelfPermission(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) == PackageManager.PERMISSION_GRANTED;
        }
    }
    private Boolean checkREQUEST_INSTALL_PACKAGES(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O the test is whether the package manager lets this app request installs.
            // Earlier versions read the global unknown-sources setting, defaulting to 0 (not
            // allowed).
            return BA.applicationContext.getPackageManager().canRequestPackageInstalls();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            return Settings.Secure.getInt(BA.applicationContext.getContentResolver(),Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
        } else {
            return Settings.Secure.getInt(BA.applicationContext.getContentResolver(),Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
        }
    }
    private Boolean checkSYSTEM_ALERT_WINDOW(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M, overlay permission is tested with canDrawOverlays.
            return Settings.canDrawOverlays(BA.applicationContext);
        } else {
            return BA.applicationContext.checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED;
        }
    }
    private Boolean checkMANAGE_EXTERNAL_STORAGE() throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Boolean result = false;
        // All-files access exists only from R, so earlier versions return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            result = Environment.isExternalStorageManager();
        }
        return result;
    }
    private Boolean checkWRITE_SETTINGS() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M, write permission for system settings is tested with canWrite.
            return Settings.System.canWrite(BA.applicationContext);
        } else {
            return BA.applicationContext.checkSelfPermission(Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
        }
    }
    private Boolean checkMANAGE_MEDIA() throws Exception {
        // Media management exists only from S. Below that it returns false, which
        // requestSpecialPermission reports as denied without opening a screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return MediaStore.canManageMedia(BA.applicationContext);
        } else {
            return false;
        }
    }
    private Boolean checkSCHEDULE_EXACT_ALARM() throws Exception {
        // Exact alarms are checked through AlarmManager from S and return false below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE);
            return alarmManager.canScheduleExactAlarms();
        } else{
            return false;
        }
    }
    private Boolean checkPACKAGE_USAGE_STATS() throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOps = (AppOpsManager) BA.applicationContext.getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            // From Q the check uses unsafeCheckOpNoThrow; earlier versions use checkOpNoThrow.
            // Only MODE_ALLOWED counts as granted, so default, ignored or errored modes give
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), BA.applicationContext.getPackageName());
            } else {
                mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), BA.applicationContext.getPackageName());
            }
            result = (mode == AppOpsManager.MODE_ALLOWED);
        } else {
            result = BA.applicationContext.checkSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }
    private Boolean checkAPP_NOTIFICATION_SETTINGS() throws Exception {
      Boolean result = false;
      // Notifications are reported as enabled only from O, where areNotificationsEnabled is
      // queried. Below O this returns false.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          NotificationManager notificationManager = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
          result = notificationManager.areNotificationsEnabled();
      }
      return result;
    }
    /**
     * Bubbles count as allowed only when both the global setting and the app's preference allow
     * them.
     */
    private Boolean checkAPP_NOTIFICATION_BUBBLE_SETTINGS() throws Settings.SettingNotFoundException {
        Boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationManager notificationManager = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Boolean settings = true;
            try {
                // If reading the setting throws, settings stays true, so the result then rests on
                // the app preference alone.
                settings = Settings.Secure.getInt(BA.applicationContext.getContentResolver(), "notification_bubbles") == 1;
            } catch (Exception e) {
                //Setting not readable: treat bubbles as enabled in system settings
            }
            Boolean manager = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From S both ALL and SELECTED bubble preferences count as allowed. Only NONE
                // gives false.
                manager = notificationManager.getBubblePreference() != NotificationManager.BUBBLE_PREFERENCE_NONE;
            } else {
                manager = notificationManager.areBubblesAllowed();
            }
            result = settings && manager;
       }
       return result;
    }

    /**
     * The app counts as unrestricted when Data Saver is off or this app is whitelisted.
     * RESTRICT_BACKGROUND_STATUS_ENABLED gives false. Below N it returns true.
     */
    private Boolean checkIGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager =
                (ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            return connectivityManager.getRestrictBackgroundStatus() ==
                    ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED ||
                    connectivityManager.getRestrictBackgroundStatus() ==
                            ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED;
        } else {
            return true;
        }
    }
}
