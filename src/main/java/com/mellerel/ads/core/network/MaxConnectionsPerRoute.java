/*
 * Limits the Apache connection pool to 20 connections per route, using the same limit for every
 * host.
 */
package com.mellerel.ads.core.network;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

class MaxConnectionsPerRoute implements ConnPerRoute {

    final SecureHttpClient client;
    MaxConnectionsPerRoute(SecureHttpClient client) {
        this.client = client;
    }

    @Override
    public int getMaxForRoute(HttpRoute httpRoute) {
        return 20;
    }
}
