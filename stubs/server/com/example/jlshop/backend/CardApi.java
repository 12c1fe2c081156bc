/*
 * Backend stand-in (see BackendStub): the life services' oil cards and household accounts.
 */
package com.example.jlshop.backend;

import java.io.IOException;

class CardApi {

    static void register(BackendStub s) throws IOException {
    }
}
