/*
 * Builds the radio's control panel entirely in code. It holds a volume seekbar in a framed strip,
 * a channel button, a right-hand column of timer and favorite buttons with captions to their left,
 * and a play panel with play, pause and idle buttons. Every size and margin is derived from the
 * width given to the constructor, so the panel scales with it. Clicks and user-made volume changes
 * are not handled here but forwarded to the IControlLayout delegate. The host pushes state back
 * through updateSeekbarVolume, updateButtonPlayPause and updateFavorite.
 */
package com.synerex.radio.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synerex.radio.data.Channel;
import com.synerex.radio.delegate.IControlLayout;
import com.synerex.radio.utils.DataManager;
import com.synerex.radio.utils.LanguageManager;
import com.synerex.radio.utils.ResourceManager;
import com.synerex.radio.utils.Utils;
import com.synerex.thairadio.R;

/**
 * Control Layout containing:
				channel button, volume seekbar, timer and favorite buttons, play button, pause button and idle button
 */
public class ControlLayout extends RelativeLayout implements View.OnClickListener {
	/**
	 * These ids do two jobs: RelativeLayout rules such as BELOW and LEFT_OF find siblings by them,
	 * and onClick dispatches on them, so each must stay distinct.
	 */
	private final int RELATIVELAYOUT_VOLUME_ID = 1;
	private final int BUTTON_CHANNEL_ID = 2;
	private final int BUTTON_TIMER_ID = 3;
	private final int BUTTON_FAVORITE_ID = 5;

	private final int SEEKBAR_VOLUME_ID = 6;
	private final int BUTTON_PLAY_ID = 7;
	private final int BUTTON_PAUSE_ID = 8;

	private final int RL_RIGHT_ID = 9;
	private final int TV_TIMER_ID = 10;
	private final int BTN_IDLE_ID = 11;
	
	private Context mContext;
	private Button btnChannel;	
	private SeekBar sbVolume;

	private Button btnTimer;
	private TextView tvFavorite;
	private Button btnFavorite;

	private Button btnPlay, btnPause;
	private Button btnIdle;
	/**
	 * Base unit for every dimension in initUI; for example, with width 480 the channel button is
	 * 86 px square.
	 */
	private int width;

	private IControlLayout delegate;

	public ControlLayout(Context ctx, int w, int h, IControlLayout _delegate) {
		super(ctx);

		mContext = ctx;
		width = w;
		delegate = _delegate;
		
		// initUI reads mContext and width, so both must be assigned before this call.
		initUI();
	}

	/**
	 * Exposes the favorite caption so the host can change it directly, outside updateFavorite.
	 */
	public TextView getTvFavorite() {
		return tvFavorite;
	}

	/**
	 * Sets the ON caption first, then scans DataManager's favorite list with equals. The first
	 * match switches the caption to the OFF key and stops the loop. An empty list, or no match,
	 * leaves the ON text.
	 */
	public void updateFavorite(Channel c) {
		tvFavorite.setText(LanguageManager.getInstance().getValue("_T_FAVORITE_ON"));
		for (int i=0; i < DataManager.getInstance().arrFavoriteChannels.size(); i++)
		{
			if (DataManager.getInstance().arrFavoriteChannels.get(i).equals(c))
			{
				tvFavorite.setText(LanguageManager.getInstance().getValue("_T_FAVORITE_OFF"));
				break;
			}
		}
	}

