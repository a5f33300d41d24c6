/*
 * Draws tiled, rotated text over an activity or a given ViewGroup. A single shared instance holds
 * text, colour, size and rotation, set through chainable setters. Each show call copies those
 * settings into a new WatermarkDrawable and installs it as the background of a new full-size
 * FrameLayout added as the last child of the target. The drawable fills the view by drawing rows
 * of repeated text on a rotated canvas, long enough to cover the view's diagonal.
 */
package com.calratra.photorecover.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class Watermark {
    private String mText = "";
    private int mTextColor = 0xAEAEAEAE;
    private float mTextSize = 52f;
    private float mRotation = -25;


    static private Watermark sInstance = null;

    private Watermark() {
    }

    public static Watermark getInstance() {
        if (sInstance == null) {
            synchronized (Watermark.class) {
                sInstance = new Watermark();
            }
        }
        return sInstance;
    }

    public Watermark setText(String text) {
        mText = text;
        // Returns the shared instance so setter calls can be chained.
        return sInstance;
    }

    public Watermark setTextColor(int textColor) {
        mTextColor = textColor;
        return sInstance;
    }

    public Watermark setTextSize(float textSize) {
        mTextSize = textSize;
        return sInstance;
    }

    public Watermark setRotation(float rotation) {
        mRotation = rotation;
        return sInstance;
    }

    public void show(Activity act) {
        show(act, mText);
    }

    public void show(Activity act, String text) {
        // Settings are copied into the drawable now, so later setter calls do not change overlays
        // already shown.
        WatermarkDrawable wmdrawable = new WatermarkDrawable();
        wmdrawable.mText = text;
        wmdrawable.mTextColor = mTextColor;
        wmdrawable.mTextSize = mTextSize;
        wmdrawable.mRotation = mRotation;

        ViewGroup contentView = act.findViewById(android.R.id.content);
        FrameLayout view = new FrameLayout(act);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setBackground(wmdrawable);
        // Added as the last child, the overlay is drawn above the existing content; each call adds
        // one more overlay.
        contentView.addView(view);
    }

    public void show(ViewGroup parent, Activity act, String text) {
        WatermarkDrawable wmdrawable = new WatermarkDrawable();
        wmdrawable.mText = text;
        wmdrawable.mTextColor = mTextColor;
        wmdrawable.mTextSize = mTextSize;
        wmdrawable.mRotation = mRotation;

        FrameLayout view = new FrameLayout(act);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setBackground(wmdrawable);
        parent.addView(view);
    }

    private class WatermarkDrawable extends Drawable {
        private Paint mPaint = new Paint();
        private String mText;
        private int mTextColor;
        private float mTextSize;
        private float mRotation;

        @Override
        public void draw(Canvas canvas) {
            // Right and bottom serve as width and height, which holds when bounds start at 0,0, as
            // they do for a view background.
            int cw = getBounds().right;
            int ch = getBounds().bottom;
            // The diagonal is the longest span the rotated text may need to cover; a 1080x1920
            // view gives maxLength 2202 and textHeight 220, so 10 rows at y 220 to 2200.
            int maxLength = (int) Math.sqrt(cw * cw + ch * ch);
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(mTextSize);
            mPaint.setAntiAlias(true);
            float length = mPaint.measureText(mText);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.rotate(mRotation);
            float posX;//字体绘制时的开始坐标x,这里需要设置为负值，才能让文字布满屏幕
            int posY;//字体开始绘制的坐标y
            int textHeight = maxLength / 10;//字符串之间的行间距
            int rowTimes = 0;//字符串的打印行数

            // rowTimes is incremented once per row in the inner loop's initializer, and copies are
            // spaced two text widths apart; with text 200 px wide and cw 1080, row one starts at
            // -1080 and row two at -880, each stepping 400 until x reaches 1080.
            for (posY = textHeight; posY <= maxLength; posY += textHeight) {
                // 奇数行向右错开一个文字宽度
                for (posX = -cw + (rowTimes % 2) * length, rowTimes++; posX < cw; posX += 2 * length) {
                    canvas.drawText(mText, posX, posY, mPaint);
                }
            }
            canvas.save();
            canvas.restore();
        }

        /**
         * Alpha and colour filters are ignored; transparency comes only from the text colour.
         */
        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // Reported as translucent because only the text pixels are painted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
