/* Part of the server stand-in (see StubServer): the calls of the app's dashboard screens. */
package com.pay.stub;

class DashboardCalls {

    static void register(StubServer server) {
    }
}
