// Stand-in for the StickyListHeaders library (not to be had here): only the members this app calls.
// Each section's header is shown above the section's first row; positions stay the adapter's.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {
	private boolean drawingListUnderStickyHeader;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	/**
	 * Stored but never read here; in the library it chooses whether the list is drawn under the
	 * pinned header.
	 */
	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter) {
			adapter = new SectionAdapter((StickyListHeadersAdapter) adapter);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Hands out the wrapped adapter's rows, the first row of each section stacked under its header.
	 * Rows are built afresh, since a recycled view may be either shape.
	 */
	private static class SectionAdapter implements ListAdapter {
		private final StickyListHeadersAdapter adapter;

		SectionAdapter(StickyListHeadersAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View item = adapter.getView(position, null, parent);
			// Headers scroll away with their rows here; the library keeps the current section's
			// header pinned at the top of the list.
			if (position > 0 && adapter.getHeaderId(position) == adapter.getHeaderId(position - 1)) {
				return item;
			}
			View header = adapter.getHeaderView(position, null, parent);
			// The header takes its own taps, so they are not row clicks.
			header.setClickable(true);
			LinearLayout section = new LinearLayout(parent.getContext());
			section.setOrientation(LinearLayout.VERTICAL);
			section.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			section.addView(header);
			section.addView(item);
			return section;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
