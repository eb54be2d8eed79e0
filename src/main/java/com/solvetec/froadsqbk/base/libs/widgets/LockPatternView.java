/*
 * A 3x3 pattern-lock view. Touch events turn finger positions into Cells, which are appended in
 * order to pattern and marked in selected; the two must always change together. Down clears, move
 * adds any cell hit, up reports the finished pattern, and cancel clears, each through
 * OnPatternListener. onDraw draws the connecting lines and the cell bitmaps for the current
 * DisplayMode. Saved state keeps the pattern as a digit string and restores it.
 */
package com.solvetec.froadsqbk.base.libs.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码控件：3x3 的点阵，用户连线绘制图案
 */
public class LockPatternView extends View {

    /**
     * 点阵中的一个点
     */
    public static class Cell {
        /**
         * Row and column lie in 0 to 2 when a Cell comes from this view. Cell.of does not check
         * the range.
         */
        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Returns a new instance on each call, and the class defines no equals, so compare cells
         * by row and column.
         */
        public static Cell of(int row, int column) {
            return new Cell(row, column);
        }
    }

    /**
     * Correct draws green lines and touched bitmaps, Wrong draws red lines and the wrong-state
     * bitmaps. The ordinal is saved, so reordering the constants changes what restored state
     * means.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * On touch down the order is onPatternCleared, then for the first cell hit onPatternCellAdded
     * and then onPatternStart. Later cells give onPatternCellAdded only. onPatternDetected comes
     * on release only if a cell was hit. The lists passed in are copies.
     */
    public interface OnPatternListener {
        void onPatternStart(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);

        void onPatternCleared();

        void onPatternCellAdded();
    }

    private final List<Cell> pattern = new ArrayList<Cell>();
    /**
     * Indexed [row][column]. hitCell uses it to refuse a cell that is already in the pattern, so
     * no cell can appear twice.
     */
    private final boolean[][] selected = new boolean[3][3];
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    /**
     * True from the first cell hit until release, cancel or clearPattern. While true, onDraw draws
     * a line to the finger.
     */
    private boolean inProgress;
    /**
     * The last touch position, used for the line that follows the finger.
     */
    private float touchX;
    private float touchY;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect drawRect = new Rect();
    /**
     * Index 0 is the default look, 1 is touched and 2 is wrong, matching the state value computed
     * in onDraw. The indicators array uses the same order.
     */
    private final Bitmap[] circles = new Bitmap[3];
    private final Bitmap[] indicators = new Bitmap[3];

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The six bitmaps are decoded once here and reused on every draw.
        circles[0] = BitmapFactory.decodeResource(getResources(), R.drawable.sq_base_btn_code_lock_default_holo);
        circles[1] = BitmapFactory.decodeResource(getResources(), R.drawable.sq_base_btn_code_lock_touched_holo);
        circles[2] = BitmapFactory.decodeResource(getResources(), R.drawable.sq_base_btn_code_lock_touched_wrong_holo);
        indicators[0] = BitmapFactory.decodeResource(getResources(), R.drawable.sq_base_indicator_code_lock_point_area_default_holo);
        indicators[1] = BitmapFactory.decodeResource(getResources(), R.drawable.sq_base_indicator_code_lock_point_area_green_holo);
        indicators[2] = BitmapFactory.decodeResource(getResources(), R.drawable.sq_base_indicator_code_lock_point_area_red_holo);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 图案的存储形式：每个点记为 行*3+列+1 的一位数字，按连线顺序
     */
    public static String patternToString(List<Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        if (pattern != null) {
            for (Cell cell : pattern) {
                // Cell (0,0) gives 1, (1,1) gives 5 and (2,2) gives 9. For example, the cells
                // (0,0), (1,0), (2,0), (2,1) become "1478". A null pattern gives "".
                builder.append(cell.row * 3 + cell.column + 1);
            }
        }
        return builder.toString();
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        // clearPattern and touch down set the mode back to Correct.
        invalidate();
    }

