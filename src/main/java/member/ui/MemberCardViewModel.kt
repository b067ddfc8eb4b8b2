/*
 * Backs a member card screen by holding LiveData fields that the screen observes and filling them
 * from Rx streams of the customer and coupon models. bindObservers must run first: it creates the
 * CompositeDisposable that clearDisposables clears, and it subscribes the handlers that post each
 * emission into LiveData. loadInitialData and refresh only trigger fetches; their results come
 * back through those subscriptions rather than as return values. Member card emissions go through
 * bindRankInfo, which builds the rank texts and then passes the card number to the customer
 * model's card data generation.
 */
package member.ui

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.rxkotlin.addTo

import org.kodein.di.generic.instance

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.PlaceholderText
import app.api.StringResolver
import app.tracking.TrackingHelper
import app.member.MemberStateUsecase
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.api.GetCardNumberType
import jp.co.talterix.catalog.dao.MemberRank
import jp.co.talterix.catalog.dao.MemberStatus
import jp.co.talterix.catalog.model.api.BannerData
import jp.co.talterix.catalog.model.api.CardNumberData
import jp.co.talterix.catalog.model.api.CouponData
import jp.co.talterix.catalog.model.api.CouponDetailData
import app.catalog.CouponModel
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import app.core.util.WebUtils
import app.core.util.PriceFormatter

class MemberCardViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Each dependency is resolved from the application's Kodein container through a property
     * delegate rather than passed into the constructor.
     */
    private val customerModel: CustomerModel by MyApplication.kodein.instance()
    private val couponModel: CouponModel by MyApplication.kodein.instance()
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()
    private val displayMessage: PlaceholderText by MyApplication.kodein.instance()
    private val resourceAccessor: StringResolver by MyApplication.kodein.instance()
    private val memberStateUsecase: MemberStateUsecase by MyApplication.kodein.instance()

    val loginStatus = MutableLiveData<Boolean>()
    val pointBalance = MutableLiveData<String>()
    val pointExpire = MutableLiveData<String>()
    /**
     * This is assigned only in bindObservers, so calling clearDisposables before bindObservers
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    val cardNumber = MutableLiveData<String>()
    val cardImage = MutableLiveData<Bitmap>()
    private val couponList = MutableLiveData<List<CouponData>>()
    val couponDetail = MutableLiveData<CouponDetailData>()

    val errorMessage = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    val banner = MutableLiveData<BannerData>()
    val bannerLink = MutableLiveData<String>()

    val rankCurrentName = MutableLiveData<String>()
    private val rankNote = MutableLiveData<String>()

    val cardImageBack = MutableLiveData<String>()
    val cardImageFront = MutableLiveData<String>()

    val rankShow = MutableLiveData<Boolean>()
    val rankShowNext = MutableLiveData<Boolean>()

    val rankPostageMessage = MutableLiveData<String>()
    val rankPointMessage = MutableLiveData<String>()
    val rankNextDetail = MutableLiveData<String>()

    val couponStatus = MutableLiveData<String>()
    val rankDurationText: MutableLiveData<String> = MutableLiveData()
    /**
     * The setter is private, so only this class writes it; bindRankInfo sets it true only when the
     * rank is shown and a rank duration is present.
     */
    var rankVisible = MutableLiveData<Boolean>()
        private set
    /**
     * This initializer reads customerModel while the view model is being constructed, so that
     * dependency is resolved at construction rather than on first use.
     */
    var loginLive: LiveData<Boolean> = customerModel.getLoginStateLiveData()
        private set
    val qrCode = MutableLiveData<Bitmap>()

    val rankBonus = MutableLiveData<String>()
    val couponCount = MutableLiveData<String>()


    fun openCouponUse(activity: Activity) = menuModel.navigate(activity, NavMenuModel.Page.COUPON_USE)
    fun openLoginWebView(activity: Activity) {
        menuModel.navigate(activity, NavMenuModel.Page.LOGIN_WEBVIEW)
    }

    fun openSignUpWebView(activity: Activity) {
        menuModel.navigate(activity, NavMenuModel.Page.SIGN_UP_WEBVIEW)
    }


    fun refresh() {
        loadMemberData()
    }

    fun setScreenTitle(title: String) {
        menuModel.setTitle(title)
    }

    fun bindObservers() {
        // Each call replaces the container, so subscriptions added by an earlier call are no
        // longer reachable from clearDisposables; clear before binding again.
        compositeDisposable = CompositeDisposable()

        customerModel.getIsLogin().subscribe {
            // postValue hands the value to the main thread, so these handlers work whichever
            // thread a stream emits on; if several posts arrive before it runs, only the last is
            // kept.
            loginStatus.postValue(it)
        }.addTo(compositeDisposable)

        customerModel.getMemberCardData().subscribe {
            this.bindRankInfo(it)
        }.addTo(compositeDisposable)

        customerModel.getFetchCouponCnt().subscribe {
            couponCount.postValue(it.count)
        }.addTo(compositeDisposable)

        customerModel.getFetchCouponCntError().subscribe {
            errorMessage.postValue(it.message)
        }.addTo(compositeDisposable)

        customerModel.getCardData().subscribe {
            cardNumber.postValue(it.cardNumber)
            qrCode.postValue(it.qrcode)
        }.addTo(compositeDisposable)

        customerModel.getUserPoint().subscribe {
            pointBalance.postValue(it.point)
            // An empty expiry string is shown as the placeholder text instead of a blank field.
            if(it.expire.isEmpty()) {
                pointExpire.postValue(displayMessage.placeholder)
            } else {
                pointExpire.postValue(it.expire)
            }
        }.addTo(compositeDisposable)

        // Any customer model error stops the loading indicator, but only errors tagged with the
        // method name "getUserPoint" show a message; coupon count errors reach the screen through
        // the separate stream above.
        customerModel.getOnError().subscribe {
            this.loading.postValue(false)
            if (it.method == "getUserPoint") {
                errorMessage.postValue(it.message)
            }
        }.addTo(compositeDisposable)

        couponModel.observeCouponList().subscribe {
            couponList.postValue(it)
        }.addTo(compositeDisposable)

        couponModel.observeCouponDetail().subscribe {
            couponDetail.postValue(it)
        }.addTo(compositeDisposable)

        customerModel.getMemberBanner().subscribe {
            this.banner.postValue(it)
            this.bannerLink.postValue(it.link)
        }.addTo(compositeDisposable)

        // Unlike customer errors, every coupon model error is shown to the user.
        couponModel.observeOnError().subscribe {
            this.loading.postValue(false)
            this.errorMessage.postValue(it.message)
        }.addTo(compositeDisposable)
    }

    /**
     * The channel entry is always sent; the card number is added under "eVar14" only for members
     * whose card number is non-empty, so guests are tracked without it.
     */
    fun trackScreenView() {
        val dict = HashMap<String, String>()

        dict.put("channel", "会員情報")
        if (customerModel.isMember()) {
            customerModel.getCardNumber()
                    .takeIf { it.isNotEmpty() }
                    ?.let { dict.put("eVar14", it) }
        }

        TrackingHelper.trackState("会員情報画面", dict)

    }
    fun clearDisposables() {
        compositeDisposable.clear()
    }



    fun loadInitialData() {
        // These calls only start fetches and return nothing here; each result is posted by the
        // matching subscription set up in bindObservers.
        customerModel.fetchMemberCardDetailsCache()

        // fetch card number
        customerModel.fetchCardNumber(GetCardNumberType.MEMBER)
        // fetch user point
        customerModel.fetchUserPoint()
        // fetch coupon count
        customerModel.fetchCouponCnt()

        // The coupon list is requested only when WebUtils.isEnabled() returns true; otherwise
        // couponList keeps whatever it held before.
        if(WebUtils.isEnabled()) {
            couponModel.loadCouponList(true)
        }

        customerModel.fetchMemberBanner()
    }

    /**
     * The login state is checked first; members then re-fetch their card number and everyone else
     * gets a guest session. Unlike loadInitialData, this does not re-request points, coupon count
     * or the banner.
     */
    private fun loadMemberData() {
        // The page's login state (the guest's login area) follows the member status of now.
        customerModel.checkLoginStatus()
        if (memberStateUsecase.getMemberStatus() == MemberStatus.MEMBER) {
            customerModel.fetchCardNumber(GetCardNumberType.MEMBER)
        } else {
            customerModel.createGuestSession()
        }
    }

    /**
     * rankNextMoneyClear chooses the text: when true, it uses the achievement text with point
     * ratios and the formatted free-shipping line; when false, it uses the text with the total
     * spent and the next-rank amount. Both strings are formatted on every call, and a null
     * totalMoney or rankNextMoney is passed to the format as null.
     */
    private fun buildRankUpText(data: CardNumberData): String {
        val maxRank = data.rankNextMoneyClear

        val maxRankText = String.format(resourceAccessor.resolveString(R.string.rank_up_achievement), data.rankPointRatio,  data.rankNextName, data.rankNextPointRatio,  PriceFormatter.format(data.rankNextPostageFreeline))
        val beforeMaxRank = String.format(resourceAccessor.resolveString(R.string.before_rank_up), data.totalMoney?.let { PriceFormatter.format(it)}, data.rankNextMoney?.let { PriceFormatter.format(it) }, data.rankNextName, data.rankNextPointRatio,  PriceFormatter.format(data.rankNextPostageFreeline))

        return chooseRankLabel(maxRank, maxRankText, beforeMaxRank)
    }

    private fun chooseRankLabel(isClear: Boolean, clearLabel: String, beforeLabel: String): String {
        return when (isClear) {
            true -> clearLabel
            else -> beforeLabel
        }
    }

    /**
     * For example, a PLATINUM rank gets the best-rank message; EMPLOYEE, CORPORATE and INBOUND
     * ranks get the server's postage message unchanged; any other rank gets the rank-up text from
     * buildRankUpText.
     */
    private fun bindRankInfo(data: CardNumberData) {

        // show ランクアップ期間
        if (data.rankDuration != null) {
            // The duration is converted to an Int before formatting; when it is missing, an empty
            // string is posted so an older duration text does not linger.
            rankDurationText.postValue(String.format(resourceAccessor.resolveString(R.string.rank_up_duration), data.rankDuration.toInt()))
            val monthsRemaining = data.rankDuration.toInt()
        } else {
            rankDurationText.postValue("")
        }

        if (data.rankCurrent.toInt() == MemberRank.PLATINUM.id) {
            rankPostageMessage.postValue(String.format(resourceAccessor.resolveString(R.string.best_rank_message), data.rankCurrentName, data.rankPointRatio, data.rankPostageMessage))
        } else if(
        data.rankCurrent.toInt() == MemberRank.EMPLOYEE.id ||
        data.rankCurrent.toInt() == MemberRank.CORPORATE.id ||
            data.rankCurrent.toInt() == MemberRank.INBOUND.id){
            rankPostageMessage.postValue(data.rankPostageMessage)
        } else {
            rankPostageMessage.postValue(buildRankUpText(data))
        }

        if (data.rankShowNext) {
            // The bonus text is filled only when the next rank is shown; otherwise it is cleared
            // to an empty string.
            rankBonus.postValue(String.format(resourceAccessor.resolveString(R.string.rank_current_bonus),  data.rankPointRatio, data.rankPostageMessage))
        } else {
            rankBonus.postValue("")
        }

        this.rankCurrentName.postValue(data.rankCurrentName)

        rankShow.postValue(data.rankShow)
        // For example, if rankShow is true but rankDuration is null, rankShow becomes true while
        // rankVisible becomes false.
        rankVisible.postValue(data.rankShow && data.rankDuration != null)
        rankShowNext.postValue(data.rankShowNext)


        this.cardImageBack.postValue(data.cardImageBack)
        this.cardImageFront.postValue(data.cardImageFront)

        val cardNumber = data.cardNumber
        // Nothing is returned here, so cardNumber and qrCode are updated only by the getCardData
        // subscription, not by this method.
        customerModel.generateCardData(cardNumber)


    }

}
