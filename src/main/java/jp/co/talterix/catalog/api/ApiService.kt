/*
 * Declares the remote endpoints as a Retrofit interface, where each method is one HTTP call on a
 * path relative to the base URL the service is built with. Each returns an RxJava Single that
 * emits the parsed result model once, or ends with an error, for example on a non-2xx response.
 * Most calls are form-encoded POSTs: every @Field name becomes a form key and its argument becomes
 * the value, and most of them carry access_token. Several relative paths repeat across methods, so
 * the endpoint each one reaches depends on the base URL of the Retrofit instance that creates it.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.AddAuthResult
import jp.co.talterix.catalog.model.api.AddBookmarksResult
import jp.co.talterix.catalog.model.api.AddPointResult
import jp.co.talterix.catalog.model.api.BannerResult
import jp.co.talterix.catalog.model.api.CardNumberResult
import jp.co.talterix.catalog.model.api.CheckinResult
import jp.co.talterix.catalog.model.api.ContentResult
import jp.co.talterix.catalog.model.api.CouponCntResult
import jp.co.talterix.catalog.model.api.CouponDetailResult
import jp.co.talterix.catalog.model.api.CouponListResult
import jp.co.talterix.catalog.model.api.CreateGuestSessionResult
import jp.co.talterix.catalog.model.api.CreateLoginSessionResult
import jp.co.talterix.catalog.model.api.CreateResult
import jp.co.talterix.catalog.model.api.CsrfTokenResult
import jp.co.talterix.catalog.model.api.GoodsDetailResult
import jp.co.talterix.catalog.model.api.LoginResult
import jp.co.talterix.catalog.model.api.NothingResult
import jp.co.talterix.catalog.model.api.OrderHistoryResult
import jp.co.talterix.catalog.model.api.PointResult
import jp.co.talterix.catalog.model.api.PopupResult
import jp.co.talterix.catalog.model.api.PushNotificationGoodsListResult
import jp.co.talterix.catalog.model.api.RefreshTokenResult
import jp.co.talterix.catalog.model.api.ReviewInfoResult
import jp.co.talterix.catalog.model.api.StoreListResult
import jp.co.talterix.catalog.model.api.TabResult
import jp.co.talterix.catalog.model.api.UseCouponResult
import jp.co.talterix.catalog.model.api.ValidateCustomerResult
import jp.co.talterix.catalog.model.api.VersionResult

import io.reactivex.Single

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {

    /**
     * The profile goes out as separate string fields, with the birth date split into year, month
     * and day fields.
     */
    @FormUrlEncoded
    @POST("register")
    fun registerUser(
        @Field("access_token") accessToken: String,
        @Field("mail") mailAddress: String,
        @Field("password") password: String,
        @Field("tel") phoneNumber: String,
        @Field("last_name") lastName : String,
        @Field("first_name") firstName : String,
        @Field("zip") zip : String,
        @Field("sex") sex: String,
        @Field("birth_year") birthYear: String,
        @Field("birth_month") birthMonth: String,
        @Field("birth_day") birthDay: String)
    : Single<NothingResult>


    /**
     * This is a GET that takes no arguments, so only the path is sent. getCsrfToken,
     * createLoginSession and createGuestSession POST to the same relative path.
     */
    @GET("create")
    fun createUser(
    ): Single<CreateResult>


    /**
     * The credentials travel as plain form fields next to csrf_token and csrf_time, and every
     * value is sent as a string.
     */
    @FormUrlEncoded
    @POST("login")
    fun loginUser(
            @Field("access_token") accessToken: String,
            @Field("mail") mailAddress: String,
            @Field("password") password: String,
            @Field("csrf_token") csrfToken: String,
            @Field("csrf_time") csrfTime: String)
            : Single<LoginResult>


    @FormUrlEncoded
    @POST("create")
    fun getCsrfToken(@Field("access_token") accessToken : String)
    : Single<CsrfTokenResult>

    /**
     * customer_info is a single string field, so any structured customer data must already be
     * serialized by the caller. genericRegisterUser sends the same field plus csrf_value.
     */
    @FormUrlEncoded
    @POST("validate")
    fun validateCustomer(
        @Field("access_token") accessToken: String,
        @Field("customer_info") customerInfo: String
    ): Single<ValidateCustomerResult>

    @FormUrlEncoded
    @POST("genericregister")
    fun genericRegisterUser(
        @Field("access_token") accessToken: String,
        @Field("customer_info") customerInfo: String,
        @Field("csrf_value") csrfValue: String)
        : Single<NothingResult>

    /**
     * Both type and goods_list_id are sent as strings exactly as passed, next to the token.
     */
    @FormUrlEncoded
    @POST("get")
    fun pushNotificationGoodsList(
        @Field("access_token") accessToken: String,
        @Field("type") listType: String,
        @Field("goods_list_id") goodsListId: String
    ): Single<PushNotificationGoodsListResult>


    @FormUrlEncoded
    @POST("getpopupcontent")
    fun gePopupContent(
        @Field("access_token") accessToken: String): Single<PopupResult>



    @FormUrlEncoded
    @POST("create")
    fun createLoginSession(
        @Field("access_token") accessToken: String?,
        @Field("shop_session") sessionId: String,
        @Field("key") sessionKey: String,
        @Field("secure_key") secureKey: String
    ): Single<CreateLoginSessionResult>


    @FormUrlEncoded
    @POST("create")
    fun createGuestSession(
        @Field("access_token") accessToken: String?,
        @Field("shop_session") sessionId: String,
        @Field("key") sessionKey: String
    ): Single<CreateGuestSessionResult>


    /**
     * As with the other nullable-token calls, a null token omits the access_token field rather
     * than sending an empty value.
     */
    @FormUrlEncoded
    @POST("checkin")
    fun checkin(
        @Field("access_token") accessToken: String?,
        @Field("checkin_id") checkinId: String
    ): Single<CheckinResult>


    @FormUrlEncoded
    @POST("point")
    fun getUserPoint(
            @Field("access_token") accessToken: String
    ) : Single<PointResult>

    @FormUrlEncoded
    @POST("gettab")
    fun getTab(
            @Field("access_token")accessToken: String
    ): Single<TabResult>


    /**
     * page is an Int and is sent as its decimal text, so page 2 goes out as page=2. tab carries
     * the key string unchanged.
     */
    @FormUrlEncoded
    @POST("getcontent")
    fun getContent(
            @Field("access_token")accessToken: String,
            @Field("page") page: Int,
            @Field("tab") tabKey: String
    ): Single<ContentResult>

    @FormUrlEncoded
    @POST("getbanner")
    fun getBanner(
        @Field("access_token") accessToken: String
    ): Single<BannerResult>

    /**
     * This posts to the same relative path as registerUser and registerFcm, and differs from them
     * only in the fields it sends.
     */
    @FormUrlEncoded
    @POST("register")
    fun addBookmark(
            @Field("access_token") accessToken: String,
            @Field("goods") goods: String
    ): Single<NothingResult>

    /**
     * It sends the same lone goods string field as addBookmark, but to a different path.
     */
    @FormUrlEncoded
    @POST("registermultigoods")
    fun addMultiBookmark(
        @Field("access_token") accessToken: String,
        @Field("goods") goods: String
    ): Single<NothingResult>

    @FormUrlEncoded
    @POST("registerbyothercode")
    fun addBookmarkByOtherCode(
        @Field("access_token") accessToken: String,
        @Field("code") code: String
    ): Single<AddBookmarksResult>

    @FormUrlEncoded
    @POST("register")
    fun registerFcm(
        @Field("access_token") accessToken: String,
        @Field("fcm_token") fcmToken: String
    ): Single<NothingResult>

    /**
     * The result is declared as String, so the body is handed back unparsed and the caller decodes
     * it. This needs a converter that can produce String.
     */
    @FormUrlEncoded
    @POST("getlist")
    fun getBookmark(
            @Field("access_token") accessToken: String
    ): Single<String>


    @FormUrlEncoded
    @POST("delete")
    fun deleteBookmark(
            @Field("access_token") accessToken: String,
            @Field("goods") goods: String
    ): Single<NothingResult>


    @FormUrlEncoded
    @POST("refresh")
    fun refreshAccessToken(
        @Field("access_token") accessToken: String
    ): Single<RefreshTokenResult>


    /**
     * No token is sent here, only the platform name.
     */
    @FormUrlEncoded
    @POST("getversion")
    fun getVersion(
            @Field("platform") platForm: String
    ): Single<VersionResult>

    @FormUrlEncoded
    @POST("detail")
    fun fetchGoodsDetailByOtherCode(
            @Field("access_token") accessToken: String,
            @Field("code") code: String
    ): Single<GoodsDetailResult>



    /**
     * pushNotificationGoodsList and getReviewInfo also post to get. Here the token is the only
     * field.
     */
    @FormUrlEncoded
    @POST("get")
    fun fetchCouponCnt(@Field("access_token") accessToken: String): Single<CouponCntResult>

    /**
     * couponId defaults to null, and Retrofit drops a null field. Calling without it posts only
     * the access token, while passing an id adds coupon_id.
     */
    @FormUrlEncoded
    @POST("search")
    fun getStoreList(
        @Field("access_token") accessToken: String,
        @Field("coupon_id") couponId: String? = null): Single<StoreListResult>

    @GET
    fun getOSACommon(@Url url: String): Single<String>

    @POST
    fun postOSACommon(@Url url: String, @Body params: RequestBody): Single<String>

    /**
     * The key is spelled auth_Code exactly as written. Form keys are sent as-is, so changing the
     * case changes the request.
     */
    @FormUrlEncoded
    @POST("authenticate")
    fun authorize(
            @Field("access_token") accessToken: String,
            @Field("auth_Code") authCode: String): Single<AddAuthResult>

    @FormUrlEncoded
    @POST("send")
    fun sendAuth(@Field("access_token") accessToken: String)
            : Single<NothingResult>

    @FormUrlEncoded
    @POST("addpoint")
    fun addPoint(
        @Field("access_token") accessToken: String?
    ) : Single<AddPointResult>

    @FormUrlEncoded
    @POST("logout")
    fun logout(
        @Field("access_token") accessToken: String?
    ): Single<NothingResult>


    @FormUrlEncoded
    @POST("getlist")
    fun getCouponList(
        @Field("access_token") accessToken: String): Single<CouponListResult>

    @FormUrlEncoded
    @POST("getdetail")
    fun getCouponDetail(
            @Field("access_token") accessToken: String,
            @Field("coupon_id") couponId: String): Single<CouponDetailResult>


    @FormUrlEncoded
    @POST("getcardnumber")
    fun getCardNumber(
            @Field("access_token") accessToken: String): Single<CardNumberResult>

    /**
     * All three fields are required, so every use call names a store along with the coupon.
     */
    @FormUrlEncoded
    @POST("use")
    fun useCoupon(
            @Field("access_token") accessToken: String,
            @Field("coupon_id") couponId: String,
            @Field("store") store: String)
                        : Single<UseCouponResult>

    /**
     * type is sent as-is alongside the token.
     */
    @FormUrlEncoded
    @POST("get")
    fun getReviewInfo(
        @Field("access_token") accessToken: String,
        @Field("type") type: String): Single<ReviewInfoResult>

    @FormUrlEncoded
    @POST("orderhistory")
    fun getOrderHistory(
        @Field("access_token") accessToken: String): Single<OrderHistoryResult>
}
