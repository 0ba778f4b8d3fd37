/* Part of the server stand-in (see StubServer): the calls of the app's signup screens. */
package com.pay.stub;

class SignupCalls {

    static void register(StubServer server) {
    }
}
