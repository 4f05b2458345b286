/*
 * Bridges Java code and the native play_engine_v7 library. Native methods start, pause, seek and
 * stop stream playback and previews, while the plain methods pass engine events to the delegate,
 * hopping onto the UI thread when the delegate is a MainActivity. Engine state, the last error and
 * stream details are cached in public fields before the delegate is told, so the delegate reads
 * them from this object. One lazily made Handler drives the connection-timeout and stop timers.
 */
package com.synerex.tv.engine;

import android.os.Handler;
import android.util.Log;

import com.synerex.radio.activity.MainActivity;
import com.synerex.radio.data.Constants;
import com.synerex.radio.utils.RadioData;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PlayEngine {
	private static final String tag = PlayEngine.class.getSimpleName();
	static {
		// Loaded once when the class is first used. A missing library makes class loading fail
		// with UnsatisfiedLinkError.
		System.loadLibrary("play_engine_v7");
	}

	/**
	 * Typed as IPlayEngine, but UI-thread hops and stop calls happen only when it is a
	 * MainActivity. The no-argument constructor leaves it unset, so it must be assigned before any
	 * forwarding method runs.
	 */
	public IPlayEngine delegate;
	public int stateEngine = Constants.ENGINE_IDLE;
	public int lastError = Constants.ERROR_NONE;
	public String errString = null;
	public boolean bDrawPreviewFinish = true;
	public boolean bUpdateInterfaceFinish = true;
	final Object lockUpdate = new Object();
	final Object lockPreviewForUpdate = new Object();
	
	public int statePreviewEngine = Constants.PREVIEWENGINE_IDLE;
	public int statusPreviewChannel = 0;
	public boolean bVideo = true;
	Handler handler = null;
	
	public int duration = 0;
	public int bit_rate = 0;
	public String codecVideo = null;
	public String codecAudio = null;
	
	public PlayEngine(MainActivity delegate)
	{
		this.delegate = delegate;
	}
	
	public PlayEngine()
	{
		
	}

	/*
	 * Connect with interface play
	 */
	public void initAudioFromEngine(int sampleRateInHz, int channelConfig, int
			audioFormat)
	{
		Log.i(tag, "init Audio From JNI" + sampleRateInHz + " " + channelConfig + " "  + audioFormat);
		delegate.initAudioFromEngine(sampleRateInHz, channelConfig, audioFormat);
	}
	void updateAudioWithData(Object audioData) {
		// The incoming Object must be a byte[]. Null chunks are dropped.
		byte[] data = (byte[]) audioData;
		if (data != null)
		{
			delegate.updateAudioWithData(data);
		}
	}
	
	native public int getDuration(String identifier);
	native public int getCurrentTime();
	native public String getCurrentUrl();
	native public Object getVideoFrameFromEngine();
	native public Object getVideoFrameFromURL(String identify, int index, int time);
	
	void setVideoTimerFromEngine(int mSeconds)
	{
		delegate.setVideoTimer(mSeconds);
	}
	
	public void updateScreenWithData(Object bmp)
	{
		
		delegate.updateScreenWithData((ByteBuffer)bmp);
	}
	
	
	/**
	 * Fields are stored before posting, so the UI-thread callback reads the new state from
	 * PlayEngine.this. Unlike the preview status call, this does not wait for the callback.
	 */
	public void updateInterfaceForEngine(int stateEngine,int lastError, boolean bVideo, String errString)
	{
		this.stateEngine = stateEngine;
		this.lastError = lastError;
		this.errString = errString;
		this.bVideo = bVideo;
		
		if(delegate instanceof MainActivity) 
		{
			((MainActivity)delegate).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					delegate.updateInterfaceForEngine(PlayEngine.this);
				}
			});
		}
	}
	
	public void updateVideoInfomationFromEngine(int bit_rate, int width, int height, String codecVideo, String codecAudio)
	{
		// Stored in units of 1024, e.g. 131072 becomes 128. Width and height are passed on, not
		// kept.
		this.bit_rate = bit_rate / 1024;
		this.codecAudio = codecAudio;
		this.codecVideo = codecVideo;
		delegate.updateVideoSizeFromEngine(width, height);
	}
	
	public void updateBufferStatus(final int percent)
	{
		delegate.updateBufferStatus(percent, this);
	}
	
	public void stopDrawBitmapAndPlayAudio()
	{
		if(delegate instanceof MainActivity) 
			((MainActivity)delegate).stopDrawBitmapAndPlayAudio();
	}
	
	public void updateInterfaceForPreviewEngine(int statePreviewEngine)
	{
		Log.i(tag, "previewEngine in PlayEngine");
		this.statePreviewEngine = statePreviewEngine;
		
		if(delegate instanceof MainActivity)
		{
			((MainActivity)delegate).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					delegate.updateInterfaceForPreviewEngine(PlayEngine.this);			
				}
			});
		}
	}
	
	public void updateStatusChannelForPreviewEngine(final int statusChannel, final long idChannel, final Object data,final int width, final int height)
	{
		statusPreviewChannel = statusChannel;
		// Blocks the caller until the UI thread has drawn the preview or 2000 ms pass. The flag is
		// set under the lock, and the wait rechecks it under the same lock, so a draw that
		// finishes first is not missed. On the UI thread, runOnUiThread draws immediately and
		// nothing waits. If the delegate is not a MainActivity, the flag stays false and the
		// caller waits the full 2000 ms.
		bDrawPreviewFinish = false;
		if(delegate instanceof MainActivity)
		{
			 Runnable r = new Runnable() {
				@Override
				public void run() {
					synchronized (lockPreviewForUpdate) {
						delegate.updateStatusChannelForPreviewEngine(statusChannel, idChannel, data, width, height);
						bDrawPreviewFinish = true;
						lockPreviewForUpdate.notify();
					}
				}
			};
			((MainActivity)delegate).runOnUiThread(r);
		}
		
		// block until the main thread has finished drawing
		if(!bDrawPreviewFinish)
		{
			synchronized(lockPreviewForUpdate)
			{
				if(!bDrawPreviewFinish)
				{
					try {
						lockPreviewForUpdate.wait(2000);	
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}
	
	
	public native void init(boolean benableVideo, boolean bAudio);
	public native void setPauseEngine(boolean pause);
	public native void setScreenSize(int width, int height);
	public native void playStreamURL(Object[] urlArray);
	public native void seekTo(float value);
	public native void unlockBufferVideo();
	public native void destroyMutexBufferData();
	public native void normalStopEngine();
	public native void forceStopEngine();
	public native void killStopEngine();
	public native void exitEngine();
	public native void startPreview(long[] idChannelArray);
	public native void stopPreview();
	public native void connectTimeout();
	
	public static String convertUrl(String url)
	{
		String temp = url;
		if(temp.startsWith("rtsp"))
			temp = "wm" + temp;
		else if(temp.startsWith("mmst"))
			temp = temp.replaceFirst("mmst", "mmsh");
		else if(temp.startsWith("mms:"))
			temp = temp.replaceFirst("mms", "mmst");
		return temp;
	}
	Runnable connectRun = null;
	Runnable forceStop = null;
	Runnable killStop = null;
	
	/**
	 * Copies the delegate's URL list into the Object[] form that playStreamURL takes. Returns null
	 * when the delegate has no list.
	 */
	public Object[] getListUrlOfChannel(long idChannel)
	{
		ArrayList<String> list = delegate.getListUrlOfChannel(idChannel);
		if(list != null)
		{
			int size = list.size();
			Object[] temp = new Object[size];
			for(int i=0;i<size;i++)
			{
				temp[i] = list.get(i);
			}
			Log.i(tag, "size of array id = " + size);
			return temp;
		}
		return null;
	}
	
	public void updateEngineStatusBar()
	{
		if(delegate instanceof MainActivity)
		{
			Runnable r = new Runnable() {
				@Override
				public void run() {
				}
			};
			((MainActivity)delegate).runOnUiThread(r);
		}
	}
	
	public void runConnectTimer()
	{
		Log.i(tag, "connet timeout call");
		// The Handler binds to the looper of the thread that first calls a timer method, so that
		// thread needs one. With the default 20 s timeout, connectTimeout fires after 20000 ms
		// unless stopConnectionTimer runs first.
		if(handler == null)
			handler = new Handler();
		// Each runnable is built once and reused so removeCallbacks can cancel it. Calling a timer
		// twice queues two runs.
		if(connectRun == null)
		{
			connectRun = new Runnable() {
				@Override
				public void run() {
					connectTimeout();
				}
			};
		}
		handler.postDelayed(connectRun, RadioData.getInstance().connectionTimeout*1000);
	}
	
	public void runNormalStopTimer()
	{
		if(handler == null)
			handler = new Handler();
		if(forceStop == null)
		{
			forceStop = new Runnable() {
				
				@Override
				public void run() {
					// ENGINE_IDLE counts as stopped. Otherwise the stop escalates: force
					// stop after 500 ms, then kill 1 second later.
					if(stateEngine != Constants.ENGINE_IDLE)
					{
						forceStopEngine();
						runForceStopTimer();
					}
				}
			};
		}
		handler.postDelayed(forceStop, 500);
	}
	
	public void runForceStopTimer()
	{
		Log.i(tag, "runKillStopTimer");
		if(handler == null)
			handler = new Handler();
		if(killStop == null)
		{
			killStop = new Runnable() {
				
				@Override
				public void run() {
					if(stateEngine != Constants.ENGINE_IDLE)
					{
						killStopEngine();
					}
				}
			};
		}
		handler.postDelayed(killStop, 1*1000);
	}
	
	public void removeKillThreadTimer()
	{
		if(handler != null && killStop!=null)
			handler.removeCallbacks(killStop);
	}
	
	
	public void removeStopTimer()
	{
		if(handler != null && forceStop!=null)
			handler.removeCallbacks(forceStop);
	}
	
	public void stopConnectionTimer()
	{
		if(handler != null && connectRun!=null)
		{
			handler.removeCallbacks(connectRun);
		}
	}
}
