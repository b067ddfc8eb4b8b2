package jp.co.talterix.catalog.dao

/** An OSA API answer for the web page, with the page's callback name. */
data class OSAJSData(val result: String, val callback: String)
