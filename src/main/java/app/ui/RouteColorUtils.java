/*
 * Picks a badge colour by keeping only the digits of a route number and indexing a ten-colour
 * table by their value modulo ten; a route with no digits, or null, gets a fixed fallback colour.
 */
package app.ui;

/**
 * The colour of a route's badge, taken from the route's number.
 */
public final class RouteColorUtils {
    private RouteColorUtils() {
    }

    public static final class ColorLookup {
        private static final int[] COLORS = {
                0xFF009DE6, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA,
                0xFF00897B, 0xFF6D4C41, 0xFF3949AB, 0xFFD81B60, 0xFF7CB342};

        private ColorLookup() {
        }

        public static int getColor(String routeNumber) {
            String digits = routeNumber == null ? "" : routeNumber.replaceAll("[^0-9]", "");
            if (digits.isEmpty()) {
                return 0xFF757575;
            }
            // Keeping at most six digits keeps parseInt within int range; "6B" gives 6 and
            // COLORS[6], and "N12" gives 12 % 10 = 2.
            return COLORS[Integer.parseInt(digits.length() > 6 ? digits.substring(0, 6) : digits) % COLORS.length];
        }
    }
}
