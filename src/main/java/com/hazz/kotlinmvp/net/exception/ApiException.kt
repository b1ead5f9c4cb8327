package com.hazz.kotlinmvp.net.exception

/**
 * A server reply whose code is not a success code; the message is the server's msg.
 */
class ApiException(message: String) : RuntimeException(message)
