/*
 * Collects small unrelated helpers, none of which shares state with another: a schedule callback
 * and a Runnable that both do nothing, a Runnable that marks a scheduler job finished, a routine
 * that builds a view-to-ancestor transform, AES encryption with Base64 key decoding, and index
 * constants for a card attribute array.
 */
package app.ui;

import com.velnefen.urbanabeta.R;
import android.app.job.JobParameters;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Base64;
import android.view.View;
import android.view.ViewParent;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class NoOpErrorHandler implements TransportScheduleCallback {
    public static final NoOpErrorHandler instance = new NoOpErrorHandler();

    private NoOpErrorHandler() {
    }

    /**
     * Scheduling exceptions are dropped without being reported.
     */
    @Override
    public final void onSchedule(Exception schedulerException) {
    }

    public static final class PersistAndRetryTask {
        /**
         * Per-thread slots; each thread sees only the Matrix or RectF it has set, and nothing
         * until then.
         */
        public static final ThreadLocal<Matrix> threadMatrix = new ThreadLocal<>();
        public static final ThreadLocal<RectF> threadRect = new ThreadLocal<>();

        public PersistAndRetryTask() {
        }

        /**
         * Pre-multiplies m so it maps descendant coordinates into the ancestor's. The recursion
         * first adds the outer levels, then each parent's negative scroll, the child's position
         * and the child's own matrix. For example, a child at left 10, top 20 in a parent scrolled
         * down by 5 maps its point (0,0) to (10,15).
         */
        public static void mapMatrixToAncestor(ViewParent ancestor, View descendant, Matrix m) {
            ViewParent parent = descendant.getParent();
            // Recursion stops at the ancestor or at a parent that is not a View, so the ancestor's
            // own scroll is never applied.
            if ((parent instanceof View) && parent != ancestor) {
                View vp = (View) parent;
                mapMatrixToAncestor(ancestor, vp, m);
                m.preTranslate((float) (-vp.getScrollX()), (float) (-vp.getScrollY()));
            }
            m.preTranslate((float) descendant.getLeft(), (float) descendant.getTop());
            Matrix childMatrix = descendant.getMatrix();
            if (!childMatrix.isIdentity()) {
                m.preConcat(childMatrix);
            }
        }
    }

    public static final class NoOpRunnable implements Runnable {
        public static final NoOpRunnable instance = new NoOpRunnable();

        private NoOpRunnable() {
        }

        @Override
        public final void run() {
        }
    }

    public static final class JobFinishRunnable implements Runnable {
        private JobInfoSchedulerService jobService;
        private JobParameters jobParams;

        public JobFinishRunnable() {
        }

        /**
         * run needs the service and parameters from this constructor; the empty one leaves both
         * unset.
         */
        public JobFinishRunnable(JobInfoSchedulerService service, JobParameters params) {
            this.jobService = service;
            this.jobParams = params;
        }

        @Override
        public final void run() {
            // Passing false tells the scheduler not to reschedule the job.
            this.jobService.jobFinished(this.jobParams, false);
        }

    }

    public static final class BatchUploadTask {
        private static int guardCounter = 1;
        private static int guardState;

        public BatchUploadTask() {
        }

        public static byte[] decodeBase64(String encodedKey) {
            // Flag 0 is Base64.DEFAULT.
            return Base64.decode(encodedKey, 0);
        }

        /**
         * Rejects empty or null plaintext, key or IV with IllegalArgumentException, then encrypts
         * the plaintext's bytes with AES in CBC mode. Output is padded with zero bytes up to a
         * whole 16-byte block, so 20 input bytes give 32.
         */
        public static byte[] encryptAes(String plaintext, byte[] key, byte[] iv) {
            byte[] doFinal;
            try {
                int i = guardCounter + 79;
                guardState = i % 128;
                // Opaque guard; guardCounter never changes, so this branch is never taken.
                if (i % 2 != 0) {
                    int trap = 6 / 0;
                }
                if (plaintext == null || !(plaintext.length() > 0)) {
                    throw new IllegalArgumentException("plainText");
                }
                if (!(key != null)) {
                    throw new IllegalArgumentException("Key");
                }
                int i3 = guardCounter + 33;
                guardState = i3 % 128;
                if (i3 % 2 != 0) {
                    int trap = 90 / 0;
                }
                if (key.length <= 0) {
                    throw new IllegalArgumentException("Key");
                }
                if (iv == null || iv.length <= 0) {
                    throw new IllegalArgumentException("IV");
                }
                Cipher cipher = Cipher.getInstance("AES/CBC/ZeroBytePadding");
                // Mode 1 is Cipher.ENCRYPT_MODE; init throws unless the key has an AES length (16,
                // 24 or 32 bytes) and the IV is 16 bytes.
                cipher.init(1, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                doFinal = cipher.doFinal(plaintext.getBytes());
                guardState = (guardCounter + 71) % 128;
                return doFinal;
            } catch (Throwable thrown) {
                // Any failure, checked cipher exceptions included, leaves this method as an
                // undeclared throw.
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable, checked ones included, without declaring them.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static final class AttributeIndices {
        /**
         * Attribute ids in a fixed order; the constants below give each entry's position, so
         * reordering one means reordering the other.
         */
        public static final int[] ATTR_IDS = {16843071, 16843072, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
        /**
         * Indices run from 0 to 12, one for each of the 13 entries in ATTR_IDS.
         */
        public static final int MIN_WIDTH = 0;
        public static final int MIN_HEIGHT = 1;
        public static final int CARD_BACKGROUND_COLOR = 2;
        public static final int CARD_CORNER_RADIUS = 3;
        public static final int CARD_ELEVATION = 4;
        public static final int CARD_MAX_ELEVATION = 5;
        public static final int CARD_PREVENT_CORNER_OVERLAP = 6;
        public static final int CARD_USE_COMPAT_PADDING = 7;
        public static final int CONTENT_PADDING = 8;
        public static final int CONTENT_PADDING_BOTTOM = 9;
        public static final int CONTENT_PADDING_LEFT = 10;
        public static final int CONTENT_PADDING_RIGHT = 11;
        public static final int CONTENT_PADDING_TOP = 12;
    }
}
