/*
 * Supplies the fixed list of domains that are checked for stock alerts.
 */
package jp.co.talterix.catalog.config

/**
 * The shop's domains whose pages may register stock alerts (backorder, limited stock, price cut).
 */
object DomainConfig {
    fun getMonitorableDomains(): Array<String>? = arrayOf("www.shop.example")
}
