/*
 * Adapter for the channel list with favourite toggling. Each row shows the channel icon, its
 * symbol and short description stacked in the centre, and a checkbox on the right. Tapping the
 * checkbox flips the channel's favourite flag and adds it to, or removes it from, DataManager's
 * shared arrFavoriteChannels list. It then refreshes the list so every row redraws from the flags.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.radio.data.Channel;
import com.synerex.radio.utils.DataManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

import java.util.ArrayList;

public class ListChannelAdapter extends ArrayAdapter<Channel> {
	private final int IV_ICON_ID = 1;
	private final int TV_NAME_ID = 2;

	private Context mContext;
	private ArrayList<Channel> arrChannels;
	private int rowW, rowH;

	public ListChannelAdapter(Context ctx, int w, int h,
			ArrayList<Channel> objs) {
		super(ctx, 1, objs);
		mContext = ctx;
		rowW = w;
		rowH = h;
		arrChannels = objs;
	}

	/**
	 * Child views are created once per row and later fetched by index in add order (icon 0, name
	 * 1, description 2, checkbox 3).
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RelativeLayout rlRow = (RelativeLayout) convertView;
		ImageView ivIcon;
		TextView tvName;
		TextView tvDes;
		CheckBox cbFavorite;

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
			tvName.setTextSize(Utils.pixelsToSp(mContext, rowH / 4));
			tvName.setGravity(Gravity.CENTER_VERTICAL);
			tvName.setSingleLine(true);
			tvName.setEllipsize(TextUtils.TruncateAt.END);
			// The name and description each take half the row height and share the width rowW -
			// 2*rowH, e.g. 520 x 50 for a 720 x 100 row. The description is placed below the name
			// through TV_NAME_ID.
			RelativeLayout.LayoutParams lpTvName = new RelativeLayout.LayoutParams(
					rowW - rowH * 2, rowH / 2);
			lpTvName.addRule(RelativeLayout.CENTER_HORIZONTAL);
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
					rowW - rowH * 2, rowH / 2);
			lptvDes.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lptvDes.addRule(RelativeLayout.BELOW, TV_NAME_ID);
			tvDes.setLayoutParams(lptvDes);
			rlRow.addView(tvDes);

			// checkbox channel favourite
			cbFavorite = new CheckBox(mContext);
			cbFavorite.setFocusable(false);
			cbFavorite.setButtonDrawable(Utils.getState(mContext, 0,
					R.drawable.ic_favorite_on, R.drawable.ic_favorite_off));
			// The checkbox fills a square one row height on each side at the right edge, e.g. 100
			// x 100.
			RelativeLayout.LayoutParams lpCbFavorite = new RelativeLayout.LayoutParams(
					rowH, rowH);
			lpCbFavorite.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			cbFavorite.setLayoutParams(lpCbFavorite);
			rlRow.addView(cbFavorite);

		} else {
			ivIcon = (ImageView) rlRow.getChildAt(0);
			tvName = (TextView) rlRow.getChildAt(1);
			tvDes = (TextView) rlRow.getChildAt(2);
			cbFavorite = (CheckBox) rlRow.getChildAt(3);
		}

		String urlIcon = "http://media.example/viettv/public/file/"
				+ arrChannels.get(position).getChannelIconName() + ".png";
		ResourceManager.getInstance().mImageLoader.DisplayImage(urlIcon, ivIcon);
		tvName.setText(arrChannels.get(position).getSymbol());
		tvDes.setText(arrChannels.get(position).getShortDescription());

		// The checked state is set from the channel's flag on every bind, because a recycled
		// checkbox keeps the state of the row it last showed.
		if (arrChannels.get(position).isbFavourite()) {
			cbFavorite.setChecked(true);
		} else {
			cbFavorite.setChecked(false);
		}
		// A new listener replaces the previous one on each bind, so the captured final position
		// always refers to the row this view currently shows.
		cbFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A CheckBox has already toggled by the time onClick runs, so on is the new state
				// the user chose.
				boolean on = ((CheckBox) v).isChecked();
				if (!on) {
					// remove to favorite channel
					arrChannels.get(position).setbFavourite(false);

					// Removes the first entry that equals this channel. The break leaves the
					// for-each right after remove, since continuing to iterate a list after
					// removing from it risks ConcurrentModificationException.
					for (Channel c : DataManager.getInstance().arrFavoriteChannels) {
						if (c.equals(arrChannels.get(position))) {
							DataManager.getInstance().arrFavoriteChannels
									.remove(c);
							break;
						}
					}

				} else {
					// add to favorite channel
					arrChannels.get(position).setbFavourite(true);
					DataManager.getInstance().arrFavoriteChannels.add(arrChannels
							.get(position));
				}
				// Redraws all rows, so each checkbox is rebuilt from the updated favourite flags.
				notifyDataSetChanged();

			}
		});

		return convertView;
	}

}
