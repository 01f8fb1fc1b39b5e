/*
 * Animator evaluator that blends two ARGB colour ints in linear light, shared through one static
 * instance.
 */
package app.ui;

import android.animation.TypeEvaluator;

public final class GammaColorEvaluator implements TypeEvaluator
{
    private final static GammaColorEvaluator INSTANCE = new GammaColorEvaluator();

    public static GammaColorEvaluator getInstance() { return INSTANCE; }

    @Override public final Object evaluate(float fraction, Object startValue, Object endValue) {
        int ai = (int) startValue;
        float aa = (ai >>> 24) / 255.f;
        // Each colour channel is scaled to 0..1 and raised to the power 2.2 to approximate linear
        // intensity, while alpha stays linear.
        float ar = (float) Math.pow(((ai >> 16) & 0xff) / 255.f, 2.2);
        float ag = (float) Math.pow(((ai >> 8) & 0xff) / 255.f, 2.2);
        float ab = (float) Math.pow((ai & 0xff) / 255.f, 2.2);

        int bi = (int) endValue;
        float ba = (bi >>> 24) / 255.f;
        float br = (float) Math.pow(((bi >> 16) & 0xff) / 255.f, 2.2);
        float bg = (float) Math.pow(((bi >> 8) & 0xff) / 255.f, 2.2);
        float bb = (float) Math.pow((bi & 0xff) / 255.f, 2.2);

        // Linear interpolation per channel: fraction 0 gives the start colour and fraction 1 gives
        // the end colour.
        float ca = aa + fraction * (ba - aa);
        float cr = ar + fraction * (br - ar);
        float cg = ag + fraction * (bg - ag);
        float cb = ab + fraction * (bb - ab);
        // Re-encodes by the inverse exponent; for example, midway between black and white gives
        // linear 0.5, which encodes to about 0.73, so the channel becomes 186.
        cr = (float) Math.pow(cr, 1.f / 2.2);
        cg = (float) Math.pow(cg, 1.f / 2.2);
        cb = (float) Math.pow(cb, 1.f / 2.2);

        return (Math.round(ca * 255.f) << 24) | (Math.round(cr * 255.f) << 16) | (Math.round(cg * 255.f) << 8) | Math.round(cb * 255.f);
    }
}
