/*
 * Declares the callbacks a PlayEngine makes on its delegate: decoded video frames and audio bytes,
 * video size and audio format, buffering percent, a timer interval, interface refreshes for the
 * main and the preview engine, and preview-channel status. One method runs the other way: the
 * engine asks the delegate for a channel's list of URLs by channel id.
 */
package com.synerex.tv.engine;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Callbacks PlayEngine makes on its delegate.
 */
public interface IPlayEngine {
	public void updateInterfaceForEngine(PlayEngine engine);
	public void updateScreenWithData(ByteBuffer buff);
	public void updateAudioWithData(byte[] buffer);
	public void setVideoTimer(int timerInterval);
	public void updateBufferStatus(int percent, PlayEngine engine);
	public void updateVideoSizeFromEngine(int width, int height);
	public void initAudioFromEngine(int frequency, int channel, int bitPerSample);
	public void updateInterfaceForPreviewEngine(PlayEngine engine);
	public void updateStatusChannelForPreviewEngine(int statusChannel, long idChannel, Object data, int width, int height);
	public ArrayList<String> getListUrlOfChannel(long idChannel);
}
