package com.fenvenex.progressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Search spinner in the header: a turning arc between spin() and stopSpinning().
 */
public class CustomeProgressbar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean spinning;
	private int angle;

	public CustomeProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	public void spin() {
		spinning = true;
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (spinning) {
			canvas.drawArc(4, 4, getWidth() - 4, getHeight() - 4, angle, 270, false, paint);
			angle = (angle + 10) % 360;
			invalidate();
		}
	}
}
