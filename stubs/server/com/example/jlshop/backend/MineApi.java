/*
 * Backend stand-in (see BackendStub): the Mine tab's lists: addresses, favourites, records, messages, the zero-coupon ledger, the business account.
 */
package com.example.jlshop.backend;

import java.io.IOException;

class MineApi {

    static void register(BackendStub s) throws IOException {
    }
}
