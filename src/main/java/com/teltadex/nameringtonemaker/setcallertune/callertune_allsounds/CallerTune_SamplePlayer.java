/*
 * Streams 16-bit PCM from a sound file's sample buffer into a streaming AudioTrack on a background
 * thread, starting at a frame position kept in playbackStart. start sets the read position in a
 * duplicate of the buffer and keeps writing until keepPlaying clears or the samples run out. pause
 * adds the track's playback head to playbackStart and clears keepPlaying. seekTo and
 * getCurrentPosition convert between milliseconds and frames at the sample rate.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allsounds;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.nio.ShortBuffer;

/**
 * Plays the decoded samples of a CallerTune_SoundFile through an AudioTrack, from a position in
 * milliseconds, until paused or the end.
 */
public class CallerTune_SamplePlayer {
    public final ShortBuffer samples;
    public final int sampleRate;
    public final int channels;
    public final AudioTrack audioTrack;
    public final short[] buffer;
    public int playbackStart;
    public volatile boolean keepPlaying;
    public Thread playThread;

    public CallerTune_SamplePlayer(CallerTune_SoundFile soundFile) {
        samples = soundFile.getSamples();
        sampleRate = soundFile.getSampleRate();
        channels = soundFile.getChannels();
        int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // Sizes in bytes, at least a tenth of a second of audio: stereo at 44100 Hz gives 2 *
        // 44100 / 10 * 2 = 17640 bytes, so buffer holds 8820 shorts.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT),
                channels * sampleRate / 10 * 2);
        buffer = new short[bufferSize / 2];
        audioTrack = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                .setBufferSizeInBytes(bufferSize)
                .build();
    }

    public boolean isPlaying() {
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public void start() {
        if (isPlaying()) {
            return;
        }
        keepPlaying = true;
        audioTrack.flush();
        audioTrack.play();
        ShortBuffer source = samples.duplicate();
        // playbackStart counts frames, so it is multiplied by channels to index the interleaved
        // shorts; a start past the end is clamped to the limit and the thread then writes nothing.
        source.position(Math.min(source.limit(), playbackStart * channels));
        playThread = new Thread(() -> {
            while (keepPlaying && source.hasRemaining()) {
                int count = Math.min(buffer.length, source.remaining());
                source.get(buffer, 0, count);
                audioTrack.write(buffer, 0, count);
            }
        }, "CallerTune_SamplePlayer");
        playThread.start();
    }

    public void pause() {
        if (isPlaying()) {
            // The head position is added rather than assigned, so the next start resumes where
            // this playback stopped instead of at the last start.
            playbackStart += audioTrack.getPlaybackHeadPosition();
            keepPlaying = false;
            audioTrack.pause();
        }
    }

    public void seekTo(int msec) {
        boolean wasPlaying = isPlaying();
        pause();
        // Converts milliseconds to frames through a long so the product cannot overflow: 1500 ms
        // at 44100 Hz is 66150 frames.
        playbackStart = (int) (msec * (long) sampleRate / 1000);
        if (wasPlaying) {
            start();
        }
    }

    public int getCurrentPosition() {
        int frames = playbackStart + (isPlaying() ? audioTrack.getPlaybackHeadPosition() : 0);
        return (int) (frames * 1000L / sampleRate);
    }

    public void release() {
        keepPlaying = false;
        audioTrack.release();
    }
}
