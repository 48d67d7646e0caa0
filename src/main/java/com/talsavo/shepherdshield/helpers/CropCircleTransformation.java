/*
 * Crops each bitmap Glide hands it to the largest centred square. It paints the circle inscribed
 * in that square through a bitmap shader, so the corners stay transparent in an ARGB_8888 result,
 * taken from Glide's pool when one is available. The output size follows the source alone, because
 * outWidth and outHeight are not read.
 */
package com.talsavo.shepherdshield.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops an image to a circle: the largest centred square of the image,
 * with everything outside its inscribed circle transparent.
 */
public class CropCircleTransformation extends BitmapTransformation {

    /**
     * Glide puts this in its cache keys, so it has to stay unique and stable; if the drawing
     * changes while the id stays the same, images cached under the old drawing are still served.
     */
    private static final String ID = "com.talsavo.shepherdshield.helpers.CropCircleTransformation";

    public CropCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 300x200 source gives size 200, left 50 and top 0, so source columns 50 to 249
        // are kept.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int left = (toTransform.getWidth() - size) / 2;
        int top = (toTransform.getHeight() - size) / 2;

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // The pool returns null when it holds no bitmap of this size and config, and then a new
        // one is allocated.
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The shift maps the square's top-left corner to the result's origin; a square source
        // needs none.
        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);

        // For size 200 the circle has centre (100, 100) and radius 100, touching all four edges of
        // the result.
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        return result;
    }

    /**
     * Identifies this transformation in Glide's cache keys.
     */
    @Override
    public String getId() {
        return ID;
    }
}