	private void initUI() {
		setBackgroundResource(R.drawable.bg_control);

		// ------------ Volume --------------
		RelativeLayout rlVolume = new RelativeLayout(mContext);
		rlVolume.setId(RELATIVELAYOUT_VOLUME_ID);
		rlVolume.setBackgroundResource(R.drawable.bg_volume);
		
		// Strip is 0.8 of the width, right-aligned. With width 480 it is 384 x 25 px (480/19.2 =
		// 25), with a 16 px top margin.
		RelativeLayout.LayoutParams lpRlVolume = new RelativeLayout.LayoutParams((int)(0.8*width), (int)(width/19.2));
		lpRlVolume.addRule(ALIGN_PARENT_RIGHT);
		lpRlVolume.topMargin = width/30;								
		rlVolume.setLayoutParams(lpRlVolume);		
		this.addView(rlVolume);	

		sbVolume = new SeekBar(mContext);			
		sbVolume.setId(SEEKBAR_VOLUME_ID);
			
		Drawable thumb  = mContext.getResources().getDrawable(R.drawable.ballslider);
		sbVolume.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.seekbar_progress));							
		sbVolume.setThumb(thumb);
		sbVolume.setSecondaryProgress(0);
		sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {	
				// Only drags by the user reach the delegate. The setProgress call in
				// updateSeekbarVolume arrives with fromUser false, so it does not echo back.
				if (fromUser)
					delegate.onchangeCurrentVolume(progress);
			}		

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}						
		});	
		
		// The bar is narrower than its 0.8-width frame and centred in it. With width 480 it is 297
		// px wide (0.62 * 480 = 297.6, truncated).
		RelativeLayout.LayoutParams lpSbVolume = new RelativeLayout.LayoutParams((int)(0.62*width), (int)(width/19.2));
		lpSbVolume.addRule(RelativeLayout.CENTER_IN_PARENT);			
		sbVolume.setLayoutParams(lpSbVolume);
		rlVolume.addView(sbVolume);
		// ------------ /Volume-------------

		//============ Channel ==================
		btnChannel = new Button(mContext);
		btnChannel.setId(BUTTON_CHANNEL_ID);
		btnChannel.setBackgroundResource(R.drawable.button_channel_state);	
		
		// Square at the top left, 0.18 of the width with a width/40 margin, which is 86 px and 12
		// px for width 480.
		RelativeLayout.LayoutParams lpBtnChannel = new RelativeLayout.LayoutParams((int)(0.18*width), (int)(0.18*width));
		lpBtnChannel.leftMargin = width/40;
		lpBtnChannel.topMargin = width/40;
		btnChannel.setLayoutParams(lpBtnChannel);
		this.addView(btnChannel);
		btnChannel.setOnClickListener(this);
		//============  Timer and favorite  ======================		

		RelativeLayout rlButtonRight = new RelativeLayout(mContext);
		rlButtonRight.setId(RL_RIGHT_ID);
												
		// Column below the volume strip at the right edge. It holds the timer and favorite
		// buttons, each 0.2 of the width tall, stacked inside it.
		RelativeLayout.LayoutParams lpRlButtonRight = new RelativeLayout.LayoutParams(width/5, (int) (0.6*width));
		lpRlButtonRight.addRule(ALIGN_PARENT_RIGHT);
		lpRlButtonRight.addRule(RelativeLayout.BELOW, RELATIVELAYOUT_VOLUME_ID);
		lpRlButtonRight.topMargin = width/16;
		rlButtonRight.setLayoutParams(lpRlButtonRight);
		this.addView(rlButtonRight);
		
		btnTimer = new Button(mContext);
		btnTimer.setId(BUTTON_TIMER_ID);		
				
		btnTimer.setBackgroundResource(R.drawable.button_timer_state);			
		RelativeLayout.LayoutParams lpbtnTimer = new RelativeLayout.LayoutParams(width/5, (int)(0.2*width));					
		btnTimer.setLayoutParams(lpbtnTimer);
		rlButtonRight.addView(btnTimer);
		btnTimer.setOnClickListener(this);

		TextView tvTimer = new TextView(mContext);
		tvTimer.setId(TV_TIMER_ID);		
		tvTimer.setText(LanguageManager.getInstance().getValue("_T_TIMER"));
		tvTimer.setTypeface(ResourceManager.getInstance().tfRobotoRegular);	
		tvTimer.setTextColor(Color.parseColor("#ffffff"));
		tvTimer.setShadowLayer(2, 1 , 2, Color.BLACK);
		// The size is worked out in pixels (width/22) and converted through Utils.pixelsToSp,
		// because setTextSize(float) takes scaled pixels.
		tvTimer.setTextSize(Utils.pixelsToSp(mContext, width/22));
		tvTimer.setSingleLine(true);
		tvTimer.setGravity(Gravity.CENTER);
		tvTimer.setEllipsize(TextUtils.TruncateAt.END);

		RelativeLayout.LayoutParams lptvTimer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The caption sits left of the button column; both rules refer to sibling ids set on views
		// already added to this layout.
		lptvTimer.addRule(RelativeLayout.LEFT_OF, RL_RIGHT_ID);			
		lptvTimer.addRule(RelativeLayout.BELOW, RELATIVELAYOUT_VOLUME_ID);
		lptvTimer.topMargin = width/8;		
		tvTimer.setLayoutParams(lptvTimer);
		this.addView(tvTimer);

		// Has no id because no rule refers to it. Its ON text matches updateFavorite's default
		// until the host calls that method.
		tvFavorite = new TextView(mContext);		
		tvFavorite.setText(LanguageManager.getInstance().getValue("_T_FAVORITE_ON"));
		tvFavorite.setTypeface(ResourceManager.getInstance().tfRobotoRegular);	
		tvFavorite.setTextColor(Color.parseColor("#ffffff"));
		tvFavorite.setShadowLayer(2, 1 , 2, Color.BLACK);
		tvFavorite.setTextSize(Utils.pixelsToSp(mContext, width/22));
		tvFavorite.setSingleLine(true);
		tvFavorite.setGravity(Gravity.CENTER);
		tvFavorite.setEllipsize(TextUtils.TruncateAt.END);

		RelativeLayout.LayoutParams lptvFavorite = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lptvFavorite.addRule(RelativeLayout.LEFT_OF, RL_RIGHT_ID);			
		// Stacked under the timer caption, whose id TV_TIMER_ID makes this rule resolvable.
		lptvFavorite.addRule(RelativeLayout.BELOW, TV_TIMER_ID);
		lptvFavorite.topMargin = width/7;		
		tvFavorite.setLayoutParams(lptvFavorite);
		this.addView(tvFavorite);		

		btnFavorite = new Button(mContext);
		btnFavorite.setId(BUTTON_FAVORITE_ID);

		btnFavorite.setBackgroundResource(R.drawable.button_favorite_state);	
		RelativeLayout.LayoutParams lpbtnFavorite = new RelativeLayout.LayoutParams(width/5, (int)(0.2*width));
		// Resolves against the timer button because both are children of rlButtonRight; an id in
		// another parent would not match.
		lpbtnFavorite.addRule(RelativeLayout.BELOW, BUTTON_TIMER_ID);		
		btnFavorite.setLayoutParams(lpbtnFavorite);
		rlButtonRight.addView(btnFavorite);
		btnFavorite.setOnClickListener(this);			


		// ------------ play rec ----------------
		RelativeLayout rlPlayRec = new RelativeLayout(mContext);
		rlPlayRec.setBackgroundResource(R.drawable.bg_play_rec);
		
		RelativeLayout.LayoutParams lpRlPlayRec = new RelativeLayout.LayoutParams((int) (width / 2.1), (int) (width * 0.4));
		// Panel placed under the channel button. With width 480 it is 228 x 192 px.
		lpRlPlayRec.addRule(RelativeLayout.BELOW, BUTTON_CHANNEL_ID);
		lpRlPlayRec.topMargin = width/16;
		lpRlPlayRec.leftMargin = width/32;
		rlPlayRec.setLayoutParams(lpRlPlayRec);
		this.addView(rlPlayRec);

		btnPlay = new Button(mContext);
		btnPlay.setId(BUTTON_PLAY_ID);
		btnPlay.setBackgroundResource(R.drawable.btn_play_normal);
				
		// Play and pause get identical params, so they occupy the same spot at the bottom left.
		// updateButtonPlayPause keeps only one visible; until it is called both show, and pause,
		// added later, draws on top.
		RelativeLayout.LayoutParams lpBtnPlay = new RelativeLayout.LayoutParams((int) (width / 4.3), (int) (width / 4.3));
		lpBtnPlay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpBtnPlay.leftMargin = width/21;
		lpBtnPlay.bottomMargin = width/19;
		btnPlay.setLayoutParams(lpBtnPlay);		
		rlPlayRec.addView(btnPlay);
		btnPlay.setOnClickListener(this);
		
		btnPause = new Button(mContext);
		btnPause.setId(BUTTON_PAUSE_ID);
		btnPause.setBackgroundResource(R.drawable.btn_pause_normal);
		
		RelativeLayout.LayoutParams lpbtnPause = new RelativeLayout.LayoutParams((int) (width / 4.3), (int) (width / 4.3));
		lpbtnPause.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpbtnPause.leftMargin = width/21;
		lpbtnPause.bottomMargin = width/19;
		btnPause.setLayoutParams(lpbtnPause);
		rlPlayRec.addView(btnPause);
		btnPause.setOnClickListener(this);

		// No background is set. With only a right-alignment rule, it sits at the top right of the
		// play panel, width/6 square (80 px for width 480).
		btnIdle = new Button(mContext);		
		btnIdle.setId(BTN_IDLE_ID);
				
		RelativeLayout.LayoutParams lpbtnIdle = new RelativeLayout.LayoutParams(width/6, width/6);
		lpbtnIdle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);		
		btnIdle.setLayoutParams(lpbtnIdle);		
		rlPlayRec.addView(btnIdle);
		btnIdle.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch by view id. Views whose id has no case, such as the seekbar, are ignored.
		switch (v.getId()) {
		case BUTTON_CHANNEL_ID:
			delegate.onclickButtonChannel();
			break;
		case BUTTON_TIMER_ID:
			delegate.onclickButtonTimer();
			break;
		case BUTTON_FAVORITE_ID:
			delegate.onclickButtonFavorite();
			break;
		case BUTTON_PLAY_ID:
			delegate.onclickPlay();
			break;		
		case BUTTON_PAUSE_ID:
			delegate.onclickPause();
			break;		
		case BTN_IDLE_ID:
			delegate.onclickButtonIdle();
			break;
		default:
			break;
		}
	}
		
	/**
	 * Max is set before progress because SeekBar clamps progress to the current max. For example,
	 * going from max 15 to max 100 with current 50, the reverse order would leave 15.
	 */
	public void updateSeekbarVolume(int max, int current) {
		sbVolume.setMax(max);
		sbVolume.setProgress(current);
	}

	/**
	 * GONE rather than INVISIBLE. Since both buttons share one position, the visible one simply
	 * replaces the other.
	 */
	public void updateButtonPlayPause(boolean bPlaying) {
		if (bPlaying) {
			btnPlay.setVisibility(View.GONE);
			btnPause.setVisibility(View.VISIBLE);
		}
		else 
		{
			btnPlay.setVisibility(View.VISIBLE);
			btnPause.setVisibility(View.GONE);
		}
	}
}
