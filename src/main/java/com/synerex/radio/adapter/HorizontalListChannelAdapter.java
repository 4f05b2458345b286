/*
 * Adapter for a horizontal strip of channel icons. Each row is a fixed-size RelativeLayout holding
 * one centered image button. The button loads the channel's icon from a URL built from its icon
 * name, and the current channel gets a highlight background.
 */
package com.synerex.radio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synerex.radio.data.Channel;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.thairadio.R;

import java.util.ArrayList;

public class HorizontalListChannelAdapter extends ArrayAdapter<Channel> {
	private final int IV_CHANNEL_ID = 1;

	private Context mContext;
	private ArrayList<Channel> arrChannels;
	private int rowW, rowH;

	public HorizontalListChannelAdapter(Context ctx, ArrayList<Channel> obj,
			int w, int h) {
		super(ctx, 1, obj);
		mContext = ctx;
		arrChannels = obj;
		rowW = w;
		rowH = h;
	}

	/**
	 * The row and button are built only when convertView is null. Recycled rows reuse the button
	 * at child index 0, so that child must stay an ImageButton for the cast to hold.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout rlRow = (RelativeLayout) convertView;
		ImageView ibChannel;

		if (convertView == null) {
			rlRow = new RelativeLayout(mContext);
			AbsListView.LayoutParams lpRow = new AbsListView.LayoutParams(rowW, rowH);
			rlRow.setLayoutParams(lpRow);
			convertView = rlRow;

			// channel icon
			ibChannel = new ImageButton(mContext);
			ibChannel.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ibChannel.setId(IV_CHANNEL_ID);
			ibChannel.setFocusable(false);
			// The button side is four fifths of the row height, e.g. rowH 100 gives an 80 x 80
			// button.
			RelativeLayout.LayoutParams lpibChannel = new RelativeLayout.LayoutParams(
					rowH * 4 / 5, rowH * 4 / 5);
			lpibChannel.addRule(RelativeLayout.CENTER_IN_PARENT);
			ibChannel.setLayoutParams(lpibChannel);
			rlRow.addView(ibChannel);

		} else {
			ibChannel = (ImageButton) rlRow.getChildAt(0);
		}

		String urlIcon = "http://media.example/viettv/public/file/"
				+ arrChannels.get(position).getChannelIconName() + ".png";
		ResourceManager.getInstance().mImageLoader.DisplayImage(urlIcon, ibChannel);
		
		//set backgournd for cuttent channel
		if (arrChannels.get(position).isCurrentChannel()) {
			ibChannel.setBackgroundResource(R.drawable.bg_current_channel);
		} else {
			ibChannel.setBackgroundColor(Color.TRANSPARENT);
		}

		return convertView;
	}

}
