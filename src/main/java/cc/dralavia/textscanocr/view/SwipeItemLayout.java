package cc.dralavia.textscanocr.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose second child, the actions, lies just past
 * its right edge. Sliding the row by up to the actions' width shows them.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY));
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), content.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        getChildAt(1).layout(width, 0, width + getChildAt(1).getMeasuredWidth(), b - t);
    }

    /** A row that the list takes off the screen comes back closed when it is used again. */
    @Override
    protected void onDetachedFromWindow() {
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    private void slideTo(int x) {
        scrollTo(Math.max(0, Math.min(getChildAt(1).getWidth(), x)), 0);
    }

    /** Released past half the actions' width the row stays open, else it closes. */
    private boolean settle() {
        int actionWidth = getChildAt(1).getWidth();
        slideTo(getScrollX() * 2 > actionWidth ? actionWidth : 0);
        return getScrollX() > 0;
    }

    /**
     * Carries a horizontal drag to the row under the finger, and closes a row left open when a
     * touch begins elsewhere. Vertical drags and taps go on to the list and the rows.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout touchedItem;
        private SwipeItemLayout openItem;
        private float downX, downY, lastX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
                dragging = false;
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                touchedItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                if (openItem != null && openItem != touchedItem) {
                    openItem.slideTo(0);
                    openItem = null;
                }
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && touchedItem != null) {
                float dx = Math.abs(e.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(e.getY() - downY)) {
                    dragging = true;
                    lastX = e.getX();
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                touchedItem.slideTo(touchedItem.getScrollX() + (int) (lastX - e.getX()));
                lastX = e.getX();
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                openItem = touchedItem.settle() ? touchedItem : null;
                dragging = false;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
