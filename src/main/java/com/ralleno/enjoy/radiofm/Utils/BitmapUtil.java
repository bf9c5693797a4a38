package com.ralleno.enjoy.radiofm.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtil {
    /**
     * Decodes an image stream, such as a station logo; null when it is no image.
     */
    public static Bitmap decodeFile(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }
}
