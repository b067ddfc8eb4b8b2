/*
 * STAND-IN for the shop's API server (not the shop's own service): a small HTTP server, for this
 * machine only, that answers every ApiService, AuthAPI and SessionAPI endpoint the app calls under
 * /app/member/v1/<group>/<path>, doing the work in memory (customers, tokens, CSRF, login and
 * passcode, sessions, points and check-ins, coupons, stores, bookmarks, goods, contents, order
 * history, app version), and the shop's OSA stamp API. Answers are {data, meta{code, error_type,
 * error_message}} in the shapes the app's model classes read; an error is HTTP 400 with only the
 * meta. An unknown token gets meta AccessTokenInvalid; an expired one gets HTTP 401, which makes the
 * app refresh it. Written for this project from its callers.
 */
package stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class ShopApiStandIn {

    class Account(val mail: String, var password: String, val tel: String, val name: String, val needsPasscode: Boolean) {
        /** What the registration form sent besides these (zip, sex, birth date). */
        var profile: Map<String, String> = emptyMap()
        var customer: Customer? = null
        /** Orders made on the shop's web site: goods number and order date. */
        val orders = mutableListOf<Pair<String, String>>()
    }

    class Customer(val id: String, val cardNumber: String) {
        var account: Account? = null
        var loggedIn = false
        var passcode: String? = null
        var points = 0
        val checkins = mutableSetOf<String>()
        val usedCoupons = mutableSetOf<String>()
        val bookmarks = linkedSetOf<String>()
        var fcmToken = ""
        var reviewAsked = false
    }

    class Store(val code: String, val name: String, val kana: String, val area: String, val latitude: Double,
                val longitude: Double, val prefecture: String, val address: String, val zip: String)

    class Coupon(val id: String, val title: String, val start: String, val end: String, val stores: List<String>)

    private val moshi = Moshi.Builder().build()
    private var server: HttpServer? = null

    private val customers = ConcurrentHashMap<String, Customer>()
    private val accounts = ConcurrentHashMap<String, Account>()
    private val tokens = ConcurrentHashMap<String, Customer>()
    private val expiredTokens = ConcurrentHashMap<String, Customer>()
    private val csrfTokens = ConcurrentHashMap<String, Long>()
    private val csrfValues = ConcurrentHashMap<String, String>()
    private val sessions = ConcurrentHashMap<String, Customer>()

    /** The version the store offers; the app asks for an update when this is newer than its own. */
    @Volatile var appVersion = "1.0.0"

    /** CSRF tokens older than this many seconds are refused with CsrfOverTime. */
    @Volatile var csrfLifetimeSeconds = 600L

    val stores = listOf(
        Store("S001", "Shibuya", "シブヤ", "Tokyo", 35.6595, 139.7005, "東京都", "渋谷区道玄坂1-1", "150-0043"),
        Store("S002", "Shinjuku", "シンジュク", "Tokyo", 35.6909, 139.7003, "東京都", "新宿区新宿3-1", "160-0022"),
        Store("S003", "Umeda", "ウメダ", "Osaka", 34.7025, 135.4959, "大阪府", "大阪市北区梅田1-1", "530-0001")
    )
    val coupons = listOf(
        Coupon("C001", "10% off", "2000/01/01", "2999/12/31", listOf("S001", "S002")),
        Coupon("C002", "Free gift", "2000/01/01", "2999/12/31", listOf("S003")),
        Coupon("C003", "Spring sale", "2000/01/01", "2001/01/01", listOf("S001"))
    )
    /** Check-in QR codes: check-in id to store code, and the points each gives. */
    val checkinSpots = mapOf("CHK-S001" to "S001", "CHK-S003" to "S003")
    val checkinPoints = 50
    /** Goods codes (JAN or the shop's own) to the goods number and its page. */
    val goods = mapOf("4901234567894" to "G1001", "G1001" to "G1001", "4912345678904" to "G1002", "G1002" to "G1002")
    val goodsLists = mapOf("restock" to listOf("G1001"), "pricecut" to listOf("G1002"))

    /** Listens on this machine only, on the given port (0: a free one); returns the base URL. */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange -> answer(exchange) }
        http.executor = Executors.newFixedThreadPool(4)
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Makes a token answer HTTP 401, as an access token past its lifetime; a refresh gives a new one. */
    fun expireToken(token: String) {
        tokens.remove(token)?.let { expiredTokens[token] = it }
    }

    fun customerOf(token: String): Customer? = tokens[token]

    /** The passcode "mailed" to an account that needs additional authentication. */
    fun passcodeFor(mail: String): String? = accounts[mail]?.customer?.passcode

    fun accountOf(mail: String): Account? = accounts[mail]

    fun addAccount(mail: String, password: String, needsPasscode: Boolean = false): Account =
        Account(mail, password, "", "", needsPasscode).also { accounts[mail] = it }

    private fun answer(exchange: HttpExchange) {
        val status: Int
        val body: String
        try {
            val params = form(exchange)
            val path = exchange.requestURI.path.removePrefix("/app/member/v1/")
            val result = route(path, params)
            status = result.first
            body = result.second
        } catch (e: Exception) {
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
            return
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun form(exchange: HttpExchange): Map<String, String> {
        val text = (exchange.requestURI.rawQuery ?: "") + "&" + exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        return text.split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }

    private fun json(value: Any?): String = moshi.adapter(Any::class.java).serializeNulls().toJson(value)

    private fun ok(data: Any?): Pair<Int, String> =
        200 to json(mapOf("data" to data, "meta" to mapOf("code" to 200, "error_type" to null, "error_message" to null)))

    private fun fail(code: Int, type: String, message: String): Pair<Int, String> =
        400 to json(mapOf("data" to null, "meta" to mapOf("code" to code, "error_type" to type, "error_message" to message)))

    private fun route(path: String, p: Map<String, String>): Pair<Int, String> {
        when (path) {
            "customer/create" -> return createCustomer()
            "accesstoken/refresh" -> return refresh(p["access_token"] ?: "")
            "version/getversion" -> return ok(mapOf("appversion" to appVersion))
            // The shop's OSA API for the stamp page: the stamp rally's stores, stamped where the
            // customer with this card number has checked in.
            "/app/osa/v1/stamp/list" -> return customers.values.find { it.cardNumber == p["card_number"] }
                ?.let { c -> ok(checkinSpots.map { (id, store) -> mapOf("store" to storeName(store), "stamped" to (id in c.checkins)) }) }
                ?: fail(404, "", "No member has this card number.")
        }
        val token = p["access_token"] ?: ""
        if (expiredTokens.containsKey(token)) return 401 to json(mapOf("meta" to mapOf("code" to 401)))
        val customer = tokens[token] ?: return fail(401, "AccessTokenInvalid", "The access token is not valid.")
        synchronized(customer) {
            return customerRoute(path, p, customer)
        }
    }

    private fun createCustomer(): Pair<Int, String> {
        val token = createCustomerToken()
        val customer = tokens.getValue(token)
        return ok(mapOf("accessToken" to token, "cardNumber" to customer.cardNumber, "custcodeEncrypt" to customer.id))
    }

    /** A new customer, as GET customer/create makes one; returns its access token. */
    fun createCustomerToken(): String {
        val customer = Customer(UUID.randomUUID().toString(), "%010d".format(customers.size + 1001L))
        customers[customer.id] = customer
        return newToken(customer)
    }

    private fun newToken(customer: Customer): String =
        UUID.randomUUID().toString().also { tokens[it] = customer }

    private fun refresh(token: String): Pair<Int, String> {
        // The customer's other tokens stay as they are: parallel refreshes each get a new token,
        // and an expired token keeps answering 401.
        val customer = expiredTokens[token] ?: tokens[token]
            ?: return fail(401, "AccessTokenInvalid", "The access token is not valid.")
        return ok(mapOf("access_token" to newToken(customer)))
    }

    private fun customerRoute(path: String, p: Map<String, String>, c: Customer): Pair<Int, String> = when (path) {
        "csrf/create" -> {
            val csrf = UUID.randomUUID().toString()
            val time = System.currentTimeMillis() / 1000
            csrfTokens[csrf] = time
            ok(mapOf("csrf_token" to csrf, "csrf_time" to time.toString()))
        }
        "customer/login" -> login(c, p)
        "addauth/authenticate" -> if (c.passcode != null && c.passcode == p["auth_Code"]) {
            c.passcode = null
            c.loggedIn = true
            ok(mapOf("originCardNumber" to c.cardNumber))
        } else fail(400, "", "The passcode is wrong.")
        "addauth/send" -> if (c.account?.needsPasscode == true) {
            c.passcode = "%06d".format((0..999999).random())
            ok(null)
        } else fail(400, "", "No passcode is needed.")
        "customer/register" -> register(c, p["mail"] ?: "", p["password"] ?: "", p["tel"] ?: "",
            "${p["last_name"] ?: ""} ${p["first_name"] ?: ""}".trim(), p)
        "customer/validate" -> {
            val info = customerInfo(p["customer_info"])
            val mail = info["mail"] ?: ""
            val error = when {
                mail.isEmpty() || !mail.contains("@") -> "mail"
                accounts.containsKey(mail) -> "mail_registered"
                (info["password"] ?: "").length < 6 -> "password"
                else -> ""
            }
            val csrfValue = if (error.isEmpty()) UUID.randomUUID().toString().also { csrfValues[it] = p["customer_info"] ?: "" } else ""
            val errorInfo = json(if (error.isEmpty()) emptyMap() else mapOf(error to "invalid"))
            ok(mapOf("validate_result" to error.isEmpty(), "error_info" to errorInfo, "csrf_value" to csrfValue))
        }
        "customer/genericregister" -> {
            val info = csrfValues.remove(p["csrf_value"] ?: "")
            if (info == null || info != p["customer_info"]) fail(400, "CsrfOverTime", "Please enter your details again.")
            else customerInfo(info).let { register(c, it["mail"] ?: "", it["password"] ?: "", it["tel"] ?: "", it["name"] ?: "", it) }
        }
        "customer/logout" -> {
            c.loggedIn = false
            ok(null)
        }
        "login-session/create", "guest-session/create" -> session(c, p, path.startsWith("login"))
        "member-feature/getcardnumber" -> ok(card(c))
        "member-feature/point" -> ok(mapOf("point" to c.points, "expire" to "2027/12/31"))
        "member-feature/orderhistory" -> ok(if (c.loggedIn) c.account!!.orders.map { (goods, date) ->
            mapOf("goods" to goods, "goodsName" to "Goods $goods", "goodsImage" to "https://www.shop.example/img/$goods.jpg",
                "goodsPath" to "/shop/g/g$goods/", "orderDate" to date)
        } else emptyList())
        "checkin/checkin" -> {
            val store = checkinSpots[p["checkin_id"] ?: ""]
            when {
                store == null -> fail(400, "", "This QR code is not a check-in code.")
                !c.checkins.add(p["checkin_id"]!!) -> ok(mapOf("isSuccess" to false, "storeName" to storeName(store)))
                else -> {
                    c.points += checkinPoints
                    ok(mapOf("isSuccess" to true, "storeName" to storeName(store)))
                }
            }
        }
        "checkin/addpoint" -> ok(mapOf("point" to c.points))
        "coupon/getlist" -> ok(coupons.map { couponJson(it, c) })
        "coupon/getdetail" -> coupons.find { it.id == p["coupon_id"] }?.let {
            ok(couponJson(it, c) + mapOf("description_top" to it.title, "description_middle" to "Show this screen at the till.",
                "description_bottom" to "One use per store.", "format_use_dt" to "yyyy/MM/dd HH:mm"))
        } ?: fail(404, "", "The coupon does not exist.")
        "coupon/use" -> {
            val coupon = coupons.find { it.id == p["coupon_id"] }
            val store = p["store"] ?: ""
            when {
                coupon == null -> fail(404, "", "The coupon does not exist.")
                store !in coupon.stores -> fail(400, "", "The coupon cannot be used at this store.")
                else -> ok(mapOf("isSuccess" to c.usedCoupons.add("${coupon.id}@$store")))
            }
        }
        "coupon-cnt/get" -> ok(mapOf("count" to coupons.count { couponUsable(it, c) }.toString()))
        "store/search" -> {
            val coupon = p["coupon_id"]?.let { id -> coupons.find { it.id == id } }
            ok(stores.filter { coupon == null || it.code in coupon.stores }.map { storeJson(it) })
        }
        "bookmark/register", "bookmark/registermultigoods" -> {
            (p["goods"] ?: "").split(",").filter { it.isNotBlank() }.forEach { c.bookmarks.add(it.trim()) }
            ok(null)
        }
        "bookmark/registerbyothercode" -> goods[p["code"] ?: ""]?.let {
            c.bookmarks.add(it)
            ok(mapOf("goods" to c.bookmarks.toList()))
        } ?: fail(404, "", "No goods has this code.")
        "bookmark/getlist" -> ok(mapOf("goods" to c.bookmarks.toList()))
        "bookmark/delete" -> {
            c.bookmarks.remove(p["goods"] ?: "")
            ok(null)
        }
        "goods/detail" -> goods[p["code"] ?: ""]?.let { ok(mapOf("url" to "https://www.shop.example/shop/g/g$it/")) }
            ?: fail(404, "", "No goods has this code.")
        "push-notification-goods-list/get" ->
            ok((goodsLists[p["goods_list_id"] ?: ""] ?: emptyList()).map { mapOf("goods" to it) })
        "fcm/register" -> {
            c.fcmToken = p["fcm_token"] ?: ""
            ok(null)
        }
        "review/get" -> {
            val appeal = !c.reviewAsked && (c.checkins.isNotEmpty() || c.usedCoupons.isNotEmpty())
            if (appeal) c.reviewAsked = true
            ok(mapOf("reviewAppeal" to appeal))
        }
        "feature/gettab" -> ok(listOf(
            mapOf("key" to "news", "name" to "News", "type" to "native", "url" to "", "bannerLink" to "https://www.shop.example/news",
                "bannerSrc" to "https://www.shop.example/img/news.png", "isDefault" to true),
            mapOf("key" to "sale", "name" to "Sale", "type" to "native", "url" to "", "bannerLink" to "https://www.shop.example/sale",
                "bannerSrc" to "https://www.shop.example/img/sale.png", "isDefault" to false)))
        "feature/getcontent" -> {
            val page = p["page"]?.toIntOrNull() ?: 1
            val tab = p["tab"] ?: ""
            // Two pages of five items per tab (layouts "0" and "1" in turn); a later page is empty.
            ok(if (page in 1..2) (1..5).map {
                val n = (page - 1) * 5 + it
                mapOf("id" to "$tab-$n", "image" to "https://www.shop.example/img/$tab$n.jpg", "title" to "$tab $n",
                    "body" to "Item $n of $tab", "link" to "https://www.shop.example/$tab/$n", "date" to "2026/12/01",
                    "layout" to if (n % 2 == 0) "1" else "0")
            } else emptyList())
        }
        "feature/getbanner" -> ok(mapOf("image" to "https://www.shop.example/img/member.png", "link" to "https://www.shop.example/member"))
        "feature/getpopupcontent" -> ok(listOf(mapOf("id" to "P1", "title" to "Welcome", "image" to "https://www.shop.example/img/p1.png",
            "message" to "Thank you for using the app.", "link" to "https://www.shop.example/", "isVisibleTitle" to true)))
        else -> 404 to json(mapOf("meta" to mapOf("code" to 404)))
    }

    private fun login(c: Customer, p: Map<String, String>): Pair<Int, String> {
        // A token stays good for its whole lifetime, so the form may try again after a wrong password.
        val issued = csrfTokens[p["csrf_token"] ?: ""]
        if (issued == null || issued.toString() != p["csrf_time"] ||
            System.currentTimeMillis() / 1000 - issued > csrfLifetimeSeconds) {
            return fail(400, "CsrfOverTime", "The login form has expired.")
        }
        val account = accounts[p["mail"] ?: ""]
        if (account == null || account.password != p["password"]) {
            return fail(400, "", "The mail address or password is wrong.")
        }
        account.customer?.takeIf { it !== c }?.let { old ->
            // The account's card moves to this device's customer.
            c.points += old.points
            old.account = null
        }
        account.customer = c
        c.account = account
        if (account.needsPasscode) {
            c.passcode = "%06d".format((0..999999).random())
        } else {
            c.loggedIn = true
        }
        return ok(mapOf("additionalAuthentication" to account.needsPasscode, "originCardNumber" to c.cardNumber,
            "custcodeEncrypt" to c.id))
    }

    private fun register(c: Customer, mail: String, password: String, tel: String, name: String,
                         form: Map<String, String>): Pair<Int, String> {
        if (mail.isEmpty() || password.isEmpty()) return fail(400, "", "The mail address and password are needed.")
        if (accounts.containsKey(mail)) return fail(400, "", "This mail address is already registered.")
        val account = Account(mail, password, tel, name, false)
        account.profile = form - setOf("access_token", "mail", "password", "tel", "last_name", "first_name", "name")
        accounts[mail] = account
        account.customer = c
        c.account = account
        c.loggedIn = true
        return ok(null)
    }

    private fun customerInfo(text: String?): Map<String, String> = try {
        @Suppress("UNCHECKED_CAST")
        (moshi.adapter(Map::class.java).fromJson(text ?: "") as Map<String, Any?>).mapValues { it.value?.toString() ?: "" }
    } catch (e: Exception) {
        emptyMap()
    }

    private fun session(c: Customer, p: Map<String, String>, login: Boolean): Pair<Int, String> {
        if (login && !c.loggedIn) return fail(400, "ForcedLogout", "Please log in again.")
        val id = p["shop_session"].takeUnless { it.isNullOrEmpty() } ?: UUID.randomUUID().toString()
        sessions[id] = c
        val cookies = mutableListOf(mapOf("name" to "ShopSession",
            "value" to "Session=$id&LastCall=${System.currentTimeMillis() / 1000}", "path" to "/"))
        if (login) cookies.add(mapOf("name" to "ShopSecure", "value" to "SecureKey=${UUID.randomUUID()}", "path" to "/"))
        val answer = mutableMapOf<String, Any?>("data" to cookies,
            "meta" to mapOf("code" to 200, "error_type" to null, "error_message" to null))
        if (login) answer["additionalData"] = mapOf("user_id" to c.id)
        return 200 to json(answer)
    }

    private fun card(c: Customer): Map<String, Any?> {
        val gold = c.points >= 100
        return mapOf("cardNumber" to c.cardNumber, "isLogin" to c.loggedIn, "rankShow" to c.loggedIn,
            "rankCurrent" to if (gold) "3" else "1", "rankCurrentName" to if (gold) "Gold" else "Regular",
            "rankDuration" to 12, "rankShowNext" to !gold, "rankNext" to if (gold) "4" else "3",
            "rankNextName" to if (gold) "Platinum" else "Gold", "rankNextSumdt" to "2027/03/31", "rankNextC1Show" to !gold,
            "rankNextQtyClear" to false, "rankNextQty" to if (gold) null else 1, "rankNextC2Show" to !gold,
            "rankNextMoneyClear" to false, "rankNextMoney" to ((if (gold) 300 else 100) - c.points).coerceAtLeast(0) * 100,
            "totalMoney" to c.points * 100, "customerAppend1" to (c.account?.name ?: ""), "customerAppend2" to "",
            "customerAppend3" to "", "customerStatus" to if (c.loggedIn) "1" else "0",
            "cardImageFront" to "https://www.shop.example/img/card_front.png",
            "cardImageBack" to "https://www.shop.example/img/card_back.png", "getcardnumberAppend" to "",
            "rankNextPointRatio" to 2, "rankNextPostageFreeline" to 3000, "rankPointRatio" to if (gold) 2 else 1,
            "rankPostageMessage" to "Free shipping over 5,000 yen")
    }

    private fun storeName(code: String) = stores.first { it.code == code }.name

    private fun storeJson(s: Store) = mapOf("store" to s.code, "storeName" to s.name, "storeKana" to s.kana,
        "storeArea" to s.area, "storeUrl" to "https://www.shop.example/shop/${s.code}", "storeLongitude" to s.longitude,
        "storeLatitude" to s.latitude, "storeAddress" to "${s.prefecture}${s.address}", "zip" to s.zip,
        "prefecture" to s.prefecture, "address1" to s.address, "address2" to "", "address3" to "")

    private fun couponUsable(coupon: Coupon, c: Customer): Boolean =
        coupon.end >= today() && coupon.stores.any { "${coupon.id}@$it" !in c.usedCoupons }

    private fun today(): String = java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.US).format(java.util.Date())

    private fun couponJson(coupon: Coupon, c: Customer) = mapOf("couponId" to coupon.id,
        "image" to "https://www.shop.example/img/${coupon.id}.png", "title" to coupon.title,
        "isAvailable" to couponUsable(coupon, c), "expiresDt" to coupon.end, "sDt" to coupon.start, "fDt" to coupon.end,
        "publishSDt" to coupon.start, "publishFDt" to coupon.end, "description" to coupon.title, "layout" to null)
}

/** Runs the stand-in alone on the port in -Dstandin.port (default: a free one); prints its base URL. */
fun main() {
    println(ShopApiStandIn().start(System.getProperty("standin.port", "0").toInt()))
}
