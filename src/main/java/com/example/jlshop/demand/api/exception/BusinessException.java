/*
 * Carries a server-defined business error message, which RxSubscribe reports with its business
 * flag set.
 */
package com.example.jlshop.demand.api.exception;

/**
 * 业务异常，处理server定义的异常
 */

public class BusinessException extends Exception {
    /**
     * 异常处理
     *
     * @param message 需要捕获的异常message
     */
    public BusinessException(String message) {
        super(message);
    }
}
