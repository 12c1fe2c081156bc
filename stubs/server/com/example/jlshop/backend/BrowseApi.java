/*
 * Backend stand-in (see BackendStub): browsing: search, goods lists by keyword, category or store, the all-goods page, stores.
 */
package com.example.jlshop.backend;

import java.io.IOException;

class BrowseApi {

    static void register(BackendStub s) throws IOException {
    }
}
