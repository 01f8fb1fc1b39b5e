package o;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class StateListAnimator {
    /**
     * Pairs a state array with an animator; the constructor keeps both references as given.
     */
    public static final class Tuple {
        public final ValueAnimator animator;
        public final int[] specs;

        public Tuple(int[] states, ValueAnimator animator) {
            this.specs = states;
            this.animator = animator;
        }
    }

    public final Animator.AnimatorListener animationListener;
    public final ArrayList<Tuple> tuples;
    public Tuple lastMatch;
    public ValueAnimator runningAnimator;

    public StateListAnimator() {
        this.tuples = new ArrayList();
        this.lastMatch = null;
        this.runningAnimator = null;
        // Forgets the running animator once it has finished.
        this.animationListener = new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                // Identity check, so an end event from an animator that was already replaced
                // cannot clear the newer one.
                if (runningAnimator == animator) {
                    runningAnimator = null;
                }
            }
        };
    }
}
