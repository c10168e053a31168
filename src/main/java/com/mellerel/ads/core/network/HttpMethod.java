package com.mellerel.ads.core.network;

enum HttpMethod {
    /**
     * HTTP GET
     */
    GET,
    /**
     * HTTP POST
     */
    POST,
    /**
     * HTTP DELETE
     */
    DELETE,
    /**
     * HTTP PUT
     */
    PUT;
}
