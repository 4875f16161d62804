/*
 * Draws a score bar: a rounded strip filled with a four-colour gradient across the measured width,
 * plus a red rounded label reading the beaten-users percentage, placed where that percentage falls
 * along the bar. onMeasure stores the size in mWidth and mHeight, setPercent stores the value and
 * requests a redraw, and onDraw reads all three, so drawing relies on a measure pass having run
 * first. Label text size and corner radius are chosen from the pixel count of the default display.
 */
package com.welvozo.shequ.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;

public class MyScoreView extends View{  
    //进度条颜色渐变  
    private static final int[] SECTION_COLORS = {Color.parseColor("#ff3300"), Color.parseColor("#feac00"), Color.parseColor("#ffd901"), Color.parseColor("#43cef3"), };  
    private int currentPercent;  
    private Paint mPaint;  
    private int mWidth;  
    private int mHeight;  
    private int mDescRectWidth = 120;  
    private int mRadius = 30;  
  
/**
 * Kept so onDraw can cast it to Activity to reach the window manager, so the view must be created
 * with an Activity context or drawing throws ClassCastException.
 */
Context mParent;
    public MyScoreView(Context context) {  
        super(context);  
        mParent=context;
        initView(context);  
    }  
    public MyScoreView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        mParent=context;
        initView(context);  
    }  
    public MyScoreView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        mParent=context;
        initView(context);  
    }  
  
    private void initView(Context context) {  
    }  
  
    @Override  
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas);  
        //默认外框，有渐变  
        
        Display mDisplay = ((Activity)mParent).getWindowManager().getDefaultDisplay();
    	int W =mDisplay.getWidth();  
		int H =mDisplay.getHeight();
        mPaint = new Paint();  
        mPaint.setAntiAlias(true);  
        //渐变条的初始x和y，分别是控制外框大小  
        LinearGradient shader = new LinearGradient(3,3,mWidth-3,mHeight-3, SECTION_COLORS,null, Shader.TileMode.MIRROR);  
        // With null positions the four colours are spread evenly along the diagonal from (3,3) to
        // (mWidth-3, mHeight-3), and MIRROR repeats the ramp in reverse beyond those ends.
        mPaint.setShader(shader);  
        //绘制背景外框,前两个参数是坐标  
        RectF rectProgressBg = new RectF(3,10,mWidth-3,(mHeight/3));  
        // The strip runs from y=10 down to a third of the height; with mHeight 45 that is 10 to
        // 15.
        canvas.drawRoundRect(rectProgressBg, 15, 15, mPaint);  
          
        // The multiply and divide are done in int before the float conversion: mWidth 500 at 37
        // percent gives 18500/100 = 185, the x where the label starts.
        float curWidth = mWidth * currentPercent / 100;  
        mPaint = new Paint();  
        String desc = String.format("打败%s用户", (currentPercent+"%"));  
        Rect rect = new Rect();  
        // Bounds come from a fresh Paint at its default text size, before any size is set below,
        // and are then scaled by dipToPx to give the label width.
        mPaint.getTextBounds(desc, 0, desc.length(), rect);  
        int descRectWidth = dipToPx(rect.width());  
        // Only the right edge is clamped: with mWidth 500, label width 150 and 90 percent, 450+150
        // exceeds 500, so the label starts at 350 and ends flush with the view.
        if (descRectWidth + curWidth > mWidth){  
            curWidth = mWidth - descRectWidth;  
        }  
        mPaint.setColor(Color.RED);  
        mPaint.setAntiAlias(true);  
        RectF descRect = new RectF(curWidth, 0, descRectWidth + curWidth,(mHeight/3)+10);  
        
        //按屏幕像素总数绘制百分比背景并选择字号
        switch(W*H){
	    	// A case is taken only on an exact match of width times height, and any other product
	    	// falls to default with text size 20 and corner radius 20; every branch draws the
	    	// rectangle while the paint is still red.
	    	case 384000:
	    		canvas.drawRoundRect(descRect, 10, 10, mPaint);  
	    		mPaint.setTextSize(14);  
	    		break;
	    	case 409920:
	    		canvas.drawRoundRect(descRect, 10, 10, mPaint);  
	    		mPaint.setTextSize(13);  
	    		break;
	    	case 852480:	
	    		canvas.drawRoundRect(descRect, 10, 10, mPaint);  
	    		mPaint.setTextSize(15);  
	    		break;
	    	case 921600:	
	    		canvas.drawRoundRect(descRect, 10, 10, mPaint);  
	    		mPaint.setTextSize(15);  
	    		break;
	    	case 1024000:	
	    		canvas.drawRoundRect(descRect, 10, 10, mPaint);  
	    		mPaint.setTextSize(16);  
	    		break;
	    	case 2073600:	
	    		mPaint.setTextSize(28);  
	    		canvas.drawRoundRect(descRect, 20, 20, mPaint);  
	    		break;
	    	case 2188800:	
	    		mPaint.setTextSize(24);  
	    		canvas.drawRoundRect(descRect, 16, 16, mPaint);  
	    		break;
	    	case 2304000:	
	    		mPaint.setTextSize(32);  
	    		canvas.drawRoundRect(descRect, 20, 20, mPaint);  
	    		break;
	    	case 3686400:	
	    		mPaint.setTextSize(35);  
	    		canvas.drawRoundRect(descRect, 25, 25, mPaint);  
	    		break;
	    		default:
	    			canvas.drawRoundRect(descRect, 20, 20, mPaint);  
	    			mPaint.setTextSize(20);  
	    			break;
        }
          
        //绘制百分比文字，根据大小动态计算  
        mPaint.setColor(Color.WHITE);  
        System.out.println("---------------->W+H"+W+H);
        // The baseline sits at a third of the height, level with the strip's bottom, and the text
        // starts 12px inside the label's left edge.
        canvas.drawText(desc, curWidth + 12, mHeight/3, mPaint);  
    }  
  
    /** 
     * 兼容不同分辨率，转px单位 
     */  
    private int dipToPx(int dip){  
        // Rounds half away from zero: at density 1.5, 15 gives 22.5+0.5 = 23 and -3 gives -4.5-0.5
        // = -5.
        float scale = getContext().getResources().getDisplayMetrics().density;  
        return (int) (dip * scale + 0.5f * (dip >= 0 ? 1 : -1));  
    }  
      
    /** 
     * 设置百分比 
     */  
    public void setPercent(int percent){  
        // There is no range check, and values over 100 are pulled back only by the right-edge
        // clamp in onDraw.
        currentPercent = percent;  
        invalidate();  
    }  
  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);  
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);  
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);  
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);  
  
        //显式指定父布局给的宽高  
        if(widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST){  
            mWidth = widthSize;  
        }else{  
            // UNSPECIFIED width gives a zero width.
            mWidth = 0;  
        }  
        //如果AT_MOST或是UNSPECIFIED，指定控件高为15dp  
        if(heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED){  
            // AT_MOST or UNSPECIFIED height ignores the offered size and uses 15dp, for example
            // 30px at density 2; only EXACTLY takes heightSize.
            mHeight = dipToPx(15);  
        }else{  
            mHeight = heightSize;  
        }  
        // The fields keep these values as well, because onDraw sizes the strip and the label from
        // them.
        setMeasuredDimension(mWidth, mHeight);  
    }  
      

}
