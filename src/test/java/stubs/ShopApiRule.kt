package stubs

import app.network.RetrofitBuilder
import org.junit.rules.ExternalResource

/** Starts the shop's API stand-in on a free local port for each test and points the app at it. */
class ShopApiRule : ExternalResource() {
    val shop = ShopApiStandIn()

    override fun before() {
        System.setProperty(RetrofitBuilder.BASE_URL_PROPERTY, shop.start())
    }

    override fun after() {
        shop.stop()
        System.clearProperty(RetrofitBuilder.BASE_URL_PROPERTY)
    }
}
