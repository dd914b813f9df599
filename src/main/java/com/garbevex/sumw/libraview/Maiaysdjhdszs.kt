package com.garbevex.sumw.libraview

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the page given as extra "URL", with the attribution parameters of generateUrl added.
 */
class Maiaysdjhdszs : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.loadUrl(generateUrl(this, intent.getStringExtra("URL")!!))
    }
}
