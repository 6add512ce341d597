// Stand-in for the OPPWA mobile payment SDK (com.oppwa.mobile.connect): the card payment the saved
// cards screen hands a new card to. OPPWA is a billing service and is not rebuilt: the stand-in
// checks nothing with a bank and declines every card.
package com.oppwa.mobile.connect.provider;

import com.oppwa.mobile.connect.exception.PaymentError;

public final class CardCheckout {

    private CardCheckout() {
    }

    /** Submits the card; the answer is the error that declines it (never a transaction). */
    public static PaymentError submit(String number, String holder, String expiry, String cvv) {
        return new PaymentError("The card was declined.", "Declined: card ending " + number.substring(number.length() - 4));
    }
}
