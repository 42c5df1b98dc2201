/*
 * Streams PCM from the game through one AudioTrack: OpenSound creates and starts it, PlayPCM
 * writes samples, and CloseSound releases it. Each marker or periodic notification from the track
 * calls native GameMG.OnSoundComplete. Pausing only drops the data written, and the track itself
 * keeps playing.
 */
package com.game;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class SoundPlay {
	private AudioTrack m_audioTrack;
	private AudioCallback m_callback = new AudioCallback();
	private boolean bAudioPause = false; // 暂停声音
	SoundPlay()
	{
		
	}

	/**
	 * Returns 1 when the track is playing, or 0 for an unsupported bit depth or channel count or a
	 * failed track. Any earlier track is stopped and released first, so reopening replaces it.
	 */
	public int OpenSound(int sampleRateInHz, int channelCount,
			int bitsPerSample, int min_size_in_bytes) { // 打开声音播放器
		int result = 1;
		int channelConfig;
		int audioFormat;

		// 已经初始化了
		if (m_audioTrack != null) {
			m_audioTrack.stop();
			m_audioTrack.release();
			m_audioTrack = null;
		}

		if (bitsPerSample == 16)
			audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		else if (bitsPerSample == 8)
			audioFormat = AudioFormat.ENCODING_PCM_8BIT;
		else
			return 0;

		if (channelCount == 2) // 立体声
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		else if (channelCount == 1) // 单声道
			channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		else
			return 0;
		
		int minSize = AudioTrack.getMinBufferSize(sampleRateInHz,
				channelConfig, audioFormat);
		
		// 缓冲区不足时使用最小缓冲区，并按其计算通知周期
		int intervals = 4096;
		if(min_size_in_bytes < minSize)
		{
			min_size_in_bytes = minSize;
			intervals = min_size_in_bytes / (bitsPerSample * 2 * channelCount / 8);		
		}

		m_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				sampleRateInHz, channelConfig, audioFormat, min_size_in_bytes,
				AudioTrack.MODE_STREAM);

		m_audioTrack.setPlaybackPositionUpdateListener(m_callback);

		m_audioTrack.setPositionNotificationPeriod(intervals);

		// A new stream track is expected to be initialised and stopped. Any other state releases it
		// and reports failure.
		if (m_audioTrack.getState() != AudioTrack.STATE_INITIALIZED
				|| m_audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
			m_audioTrack.release();
			m_audioTrack = null;
			result = 0;
		} else
			m_audioTrack.play();

		return result;
	}

	/**
	 * While paused, or when the track is not playing, the samples are dropped but audioLen is
	 * still returned, so the caller counts them as consumed.
	 */
	public int PlayPCM(short[] audioData, int audioLen) {
		if (!bAudioPause) {
			if (m_audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				return m_audioTrack.write(audioData, 0, audioLen);
			}
		}
		return audioLen;
	}

	/**
	 * With no open track this only leaves the field null, so it can be called again.
	 */
	public void CloseSound() {
		if (m_audioTrack != null) {
			m_audioTrack.stop();
			m_audioTrack.release();
		}

		m_audioTrack = null;
	}

	public void PauseSound() {
		bAudioPause = true;
	}

	public void ResumeSound() {
		bAudioPause = false;
	}

	private class AudioCallback implements
			AudioTrack.OnPlaybackPositionUpdateListener { // 播放位置通知，回调该函数

		public void onMarkerReached(AudioTrack track) {
			GameMG.OnSoundComplete();
		}

		public void onPeriodicNotification(AudioTrack track) {
			GameMG.OnSoundComplete();
		}

	}
}
