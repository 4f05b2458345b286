/*
 * Hosts a footer strip with a horizontal list of the favorite channels, each cell square with a
 * side equal to the footer height. Taps resolve the tapped Channel and pass it to the IFooter
 * delegate. updateHighlightChannel sets the current-channel flag on the shared DataManager list
 * and refreshes the strip.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.synerex.radio.adapter.HorizontalListChannelAdapter;
import com.synerex.radio.data.Channel;
import com.synerex.radio.delegate.IFooter;
import com.synerex.radio.utils.DataManager;
import com.synerex.thairadio.R;

import it.sephiroth.android.library.widget.HorizontalVariableListView;

public class FooterLayout extends RelativeLayout {
	// MISC
	private Context mContext;
	private int width, height;

	// WIDGET
	private HorizontalVariableListView mHorizontalListView;

	// DATA
	private HorizontalListChannelAdapter adapter;
	private IFooter delegate;
	
	public HorizontalListChannelAdapter getAdapter(){
		return adapter;
	}

	public FooterLayout(Context ctx, int w, int h, IFooter iFooter) {

		super(ctx);
		mContext = ctx;
		width = w;
		height = h;

		delegate = iFooter;

		initUI();

		// Both cell dimensions are h, so every cell is a square as tall as the footer.
		adapter = new HorizontalListChannelAdapter(ctx, DataManager.getInstance().arrFavoriteChannels, h, h);
		mHorizontalListView.setAdapter(adapter);

		mHorizontalListView.setOnItemClickedListener(new HorizontalVariableListView.OnItemClickedListener() {
			@Override
			public boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Channel c = (Channel) parent.getItemAtPosition(position);
				delegate.onclickChannelItem(c);
				// Returning true reports the tap as handled.
				return true;
			}
		});

	}

	private void initUI() {

		setBackgroundResource(R.drawable.bg_footer);
		
		mHorizontalListView = new HorizontalVariableListView(mContext, null);
		mHorizontalListView.setFocusableInTouchMode(false);
		mHorizontalListView.setSelectionMode(HorizontalVariableListView.SelectionMode.Single);
		mHorizontalListView.setGravity(Gravity.CENTER);
		mHorizontalListView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		mHorizontalListView.setEdgeGravityY(Gravity.CENTER);
	
		LayoutParams lpHorizontalListView = new RelativeLayout.LayoutParams(width, height);
		mHorizontalListView.setLayoutParams(lpHorizontalListView);
		addView(mHorizontalListView);
	}

	/**
	 * Clears the flag on every favorite, then sets it on each one equal to c. If c is null or not
	 * in the list, nothing ends up highlighted.
	 */
	public void updateHighlightChannel(Channel c){
		for(int i=0; i<DataManager.getInstance().arrFavoriteChannels.size(); i++){
			DataManager.getInstance().arrFavoriteChannels.get(i).setCurrentChannel(false);
			if(DataManager.getInstance().arrFavoriteChannels.get(i).equals(c)){
				DataManager.getInstance().arrFavoriteChannels.get(i).setCurrentChannel(true);
			}
		}
		// Only this strip's adapter is told to redraw.
		adapter.notifyDataSetChanged();
	}
	
}
