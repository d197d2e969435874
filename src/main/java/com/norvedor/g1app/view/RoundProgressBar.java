/*
 * Draws a grey ring and overlays a coloured arc for progress out of max, starting at the top and
 * going clockwise. The percentage is written in the middle. The ring sits in the square of the
 * smaller side, at the top left. setProgress stores the value in a volatile field and uses
 * postInvalidate, so any thread can drive it while onDraw runs on the UI thread.
 */
package com.norvedor.g1app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring filled clockwise from the top by progress out of max, with the percentage in its centre.
 * setProgress may be called from any thread: the storage screen calls it from a Timer.
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int roundColor = Color.rgb(220, 220, 220);
	private int roundProgressColor = Color.rgb(42, 157, 232);
	private float roundWidth;
	private int textColor = Color.rgb(51, 51, 51);
	private float textSize;
	private int max = 100;
	private volatile int progress;
	private boolean textIsDisplayable = true;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		// Ring width and text size are given in dp and turned into pixels here, for example 10 dp
		// at density 2 gives a 20 px stroke.
		roundWidth = 10 * density;
		textSize = 24 * density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = Math.min(getWidth(), getHeight()) / 2f;
		// The radius is pulled in by half the stroke so the whole ring stays inside the view: a
		// 200 px view with a 20 px stroke gets radius 90.
		float radius = centre - roundWidth / 2;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);

		// The value is read once so the arc and the text agree even if setProgress runs during the
		// draw.
		int current = progress;
		paint.setColor(roundProgressColor);
		oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
		// The sweep is 360 * progress / max degrees from -90, which is the top. Progress 37 of 100
		// sweeps 133.2 degrees.
		canvas.drawArc(oval, -90, 360f * current / max, false, paint);

		if (textIsDisplayable) {
			String text = (int) (current * 100f / max) + "%";
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// The text is centred horizontally by its measured width. Adding half the text size to
			// the baseline places it roughly in the vertical middle.
			canvas.drawText(text, centre - paint.measureText(text) / 2, centre + textSize / 2,
					paint);
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}
}
