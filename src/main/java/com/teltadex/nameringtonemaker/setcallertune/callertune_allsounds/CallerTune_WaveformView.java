/*
 * Scales a sound's frame gains to heights and draws one vertical line per frame, centred on the
 * view's middle. The selection [selectionStart, selectionEnd) is drawn in a second paint, and
 * offset is the frame shown at x = 0. Pixel positions are frame indices, and the conversion
 * methods map them to and from seconds through the sample rate and SAMPLES_PER_FRAME.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allsounds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the frame gains of a CallerTune_SoundFile, one pixel a frame, with the selection between
 * the start and end positions in another colour.
 */
public class CallerTune_WaveformView extends View {
    public CallerTune_SoundFile soundFile;
    public float[] heights;
    public int selectionStart;
    public int selectionEnd;
    public int offset;
    public final Paint wavePaint = new Paint();
    public final Paint selectedPaint = new Paint();

    public CallerTune_WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.rgb(0x9c, 0xa3, 0xaf));
        selectedPaint.setColor(Color.rgb(0x4a, 0xde, 0x80));
    }

    public void setSoundFile(CallerTune_SoundFile soundFile) {
        this.soundFile = soundFile;
    }

    /** Scales the gains to heights from 0 to 1, the loudest frame reaching 1. */
    public void recomputeHeights(float density) {
        int[] gains = soundFile.getFrameGains();
        // Starting at 1 keeps the division defined when every gain is 0, so silence draws as flat
        // lines.
        int max = 1;
        for (int gain : gains) {
            max = Math.max(max, gain);
        }
        heights = new float[gains.length];
        for (int i = 0; i < gains.length; i++) {
            heights[i] = (float) gains[i] / max;
        }
        invalidate();
    }

    public int maxPos() {
        return soundFile.getNumFrames();
    }

    public int secondsToPixels(double seconds) {
        // 2.0 s at 44100 Hz is 2 * 44100 / 1024 = 86.13 frames, which rounds to 86.
        return (int) (seconds * soundFile.getSampleRate() / CallerTune_SoundFile.SAMPLES_PER_FRAME + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return (double) pixels * CallerTune_SoundFile.SAMPLES_PER_FRAME / soundFile.getSampleRate();
    }

    public int pixelsToMillisecs(int pixels) {
        // 86 pixels give 86 * 1024 / 44100 = 1.99692 s, which rounds to 1997 ms.
        return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
    }

    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until recomputeHeights has run.
        if (heights == null) {
            return;
        }
        int middle = getHeight() / 2;
        // Stops at the view's width or at the last frame, whichever comes first.
        for (int x = 0; x < getWidth() && offset + x < heights.length; x++) {
            int frame = offset + x;
            float half = heights[frame] * middle;
            Paint paint = frame >= selectionStart && frame < selectionEnd ? selectedPaint : wavePaint;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
    }
}
