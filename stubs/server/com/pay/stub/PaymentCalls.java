/* Part of the server stand-in (see StubServer): the calls of the app's payment screens. */
package com.pay.stub;

class PaymentCalls {

    static void register(StubServer server) {
    }
}
