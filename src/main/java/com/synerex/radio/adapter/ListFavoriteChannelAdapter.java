/*
 * Adapter for the favourite channels list, with no toggle or arrow. Each row shows the channel
 * icon on the left, with the channel symbol and short description stacked to its right. Data comes
 * straight from the list passed to the constructor, and rows are recycled by child index.
 */
package com.synerex.radio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.radio.data.Channel;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;

import java.util.ArrayList;

public class ListFavoriteChannelAdapter extends ArrayAdapter<Channel> {
	private final int IV_ICON_ID = 1;
	private final int TV_NAME_ID = 2;

	private Context mContext;
	private ArrayList<Channel> arrChannels;
	private int rowW, rowH;

	public ListFavoriteChannelAdapter(Context ctx, int w, int h,
			ArrayList<Channel> objs) {
		super(ctx, 1, objs);
		mContext = ctx;
		rowW = w;
		rowH = h;
		arrChannels = objs;
	}

	/**
	 * Recycled rows are read back by index in add order (icon 0, name 1, description 2).
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RelativeLayout rlRow = (RelativeLayout) convertView;
		ImageView ivIcon;
		TextView tvName;
		TextView tvDes;

		if (convertView == null) {
			rlRow = new RelativeLayout(mContext);
			AbsListView.LayoutParams lpRow = new AbsListView.LayoutParams(rowW, rowH);
			rlRow.setLayoutParams(lpRow);
			convertView = rlRow;

			// channel icon
			ivIcon = new ImageView(mContext);
			ivIcon.setId(IV_ICON_ID);
			RelativeLayout.LayoutParams lpIvIcon = new RelativeLayout.LayoutParams(
					rowH * 4 / 5, rowH * 4 / 5);
			lpIvIcon.addRule(RelativeLayout.CENTER_VERTICAL);
			lpIvIcon.leftMargin = rowH / 10;
			ivIcon.setLayoutParams(lpIvIcon);
			rlRow.addView(ivIcon);

			// channle name
			tvName = new TextView(mContext);
			tvName.setId(TV_NAME_ID);
			tvName.setTypeface(ResourceManager.getInstance().tfRobotoBold);
			tvName.setTextColor(Color.WHITE);
			// Both lines use a text size of a quarter of the row height in pixels, converted to
			// sp, inside boxes half a row tall.
			tvName.setTextSize(Utils.pixelsToSp(mContext, rowH / 4));
			tvName.setGravity(Gravity.CENTER_VERTICAL);
			tvName.setSingleLine(true);
			tvName.setEllipsize(TextUtils.TruncateAt.END);
			// The text blocks are rowW - rowH wide and half a row tall, e.g. 620 x 50 for a 720 x
			// 100 row. Both sit right of the icon, with the description below the name.
			RelativeLayout.LayoutParams lpTvName = new RelativeLayout.LayoutParams(
					rowW - rowH, rowH / 2);
			lpTvName.addRule(RelativeLayout.RIGHT_OF, IV_ICON_ID);
			lpTvName.leftMargin = rowH / 10;
			tvName.setLayoutParams(lpTvName);
			rlRow.addView(tvName);

			// channel descriotion
			tvDes = new TextView(mContext);
			tvDes.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
			tvDes.setTextColor(Color.WHITE);
			tvDes.setTextSize(Utils.pixelsToSp(mContext, rowH / 4));
			tvDes.setGravity(Gravity.CENTER_VERTICAL);
			tvDes.setSingleLine(true);
			tvDes.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams lptvDes = new RelativeLayout.LayoutParams(
					rowW - rowH, rowH / 2);
			lptvDes.addRule(RelativeLayout.RIGHT_OF,IV_ICON_ID);
			lptvDes.addRule(RelativeLayout.BELOW, TV_NAME_ID);
			lptvDes.leftMargin = rowH / 10;
			tvDes.setLayoutParams(lptvDes);
			rlRow.addView(tvDes);

			String urlIcon = "http://media.example/viettv/public/file/"
					+ arrChannels.get(position).getChannelIconName() + ".png";
			ResourceManager.getInstance().mImageLoader.DisplayImage(urlIcon, ivIcon);
			tvName.setText(arrChannels.get(position).getSymbol());
			tvDes.setText(arrChannels.get(position).getShortDescription());

		} else {
			ivIcon = (ImageView) rlRow.getChildAt(0);
			tvName = (TextView) rlRow.getChildAt(1);
			tvDes = (TextView) rlRow.getChildAt(2);
			
		}

		// This binding runs for new and recycled rows alike, so a reused row always shows the
		// channel at the current position.
		String urlIcon = "http://media.example/viettv/public/file/"
				+ arrChannels.get(position).getChannelIconName() + ".png";
		ResourceManager.getInstance().mImageLoader.DisplayImage(urlIcon, ivIcon);
		tvName.setText(arrChannels.get(position).getSymbol());
		tvDes.setText(arrChannels.get(position).getShortDescription());

		return convertView;
	}

}
