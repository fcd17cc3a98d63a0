/*
 * Runs the same drop animation as AnimatedView, but reads the bitmap from HomeActivity.imgDrawable
 * on every draw, so that static field must be set before this view draws. Redraws are chained
 * through frameHandler and frameRunnable, and x and y are kept across frames.
 */
package com.fenmevex.kada.IndexableListview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenmevex.kada.HomeActivity;
import com.fenmevex.kada.ProductFeatureActivity;

public class AnimatedViewProductDetails extends ImageView {
	private Context mContext;
	private Handler frameHandler;
	int x=-1;
	int y=-1;

	private int xVelocity = 20;
	private int yVelocity = 25;

	/**
	 * Delay in milliseconds between redraws; it is half of AnimatedView's delay with the same
	 * 25-pixel step, so the image falls faster.
	 */
	private final int FRAME_RATE = 30;

	public AnimatedViewProductDetails(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		frameHandler = new Handler();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas c) {
		BitmapDrawable ball = HomeActivity.imgDrawable;
		
	// Runs on the first draw only: the image starts 150 pixels in and 150 pixels above animY, so
	// an animY of 500 gives a y of 350.
	if(x<0&&y<0){ 
        x=150;
        y=ProductFeatureActivity.animY-150;
		} else {
			// Horizontal position is taken from the screen width
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();  // deprecated
	        

			// On later frames the image is recentred horizontally, 100 pixels left of the screen
			// midpoint.
			x=(width / 2)-100;
			y=y+yVelocity;
	        
	        // Stop scheduling frames once the image leaves the view vertically
	        if ((y > getHeight()-ball.getBitmap().getHeight())||(y <0)){	    	   
	     		frameHandler.removeCallbacks(frameRunnable);
	        }
	       
	    }

		
		 c.drawBitmap(ball.getBitmap(), x, y, null);

		// Update the frame
	    
		frameHandler.postDelayed(frameRunnable, FRAME_RATE);
	
	}

	private Runnable frameRunnable = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};
	
}
