/*
 * Adapter listing upgrade options. Each row has an icon, a bold single-line title and a right-hand
 * image. All three come from the UpgradeObject at that position as local resource ids, not
 * downloaded images.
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

import com.synerex.radio.data.UpgradeObject;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;

import java.util.ArrayList;

public class ListUpgradeTypeAdapter extends ArrayAdapter<UpgradeObject> {
	private final int IV_ICON_ID = 1;
	private final int TV_NAME_ID = 2;

	private Context mContext;
	private ArrayList<UpgradeObject> arrUpgradeObjects;
	private int rowW, rowH;

	public ListUpgradeTypeAdapter(Context ctx, int w, int h,
			ArrayList<UpgradeObject> objs) {
		super(ctx, 1, objs);
		mContext = ctx;
		rowW = w;
		rowH = h;
		arrUpgradeObjects = objs;
	}

	/**
	 * Views are created once per row and later fetched by child index (icon 0, title 1, right
	 * image 2), matching the add order below.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout rlRow = (RelativeLayout) convertView;
		ImageView ivIcon;
		TextView tvName;
		ImageView ivRight;

		if (convertView == null) {
			rlRow = new RelativeLayout(mContext);
			AbsListView.LayoutParams lpRow = new AbsListView.LayoutParams(rowW, rowH);
			rlRow.setLayoutParams(lpRow);
			convertView = rlRow;

			ivIcon = new ImageView(mContext);
			ivIcon.setId(IV_ICON_ID);
			// Both images are four fifths of the row height with a margin of one tenth from the
			// nearer edge, e.g. rowH 100 gives 80 px images and 10 px margins.
			RelativeLayout.LayoutParams lpIvIcon = new RelativeLayout.LayoutParams(
					rowH * 4 / 5, rowH * 4 / 5);
			lpIvIcon.addRule(RelativeLayout.CENTER_VERTICAL);
			lpIvIcon.leftMargin = rowH / 10;
			ivIcon.setLayoutParams(lpIvIcon);
			rlRow.addView(ivIcon);

			tvName = new TextView(mContext);
			tvName.setId(TV_NAME_ID);
			tvName.setTypeface(ResourceManager.getInstance().tfRobotoBold);
			tvName.setTextColor(Color.WHITE);
			tvName.setTextSize(Utils.pixelsToSp(mContext, rowH / 4));
			tvName.setGravity(Gravity.CENTER_VERTICAL);
			tvName.setSingleLine(true);
			tvName.setEllipsize(TextUtils.TruncateAt.END);
			// The title spans the full row height and rowW - 2*rowH in width, e.g. 520 px in a 720
			// x 100 row; longer titles are cut with an ellipsis at the end.
			RelativeLayout.LayoutParams lpTvName = new RelativeLayout.LayoutParams(
					rowW - rowH * 2, rowH);
			lpTvName.addRule(RelativeLayout.RIGHT_OF, IV_ICON_ID);
			lpTvName.leftMargin = rowH / 10;
			tvName.setLayoutParams(lpTvName);
			rlRow.addView(tvName);

			ivRight = new ImageView(mContext);
			RelativeLayout.LayoutParams lpivRight = new RelativeLayout.LayoutParams(
					rowH * 4 / 5, rowH * 4 / 5);
			lpivRight.addRule(RelativeLayout.CENTER_VERTICAL);
			lpivRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpivRight.rightMargin = rowH / 10;
			ivRight.setLayoutParams(lpivRight);
			rlRow.addView(ivRight);

		} else {
			ivIcon = (ImageView) rlRow.getChildAt(0);
			tvName = (TextView) rlRow.getChildAt(1);
			ivRight = (ImageView) rlRow.getChildAt(2);
		}

		// Every bind sets all three values, so a recycled row never keeps the previous option's
		// icons or title.
		ivIcon.setImageResource(arrUpgradeObjects.get(position).getIdIcon());
		tvName.setText(arrUpgradeObjects.get(position).getTitle());
		ivRight.setImageResource(arrUpgradeObjects.get(position).getIdRightIcon());

		return convertView;
	}

}
