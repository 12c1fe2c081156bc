/*
 * Backend stand-in (see BackendStub): the cart, submitting an order, paying it, the payment result.
 */
package com.example.jlshop.backend;

import java.io.IOException;

class CartApi {

    static void register(BackendStub s) throws IOException {
    }
}
