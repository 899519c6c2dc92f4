// Stand-in for the B4A runtime (not the real B4A runtime): a B4A ImageView.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    public void Initialize(BA ba, String EventName) {
        innerInitialize(ba, EventName, new ImageView(ba.context));
    }

    public void setBitmap(Bitmap Bitmap) {
        getObject().setImageBitmap(Bitmap);
    }
}
