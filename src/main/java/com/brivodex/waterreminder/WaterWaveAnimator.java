/*
 * Plays three property animations on one WaveView together in a single AnimatorSet: an endless
 * linear wave shift every 1 s, one 3 s decelerating water level change from startRatio to
 * endRatio, and an endless amplitude swing between 0.0001 and 0.05 over 5 s each way. Nothing runs
 * until start() is called. The constructor takes endRatio before startRatio.
 */
package com.brivodex.waterreminder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 *  Builds the wave shift, water level and amplitude animations of a WaveView to run together
 */
public final class WaterWaveAnimator {

    public  AnimatorSet animatorSet;
    public  WaveView waveView;

    private float startRatio;

    private float endRatio;

    public WaterWaveAnimator(WaveView waveView, float endRatio, float startRatio) {


        this.waveView = waveView;
        this.endRatio= endRatio;
        this.startRatio= startRatio;


        List animatorList = new ArrayList<Animator>();
        // ObjectAnimator sets the value through the view's setter for the named property, such as
        // setWaveShiftRatio, on every frame.
        ObjectAnimator shiftAnim =   ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);

        shiftAnim.setRepeatCount(ValueAnimator.INFINITE);

        shiftAnim.setDuration(1000);
        shiftAnim.setInterpolator(new LinearInterpolator());

        animatorList.add(shiftAnim);

        // The only animator that ends; the other two repeat without end.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", startRatio, endRatio);
        waterLevelAnim.setDuration(3000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());

        animatorList.add(waterLevelAnim);

        ObjectAnimator amplitudeAnim  = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.0001f, 0.05f);

        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes the amplitude rise and then fall, rather than jumping back to 0.0001 on
        // each repeat.
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());

        animatorList.add(amplitudeAnim);

        animatorSet = new AnimatorSet();
        // playTogether starts all three animators at the same moment.
        animatorSet.playTogether(animatorList);
    }

    public void start() {
        animatorSet.start();
    }
}
