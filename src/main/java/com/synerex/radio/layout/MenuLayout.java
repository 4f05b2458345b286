/*
 * Builds a slide-out menu panel: a dark RelativeLayout holding a sticky-header list of menu
 * entries, each with an icon and a label looked up through LanguageManager. The constructor sets
 * the context and delegate, builds the views in initUI, fills the entry list and hands it to
 * StickListHeaderAdapter. A tapped row is mapped by its MenuObject type to one IMenu callback.
 * Panel, header, logo and row sizes all come from the screen sizes held by ResourceManager. The
 * upgrade entry appears only when RadioData's keyState is nonzero.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.synerex.radio.adapter.StickListHeaderAdapter;
import com.synerex.radio.data.MenuObject;
import com.synerex.radio.delegate.IMenu;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.RadioData;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.thairadio.R;

import java.util.ArrayList;

public class MenuLayout extends RelativeLayout {
	/**
	 * Entries in display order: the order of the add calls in the constructor sets the row order.
	 * The list is filled once, in the constructor.
	 */
	private ArrayList<MenuObject> arrMenuObjects;
	/**
	 * Both click listeners call it without a null check, so a null IMenu fails only on the first
	 * tap.
	 */
	private IMenu delegate;
	private StickyListHeadersListView stickyListHeadersListView;
	private StickListHeaderAdapter stickyListHeadersAdapter;
	private Context mContext;

	public StickyListHeadersListView getListView() {
		return stickyListHeadersListView;
	}

	/**
	 * Sets a listener with the same mapping as the one the constructor installs, replacing
	 * whichever listener the list holds at that point.
	 */
	public void doItemClick() {
		stickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast requires every item the list reports to be a MenuObject. The
				// constructor only puts MenuObject entries into the adapter.
				MenuObject obj = (MenuObject) parent.getItemAtPosition(position);
				switch (obj.getType()) {
				case LIVE_RADIO:
					delegate.onclickLiveRadio();
					break;
				case MUSIC_RADIO:
					delegate.onclickMusicShowRadio();
					break;
				case SHOW_RADIO:
					delegate.onclickShowRadio();
					break;
				case FAVORITE_RADIO:
					delegate.onclickFavoriteRadio();
					break;
				case CUSTOM_RADIO:
					delegate.onclickCustomRadio();
					break;
				case SEARCH_RADIO:
					delegate.onclickSearchRadio();
					break;
				case SETTING:
					delegate.onclickSetting();
					break;
				case FEEDBACK:
					delegate.onclickFeedback();
					break;
				case HELP:
					delegate.onclickFeedback();
					break;
				case EMAIL:
					delegate.onclickShareViaEmail();
					break;
				case FACEBOOK:
					delegate.onclickShareViaFb();
					break;
				case RATE:
					delegate.onclickRate();
					break;
				case ABOUT:
					delegate.onclickAbout();
					break;
				case UPGRADE_PRO:
					delegate.onclickUpgrade();
					break;
				default:
					break;
				}

			}
		});
	}

	public MenuLayout(Context ctx, IMenu iMenu) {
		super(ctx);
		mContext = ctx;
		this.delegate = iMenu;
		// Must come after mContext is set, because initUI builds its views from it. It also must
		// come before the listener and setAdapter calls below, because it creates
		// stickyListHeadersListView.
		initUI();
		arrMenuObjects = new ArrayList<MenuObject>();

		arrMenuObjects.add(new MenuObject(MenuObject.MENU.LIVE_RADIO, R.drawable.ic_menu_radio, LanguageManager.getInstance().getValue("_T_MENU_LIVE_RADIO")));
		arrMenuObjects.add(new MenuObject(MenuObject.MENU.MUSIC_RADIO, R.drawable.ic_menu_music_radio, LanguageManager.getInstance().getValue("_T_MENU_MUSIC_RADIO")));
		arrMenuObjects.add(new MenuObject(MenuObject.MENU.SHOW_RADIO, R.drawable.ic_menu_show_radio, LanguageManager.getInstance().getValue("_T_MENU_SHOW_RADIO")));
		arrMenuObjects.add(new MenuObject(MenuObject.MENU.FAVORITE_RADIO, R.drawable.ic_menu_favorite_radio, LanguageManager.getInstance().getValue("_T_MENU_FAVORITE_RADIO")));
		arrMenuObjects.add(new MenuObject(MenuObject.MENU.CUSTOM_RADIO, R.drawable.ic_menu_custom_channel, LanguageManager.getInstance().getValue("_T_MENU_CUSTOM_RADIO")));
		arrMenuObjects.add(new MenuObject(MenuObject.MENU.SEARCH_RADIO, R.drawable.ic_menu_search, LanguageManager.getInstance().getValue("_T_MENU_SEARCH_RADIO")));
		
		arrMenuObjects.add(new MenuObject(MenuObject.MENU.SETTING, R.drawable.ic_menu_setting, LanguageManager.getInstance().getValue("_T_MENU_SETTING")));
		arrMenuObjects.add(new MenuObject(MenuObject.MENU.FEEDBACK, R.drawable.ic_menu_feedback, LanguageManager.getInstance().getValue("_T_MENU_FEEDBACK")));
		arrMenuObjects.add(new MenuObject(MenuObject.MENU.HELP, R.drawable.ic_menu_help, LanguageManager.getInstance().getValue("_T_MENU_HELP")));
		arrMenuObjects.add(new MenuObject(MenuObject.MENU.EMAIL, R.drawable.ic_menu_tell_friend, LanguageManager.getInstance().getValue("_T_MENU_SHARE_VIA_EMAIL")));
		arrMenuObjects.add(new MenuObject(MenuObject.MENU.FACEBOOK, R.drawable.ic_menu_share_facebook, LanguageManager.getInstance().getValue("_T_MENU_SHARE_VIA_FACEBOOK")));
		arrMenuObjects.add(new MenuObject(MenuObject.MENU.RATE, R.drawable.ic_menu_rate, LanguageManager.getInstance().getValue("_T_MENU_RATE")));
		arrMenuObjects.add(new MenuObject(MenuObject.MENU.ABOUT, R.drawable.ic_menu_about, LanguageManager.getInstance().getValue("_T_MENU_ABOUT")));
		// With keyState at 0 the menu has 13 entries, otherwise 14, and UPGRADE_PRO is last.
		if (RadioData.getInstance().keyState != 0) {
			arrMenuObjects.add(new MenuObject(MenuObject.MENU.UPGRADE_PRO, R.drawable.ic_menu_upgrade, LanguageManager.getInstance().getValue("_T_MENU_UPGRADE")));
		}
		// The last argument is a tenth of the screen height, using integer division: a height of
		// 1600 gives 160.
		stickyListHeadersAdapter = new StickListHeaderAdapter(mContext, arrMenuObjects, -1, ResourceManager.getInstance().screenHeight / 10);
		stickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MenuObject obj = (MenuObject) parent.getItemAtPosition(position);
				switch (obj.getType()) {
				case LIVE_RADIO:
					delegate.onclickLiveRadio();
					break;
				case MUSIC_RADIO:
					delegate.onclickMusicShowRadio();
					break;
				case SHOW_RADIO:
					delegate.onclickShowRadio();
					break;
				case FAVORITE_RADIO:
					delegate.onclickFavoriteRadio();
					break;
				case CUSTOM_RADIO:
					delegate.onclickCustomRadio();
					break;
				case SEARCH_RADIO:
					delegate.onclickSearchRadio();
					break;
				case SETTING:
					delegate.onclickSetting();
					break;
				case FEEDBACK:
					delegate.onclickFeedback();
					break;
				case HELP:
					delegate.onclickFeedback();
					break;
				case EMAIL:
					delegate.onclickShareViaEmail();
					break;
				case FACEBOOK:
					delegate.onclickShareViaFb();
					break;
				case RATE:
					delegate.onclickRate();
					break;
				case ABOUT:
					delegate.onclickAbout();
					break;
				case UPGRADE_PRO:
					delegate.onclickUpgrade();
					break;
				default:
					break;
				}

			}
		});
		// The header was already added in initUI, so it sits above the first menu row.
		stickyListHeadersListView.setAdapter(stickyListHeadersAdapter);
	}

	private void initUI() {
		setBackgroundColor(Color.parseColor("#2f2f36"));
		// The multiplication runs before the division: a width of 1080 gives 5400 / 6 = 900. The
		// height leaves out the status bar, so 1920 with a 72 status bar gives 1848. LayoutParams
		// here is RelativeLayout's, inherited by this class.
		LayoutParams lpRlMenu = new LayoutParams(ResourceManager.getInstance().screenWidth * 5 / 6, ResourceManager.getInstance().screenHeight - ResourceManager.getInstance().statusbarHeight);
		setLayoutParams(lpRlMenu);

		stickyListHeadersListView = new StickyListHeadersListView(mContext);
		stickyListHeadersListView.setDivider(getResources().getDrawable(R.drawable.divider_menu));
		stickyListHeadersListView.setDrawingListUnderStickyHeader(true);
		// The divider between rows is 2 pixels tall.
		stickyListHeadersListView.setDividerHeight(2);
		LayoutParams lpStickListHeadersList = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.FILL_PARENT);
		stickyListHeadersListView.setLayoutParams(lpStickListHeadersList);
		addView(stickyListHeadersListView);

		RelativeLayout rlHeader = new RelativeLayout(mContext);
		rlHeader.setBackgroundResource(R.drawable.header_stick_listview);
		// A header added to a list takes AbsListView.LayoutParams. It is as wide as the panel and
		// an eighth of the screen tall, so a height of 1600 gives 200.
		AbsListView.LayoutParams lpRlHeader = new AbsListView.LayoutParams(ResourceManager.getInstance().screenWidth * 5 / 6, ResourceManager.getInstance().screenHeight / 8);
		rlHeader.setLayoutParams(lpRlHeader);
		ImageView ivPpclink = new ImageView(mContext);
		ivPpclink.setBackgroundColor(Color.TRANSPARENT);
		ivPpclink.setImageResource(R.drawable.ic_ppclink);
		// The height is a sixteenth of the screen and the width is 4.3 times that height. The
		// division truncates before the multiply: 1000 / 16 = 62, and 62 × 4.3 = 266.6, cast to
		// 266.
		ivPpclink.setLayoutParams(new LayoutParams((int) ((ResourceManager.getInstance().screenHeight / 16) * 4.3), ResourceManager.getInstance().screenHeight / 16));
		rlHeader.addView(ivPpclink);
		((RelativeLayout.LayoutParams) ivPpclink.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
		ivPpclink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the logo scrolls the list back to its first position.
				stickyListHeadersListView.smoothScrollToPosition(0);
			}
		});
		// The header is attached here, before the constructor calls setAdapter. It is no row: taps
		// on it outside the logo do not reach the item click listener.
		stickyListHeadersListView.addHeaderView(rlHeader, null, false);

	}

}
