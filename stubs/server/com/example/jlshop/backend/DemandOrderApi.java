/*
 * Backend stand-in (see BackendStub): the life-service orders and records.
 */
package com.example.jlshop.backend;

import java.io.IOException;

class DemandOrderApi {

    static void register(BackendStub s) throws IOException {
    }
}
