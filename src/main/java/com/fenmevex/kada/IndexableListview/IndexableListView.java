/*
 * Draws a section index over a ListView and turns touches on it into jumps. getSections yields the
 * adapter's sections only while the index is enabled and the adapter is a SectionIndexer; when it
 * yields null, drawing and touch handling behave as a plain list. A touch that starts inside the
 * right-hand 24 dp strip stays with the index until the next down event.
 */
package com.fenmevex.kada.IndexableListview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView that, once setFastScrollEnabled(true), draws its SectionIndexer adapter's sections
 * down the right edge. A touch there selects the first row of the touched section.
 */
public class IndexableListView extends ListView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float indexWidth;
	private boolean indexEnabled;
	private boolean indexing;

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		indexWidth = 24 * getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		indexEnabled = enabled;
		invalidate();
	}

	private Object[] getSections() {
		return indexEnabled && getAdapter() instanceof SectionIndexer ? ((SectionIndexer) getAdapter()).getSections() : null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Object[] sections = getSections();
		if (sections == null) {
			return;
		}
		// Sections share the height evenly: 1000 px over 25 sections gives 40 px each. The text is
		// 80% of the smaller of that height and the strip width.
		float h = (float) getHeight() / sections.length;
		paint.setTextSize(Math.min(h, indexWidth) * 0.8f);
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(sections[i].toString(), getWidth() - indexWidth / 2, h * i + (h + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Object[] sections = getSections();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			indexing = sections != null && ev.getX() > getWidth() - indexWidth;
		}
		if (!indexing || sections == null) {
			return super.dispatchTouchEvent(ev);
		}
		// Y maps to a section by proportion and is clamped, so a drag above or below the view
		// picks the first or last section.
		int section = Math.max(0, Math.min(sections.length - 1, (int) (ev.getY() * sections.length / getHeight())));
		setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
		return true;
	}
}
