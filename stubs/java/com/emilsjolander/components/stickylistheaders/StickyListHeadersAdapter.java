// Stand-in for the StickyListHeaders library (not to be had here): only the members this app calls.
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** An adapter whose rows fall into sections; each section shows one header. */
public interface StickyListHeadersAdapter extends ListAdapter {
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/** Rows next to each other with the same id share one header. */
	long getHeaderId(int position);
}
