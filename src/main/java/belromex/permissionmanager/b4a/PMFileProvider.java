/*
 * Maps files under the app's internal files folder to content URIs and back, and opens them for
 * reading. getUriForFile turns a file into a URI whose path is the file's canonical path relative
 * to that folder. openFile joins a URI's path back onto the folder and opens the file. Both sides
 * compare canonical paths against the folder plus a slash, so neither the folder itself nor
 * anything outside it passes. The other provider operations do nothing.
 */
package belromex.permissionmanager.b4a;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The library's file provider, declared in the manifest with the authority package + ".provider".
 * It serves the files under the app's internal files folder: a URI's path is the file's path
 * relative to that folder.
 */
public class PMFileProvider extends ContentProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        // The trailing slash keeps a sibling folder such as files2 from matching the prefix of
        // files.
        String root = canonical(context.getFilesDir()) + "/";
        String path = canonical(file);
        if (!path.startsWith(root))
            throw new IllegalArgumentException(file + " is not under " + root);
        return new Uri.Builder().scheme("content").authority(authority).path(path.substring(root.length())).build();
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            // An IOException turns into an unchecked IllegalArgumentException, and openFile lets
            // that through in place of a FileNotFoundException.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File root = getContext().getFilesDir();
        // File(parent, child) puts even a path with a leading slash under root, so
        // /shared/note.txt becomes root/shared/note.txt.
        File file = new File(root, uri.getPath());
        // Canonical paths resolve .. and symbolic links, so a path that leaves root after
        // resolving is refused with FileNotFoundException.
        if (!canonical(file).startsWith(canonical(root) + "/"))
            throw new FileNotFoundException(uri.toString());
        // The file is opened read-only whatever mode is asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only openFile serves data; query, getType, insert, delete and update return null or 0.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
