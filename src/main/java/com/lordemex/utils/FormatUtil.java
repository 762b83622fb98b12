package com.lordemex.utils;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public class FormatUtil {

    /**
     * Text sizes (px) the views had before autoFixTextView first shrank them, so a recycled view
     * starts again from its own size.
     */
    private static final Map<TextView, Float> ORIGINAL_SIZES = new WeakHashMap<>();

    /**
     * Gson number (Double) to int, truncating. Callers pass map.get(key) cast to Double, which is
     * null when the key is missing; that reads as 0, the default of the int fields it fills.
     */
    public static int Double2Int(Double value) {
        return value == null ? 0 : value.intValue();
    }

    /**
     * Shrinks the text size of a one-line name until the text fits the view's width. Runs after
     * the view is laid out (posted), since the width is not known while binding.
     */
    public static void autoFixTextView(final TextView textView) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                Float original = ORIGINAL_SIZES.get(textView);
                if (original == null) {
                    original = textView.getTextSize();
                    ORIGINAL_SIZES.put(textView, original);
                }
                int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (available <= 0) {
                    return;
                }
                String text = textView.getText().toString();
                Paint paint = new Paint(textView.getPaint());
                float size = original;
                paint.setTextSize(size);
                while (size > 1f && paint.measureText(text) > available) {
                    size -= 1f;
                    paint.setTextSize(size);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        });
    }
}
