/*
 * Builds the rows and the sticky section headers of a menu list in code, for a list of MenuObject
 * items, with every size taken from one row height. getView lays out an icon with a label to its
 * right, and getHeaderView lays out a title whose text depends on the item's menu type.
 * getHeaderId and getSectionForPosition both split the list at position 6, so positions 0 to 5
 * form one group and all later positions form the other. A recycled view is reused by reading its
 * children back by index, so the order in which children are added on creation must stay fixed.
 */
package com.synerex.radio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.synerex.radio.data.MenuObject;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

import java.util.ArrayList;

public class StickListHeaderAdapter extends ArrayAdapter<MenuObject> implements StickyListHeadersAdapter, SectionIndexer {
	private Context mContext;
	/**
	 * The label is placed RIGHT_OF the icon by this id, so the two ids must differ within a row.
	 */
	private final int IV_ICON_ID = 1;
	private final int TV_NAME_ID = 2;
	/**
	 * Row height in pixels: a header is half of it, the icon is four fifths of it, and both text
	 * sizes are derived from it.
	 */
	private int rowH;
	private ArrayList<MenuObject> arrMenuObjects;

	public StickListHeaderAdapter(Context ctx,  ArrayList<MenuObject> obj, int w, int h) {
		// The layout resource argument is not used to build rows, because getView and
		// getHeaderView create their views themselves.
		super(ctx, 1, obj);
		mContext = ctx;
		arrMenuObjects = obj;
		rowH = h;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView ivIcon = null;
		TextView tvName = null;
		// The cast expects any recycled view to be a RelativeLayout made by this method.
		RelativeLayout rlRow = (RelativeLayout) convertView;
		if (convertView == null) {
			//init
			rlRow = new RelativeLayout(mContext);
			AbsListView.LayoutParams lpRow = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowH);
			rlRow.setLayoutParams(lpRow);
			convertView = rlRow;

			ivIcon = new ImageView(mContext);
			ivIcon.setId(IV_ICON_ID);
			ivIcon.setFocusable(false);
			ivIcon.setBackgroundColor(Color.TRANSPARENT);
			// The icon is a square of four fifths of the row height, for example 80 by 80 px when
			// rowH is 100.
			RelativeLayout.LayoutParams lpIvIcon = new RelativeLayout.LayoutParams(4*rowH/5, 4*rowH/5);
			lpIvIcon.addRule(RelativeLayout.CENTER_VERTICAL);
			ivIcon.setLayoutParams(lpIvIcon);
			rlRow.addView(ivIcon);

			tvName = new TextView(mContext);
			tvName.setId(TV_NAME_ID);
			tvName.setFocusable(false);
			tvName.setTypeface(ResourceManager.getInstance().tfRobotoRegular);
			// The text size is rowH/3.3 px, truncated and then converted to sp; when rowH is 100,
			// 30.30 becomes 30 px.
			tvName.setTextSize(Utils.pixelsToSp(mContext, (int) (rowH/3.3)));
			tvName.setTextColor(Color.parseColor("#e6e6e6"));
			tvName.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams lpTvName = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowH);
			lpTvName.addRule(RelativeLayout.RIGHT_OF, IV_ICON_ID);
			tvName.setLayoutParams(lpTvName);
			rlRow.addView(tvName);

		} else {
			// Index 0 is the icon and index 1 is the label, matching the order of the addView
			// calls above.
			ivIcon = (ImageView) rlRow.getChildAt(0);
			tvName = (TextView) rlRow.getChildAt(1);
		}
		// The position indexes the same list that was handed to the ArrayAdapter constructor.
		ivIcon.setImageResource(arrMenuObjects.get(position).getIcon());
		tvName.setText(arrMenuObjects.get(position).getName());

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView tvTitle = null;
		RelativeLayout rlHeader = (RelativeLayout) convertView;
		if (convertView == null) {
			//init
			rlHeader = new RelativeLayout(mContext);
			// The header is half a row high under integer division, so a rowH of 101 gives 50 px,
			// while its title is laid out at a full rowH.
			AbsListView.LayoutParams lpHeader = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowH/2);
			rlHeader.setLayoutParams(lpHeader);
			convertView = rlHeader;

			tvTitle = new TextView(mContext);
			tvTitle.setBackgroundResource(R.drawable.header_stick_listview);
			tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
			// The title text size is rowH/4 px under integer division, so a rowH of 100 gives 25
			// px.
			tvTitle.setTextSize(Utils.pixelsToSp(mContext, rowH/4));
			tvTitle.setTextColor(Color.parseColor("#c0c0c0"));
			tvTitle.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams lptvTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowH);
			tvTitle.setLayoutParams(lptvTitle);
			rlHeader.addView(tvTitle);
		} else {
			tvTitle = (TextView) rlHeader.getChildAt(0);
		}

		// The header text follows the item's type, while getHeaderId follows its position, so the
		// two agree only if the six channel types sit at positions 0 to 5.
		if (arrMenuObjects.get(position).getType() == MenuObject.MENU.LIVE_RADIO || arrMenuObjects.get(position).getType() == MenuObject.MENU.MUSIC_RADIO ||
				arrMenuObjects.get(position).getType() == MenuObject.MENU.SHOW_RADIO || arrMenuObjects.get(position).getType() == MenuObject.MENU.FAVORITE_RADIO ||
				arrMenuObjects.get(position).getType() == MenuObject.MENU.CUSTOM_RADIO || arrMenuObjects.get(position).getType() == MenuObject.MENU.SEARCH_RADIO) {
			tvTitle.setText(LanguageManager.getInstance().getValue("_T_MENU_HEADER_LIST_CHANNEL"));
		} else {
			tvTitle.setText(LanguageManager.getInstance().getValue("_T_MENU_HEADER_TOOL"));
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		//Pos 0 -> 5 is headers list channels
		//Pos >5 is header tools
		if (position == 0 || position == 1 || position == 2 || position == 3
				|| position == 4 || position == 5) {
			// Rows that return equal ids share one sticky header, which gives two headers in all.
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Clamps any section to 0 or 1: 2 and above give 1, negatives give 0. Section 0 starts at
	 * position 0 and section 1 at position 6.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section >= 2) {
			section = 1;
		} else if (section < 0) {
			section = 0;
		}
		return section * 6;
	}

	/**
	 * Returns 0 for positions 0 to 5 and 1 otherwise, the same split as getHeaderId, as indexes
	 * into getSections.
	 */
	@Override
	public int getSectionForPosition(int position) {
		//Pos 0 -> 5 is headers list channels
		//Pos >5 is header tools
		if (position == 0 || position == 1 || position == 2 || position == 3
				|| position == 4 || position == 5) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public Object[] getSections() {
		// The strings are fetched on every call, so they follow the current language of
		// LanguageManager.
		return new String[]{LanguageManager.getInstance().getValue("_T_MENU_HEADER_LIST_CHANNEL"),
			LanguageManager.getInstance().getValue("_T_MENU_HEADER_TOOL")};
	}
}
