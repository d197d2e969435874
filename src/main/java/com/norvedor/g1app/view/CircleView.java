/*
 * Draws a row of three dots spaced evenly across the padded width, with one dark dot stepping to
 * the next every 300 ms while running. start() resets to the first dot and schedules stepTask.
 * stepTask reposts itself only while running is true, so stop() and detaching both end the loop.
 */
package com.norvedor.g1app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots lit one after another while something is in progress ("正在连接..."): start() runs
 * the animation, stop() ends it.
 */
public class CircleView extends View {

	private static final int DOTS = 3;
	private static final long STEP_MS = 300;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean running = false;
	private int current = 0;

	private final Runnable stepTask = new Runnable() {
		@Override
		public void run() {
			if (running) {
				// The lit dot wraps around: 0, 1, 2, 0 and so on.
				current = (current + 1) % DOTS;
				invalidate();
				postDelayed(this, STEP_MS);
			}
		}
	};

	public CircleView(Context context) {
		super(context);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void start() {
		// The guard keeps repeated start() calls from queuing a second stepTask, which would make
		// the dot step twice as fast.
		if (!running) {
			running = true;
			current = 0;
			invalidate();
			postDelayed(stepTask, STEP_MS);
		}
	}

	public void stop() {
		running = false;
		removeCallbacks(stepTask);
		invalidate();
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending step so the runnable does not outlive the window. Running stays true,
		// so the dots do not step again until stop() and start() are called.
		removeCallbacks(stepTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float cell = w / (float) DOTS;
		// Each dot gets a third of the width. For a width of 90 and a height of 20 the cell is 30
		// and the radius is min(30, 20) / 4 = 5.
		float radius = Math.min(cell, h) / 4f;
		float cy = getPaddingTop() + h / 2f;
		for (int i = 0; i < DOTS; i++) {
			// The lit dot is dark; the others are light grey. When stopped all dots are light.
			paint.setColor(running && i == current ? 0xFF333333 : 0xFFBBBBBB);
			canvas.drawCircle(getPaddingLeft() + cell * i + cell / 2f, cy, radius, paint);
		}
	}

}
