package app.ui;

import com.velnefen.urbanabeta.R;

/**
 * The mobile operator's answer to a top-up charge (MonetaSSResponse.monetaResponse); the stub
 * server answers with the same codes.
 */
public enum MonetaTopupCode {
    OK(0, R.string.status_ok),
    ERROR_AMMOUNT_LIMIT_EXCEEDED(1, R.string.moneta_amount_limit),
    ERROR_PAYMENT_REFUSED(2, R.string.moneta_refused),
    ERROR(3, R.string.status_topup_error);

    public final int code;
    public final int messageRes;

    MonetaTopupCode(int code, int messageRes) {
        this.code = code;
        this.messageRes = messageRes;
    }

    /** The code for the operator's answer; an unknown answer counts as ERROR. */
    public static MonetaTopupCode fromResponse(int code) {
        for (MonetaTopupCode topupCode : values()) {
            if (topupCode.code == code) {
                return topupCode;
            }
        }
        return ERROR;
    }
}
