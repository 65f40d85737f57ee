package com.zalnovio.sdk.ui.view.verifycode;

/**
 * Verification code entry.
 */
public interface IPhoneCode {

    interface OnVCodeInputListener {
        /**
         * Every digit of the code is entered.
         */
        void vCodeComplete(String code);

        /**
         * The code was changed and is not complete.
         */
        void vCodeIncomplete(String code);
    }
}
