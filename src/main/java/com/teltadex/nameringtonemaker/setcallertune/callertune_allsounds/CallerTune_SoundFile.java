/*
 * Decodes the first audio track of a file into one little-endian 16-bit PCM buffer and derives
 * frame gains from it, where a frame is SAMPLES_PER_FRAME samples per channel. create checks the
 * extension and then calls read. read drives MediaExtractor and a MediaCodec decoder to fill
 * samples, numSamples and the bitrate, then computeGains fills numFrames and frameGains. pcmBytes
 * cuts a frame range out of samples. WriteFile encodes that range to AAC through a MediaCodec
 * encoder and a MediaMuxer, and WriteWAVFile writes it after a 44-byte WAV header.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allsounds;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.Locale;

/**
 * An audio file decoded to 16-bit PCM through the platform's MediaExtractor and MediaCodec, cut
 * into frames of SAMPLES_PER_FRAME samples, each with a gain for the waveform. A selection of
 * frames can be written back as AAC in an MPEG-4 file, or as WAV.
 */
public class CallerTune_SoundFile {
    public static final int SAMPLES_PER_FRAME = 1024;
    public static final String[] EXTENSIONS = {"mp3", "wav", "aac", "m4a", "mp4", "3gp", "amr", "ogg"};
    /**
     * Microseconds each dequeue call waits for a codec buffer before it returns a negative index.
     */
    private static final long TIMEOUT_US = 10000;

    public String fileType;
    public int fileSize;
    public int sampleRate;
    public int channels;
    public int avgBitrateKbps;
    public int numSamples;
    public ShortBuffer samples;
    public int numFrames;
    public int[] frameGains;
    /** Set once WriteFile has failed, so later cuts of this sound are written as WAV. */
    public boolean encoderFailed;

    public interface ProgressListener {
        /** Reports the fraction done; returns false to stop. */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Returns null only for a file whose extension names no type this class reads. When the
     * listener stops the load, returns the sound as read so far; throws when the file cannot be
     * read or decoded.
     */
    public static CallerTune_SoundFile create(String fileName, ProgressListener progressListener) throws IOException {
        File file = new File(fileName);
        if (!file.exists()) {
            throw new FileNotFoundException(fileName);
        }
        // The last dot-separated part, lower-cased, is the extension: "Song.Final.MP3" gives "mp3"
        // and fileType "MP3", while a name with no dot gives one part and returns null.
        String[] components = file.getName().toLowerCase(Locale.ROOT).split("\\.");
        if (components.length < 2 || !Arrays.asList(EXTENSIONS).contains(components[components.length - 1])) {
            return null;
        }
        CallerTune_SoundFile soundFile = new CallerTune_SoundFile();
        soundFile.fileType = components[components.length - 1].toUpperCase(Locale.ROOT);
        soundFile.fileSize = (int) file.length();
        soundFile.read(file, progressListener);
        return soundFile;
    }

