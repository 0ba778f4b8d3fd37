/* Part of the server stand-in (see StubServer): the calls of the app's store screens. */
package com.pay.stub;

class StoreCalls {

    static void register(StubServer server) {
    }
}
