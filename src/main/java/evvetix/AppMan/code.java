/*
 * Helpers for the details screen: date formatting, string search, folder size, number rounding,
 * icon drawing and package queries through the platform package manager. Most are stateless; only
 * _foldersize writes shared state, adding to main's static file counters as it walks a folder.
 */
package evvetix.AppMan;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

/** Class module with the helpers of the details screen. */
public class code {
public String  _givedate(long _time) throws Exception{
// Formats epoch milliseconds in the device's time zone, using BA.cul's locale.
return new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss",BA.cul).format(new java.util.Date(_time));
}
/** Index of the n-th occurrence of _find in _text; fails when _text holds fewer. */
public int  _occurs(String _find,String _text,int _n) throws Exception{
int _pos = -1;
// Each search starts one past the last hit, so matches may overlap: 'aa' in 'aaa' with n 2 gives
// 1. Example: '/' in '/a/b/c' with n 3 hits 0, then 2, then 4. For n of 0 or less the loop never
// runs and -1 comes back.
for (int _i = 1;_i <= _n;_i++) {
_pos = _text.indexOf(_find,_pos+1);
if (_pos==-1) throw new Exception("'"+_find+"' occurs fewer than "+_n+" times in "+_text);
}
return _pos;
}
public int  _countchars(String _text,char _c) throws Exception{
int _count = 0;
for (int _i = 0;_i < _text.length();_i++) {
if (_text.charAt(_i)==_c) _count = _count+1;
}
return _count;
}
public String  _getapkpath(String _package) throws Exception{
try {
// An unknown package yields the text 'error in GetAppPath' in place of a path, not an exception.
return BA.applicationContext.getPackageManager().getApplicationInfo(_package,0).sourceDir;
} catch (PackageManager.NameNotFoundException e) {
return "error in GetAppPath";
}
}
/** Bytes of the files in _folder (and its subfolders when _subfolders), counted into main's file counters. */
public long  _foldersize(String _folder,boolean _subfolders) throws Exception{
long _size = 0;
java.io.File[] _files = new java.io.File(_folder).listFiles();
// listFiles gives null for a path that is not a readable folder, and that counts as 0 bytes.
if (_files==null) return 0;
for (java.io.File _f : _files) {
if (_f.isDirectory()) {
// Folders themselves add nothing to the counters, and with _subfolders false their contents are
// skipped entirely.
if (_subfolders) _size = _size+_foldersize(_f.getPath(),_subfolders);
continue;
}
_size = _size+_f.length();
// The counters are only added to here and never reset, so a caller that wants one folder's counts
// zeroes them first. Example: a folder holding base.apk, split1.apk and split2.apk of 100 bytes
// each returns 300 and raises both counters by 3.
main._folderfilescount = main._folderfilescount+1;
if (_f.getName().toLowerCase(BA.cul).endsWith(".apk")) main._folderapkfilescount = main._folderapkfilescount+1;
}
return _size;
}
/** The number rounded to _decimals places, without trailing zeros: "3" for 3.0. */
public String  _x_round3(String _number,int _decimals) throws Exception{
// HALF_UP rounds '2.345' with 2 places to 2.35. stripTrailingZeros alone would give 1E+2 for
// '100', which toPlainString prints as 100. A string that is not a number throws
// NumberFormatException.
return new java.math.BigDecimal(_number).setScale(_decimals,java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
}
/** The icon (a Drawable) drawn at _width x _height; _name names the app. */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _resizebitmap(Object _icon,int _width,int _height,String _name) throws Exception{
Bitmap _bmp = Bitmap.createBitmap(_width,_height,Bitmap.Config.ARGB_8888);
Drawable _d = (Drawable) _icon;
// setBounds changes the Drawable passed in, so its bounds stay at this size afterwards; the
// drawing fills the whole bitmap.
_d.setBounds(0,0,_width,_height);
_d.draw(new Canvas(_bmp));
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bw = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bw.setObject(_bmp);
return _bw;
}
/** The permissions that the package requests; an empty array when none. */
public String[]  _getpermissions(String _package) throws Exception{
String[] _p = BA.applicationContext.getPackageManager().getPackageInfo(_package,PackageManager.GET_PERMISSIONS).requestedPermissions;
// Returning an empty array lets callers loop over the result without a null check.
return _p==null ? new String[0] : _p;
}
/** The package's ActivityInfo objects; null when none. */
public Object[]  _getactivitiesinfo(String _package) throws Exception{
// Unlike _getpermissions, this passes on a null activities array as it is. An unknown package
// throws NameNotFoundException.
return BA.applicationContext.getPackageManager().getPackageInfo(_package,PackageManager.GET_ACTIVITIES).activities;
}
}
