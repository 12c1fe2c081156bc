/*
 * Backend stand-in (see BackendStub): a good's detail, reviews and favourite, adding it to the cart, buying it now.
 */
package com.example.jlshop.backend;

import java.io.IOException;

class GoodsApi {

    static void register(BackendStub s) throws IOException {
    }
}
