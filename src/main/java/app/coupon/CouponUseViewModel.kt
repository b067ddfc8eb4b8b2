package app.coupon

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.CouponModel
import org.kodein.di.generic.instance

class CouponUseViewModel(application: Application) : AndroidViewModel(application) {
    private val couponModel: CouponModel by MyApplication.kodein.instance()

    /**
     * Only clears the stored coupon detail in CouponModel; it requests no new list.
     */
    fun reloadCoupons() {
        couponModel.clearCouponDetail()
    }

    fun getCouponDetail() = couponModel.getCouponDetailData()
}
