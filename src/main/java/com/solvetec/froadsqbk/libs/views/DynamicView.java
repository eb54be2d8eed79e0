/*
 * Plays a one-shot frame animation. loadFrames decodes each drawable resource into a bitmap with a
 * fixed source rectangle and a movable destination rectangle, and the first onDraw starts a
 * Scroller that serves only as a clock. While the Scroller runs, computeScroll turns elapsed time
 * into a progress value and may reshape it with the interpolator. That progress fades the shared
 * paint, moves each frame along its cubic Bezier path and scales it about its centre, and each
 * step invalidates so drawing and computing keep alternating. The listener hears start, every
 * update and end, and with needRepeated set the cycle is rearmed after the end.
 */
package com.solvetec.froadsqbk.libs.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class DynamicView extends View{
    
    /**
     * Its offsets never change because startScroll is given zero distance; only its elapsed time
     * and finished state are read.
     */
    private Scroller scroller;
    /** 动画的持续时间 */
    private int animationTime = 1000;
    /** 绘制的帧集合 */
    private List<Bitmap> bitmaps;
    /** 每一帧的源矩形集合 */
    private List<Rect> bitmapRects;
    /** 每一帧的目标矩形集合 */
    private List<RectF> destRects;
    /** 每一帧的动画绘制路径集合 */
    private List<List<PointF>> motionPaths;
    /** 差值器 */
    private Interpolator interpolator;
    /** 动画是否已经启动 */
    private boolean started = false;
    /** 动画是否执行完毕 */
    private boolean scrollFinished = false;
    /** 可以简单的重新绘制，在没有定时刷新逻辑的时候用作定时刷新的作用 */
    private boolean needRepeated = false;
    /** 是否渐变 */
    private boolean fadeEnabled = false;
    /** 是否缩放 */
    private boolean scaleEnabled = false;
    /** 是否移动 */
    private boolean moveEnabled = false;
    
    
    private AnimationListener animationListener;
    
    /**
     * One paint is shared by all frames, so the fade alpha applies to every frame at once.
     */
    private Paint paint;
    
    public DynamicView(Context context) {
        this(context, null);
    }

    public DynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DynamicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        scroller = new Scroller(context);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        scroller = new Scroller(context);
    }
    
    /** 
     * 计算贝塞尔插值中的一个点
     */
    private double bezierValue(float a, float b, float c, float d, float t) {
        // Cubic Bernstein form: t = 0 gives a, t = 1 gives d, and t = 0.5 gives 0.125a + 0.375b +
        // 0.375c + 0.125d, so b and c pull the curve without it having to pass through them.
        return Math.pow(1 - t, 3) * a + 3 * (1 - t) * (1 - t) * t * b
                + 3 * (1 - t) * t * t * c + t * t * t * d;
    }
    
    /**
     * Covers the whole bitmap at its pixel size, e.g. 0,0,120,80 for a 120 by 80 bitmap.
     */
    private Rect bitmapBounds(Bitmap bmp, float density) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        return new Rect(0, 0, w, h);
    }

    /**
     * 创建动画的源矩形和目标矩形，源矩形固定不变，模拟Bitmap的原始矩形
     * 目标矩形根据动画的变化给源矩形定位
     * 如果scaleMode为true，则用0宽度和0高度来创建目标矩形
     * 
     * @param rect 源矩形
     * @param scaleMode 是否缩放
     * @param centerPoint 目标矩形的中心
     * @return  目标矩形
     */
    private RectF createRectF(Rect rect, boolean scaleMode, PointF centerPoint) {
        float halfW = rect.width() / 2.0f;
        float halfH = rect.height() / 2.0f;
        
        RectF rectF = null;
        // In scale mode the rectangle starts as a single point at the centre, so the frame is not
        // visible until computeScroll grows it.
        if(scaleMode) {
            rectF = new RectF(centerPoint.x, centerPoint.y, centerPoint.x, centerPoint.y);
        } else {
            // Otherwise a full-size rectangle is centred on the point, e.g. a 100 by 60 source at
            // (200,300) gives 150,270,250,330.
            rectF = new RectF(centerPoint.x - halfW, centerPoint.y - halfH, 
                    centerPoint.x + halfW, centerPoint.y + halfH);
        }
        
        return rectF;
    }
    
    /**
     * 将多帧的图片绘制
     * 
     * @param canvas 绘制的画布
     */
    private void drawBitmaps(Canvas canvas) {
        // bitmaps stays null until loadFrames runs, so drawing before then paints nothing; the
        // three lists are parallel, so index i pairs a bitmap with its own source and destination.
        if(bitmaps != null) {
            for(int i = 0; i < bitmaps.size(); i++) {
                canvas.drawBitmap(bitmaps.get(i), bitmapRects.get(i), destRects.get(i), paint);
            }
        }
    }
    
    /**
     * 利用贝塞尔差值计算当前帧的目标矩形
     * 
     * @param bitmapRect    源矩形
     * @param destRect      目标矩形
     * @param motionPath    当前帧的运动的贝塞尔点
     * @param deltaT        贝塞尔差值的变化率
     */
    private void interpolateRect(Rect bitmapRect, RectF destRect, List<PointF> motionPath, float deltaT) {
        // The destination keeps the source bitmap's size; only its centre moves along the path.
        float halfH = bitmapRect.height() / 2.0f;
        float halfW = bitmapRect.width() / 2.0f;
        
        // The path needs at least four points; x and y are interpolated separately with the same
        // t.
        float newX = (float) bezierValue(motionPath.get(0).x, motionPath.get(1).x, motionPath.get(2).x, motionPath.get(3).x, deltaT);
        float newY = (float) bezierValue(motionPath.get(0).y, motionPath.get(1).y, motionPath.get(2).y, motionPath.get(3).y, deltaT);

        destRect.set(newX - halfW, newY - halfH, newX + halfW, newY + halfH);
    }
    
    public void stopAnimation() {
    	// Clearing started means the next onDraw starts the clock again from zero.
    	started = false;
    	if (!scroller.isFinished()) {
    		scroller.abortAnimation();
    	}
    	invalidate();
    	onDetachedFromWindow();
    }
    
    /**
     * 加载动画帧
     * 
     * @param resourceIds 帧图片ID集合
     * @param motionPaths 帧移动贝塞尔集合
     * @param fadeEnabled 是否渐变
     * @param moveEnabled 是否移动
     * @param scaleEnabled 是否缩放
     */
    public void loadFrames(List<Integer> resourceIds, List<List<PointF>> motionPaths, 
            boolean fadeEnabled, boolean moveEnabled, boolean scaleEnabled) {
        // Stops any running timing before the frames are replaced.
        scroller.abortAnimation();
        // Old bitmaps are recycled before the lists are cleared so their pixel memory is released;
        // the lists themselves are reused.
        if(bitmaps != null){
            for (Bitmap bmp : bitmaps) {
                bmp.recycle();
            }
            bitmaps.clear();
            bitmapRects.clear();
            destRects.clear();
        } else {
            bitmaps = new ArrayList<Bitmap>();
            bitmapRects = new ArrayList<Rect>();
            destRects = new ArrayList<RectF>();
        }
        this.motionPaths = motionPaths;
        this.fadeEnabled = fadeEnabled;
        this.scaleEnabled = scaleEnabled;
        this.moveEnabled = moveEnabled;
        
        float density = getResources().getDisplayMetrics().scaledDensity;
        // With fade off the alpha is forced back to opaque, because an earlier fading run may have
        // left the shared paint partly transparent.
        if(!fadeEnabled) {
            paint.setAlpha(0xFF);
        }
        // motionPaths must have an entry for each resource id, since path i supplies frame i's
        // starting centre.
        for(int i = 0; i < resourceIds.size(); i++)
        {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), resourceIds.get(i));
            bitmaps.add(bmp);
            Rect bitmapRect = bitmapBounds(bmp, density);
            RectF destRect = createRectF(bitmapRect, scaleEnabled, motionPaths.get(i).get(0));
            bitmapRects.add(bitmapRect);
            destRects.add(destRect);
        }
    }

    /**
     * 动画帧运算，设置目标矩形以达到各种动画效果
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns false once the Scroller has finished, which sends control to
        // the end branch below.
        if(scroller.computeScrollOffset()){
            // Progress is elapsed time over duration, capped at 1, e.g. 500 ms of 1000 gives 0.5.
            float percent = Math.min(1.0f, scroller.timePassed() * 1.0f / scroller.getDuration());
            if(null != interpolator){
                percent = interpolator.getInterpolation(percent);
            }
            
            if(fadeEnabled){
                // Alpha follows progress, e.g. 0.5 gives (int) 127.5 = 127.
                paint.setAlpha((int)(0xFF * percent));
            }
            
            if(moveEnabled) {
                for(int i =0; i < destRects.size(); i++) {
                    interpolateRect(bitmapRects.get(i), destRects.get(i), motionPaths.get(i), percent);
                }
            }
            
            // Runs after the move step, so it scales about the centre that step just set; at 0.5 a
            // 100 by 60 frame becomes 50 by 30.
            if(scaleEnabled) {
                for (int i = 0; i < destRects.size(); i++) {
                    Rect srcRect = bitmapRects.get(i);
                    RectF dstRect = destRects.get(i);
                    float halfW = (srcRect.width() / 2.0f) * percent;
                    float halfH = (srcRect.height() / 2.0f) * percent;
                    dstRect.set(dstRect.centerX() - halfW, dstRect.centerY() - halfH,
                            dstRect.centerX() + halfW, dstRect.centerY() + halfH);
                }
            }
            
            if(animationListener != null) {
                animationListener.onAnimationUpdate();
            }
            // Requests another draw, which leads to another computeScroll and keeps the loop going
            // until the Scroller ends.
            invalidate();
        } else {
            // Reached on each computeScroll after the end; onAnimationEnd is reported only while
            // started is still true.
            scrollFinished = true;
            if(started && animationListener != null 
                    && scroller.isFinished()) {
                animationListener.onAnimationEnd();
            }
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBitmaps(canvas);
        // The first draw after construction, a stop or a repeat reset starts the clock, and
        // invalidate then drives computeScroll.
        if(!started){
            scroller.startScroll(0, 0, 0, 0, animationTime);
            scrollFinished = false;
            started = true;
            invalidate();
            if(animationListener != null) {
                animationListener.onAnimationStart();
            }
        } else if(needRepeated && scrollFinished){
            started = false;
            scrollFinished = false;
            postDelayed(new DynamicViewInvalidator(this), 200);
        }
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }
    
    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
    
    public void setNeedRepeated(boolean needRepeated) {
        this.needRepeated = needRepeated;
    }
    
    /**
     * Called from onDraw and computeScroll, so the callbacks run inside the view's draw cycle.
     */
    public interface AnimationListener {
        public void onAnimationStart();
        public void onAnimationUpdate();
        public void onAnimationEnd();
    }
}
