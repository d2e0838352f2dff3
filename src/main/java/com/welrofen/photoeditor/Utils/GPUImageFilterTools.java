/*
 * Ties each FilterType to a new GPUImage filter and declares the callback through which a chosen
 * filter reaches the screen that owns the GPUImageView.
 */
package com.welrofen.photoeditor.Utils;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The effects that the effects screen offers, and the GPUImage filter of each.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        /**
         * The declaration order is the order of the effects grid after "Original", and the tests
         * check it against their filter classes.
         */
        SEPIA, GRAYSCALE, INVERT, SKETCH, TOON, VIGNETTE
    }

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        // A null type makes this switch throw NullPointerException, so callers must handle the
        // null "Original" entry themselves. Each call returns a new filter.
        switch (type) {
            case SEPIA:
                return new GPUImageSepiaFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            case TOON:
                return new GPUImageToonFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            default:
                // Reached only by a constant that is added to FilterType without a case here.
                throw new IllegalStateException("No filter of type " + type);
        }
    }
}
