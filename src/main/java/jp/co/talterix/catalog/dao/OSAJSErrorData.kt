package jp.co.talterix.catalog.dao

/** An OSA API error for the web page, with the page's callback name. */
data class OSAJSErrorData(val error: String, val callback: String)
