/*
 * Stand-in for lankton's FlowLayout (cn.lankton.flowlayout), which no registry reached here serves:
 * a ViewGroup that lays its children left to right in rows, wrapping when a row is full.
 */
package cn.lankton.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /** 每行剩余宽度均分给该行的子View，使各行两端对齐 */
    private boolean mAlign = false;
    /** 下次测量时重排子View，使各行排得更紧 */
    private boolean mCompress = false;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Widens the children of each row so the row ends flush; done in every later measure pass, so
     * it also holds for children added before the first layout.
     */
    public void relayoutToAlign() {
        mAlign = true;
        requestLayout();
    }

    /**
     * Reorders the children (widest first, each row filled with the widest one that still fits)
     * in the next measure pass, when their widths are known, then aligns.
     */
    public void relayoutToCompressAndAlign() {
        mCompress = true;
        relayoutToAlign();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        if (mCompress && !unbounded) {
            compress(available);
            mCompress = false;
        }

        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int maxRowWidth = 0;
        int height = 0;
        for (int i = 0; i <= getChildCount(); i++) {
            View child = i < getChildCount() ? getChildAt(i) : null;
            if (child != null && child.getVisibility() == GONE) {
                continue;
            }
            int w = child == null ? 0 : outerWidth(child);
            // 放不下或已到末尾：结束当前行
            if (!row.isEmpty() && (child == null || (!unbounded && rowWidth + w > available))) {
                height += finishRow(row, unbounded ? 0 : available - rowWidth);
                maxRowWidth = Math.max(maxRowWidth, rowWidth);
                row.clear();
                rowWidth = 0;
            }
            if (child != null) {
                row.add(child);
                rowWidth += w;
            }
        }
        int width = unbounded ? maxRowWidth + getPaddingLeft() + getPaddingRight()
                : resolveSize(mAlign ? widthSize : maxRowWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** 返回该行高度；对齐时把剩余宽度均分给该行的子View */
    private int finishRow(List<View> row, int spare) {
        int rowHeight = 0;
        for (int k = 0; k < row.size(); k++) {
            View child = row.get(k);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (mAlign && spare > 0) {
                int extra = spare / row.size() + (k < spare % row.size() ? 1 : 0);
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + extra, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        return rowHeight;
    }

    private void compress(int available) {
        List<View> rest = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            rest.add(getChildAt(i));
        }
        Collections.sort(rest, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                return outerWidth(b) - outerWidth(a);
            }
        });
        List<View> ordered = new ArrayList<>();
        while (!rest.isEmpty()) {
            int left = available;
            boolean rowEmpty = true;
            for (Iterator<View> it = rest.iterator(); it.hasNext(); ) {
                View child = it.next();
                int w = outerWidth(child);
                if (rowEmpty || w <= left) {
                    ordered.add(child);
                    it.remove();
                    left -= w;
                    rowEmpty = false;
                }
            }
        }
        // 测量中换序：不触发新的requestLayout
        detachAllViewsFromParent();
        for (View child : ordered) {
            attachViewToParent(child, -1, child.getLayoutParams());
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = outerWidth(child);
            if (!rowEmpty && x + w > available) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            rowEmpty = false;
        }
    }

    private static int outerWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
