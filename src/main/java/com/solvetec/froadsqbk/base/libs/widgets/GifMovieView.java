/*
 * Plays a GIF resource through android.graphics.Movie. The constructor reads the gif and paused
 * attributes and decodes the movie. onDraw works out the frame time from the elapsed time, draws
 * the frame centred, and schedules the next frame while not paused. setPaused moves the start time
 * so that playback continues from the frame where it stopped.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;

/**
 * 播放gif属性指定的GIF资源，paused属性或setPaused控制暂停
 */
public class GifMovieView extends View {
    private Movie movie;
    private boolean paused;
    /** 动画开始的时间，暂停后从暂停处继续 */
    private long movieStart;
    /**
     * Milliseconds into the movie of the last frame drawn. It is kept while paused so the same
     * frame is redrawn.
     */
    private int currentTime;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.gifMoviewViewStyle);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Movie只能用软件绘制
        post(new GifLayerTypeRunnable(this));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifMoviewView, defStyle,
                R.style.Widget_GifMoviewView);
        int gifId = array.getResourceId(R.styleable.GifMoviewView_gif, 0);
        paused = array.getBoolean(R.styleable.GifMoviewView_paused, false);
        array.recycle();

        if (gifId != 0) {
            // With no gif attribute, movie stays null, and the view draws nothing and measures
            // like a plain View.
            movie = Movie.decodeStream(getResources().openRawResource(gifId));
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Moves the start back by the time already played. Paused at 400 and resumed at uptime
            // 10000, the start becomes 9600, so the next frame is at 400.
            movieStart = SystemClock.uptimeMillis() - currentTime;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Asks for the GIF's own pixel size, limited by the parent's measure specs.
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        if (!paused) {
            long now = SystemClock.uptimeMillis();
            // A zero start means playback has not begun, so the first frame drawn sets the start.
            if (movieStart == 0) {
                movieStart = now;
            }
            // Guards against a zero duration, which would make the modulo throw. With a duration
            // of 800 and 2000 ms elapsed, the frame time is 400.
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            currentTime = (int) ((now - movieStart) % duration);
        }
        movie.setTime(currentTime);
        movie.draw(canvas, (getWidth() - movie.width()) / 2f, (getHeight() - movie.height()) / 2f);
        if (!paused) {
            // Keeps the frame loop running. Drawing while paused does not schedule another frame.
            postInvalidateOnAnimation();
        }
    }
}
