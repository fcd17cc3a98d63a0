/*
 * Draws a bitmap that drops down the view frame by frame: each onDraw places and paints the image,
 * then posts frameRunnable, whose invalidate call triggers the next onDraw. The x and y fields
 * persist between frames, so the first draw sets a start point and each later draw moves the image
 * further down.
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

import com.fenmevex.kada.ProductFeatureActivity;

public class AnimatedView extends ImageView {
	private Context mContext;
	private Handler frameHandler;
	int x=-1;
	int y=-1;

	private int xVelocity = 20;
	private int yVelocity = 25;

	/**
	 * Used as the delay in milliseconds before the next redraw, not as a count of frames per
	 * second.
	 */
	private final int FRAME_RATE = 60;
	
	private BitmapDrawable imageAnimation;

	public AnimatedView(Context context,AttributeSet attrs,BitmapDrawable bitmap)

	{
		super(context,attrs);
		mContext = context;
		frameHandler = new Handler();

		imageAnimation = bitmap;


	}



	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas c) {
		BitmapDrawable animBasketImage=imageAnimation;

		
	// Only the first draw enters here, because x is set to 35 and never goes negative again.
	if(x<0&&y<0){ 
        x=35;
        y=ProductFeatureActivity.animY-50;
		} else {
			// Horizontal position is taken from the screen width
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();  // deprecated
	        

			x=(width / 2)-55;
			// Moves 25 pixels per frame; for example, with animY at 400 the image starts at y 350,
			// then draws at 375, then 400.
			y=y+yVelocity;
	        
	        // Stop scheduling frames once the image leaves the view vertically
	        if ((y > getHeight()-animBasketImage.getBitmap().getHeight())){

				frameHandler.removeCallbacks(frameRunnable);
	        }else if(y <0){	    	   
	     		frameHandler.removeCallbacks(frameRunnable);
	        }
	       
	    }

		
		 c.drawBitmap(animBasketImage.getBitmap(), x, y, null);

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
