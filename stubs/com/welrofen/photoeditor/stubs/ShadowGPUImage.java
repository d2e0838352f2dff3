// Stand-in for GPUImage's OpenGL renderer, which the host has none of: GPUImage constructs, and
// getBitmapWithFilterApplied hands back a copy of the picture unfiltered. Registered as a
// Robolectric shadow in src/test/resources/robolectric.properties.
package com.welrofen.photoeditor.stubs;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected boolean supportsOpenGLES2(Context context) {
        // Always true here, whatever the device; GPUImage itself checks the device's reported
        // OpenGL ES version.
        return true;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig(), true);
    }
}
