/*
 * An ImageView that pans and pinch-zooms by moving and resizing its own frame against a screen
 * size given through setScreen_W and setScreen_H. onTouchEvent sends a first touch to the
 * double-tap check or startDrag, a second finger to startZoom, and moves to handleMove. handleMove
 * either shifts the frame, but only along axes the image fully covers, or resizes it through
 * applyZoom. A zoom-out that leaves the screen uncovered sets needsReset, so lifting a finger runs
 * ZoomAnimTask. The screen size should be set before setImageBitmap, since the minimum size is
 * copied from it then.
 */
package cn.net.qualeza.inurse.discover.casefolder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CasePicDragImageView extends ImageView {

    /*
     * 可放大位图的控件
     */
	
    private TouchMode touchMode = TouchMode.NONE;
    
    /**
     * Stays 0 until setScreen_H is called.
     */
    private int screenHeight;
    
    private int screenWidth;
    /**
     * The screen width copied at setImageBitmap time; zooming out only continues while the view is
     * at least this wide.
     */
    private int minWidth;
    
    /**
     * Three times the bitmap width; zooming in only continues while the view is no wider than
     * this.
     */
    private int maxWidth;
    
    private int minHeight;
    
    private int maxHeight;
    
    private int bitmapHeight;
    
    private int bitmapWidth;
    
    /**
     * 拖动开始时的控件边界
     */
    private int startTop, startBottom, startLeft, startRight;
    
    /**
    *    移动边缘坐标
    */
    private int frameTop, frameBottom, frameLeft, frameRight;
    /**
     *        拖动起点与最近一次的触摸坐标
     */	
    private int dragStartX, dragStartY, lastRawX, lastRawY;
    /**
     * 初始坐标
     */
    int initialLeft = -1, initialRight = -1, initialTop = -1, initialBottom = -1;
    
    /**
     * True when the frame covers the screen from top to bottom; vertical dragging only happens
     * while this is set.
     */
    private boolean verticallyFilled = false;
    
    private boolean horizontallyFilled = false;
    
    /**
     * Set when a zoom-out step was clamped at the left or right screen edge; read through
     * getOverHorizon.
     */
    private boolean overRightEdge, overLeftEdge;
    
    //记录是否需要复位
    private boolean needsReset = false;
    
    Activity hostActivity;
    
    /**
     * Finger spacing at the last applied zoom step, so each ratio is relative to the previous step
     * and not to the start of the gesture.
     */
    private float lastDistance;
    
    private float scaleRatio;
    
    private float currentDistance;
    
    private ZoomAnimTask zoomTask;
    
    //计数器，判断是否双击
	private int clickCount = 0;
	
	//记录点击时间戳
	private long firstClickTime, secondClickTime;
  
	public CasePicDragImageView(Context context) {
		super(context);
		
		overLeftEdge = false;
    	overRightEdge = false;
	}

	public CasePicDragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	private void applyLayout(int left, int top, int right, int bottom) {
        layout(left,top,right,bottom);
    }  
	
	// Overridden here so that LayoutFrameRunnable, in this package, may call it.
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		return super.setFrame(l, t, r, b);
	}
	
	/**
	 * Counts presses. A second press less than 500 ms after the first returns true and resets the
	 * count. A slower second press becomes the new first press.
	 */
	private boolean checkDoubleClick(MotionEvent event){
		clickCount++;
		if(clickCount == 1){
			firstClickTime = (int) System.currentTimeMillis();
		}else if(clickCount == 2){
			secondClickTime = (int) System.currentTimeMillis();           
			if(secondClickTime - firstClickTime < 500){	            			
				Log.i("View", "double click"); 
				clickCount = 0;
				firstClickTime = 0;
				secondClickTime = 0;
				return true;
			}else{  
				clickCount = 1;
				firstClickTime = secondClickTime;                    
			}
		}
		return false;
	}
	
	/**
	 * Hands the current bounds to ZoomAnimTask, which runs the animation back, and clears
	 * needsReset so the next pointer-up does not start it again.
	 */
	public void animateBackToBounds() {
		zoomTask = new ZoomAnimTask(this, screenWidth, getWidth(), getHeight());
		zoomTask.setStartBounds(getLeft(), getTop(), getRight(), getBottom());
		
		zoomTask.execute();
		needsReset = false;
	}
	
	/**
	 * Saves the raw start point and the frame at the start, so handleMove offsets from these
	 * rather than adding up small moves.
	 */
	void startDrag(MotionEvent event) {
		touchMode = TouchMode.DRAG;
		lastRawX = (int) event.getRawX();  
        lastRawY = (int) event.getRawY();
        
        dragStartX = (int) event.getRawX();
        dragStartY = (int) event.getRawY();
        
        startLeft = getLeft();
        startTop = getTop();
        startRight = getRight();
        startBottom = getBottom();
	}
	
	/**
	 * Each step moves every side by a quarter of the size times abs(1 - scale). For example, width
	 * 800 and scale 1.2 give plusWidth (int)(160.0) / 4 = 40, so the width grows to 880. Returns
	 * true only when a zoom-out step was clamped at a horizontal edge.
	 */
	boolean applyZoom(float scale) {
		boolean consumed = false;
		
		int plusWidth = (int) (getWidth() * Math.abs(1 - scale)) / 4;
		int plusHeight = (int) (getHeight() * Math.abs(1 - scale)) / 4;
		
		if (scale > 1) {
			Log.e("View", "zoom max if");
			Log.e("View", "iamge w " + getWidth());
			Log.e("View", "max " + maxWidth);
			Log.e("View", "max " + maxHeight);
		}
		
		// The check uses the width before the step, so the last step can go past maxWidth.
		if(scale > 1 && getWidth() <= maxWidth) {
			frameLeft = getLeft() - plusWidth;
			frameTop = getTop() - plusHeight;
			frameRight = getRight() + plusWidth;
			frameBottom = getBottom() + plusHeight;
			
			setFrame(frameLeft, frameTop, frameRight, frameBottom);
			
			//判断此时的填充方向
			if (frameTop <= 0 && frameBottom >= screenHeight) {
				verticallyFilled = true;
			} else {
				verticallyFilled = false;
			}
			
			if(frameLeft <= 0 && frameRight >= screenWidth) {
				horizontallyFilled = true;
			} else {
				horizontallyFilled = false;
			}
		} else if (scale < 1 && getWidth() >= minWidth) {
			frameLeft = getLeft() + plusWidth;
			frameTop = getTop() + plusHeight;
			frameRight = getRight() - plusWidth;
			frameBottom = getBottom() - plusHeight;
			
			//如果在缩放的时候达到了上下边缘的临界值
			if (verticallyFilled && (frameTop > 0)) {
				//复位临界值
				frameTop = 0;
				frameBottom = getBottom() - 2 * plusHeight;
				
				if (frameBottom < screenHeight) {
					frameBottom = screenHeight;
					verticallyFilled = false;
				}
			}
				
			if (verticallyFilled && (frameBottom < screenHeight)) {
				frameBottom = screenHeight;
				frameTop = getTop() + 2 * plusHeight;
				
				if (frameTop > 0) {
					frameTop = 0;
					verticallyFilled = false;
				}
			}
				
			// The same pinning as for the top and bottom, applied to the left and right edges.
			// Here it also flags the edge and makes the method return true.
			if (horizontallyFilled && frameLeft >= 0) {
				frameLeft = 0;
				frameRight = getRight() - 2 * plusWidth;
				
				if (frameRight <= screenWidth) {
					frameRight = screenWidth;
					horizontallyFilled = false;
				}
			    overLeftEdge = true;
			    consumed = true;
			} else {
				overLeftEdge = false;
			}
			
			if (horizontallyFilled && frameRight <= screenWidth) {
				frameRight = screenWidth;
				frameLeft = getLeft() + 2 * plusWidth;
				
				if (frameLeft >= 0) {
					frameLeft = 0;
					horizontallyFilled = false;
				}
				
				overRightEdge = true;
				consumed = true;
			} else {
				overRightEdge = false;
			}
			
			// The frame is applied either way; needsReset is set only when neither axis is still
			// covered, so pointer-up animates the image back.
			if (!horizontallyFilled && !verticallyFilled) {
				setFrame(frameLeft, frameTop, frameRight, frameBottom);
				needsReset = true;
			} 
			else {
				setFrame(frameLeft, frameTop, frameRight, frameBottom);
			}				
		}
		
		return consumed;
	}
	
	/**
	 * Zoom mode starts only when exactly two pointers are down.
	 */
	void startZoom(MotionEvent event) {
		if(event.getPointerCount() == 2){
			touchMode = TouchMode.ZOOM;  
			lastDistance = pointerSpacing(event);
		}
	}
	
	/**
	 * In drag mode, the new frame is the start frame plus the finger's total offset, clamped so a
	 * covered axis never shows a gap. For example, screen width 720, width 1000, start left -200
	 * and a drag of +300 give left 100, which is clamped to left 0 and right 1000. In zoom mode,
	 * spacing changes of 5 px or less are ignored.
	 */
	boolean handleMove(MotionEvent event) {
		boolean consumed = false;
    	if(touchMode == TouchMode.DRAG){ 
    		Log.e("View", "drag----------");
            lastRawX = (int) event.getRawX();  
            lastRawY = (int) event.getRawY();
            
            int spaceX = lastRawX - dragStartX;
            int spaceY = lastRawY - dragStartY;
            
            Log.e("View", "space x " + (spaceX));
            Log.e("View", "space y " + (spaceY));
            
            int movedLeft = startLeft + spaceX;
            int movedTop = startTop + spaceY;
            int movedRight = startRight + spaceX;
            int movedBottom = startBottom + spaceY;
            
            Log.e("View", "move crpos 111111  l: " + movedLeft + " t:" + movedTop + " r:" + movedRight + " b: " + movedBottom);
            Log.e("View", "i w = " + getWidth() + " h =" + getHeight());
            
            //check area
            if (horizontallyFilled) {
            	if (movedLeft >= 0)	{
            		movedLeft = 0;
            		movedRight = getWidth();
            	}
            	
            	if(movedRight <= screenWidth) {
            		movedRight = screenWidth;
            		movedLeft = screenWidth - getWidth();
            	}
            } else {
            	movedLeft = getLeft();
            	movedRight = getRight();
            }
            
            if (verticallyFilled) {
            	if (movedTop >= 0) {
            		movedTop = 0;
            		movedBottom = getHeight();
            	}
            	
            	if(movedBottom <= screenHeight) {
            		movedBottom = screenHeight;
            		movedTop = screenHeight - getHeight();
            	}
            } else {
            	movedTop = getTop();
            	movedBottom = getBottom();
            }
            
            // When neither axis is covered, the image does not move.
            if (horizontallyFilled || verticallyFilled) {
            	Log.e("View", "move crpos 2222222222 l: " + movedLeft + " t:" + movedTop + " r:" + movedRight + " b: " + movedBottom);
            	applyLayout(movedLeft, movedTop, movedRight, movedBottom);
            }
            
            lastRawX = (int) event.getRawX();  
            lastRawY = (int) event.getRawY();
    	} else if(touchMode == TouchMode.ZOOM) {
    		currentDistance = pointerSpacing(event);
    		if(Math.abs(currentDistance - lastDistance)>5f){
    			scaleRatio = currentDistance / lastDistance;
    			consumed = applyZoom(scaleRatio);
    			lastDistance = currentDistance;
    		}
    	}
    	
    	return consumed;
	}
	
	/** 
     * 计算两指之间的距离 
     */ 
    float pointerSpacing(MotionEvent event) {  
        float x = event.getX(0) - event.getX(1);  
        float y = event.getY(0) - event.getY(1);  
        return FloatMath.sqrt(x * x + y * y);  
    }
    
    boolean getOverHorizon() {
    	return overLeftEdge | overRightEdge;
    }
    
    public int getScreenWidth() {
    	return screenWidth;
    }
    
	/**
	 * Records the bounds of the first layout only; -1 marks them as not yet set.
	 */
	protected void onLayout(boolean change, int left, int top, int right, int bottom) {
		super.onLayout(change, left, top, right, bottom);
		//get init coodinate
		if(initialTop == -1){
			initialTop = top;
			initialLeft = left;
			initialBottom = bottom;
			initialRight = right;
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		
		//触摸控件放大缩小	
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_DOWN:
	        	Log.e("View", "action down");
	        	if(checkDoubleClick(event)){
	        		//检测双击动作
	        		Log.e("View", " 0 0 " + screenWidth + " " + screenHeight);
	        		// screenWidth / getWidth() is integer division. For example, 720 / 1000 gives
	        		// 0, so applyZoom gets scale 0 and each side moves in by a quarter of the
	        		// size, as long as the width is at least minWidth.
	        		float scale = screenWidth / getWidth();
	        		if (screenWidth < getWidth()) {
	        			applyZoom(scale);
	        		}
	        	} else {
	        		//滑动动作
	        		startDrag(event);
	        		//record the dragstart x,y;
	        	}
	        	break;  
	        case MotionEvent.ACTION_UP:
        		Log.e("View", "action up");
        		touchMode = TouchMode.NONE;  
        		break;
	        case MotionEvent.ACTION_POINTER_DOWN:
        		Log.e("View", "action pointr down");
        		startZoom(event);
	        	break;
	        case MotionEvent.ACTION_POINTER_UP:
	        	Log.e("View", "action pointer up");
	        	touchMode = TouchMode.NONE;
	        	if (needsReset) {
					animateBackToBounds();
				}
	        	break;
	        case MotionEvent.ACTION_MOVE: 
	        	consumed = handleMove(event);
	        	break;
	        	
        }
        
       super.onTouchEvent(event);
       //拖动中且移动被处理时，报告事件未被消费
       if (touchMode == TouchMode.DRAG && consumed) {
    	   return false;
       }
        return true;
	}

	/**
	 * Zoom limits: at most 3 times the bitmap size, at least the screen size. A null img (a file
	 * that could not be decoded) leaves the view empty and the limits as they were.
	 */
	public void setImageBitmap(Bitmap img) {
		super.setImageBitmap(img);
		if (img == null) {
			return;
		}
		//设置放大缩小的界限值
		bitmapWidth = img.getWidth();
		bitmapHeight = img.getHeight();
		
		//图像长宽放大3倍
		maxWidth = bitmapWidth * 3;
		maxHeight = bitmapHeight * 3;
		
		minWidth = screenWidth;
		minHeight = screenHeight;
	}
	
	/**
	 * Must be called before setImageBitmap for minHeight to take this value.
	 */
	public void setScreen_H(int screen_H) {
    	screenHeight = screen_H;
    }
	
    public void setScreen_W(int screen_W) {
    	screenWidth = screen_W;
    }
    
    public void setmActivity(Activity activity) {
    	hostActivity = activity; 	
    }
}
