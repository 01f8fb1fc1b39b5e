package app.ui;

/**
 * Angle arithmetic for SolarUtils.containsLocation.
 */
public final class GeoMath {
    public static final class DecelerationHelper {
        /** Wraps an angle into [-pi, pi), so that edges across the antimeridian stay short. */
        public static double normalizeRadians(double radians) {
            double turn = 2 * Math.PI;
            return ((radians + Math.PI) % turn + turn) % turn - Math.PI;
        }
    }
}
