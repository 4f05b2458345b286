// Stand-in for the HorizontalVariableListView library (not to be had here): only the members this
// app calls. A row of the adapter's views that scrolls sideways; a tap reaches OnItemClickedListener.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalVariableListView extends AdapterView<ListAdapter> {

	public enum SelectionMode {
		Single
	}

	public interface OnItemClickedListener {
		/** Returns true when the click is consumed. */
		boolean onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private ListAdapter adapter;
	private OnItemClickedListener onItemClickedListener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	// Settings, kept as given; edgeGravityY places the items vertically.
	private SelectionMode selectionMode = SelectionMode.Single;
	private int gravity = Gravity.LEFT;
	private int edgeGravityY = Gravity.TOP;

	private final int touchSlop;
	private float downX, lastX;
	private boolean dragging;

	public HorizontalVariableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSelectionMode(SelectionMode mode) {
		selectionMode = mode;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setEdgeGravityY(int gravity) {
		edgeGravityY = gravity;
	}

	public void setOnItemClickedListener(OnItemClickedListener listener) {
		onItemClickedListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillViews();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Makes one child per adapter position. */
	private void fillViews() {
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int h = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
			child.measure(ws, hs);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		int h = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			int y = 0;
			if ((edgeGravityY & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
				y = (h - ch) / 2;
			} else if ((edgeGravityY & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
				y = h - ch;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw;
		}
	}

	private int maxScrollX() {
		if (getChildCount() == 0) {
			return 0;
		}
		return Math.max(0, getChildAt(getChildCount() - 1).getRight() - getWidth());
	}

	/** The row takes every touch itself: a drag scrolls it, a tap picks the item under it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				int x = (int) (getScrollX() + lastX - ev.getX());
				scrollTo(Math.max(0, Math.min(x, maxScrollX())), 0);
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				int x = (int) ev.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						if (onItemClickedListener != null) {
							onItemClickedListener.onItemClick(this, child, i, adapter.getItemId(i));
						}
						break;
					}
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
}
