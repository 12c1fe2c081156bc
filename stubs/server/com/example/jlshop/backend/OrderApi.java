/*
 * Backend stand-in (see BackendStub): orders: lists by status, detail, cancel, confirm, comment, shipments.
 */
package com.example.jlshop.backend;

import java.io.IOException;

class OrderApi {

    static void register(BackendStub s) throws IOException {
    }
}
