// Stand-in for the B4A runtime (not the real B4A runtime): the B4A File keyword.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.BA;

public class File {
    public static boolean getExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static String Combine(String Dir, String FileName) {
        return new java.io.File(Dir, FileName).toString();
    }

    public static void MakeDir(String Parent, String Dir) {
        new java.io.File(Parent, Dir).mkdirs();
    }
}
