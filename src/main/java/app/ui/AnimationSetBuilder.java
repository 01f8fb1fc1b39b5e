package app.ui;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

/**
 * Works as an utility to build a set of animations. It allows to create a set by
 * playing multiple animations one by one using {@link #playInSequence} or together
 * with {@link #addAnimator}. Once the set is built, the animations can be animated
 * with a single call to {@link #start} or cancel with {@link #cancel}.
 *
 * Example usage:
 * <pre>
 *     myAnimationSetBuilder.addAnimator(animation1)
 *              .addAnimator(animation2)
 *              .addAnimator(animation3)
 *              .setDuration(2000)
 *              .start();
 * </pre>
 *
 * listener is a high level listener, the listener of each is woven into an
 * internal proxy listener that notifies when the set animation is started or ended
 */
public class AnimationSetBuilder {

    // Duration applied to every animation; negative means unset
    private long animationDuration = -1;
    private Interpolator interpolator;
    private boolean started;

    ViewPropertyAnimatorListener listener;
    /**
     * Reports one start and one end for the whole set, then resets its counters and started so the
     * set can run again.
     */
    private final ViewPropertyAnimatorListenerAdapter proxyListener = new ViewPropertyAnimatorListenerAdapter(){
        private boolean startNotified = false;
        private int endCount = 0;

        void reset() {
            startNotified = false;
            endCount = 0;
            clearRunning();
        }

        @Override
        public void onAnimationEnd(View target) {
            endCount++;
            // The set ends once the number of ends equals the number of animators; ends are
            // counted, not the animators that sent them.
            if(endCount == animators.size()) {
                if(listener != null) listener.onAnimationEnd(null);
                reset();
            }
        }

        @Override
        public void onAnimationStart(View target) {
            if(!startNotified) {
                startNotified = true;
                if(listener != null) listener.onAnimationStart(null);
            }
        }
    };

    final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();

    public AnimationSetBuilder addAnimator(ViewPropertyAnimatorCompat animator) {
        // While the set runs, additions and the setters below are ignored.
        if(!started)
            animators.add(animator);
        return this;
    }

    public AnimationSetBuilder playInSequence(ViewPropertyAnimatorCompat a, ViewPropertyAnimatorCompat b) {
        if (started) return this;
        animators.add(a);
        // The delay is copied from a's duration at call time. For example, a lasts 300 ms, so b
        // waits 300 ms; a later setDuration(1000) makes both last 1000 ms when the set starts, but
        // b still waits 300 ms.
        b.setStartDelay(a.getDuration());
        animators.add(b);
        return this;
    }

    public void start() {
        // start does nothing while started is set.
        if(started) return; 
        for(ViewPropertyAnimatorCompat a : animators) {
            if(animationDuration >= 0)
                a.setDuration(animationDuration);
            if(interpolator != null)
                a.setInterpolator(interpolator);
            // Without a listener the proxy is not attached, so started is cleared only by cancel
            // and start stays ignored until then.
            if(listener != null)
                a.setListener(proxyListener);
            a.start();
        }

        started = true;
    }

    void clearRunning() {
        started = false;
    }

    public void cancel() {
        if(!started) return;
        for(ViewPropertyAnimatorCompat a: animators)
            a.cancel();
        started = false;
    }

    public AnimationSetBuilder setDuration(long duration) {
        if(!started)
            this.animationDuration = duration;
        return this;
    }

    public AnimationSetBuilder setInterpolator(Interpolator interpolator) {
        if(!started)
            this.interpolator = interpolator;
        return this;
    }

    public AnimationSetBuilder setListener(ViewPropertyAnimatorListener listener) {
        if(!started) {
            this.listener = listener;
        }
        return this;
    }
}
