/*
 * Backend stand-in (see BackendStub): the life services' bus, train and plane tickets and riders.
 */
package com.example.jlshop.backend;

import java.io.IOException;

class TicketApi {

    static void register(BackendStub s) throws IOException {
    }
}
