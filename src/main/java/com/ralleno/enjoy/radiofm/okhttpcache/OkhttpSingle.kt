package com.ralleno.enjoy.radiofm.okhttpcache

import okhttp3.OkHttpClient

/**
 * The one OkHttpClient that the station-page requests share, so they reuse its connections.
 */
class OkhttpSingle {
    companion object {
        val client: OkHttpClient by lazy { OkHttpClient() }
    }
}
