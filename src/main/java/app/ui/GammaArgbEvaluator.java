/*
 * Blends two packed ARGB ints for animators. Each color channel is decoded to linear light with
 * power 2.2, interpolated together with alpha, then re-encoded with power 1/2.2 and packed again.
 * The evaluator holds no state, so the shared INSTANCE serves every animation.
 */
package app.ui;

import android.animation.TypeEvaluator;

/**
 * Evaluates ARGB colors by interpolating in linear color space with a gamma
 * of 2.2.
 */
public final class GammaArgbEvaluator implements TypeEvaluator {
    public static final GammaArgbEvaluator INSTANCE = new GammaArgbEvaluator();

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (int) startValue;
        // The unsigned shift keeps alpha in 0–255 when the top bit is set, so 0xFF000000 gives 1.0
        // rather than a negative value.
        float startA = (startInt >>> 24) / 255.0f;
        float startR = (float) Math.pow(((startInt >> 16) & 0xff) / 255.0f, 2.2);
        float startG = (float) Math.pow(((startInt >> 8) & 0xff) / 255.0f, 2.2);
        float startB = (float) Math.pow((startInt & 0xff) / 255.0f, 2.2);

        int endInt = (int) endValue;
        float endA = (endInt >>> 24) / 255.0f;
        float endR = (float) Math.pow(((endInt >> 16) & 0xff) / 255.0f, 2.2);
        float endG = (float) Math.pow(((endInt >> 8) & 0xff) / 255.0f, 2.2);
        float endB = (float) Math.pow((endInt & 0xff) / 255.0f, 2.2);

        // Interpolate alpha and the linear R, G and B
        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        // Convert back to gamma-encoded space
        r = (float) Math.pow(r, 0.45454545454545453) * 255.0f;
        g = (float) Math.pow(g, 0.45454545454545453) * 255.0f;
        b = (float) Math.pow(b, 0.45454545454545453) * 255.0f;

        return Math.round(a * 255.0f) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
