/*
 * Draws one bitmap through a Matrix that maps the bitmap's own coordinates onto the view; moving,
 * scaling and rotating all post-concatenate onto that matrix. On every touch event the current
 * corners are read from the matrix and the touch is tested against the two handles and the sticker
 * body. Delete, edit and bring-to-front are reported through OperationListener, which the parent
 * sets.
 */
package com.welrofen.photoeditor.abner.stickerdemo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.welrofen.photoeditor.R;

/**
 * One sticker over the photo. In edit mode a frame is drawn around it, with a delete handle at
 * its top-left corner and a scale-and-rotate handle at its bottom-right corner. Dragging the
 * sticker moves it; a touch outside it is left to the views below.
 */
public class StickerView extends View {
    private Bitmap mBitmap;
    private Bitmap deleteBitmap, resizeBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint();
    private boolean isInEdit;
    private boolean isInResize;
    /**
     * lastX and lastY hold the previous touch point for dragging. lastLength and lastDegree hold
     * the previous distance and angle from the centre while resizing.
     */
    private float lastX, lastY, lastLength, lastDegree;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_rotate);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    /**
     * The sticker starts centred; onSizeChanged keeps it centred while the view gets its size.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        matrix.reset();
        // Before layout, getWidth and getHeight are 0, so this moves the bitmap by minus half its
        // size; the first onSizeChanged, with old sizes 0, then adds half the view. For a 100 by
        // 80 bitmap in a 400 by 300 view, that is -50, -40 plus 200, 150, which puts the top-left
        // corner at 150, 110, the centred place.
        matrix.postTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Shifting by half the change in size keeps the sticker in the same place relative to the
        // view's centre.
        matrix.postTranslate((w - oldw) / 2f, (h - oldh) / 2f);
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The sticker's corners on the view, clockwise from top-left, as x, y pairs.
     */
    private float[] corners() {
        float[] points = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] p = corners();
            for (int i = 0; i < 8; i += 2) {
                // Visits the four corners in turn; the modulo wraps the last edge from the
                // bottom-left corner back to the top-left one.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            canvas.drawBitmap(deleteBitmap, p[0] - deleteBitmap.getWidth() / 2f, p[1] - deleteBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(resizeBitmap, p[4] - resizeBitmap.getWidth() / 2f, p[5] - resizeBitmap.getHeight() / 2f, null);
        }
    }

    private boolean isOnHandle(Bitmap handle, float hx, float hy, float x, float y) {
        // Each handle counts as a circle of half its width, centred on its corner.
        return Math.hypot(x - hx, y - hy) <= handle.getWidth() / 2f;
    }

    private boolean isInBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap coordinates lets a plain rectangle test work for a
        // scaled or rotated sticker.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] p = corners();
        // The centre of the sticker: the middle of its diagonal.
        float cx = (p[0] + p[4]) / 2, cy = (p[1] + p[5]) / 2;
        switch (event.getActionMasked()) {
            // The handles are tested before the body, and only in edit mode, so a touch on a
            // handle's corner does not count as a drag.
            case MotionEvent.ACTION_DOWN:
                isInResize = false;
                if (isInEdit && isOnHandle(deleteBitmap, p[0], p[1], x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (isInEdit && isOnHandle(resizeBitmap, p[4], p[5], x, y)) {
                    isInResize = true;
                    lastLength = (float) Math.hypot(x - cx, y - cy);
                    lastDegree = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                } else if (isInBitmap(x, y)) {
                    if (operationListener != null) {
                        if (!isInEdit) {
                            operationListener.onEdit(this);
                        }
                        operationListener.onTop(this);
                    }
                } else {
                    // Returning false on the down event means the rest of that gesture is not sent
                    // here, so it reaches the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isInResize) {
                    float length = (float) Math.hypot(x - cx, y - cy);
                    float degree = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    // Scales by the ratio of the new distance from the centre to the last one:
                    // moving from 100 to 150 pixels away scales by 1.5. The rotation is the change
                    // in angle.
                    matrix.postScale(length / lastLength, length / lastLength, cx, cy);
                    matrix.postRotate(degree - lastDegree, cx, cy);
                    lastLength = length;
                    lastDegree = degree;
                } else {
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
        }
        // Saved after every event, including the down event, so the first move drags by its
        // distance from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
