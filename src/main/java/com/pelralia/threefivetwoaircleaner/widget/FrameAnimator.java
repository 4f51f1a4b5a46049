/*
 * Plays a frame-by-frame animation on an ImageView by posting delayed runnables to it. Each
 * runnable shows one frame resource as the background and posts the next, wrapping to frame 0 or
 * stopping after the last. The four play methods differ only in timing: one fixed duration,
 * per-frame durations, and variants that can wait loopDelay before restarting. Pausing leaves the
 * pending runnable in place; when it fires it records which method and frame it was on and ends
 * the chain, and resume restarts from there. The callback hears about frame 0, each finished cycle
 * and the end of a one-shot run.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.widget.ImageView;

public class FrameAnimator {

    private ImageView imageView;
    private int[] frameResIds;
    private int[] frameDurations;
    private int frameDuration;
    private int lastFrame;
    private boolean repeating;
    private int loopDelay;
    private FrameAnimationCallback callback;

    private boolean cycling;
    private boolean paused;
    // Which play method to continue with on resume (1..4) and at which frame.
    private int resumeKind;
    private int resumeFrame;

    public FrameAnimator(ImageView imageView, int[] frameResIds,
                         int frameDuration, boolean repeating) {
        this.imageView = imageView;
        this.frameResIds = frameResIds;
        this.frameDuration = frameDuration;
        // Index of the final frame, e.g. 3 for four frames; reaching it causes a wrap or the end.
        this.lastFrame = frameResIds.length - 1;
        this.repeating = repeating;
        // Playback starts here, but frame 0 appears only after frameDuration ms, like every other
        // frame.
        playUniformFrame(0);
    }

    /**
     * Frames are spaced by frameDuration. cycling is set just before wrapping and cleared on the
     * next run, so only the jump back to frame 0 waits loopDelay when that is positive. With 100
     * and 500 ms, frames 1 to last come every 100 ms and frame 0 after 500. This variant always
     * repeats and never calls onAnimationEnd.
     */
    private void playCyclingFrame(final int frame) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    if (paused) {
                        resumeKind = 2;
                        resumeFrame = frame;
                    }
                    return;
                }
                cycling = false;
                if (frame == 0 && callback != null) {
                    callback.onAnimationStart();
                }
                imageView.setBackgroundResource(frameResIds[frame]);
                if (frame == lastFrame) {
                    if (callback != null) {
                        callback.onCycleComplete();
                    }
                    cycling = true;
                    playCyclingFrame(0);
                } else {
                    playCyclingFrame(frame+1);
                }
            }
        }, cycling && loopDelay > 0 ? loopDelay : frameDuration);
    }

    /**
     * Each frame waits its own frameDurations entry before it is shown. When repeating, the last
     * frame wraps to 0 after onCycleComplete; otherwise onAnimationEnd fires after the last frame.
     */
    private void playTimedFrame(final int frame) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    if (paused) {
                        resumeKind = 3;
                        resumeFrame = frame;
                    }
                    return;
                }
                if (frame == 0 && callback != null) {
                    callback.onAnimationStart();
                }
                imageView.setBackgroundResource(frameResIds[frame]);
                if (frame == lastFrame) {
                    if (repeating) {
                        if (callback != null) {
                            callback.onCycleComplete();
                        }
                        playTimedFrame(0);
                    } else {
                        if (callback != null) {
                            callback.onAnimationEnd();
                        }
                    }
                } else {
                    playTimedFrame(frame+1);
                }
            }
        }, frameDurations[frame]);
    }

    /**
     * Always repeats, with per-frame durations, and the wrap back to frame 0 waits loopDelay when
     * that is positive.
     */
    private void playLoopDelayFrame(final int frame) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    resumeKind = 1;
                    resumeFrame = frame;
                    return;
                }
                if (frame == 0 && callback != null) {
                    callback.onAnimationStart();
                }
                imageView.setBackgroundResource(frameResIds[frame]);
                if (frame == lastFrame) {
                    if (callback != null) {
                        callback.onCycleComplete();
                    }
                    cycling = true;
                    playLoopDelayFrame(0);
                } else {
                    playLoopDelayFrame(frame+1);
                }
            }
        }, cycling && loopDelay > 0 ? loopDelay : frameDurations[frame]);
    }

    private void playUniformFrame(final int frame) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    if (paused) {
                        resumeKind = 4;
                        resumeFrame = frame;
                    }
                    return;
                }
                if (frame == 0 && callback != null) {
                    callback.onAnimationStart();
                }
                imageView.setBackgroundResource(frameResIds[frame]);
                if (frame == lastFrame) {
                    if (repeating) {
                        if (callback != null) {
                            callback.onCycleComplete();
                        }
                        playUniformFrame(0);
                    } else {
                        if (callback != null) {
                            callback.onAnimationEnd();
                        }
                    }
                } else {
                    playUniformFrame(frame+1);
                }
            }
        }, frameDuration);
    }

    /**
     * Only sets the flag. The frame already posted stops the chain when it fires and stores the
     * frame it would have shown, so resuming skips nothing.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Same as pause, so a stopped animation can still be resumed.
     */
    public void stop() {
        pause();
    }

    /**
     * Restarts the recorded method at the recorded frame; while resumeKind is still 0, no frame
     * has been recorded and nothing restarts.
     */
    public void resume() {
        if (paused) {
            paused = false;
            switch (resumeKind) {
                case 1:
                    playLoopDelayFrame(resumeFrame);
                    break;
                case 2:
                    playCyclingFrame(resumeFrame);
                    break;
                case 3:
                    playTimedFrame(resumeFrame);
                    break;
                case 4:
                    playUniformFrame(resumeFrame);
                    break;
                default:
                    break;
            }
            resumeKind = 0;
        }
    }

    public void setCallback(FrameAnimationCallback callback) {
        this.callback = callback;
    }

    /**
     * Becomes true as soon as pause is called, even while a frame is still pending.
     */
    public boolean isPaused() {
        return paused;
    }

    public interface FrameAnimationCallback {
        void onCycleComplete();
        void onAnimationEnd();
        void onAnimationStart();
    }

}
