package app.coupon

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import jp.co.talterix.catalog.MyApplication
import app.catalog.CouponViewModel
import org.kodein.di.generic.instance

class CouponUseViewModel(application: Application) : AndroidViewModel(application) {
    private val couponModel: CouponViewModel by MyApplication.kodein.instance()

    /**
     * Only clears the stored coupon detail in CouponViewModel; it requests no new list.
     */
    fun reloadCoupons() {
        couponModel.clearCouponDetail()
    }

    fun getCouponDetail() = couponModel.getCouponDetailData()
}
