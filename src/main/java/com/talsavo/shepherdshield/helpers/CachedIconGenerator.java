package com.talsavo.shepherdshield.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;

import com.google.maps.android.ui.IconGenerator;

/**
 * An IconGenerator (maps-utils) that keeps the icons it has made, one per text, so markers with
 * the same text (a cluster size, or no text) share one bitmap instead of drawing a new one each
 * time. Changing the content view or background empties the cache; the cached icons assume the
 * content view itself is not changed in between (for example by giving its image view another
 * picture).
 */
public class CachedIconGenerator {

    private static final int MAX_ICONS = 64;
    /** Key of the icon made without text; the texts themselves are stored with a leading "t". */
    private static final String NO_TEXT = "n";

    private final IconGenerator iconGenerator;
    private final LruCache<String, Bitmap> icons = new LruCache<>(MAX_ICONS);

    public CachedIconGenerator(Context context) {
        iconGenerator = new IconGenerator(context);
    }

    public void setContentView(View contentView) {
        iconGenerator.setContentView(contentView);
        icons.evictAll();
    }

    public void setBackground(Drawable background) {
        iconGenerator.setBackground(background);
        icons.evictAll();
    }

    /**
     * The icon of the content view as it is, without text.
     */
    public Bitmap makeIcon() {
        Bitmap icon = icons.get(NO_TEXT);
        if (icon == null) {
            icon = iconGenerator.makeIcon();
            icons.put(NO_TEXT, icon);
        }
        return icon;
    }

    /**
     * The icon with the given text in the content view's text view (id amu_text), if it has one.
     */
    public Bitmap makeIcon(CharSequence text) {
        if (text == null) {
            return makeIcon();
        }
        String key = "t" + text;
        Bitmap icon = icons.get(key);
        if (icon == null) {
            icon = iconGenerator.makeIcon(text);
            icons.put(key, icon);
        }
        return icon;
    }
}
