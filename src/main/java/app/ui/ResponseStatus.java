/*
 * Maps each numeric status code to a constant and the string resource of its message, and fromCode
 * finds the constant for a code by scanning values() in order. Codes are grouped by tens: login,
 * search, history, top-up and parking. Several codes share one message, such as 54 and 55, or 56
 * and 59.
 */
package app.ui;

import com.velnefen.urbanabeta.R;

/**
 * The status code of every server answer, with the message shown for it. The stub server in
 * stubs/ answers with the same codes.
 */
public enum ResponseStatus {
    OK(0, R.string.status_ok),
    OK_LOGIN_REGISTER(1, R.string.status_ok),
    OK_LOGIN_MESSAGE(2, R.string.status_ok),
    ERROR_LOGIN_BLOCK(10, R.string.status_login_block),
    ERROR_LOGIN_APP_NOT_UP_TO_DATE(11, R.string.status_app_not_up_to_date),
    ERROR_POI_SEARCH_NO_RESULTS(20, R.string.status_no_results),
    ERROR_NO_STATION_ARRIVALS(21, R.string.status_no_arrivals),
    ERROR_NO_STATIONS_ON_ROUTE(22, R.string.status_no_stations_on_route),
    ERROR_NO_BIKE_STATION_INFO(23, R.string.status_no_bike_station_info),
    ERROR_NO_GARAGE_INFO(24, R.string.status_no_garage_info),
    ERROR_HISTORY_EMPTY(30, R.string.status_history_empty),
    ERROR_MONETA_RESEND_OVERUSED(40, R.string.status_resend_overused),
    ERROR_MONETA_TOPUP_ERROR(41, R.string.status_topup_error),
    ERROR_PARKING_VIRTUAL_ACCOUNT_DOES_NOT_EXIST(50, R.string.status_no_virtual_account),
    ERROR_NO_PARKING_ZONES(51, R.string.status_no_parking_zones),
    ERROR_NO_PARKING_PAYMENT_INVALID_CREDITS(52, R.string.status_invalid_credits),
    ERROR_NO_PARKING_PAYMENT_UNREGISTERED(53, R.string.status_unregistered),
    ERROR_NO_PARKING_PAYMENT_INVALID_DATA(54, R.string.status_invalid_data),
    ERROR_NO_PARKING_PAYMENT_INVALID_DATA2(55, R.string.status_invalid_data),
    ERROR_NO_PARKING_PAYMENT_TO_SOON(56, R.string.status_parking_too_soon),
    ERROR_NO_PARKING_PAYMENT_USELESS(57, R.string.status_parking_useless),
    ERROR_NO_PARKING_CANNOT_EXTEND(58, R.string.status_parking_cannot_extend),
    ERROR_PARKING_TOO_SOON(59, R.string.status_parking_too_soon),
    ERROR(99, R.string.status_error);

    /**
     * The number the server sends; no two constants share a code, so the scan finds at most one
     * match.
     */
    public final int code;
    /**
     * String resource id of the message shown for this status.
     */
    public final int messageRes;

    ResponseStatus(int code, int messageRes) {
        this.code = code;
        this.messageRes = messageRes;
    }

    /** The status for a code, or null for a code this app does not know. */
    public static ResponseStatus fromCode(int code) {
        for (ResponseStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        // Callers must handle null: an unknown code such as 3 matches no constant.
        return null;
    }
}
