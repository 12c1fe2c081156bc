package com.example.jlshop.demand.api.exception;

import java.io.IOException;

/**
 * 网络异常，无网络，网络开小差
 */

public class NetErrorException extends IOException {
}
