/* Part of the server stand-in (see StubServer): the calls of the app's history screens. */
package com.pay.stub;

class HistoryCalls {

    static void register(StubServer server) {
    }
}
