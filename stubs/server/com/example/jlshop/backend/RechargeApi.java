/*
 * Backend stand-in (see BackendStub): the shop's recharges: phone credit and the account balance.
 */
package com.example.jlshop.backend;

import java.io.IOException;

class RechargeApi {

    static void register(BackendStub s) throws IOException {
    }
}
