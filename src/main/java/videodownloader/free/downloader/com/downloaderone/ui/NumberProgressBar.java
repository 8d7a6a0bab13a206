/*
 * Draws a thin horizontal bar with the percentage text placed right after the reached part. The
 * setters change max or progress and call invalidate, so onDraw repaints from the new values.
 * Values out of range are ignored, not clamped: a max of 0 or less, or a progress below 0 or above
 * max, leaves the old value.
 */
package videodownloader.free.downloader.com.downloaderone.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar that shows its progress as a percentage at the end of the reached
 * part.
 */
public class NumberProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        unreachedPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        textPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percentage; for example, progress 37 of max 200 gives 3700 / 200 = 18%.
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        // The text width is taken out of the track so the label always fits. For example, width
        // 300, paddings 10 and text 40 leave 240; progress 50 of 100 ends the reached part at 10 +
        // 120 = 130. The text then spans 130 to 170, and the unreached part runs from 170 to 290.
        float barWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float reachedEnd = getPaddingLeft() + barWidth * progress / max;
        float centerY = getHeight() / 2f;
        // Half the bar's thickness, 2 dp, so the bar is 4 dp tall around the vertical center.
        float half = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(getPaddingLeft(), centerY - half, reachedEnd, centerY + half, reachedPaint);
        canvas.drawRect(reachedEnd + textWidth, centerY - half, getWidth() - getPaddingRight(), centerY + half, unreachedPaint);
        // Subtracting the mean of ascent and descent centers the glyphs vertically on centerY.
        canvas.drawText(text, reachedEnd, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
