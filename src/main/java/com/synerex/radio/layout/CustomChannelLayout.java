/*
 * Shows a side panel listing the user-created channels: a header with back, title and create
 * buttons sits above a ListView. The list is backed by a ListChannelAdapter over DataManager's
 * arrCustomChannels, the same list CreateChannelLayout appends to. A tap hands the tapped Channel
 * to the delegate. A long press opens a confirmation dialog; OK removes that index from the shared
 * list and refreshes the adapter. The back and create header buttons only forward to the delegate,
 * so opening the create form is left to the delegate.
 */
package com.synerex.radio.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.radio.adapter.ListChannelAdapter;
import com.synerex.radio.data.Channel;
import com.synerex.radio.delegate.IListChannel;
import com.synerex.radio.utils.DataManager;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

public class CustomChannelLayout extends RelativeLayout implements
		View.OnClickListener {
	private Context mContext;
	private IListChannel delegate;
	private final int BTN_BACK_ID = 1;
	private final int RL_HEADER_ID = 2;
	private final int BTN_CREATE_ID = 3;
	private ListView lvChannel;
	private Button btnBack, btnCreate;
	private TextView tvTitle;

	private ListChannelAdapter adapter;

	/**
	 * initUI must run before the adapter is attached, because it is what creates lvChannel.
	 */
	public CustomChannelLayout(Context context, IListChannel delegate) {
		super(context);
		this.mContext = context;
		this.delegate = delegate;
		initUI();

		// The adapter receives the shared list itself, sized to the panel width and one tenth of
		// the screen height per row. Channels added elsewhere can therefore appear once
		// notifyDataSetChanged is called on it.
		adapter = new ListChannelAdapter(mContext,
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight / 10,
				DataManager.getInstance().arrCustomChannels);
		lvChannel.setAdapter(adapter);

		lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is fetched through the parent view, which asks the adapter for the
				// entry at that position.
				Channel c = (Channel) parent.getItemAtPosition(position);
				CustomChannelLayout.this.delegate.onclickChannelItem(c);
			}
		});

		// Returning true consumes the long press, so the plain item click listener does not also
		// fire.
		lvChannel.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				// Setting Dialog Title
				builder.setTitle(LanguageManager.getInstance().getValue(
						"_T_DIALOG_DELETE_TITLE"));
				builder.setMessage(LanguageManager.getInstance().getValue(
						"_T_DIALOG_DELETE_CUSTOM_CHANNEL_MESSAGE"));
				builder.setPositiveButton(
						LanguageManager.getInstance().getValue("_T_DIALOG_OK"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// position is the index captured when the long press happened.
								// Removal by that index and the adapter refresh both sit in the
								// try. Any exception, such as an index beyond the current list
								// size, is printed and ignored, leaving the list as it was.
								try {
									DataManager.getInstance().arrCustomChannels
											.remove(position);
									// The ListView shows the removal only after this notify,
									// because the adapter reads the same list that was just
									// changed.
									adapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						});

				builder.setNegativeButton(
						LanguageManager.getInstance().getValue("_T_DIALOG_CANCEL"),
						new DialogInterface.OnClickListener() {

							// Cancel does nothing beyond the dialog closing itself.
							public void onClick(DialogInterface dialog, int which) {

							}
						});

				// Showing Alert Message
				builder.create().show();
				return true;
			}
		});
	}

	/**
	 * Returns the adapter created in the constructor, through which callers can reach the
	 * displayed list view.
	 */
	public ListChannelAdapter getAdapter() {
		return adapter;
	}

	private void initUI() {

		this.setBackgroundColor(Color.parseColor("#2f2f36"));

		RelativeLayout.LayoutParams lpCustomChannelLayout = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight
						- ResourceManager.getInstance().statusbarHeight);
		this.setLayoutParams(lpCustomChannelLayout);

		RelativeLayout rlHeader = new RelativeLayout(mContext);
		rlHeader.setId(RL_HEADER_ID);
		rlHeader.setBackgroundResource(R.drawable.bg_header_list_channel);
		RelativeLayout.LayoutParams lpRlHeader = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight / 10);
		rlHeader.setLayoutParams(lpRlHeader);
		this.addView(rlHeader);

		btnBack = new Button(mContext);
		btnBack.setId(BTN_BACK_ID);
		btnBack.setText(LanguageManager.getInstance().getValue(
				"_T_COMMON_BTN_BACK"));
		btnBack.setBackgroundResource(R.drawable.button_type_header_state);
		btnBack.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnBack.setTextColor(Color.WHITE);
		btnBack.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 24));
		RelativeLayout.LayoutParams lpBtnBack = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				ResourceManager.getInstance().screenHeight / 16);
		lpBtnBack.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpBtnBack.addRule(RelativeLayout.CENTER_VERTICAL);
		btnBack.setLayoutParams(lpBtnBack);
		rlHeader.addView(btnBack);
		btnBack.setOnClickListener(this);

		tvTitle = new TextView(mContext);
		tvTitle.setText(LanguageManager.getInstance().getValue(
				"_T_MENU_CUSTOM_RADIO"));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		tvTitle.setTextColor(Color.parseColor("#ffffff"));
		tvTitle.setSingleLine(true);
		// A MARQUEE ellipsis scrolls only while the view is selected, hence setSelected(true). The
		// right padding of width/4 reserves space on the title's right.
		tvTitle.setSelected(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvTitle.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 16));
		tvTitle.setPadding(0, 0, ResourceManager.getInstance().screenWidth / 4,
				0);
		RelativeLayout.LayoutParams lpTvTitle = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				ResourceManager.getInstance().screenHeight / 16);
		lpTvTitle.leftMargin = ResourceManager.getInstance().screenWidth / 48;
		lpTvTitle.addRule(RelativeLayout.CENTER_VERTICAL);
		lpTvTitle.addRule(RelativeLayout.RIGHT_OF, BTN_BACK_ID);
		tvTitle.setLayoutParams(lpTvTitle);
		rlHeader.addView(tvTitle);

		btnCreate = new Button(mContext);
		btnCreate.setId(BTN_CREATE_ID);
		btnCreate.setText(LanguageManager.getInstance().getValue(
				"_T_COMMON_BTN_CREATE_CHANNEL"));
		btnCreate.setBackgroundResource(R.drawable.button_type_header_state);
		btnCreate.setTypeface(ResourceManager.getInstance().tfRobotoBold);
		btnCreate.setTextColor(Color.WHITE);
		btnCreate.setTextSize(Utils.pixelsToSp(mContext,
				ResourceManager.getInstance().screenWidth / 24));
		RelativeLayout.LayoutParams lpbtnCreate = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				ResourceManager.getInstance().screenHeight / 16);
		lpbtnCreate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpbtnCreate.rightMargin = ResourceManager.getInstance().screenWidth / 48;
		lpbtnCreate.addRule(RelativeLayout.CENTER_VERTICAL);
		btnCreate.setLayoutParams(lpbtnCreate);
		rlHeader.addView(btnCreate);
		btnCreate.setOnClickListener(this);

		lvChannel = new ListView(mContext);
		lvChannel.setFocusableInTouchMode(false);
		// Rows are separated by a drawable divider, given an explicit height of 2 px.
		lvChannel.setDivider(mContext.getResources().getDrawable(R.drawable.divider_menu));
		lvChannel.setDividerHeight(2);
		// The list is placed BELOW the header and given a height of nine tenths of the screen
		// height.
		RelativeLayout.LayoutParams lpLvChannel = new RelativeLayout.LayoutParams(
				ResourceManager.getInstance().screenWidth * 5 / 6,
				ResourceManager.getInstance().screenHeight * 9 / 10);
		lpLvChannel.addRule(RelativeLayout.BELOW, RL_HEADER_ID);
		lvChannel.setLayoutParams(lpLvChannel);
		this.addView(lvChannel);
	}

	@Override
	public void onClick(View v) {
		// Unlike the create form, these buttons do not hide the keyboard; they pass straight to
		// the delegate callbacks.
		switch (v.getId()) {
		case BTN_BACK_ID:
			delegate.onclickBack();
			break;

		case BTN_CREATE_ID:
			delegate.onclickCreateChannel();
			break;
		default:
			break;
		}
	}
}
