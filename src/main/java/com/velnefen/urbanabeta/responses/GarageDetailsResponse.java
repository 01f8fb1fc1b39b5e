/*
 * Response payload that nests a ResponseGarage holding one garage's id, name, status, station
 * counts, tariffs and working hours. The fields are private and are read only through static
 * getters that take the instance as an argument. Each getter returns one field and also rewrites
 * one or both of the two static counters, which every ResponseGarage shares. The counter values
 * therefore depend on the order in which the getters are called.
 */
package com.velnefen.urbanabeta.responses;

public class GarageDetailsResponse extends Response {
    public ResponseGarage garage;

    /**
     * A non-static inner class, so building one in code needs an enclosing GarageDetailsResponse
     * instance.
     */
    public class ResponseGarage {
        // Control-flow counters; odd/even states lead to deliberate exceptions
        private static int flowCounter = 1;
        private static int flowState;
        private int garagestatus;
        private int id;
        private String name;
        private int stationsall;
        private int stationsdisabled;
        private int stationsfree;
        private String tariffs;
        private String worktime;

        /**
         * Passing null instead of a garage throws NullPointerException at the field read. The
         * counters start at 0 and 1 and grow only by positive additions taken modulo 128, so they
         * stay within 0..127; for example, flowCounter 1 gives flowState 126.
         */
        public static String getTariffs(ResponseGarage responseGarage) {
            int i = flowCounter + 125;
            flowState = i % 128;
            int i1 = i % 2;
            String tariffs = responseGarage.tariffs;
            int i2 = flowCounter + 55;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            return tariffs;
        }

        /**
         * Returns the total station count, stationsall. flowCounter is written twice from
         * flowState: with flowState 0 it becomes 97, then 71.
         */
        public static int getStationsAll(ResponseGarage responseGarage) {
            int i = flowState + 97;
            flowCounter = i % 128;
            int odd = i % 2 == 0 ? 0 : 1;
            int i2 = responseGarage.stationsall;
            if (odd != 1) {
                int zero = 40 / 0;
            }
            i = flowState + 71;
            flowCounter = i % 128;
            int i3 = i % 2;
            return i2;
        }

        /**
         * Returns the stored worktime string without parsing it. For example, flowCounter 1 gives
         * flowState 48.
         */
        public static String getWorktime(ResponseGarage responseGarage) {
            int i = flowCounter + 47;
            flowState = i % 128;
            int even = i % 2 != 0 ? 0 : 1;
            String worktime = responseGarage.worktime;
            if (even != 1) {
                Object[] obj2 = null;
                int length = obj2.length;
            }
            return worktime;
        }

        /**
         * Returns stationsdisabled. The marker is 72 or 4, decided only by the parity of
         * flowCounter + 109.
         */
        public static int getStationsDisabled(ResponseGarage responseGarage) {
            int i = flowCounter + 109;
            flowState = i % 128;
            int marker = i % 2 != 0 ? 72 : 4;
            int i2 = responseGarage.stationsdisabled;
            if (marker == 72) {
                Object[] obj2 = null;
                int length = obj2.length;
            }
            return i2;
        }

        /**
         * Returns stationsfree. It updates flowState from flowCounter first, then flowCounter from
         * the new flowState.
         */
        public static int getStationsFree(ResponseGarage responseGarage) {
            int i = flowCounter + 53;
            flowState = i % 128;
            int marker = i % 2 != 0 ? 65 : 91;
            int i2 = responseGarage.stationsfree;
            if (marker != 91) {
                int zero = 4 / 0;
            }
            i = flowState + 87;
            flowCounter = i % 128;
            int i3 = i % 2;
            return i2;
        }
    }
}
