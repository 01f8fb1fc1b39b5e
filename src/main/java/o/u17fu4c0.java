package o;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class u17fu4c0 {
    /**
     * Pairs a state array with an animator; the constructor keeps both references as given.
     */
    public static final class u1c3 {
        public final ValueAnimator ɩ;
        public final int[] ι;

        public u1c3(int[] states, ValueAnimator animator) {
            this.ι = states;
            this.ɩ = animator;
        }
    }

    public final Animator.AnimatorListener ι;
    public final ArrayList<u1c3> ı;
    public u1c3 ɩ;
    public ValueAnimator Ι;

    public u17fu4c0() {
        this.ı = new ArrayList();
        this.ɩ = null;
        this.Ι = null;
        final u17fu4c0 owner = this;
        // Forgets the running animator once it has finished.
        this.ι = new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                // Identity check, so an end event from an animator that was already replaced
                // cannot clear the newer one.
                if (owner.Ι == animator) {
                    owner.Ι = null;
                }
            }
        };
    }
}