    public String getFiletype() {
        return fileType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getAvgBitrateKbps() {
        return avgBitrateKbps;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public ShortBuffer getSamples() {
        // A read-only view with its own position, so a caller such as the player can move through
        // it without moving this buffer.
        return samples.asReadOnlyBuffer();
    }

    private void read(File file, ProgressListener progressListener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(file.getPath());
        MediaFormat format = null;
        // Only the first track whose MIME type starts with audio/ is selected and decoded; other
        // tracks are ignored.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                extractor.selectTrack(i);
                format = trackFormat;
                break;
            }
        }
        if (format == null) {
            extractor.release();
            throw new IOException("No audio track in " + file);
        }
        channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // The duration is optional; zero here turns off progress reports and makes the duration be
        // computed from the decoded samples afterwards.
        long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;

        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        // Starts at 1 MiB and grows as output arrives; little-endian order makes asShortBuffer
        // read the decoded bytes as little-endian shorts.
        ByteBuffer pcm = ByteBuffer.allocate(1 << 20).order(ByteOrder.LITTLE_ENDIAN);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        try {
            // Each pass feeds at most one input buffer and drains at most one output buffer, so
            // draining goes on after the input ends until the decoder flags end of stream.
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(input, 0);
                        if (size < 0) {
                            // A negative size means the extractor has no more samples; an empty
                            // buffer with the end-of-stream flag tells the decoder to flush what
                            // it still holds.
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                            // The fraction is the time of the next sample over the duration,
                            // capped at 1.
                            if (progressListener != null && durationUs > 0
                                    && !progressListener.reportProgress(Math.min(1.0, (double) extractor.getSampleTime() / durationUs))) {
                                // Stopped: the sound keeps what was decoded so far.
                                break;
                            }
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(outIndex);
                    // Narrows the buffer to the valid bytes reported in info, so the put copies
                    // only decoded audio.
                    output.position(info.offset).limit(info.offset + info.size);
                    if (pcm.remaining() < info.size) {
                        // Doubles the buffer, or grows it just enough when doubling is not enough:
                        // at capacity 1048576, position 1048000 and 8192 new bytes, only 576
                        // remain, so the new capacity is 2097152.
                        ByteBuffer bigger = ByteBuffer.allocate(Math.max(pcm.capacity() * 2, pcm.position() + info.size))
                                .order(ByteOrder.LITTLE_ENDIAN);
                        pcm.flip();
                        bigger.put(pcm);
                        pcm = bigger;
                    }
                    pcm.put(output);
                    codec.releaseOutputBuffer(outIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
        } finally {
            // Runs on a normal end, on a stop by the listener and on a decode exception, releasing
            // the codec and the extractor.
            codec.stop();
            codec.release();
            extractor.release();
        }
        pcm.flip();
        samples = pcm.asShortBuffer();
        // numSamples counts samples per channel, so stereo with 88200 shorts gives 44100.
        numSamples = samples.limit() / channels;
        if (durationUs <= 0) {
            durationUs = numSamples * 1000000L / sampleRate;
        }
        // Kilobits per second from file size and duration: 480000 bytes over 30000000 microseconds
        // gives 480000 * 8 * 1000 / 30000000 = 128.
        avgBitrateKbps = durationUs > 0 ? (int) (fileSize * 8L * 1000 / durationUs) : 0;
        computeGains();
    }

    /** One gain a frame: the root mean square of its samples, all channels mixed. */
    private void computeGains() {
        // Ceiling division, so a partial last frame still gets a gain: 2500 samples give (2500 +
        // 1023) / 1024 = 3 frames, the last holding 452 samples.
        numFrames = (numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        frameGains = new int[numFrames];
        for (int frame = 0; frame < numFrames; frame++) {
            int first = frame * SAMPLES_PER_FRAME;
            int last = Math.min(numSamples, first + SAMPLES_PER_FRAME);
            double sum = 0;
            for (int i = first; i < last; i++) {
                int mixed = 0;
                for (int c = 0; c < channels; c++) {
                    mixed += samples.get(i * channels + c);
                }
                // Integer average of the channels, truncated toward zero; squaring as a double
                // keeps the sum from overflowing an int.
                mixed /= channels;
                sum += (double) mixed * mixed;
            }
            // Divides by the frame's own sample count, so a short last frame is not lowered by the
            // samples it lacks.
            frameGains[frame] = (int) Math.sqrt(sum / Math.max(1, last - first));
        }
    }

    /** The interleaved samples of frames [startFrame, startFrame + numFrames), as bytes. */
    private byte[] pcmBytes(int startFrame, int numFrames) {
        // Both ends are clamped to numSamples and then multiplied by channels to index shorts:
        // stereo with numSamples 5000, startFrame 2 and numFrames 5 gives first 4096 and last
        // 10000, so 11808 bytes; a start at or past the end gives an empty array.
        int first = Math.min(numSamples, startFrame * SAMPLES_PER_FRAME) * channels;
        int last = Math.min(numSamples, (startFrame + numFrames) * SAMPLES_PER_FRAME) * channels;
        ByteBuffer bytes = ByteBuffer.allocate((last - first) * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = first; i < last; i++) {
            bytes.putShort(samples.get(i));
        }
        return bytes.array();
    }

    /** Writes the frames [startFrame, startFrame + numFrames) as AAC in an MPEG-4 file. */
    public void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
        try {
            encode(outputFile, startFrame, numFrames);
        } catch (IOException | RuntimeException e) {
            encoderFailed = true;
            throw e;
        }
    }

    private void encode(File outputFile, int startFrame, int numFrames) throws IOException {
        byte[] pcm = pcmBytes(startFrame, numFrames);
        // AAC LC at 64 kbps per channel, at the source's sample rate and channel count.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * channels);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        MediaMuxer muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        int offset = 0;
        boolean inputDone = false;
        boolean outputDone = false;
        try {
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inIndex);
                        input.clear();
                        int size = Math.min(input.remaining(), pcm.length - offset);
                        input.put(pcm, offset, size);
                        // Presentation time from the byte offset before this chunk: 8192 bytes of
                        // stereo are 2048 frames, which at 44100 Hz is 46439 microseconds.
                        long timeUs = offset / 2 / channels * 1000000L / sampleRate;
                        offset += size;
                        // The chunk that holds the last bytes carries the end-of-stream flag; an
                        // empty range flags the first buffer, which is zero bytes long.
                        inputDone = offset >= pcm.length;
                        codec.queueInputBuffer(inIndex, 0, size, timeUs, inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                // The muxer needs its track added and must be started before any sample is
                // written; the track is added on the format change or, if none came, on the first
                // output buffer.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || (outIndex >= 0 && track < 0)) {
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                }
                if (outIndex >= 0) {
                    // Codec-config buffers are not written, because the muxer takes that data from
                    // the output format passed to addTrack.
                    if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        muxer.writeSampleData(track, codec.getOutputBuffer(outIndex), info);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            // Only a loop that reached end of stream stops the muxer; an exception skips this and
            // goes straight to the releases.
            muxer.stop();
        } finally {
            codec.stop();
            codec.release();
            muxer.release();
        }
    }

    /** Writes the frames [startFrame, startFrame + numFrames) as 16-bit PCM WAV. */
    public void WriteWAVFile(File outputFile, int startFrame, int numFrames) throws IOException {
        byte[] pcm = pcmBytes(startFrame, numFrames);
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts the 36 header bytes after this field plus the data, and the fmt
        // chunk is 16 bytes long with PCM format 1.
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
        // Byte rate and block align follow from 16-bit samples: mono at 44100 Hz gives 88200 bytes
        // per second and 2 bytes per frame.
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        header.put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            out.write(header.array());
            out.write(pcm);
        }
    }
}