    public void disableInput() {
        // While off, onTouchEvent returns false and the current pattern stays drawn.
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void clearPattern() {
        // Clears the list and the matrix together and calls no listener. Only the touch handlers
        // report onPatternCleared.
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    /**
     * 清除图案并恢复输入
     */
    public void reset() {
        clearPattern();
        enableInput();
    }

    private float cellSize() {
        // The smaller content side divided by 3, so cells are square. Content of 300 by 360 gives
        // 100.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // Padding plus half a cell past the column's start. With left padding 10 and size 100,
        // column 2 is centred at 260.
        return getPaddingLeft() + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize() * (row + 0.5f);
    }

    private Cell hitCell(float x, float y) {
        float size = cellSize();
        int column = (int) ((x - getPaddingLeft()) / size);
        int row = (int) ((y - getPaddingTop()) / size);
        // Coordinates between -1 and 0 truncate to index 0, so the padding test must come before
        // indexing. The row and column limits are checked before selected is read.
        if (x < getPaddingLeft() || y < getPaddingTop() || row > 2 || column > 2 || selected[row][column]) {
            return null;
        }
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        // Accepts only touches within 0.4 of a cell size from the centre, since 0.16 is 0.4
        // squared, which is also the drawn circle radius. With size 100, a touch 30 px right and
        // 25 px down gives 1525, which is within 1600, so it counts.
        return dx * dx + dy * dy <= size * size * 0.16f ? Cell.of(row, column) : null;
    }

    private void addCell(Cell cell) {
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            // Returning false leaves the events unconsumed, so the view stops receiving the
            // gesture.
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                // the first cell is taken as on a move
            case MotionEvent.ACTION_MOVE:
                Cell cell = hitCell(touchX, touchY);
                if (cell != null) {
                    // Only the first cell of a gesture starts it. Later cells while inProgress
                    // only add to the pattern.
                    boolean start = !inProgress;
                    inProgress = true;
                    addCell(cell);
                    if (start && listener != null) {
                        listener.onPatternStart(new ArrayList<Cell>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that never hit a cell ends without onPatternDetected.
                if (inProgress) {
                    inProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                break;
        }
        // Redraws after every event, including plain moves, so the line follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square. If one side measures 0, the other side is used, so 300 by 0 becomes 300
        // by 300.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean wrong = displayMode == DisplayMode.Wrong;
        float size = cellSize();
        linePaint.setColor(wrong ? Color.RED : Color.GREEN);
        linePaint.setStrokeWidth(size / 12f);
        // Draws one segment between each pair of consecutive cells, in the order they were added.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        // The circles are 0.8 of a cell wide and the centre dots 0.24, both centred in the cell.
        int radius = (int) (size * 0.4f);
        int dot = (int) (size * 0.12f);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                int cx = (int) centerX(column);
                int cy = (int) centerY(row);
                // Unselected cells always use the default look. Selected cells use wrong or
                // touched depending on the mode.
                int state = !selected[row][column] ? 0 : wrong ? 2 : 1;
                drawBitmap(canvas, circles[state], cx, cy, radius);
                drawBitmap(canvas, indicators[state], cx, cy, dot);
            }
        }
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, int cx, int cy, int half) {
        if (bitmap != null) {
            // Scales the bitmap into a square of side 2 * half around the centre.
            drawRect.set(cx - half, cy - half, cx + half, cy + half);
            canvas.drawBitmap(bitmap, null, drawRect, null);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // inProgress is not saved, so a restored pattern is shown as finished with no line to the
        // finger.
        return new SavedState(super.onSaveInstanceState(), patternToString(pattern), displayMode.ordinal(), inputEnabled);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // Starts from an empty list and matrix so the restored cells are not added to old ones.
        clearPattern();
        for (char c : saved.serializedPattern.toCharArray()) {
            // Reverses patternToString. For example, '5' gives index 4, which is row 1, column 1,
            // and '2' gives row 0, column 1.
            int index = c - '1';
            selected[index / 3][index % 3] = true;
            pattern.add(Cell.of(index / 3, index % 3));
        }
        displayMode = DisplayMode.values()[saved.displayMode];
        inputEnabled = saved.inputEnabled;
    }

    /**
     * Holds the pattern string, the mode's ordinal and the input flag through a configuration
     * change.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        final String serializedPattern;
        final int displayMode;
        final boolean inputEnabled;

        SavedState(Parcelable superState, String serializedPattern, int displayMode, boolean inputEnabled) {
            super(superState);
            this.serializedPattern = serializedPattern;
            this.displayMode = displayMode;
            this.inputEnabled = inputEnabled;
        }

        /**
         * Reads in the same order writeToParcel writes: the string, the mode, then the input flag
         * as an int.
         */
        SavedState(Parcel in) {
            super(in);
            serializedPattern = in.readString();
            displayMode = in.readInt();
            inputEnabled = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(serializedPattern);
            dest.writeInt(displayMode);
            dest.writeInt(inputEnabled ? 1 : 0);
        }
    }
}
