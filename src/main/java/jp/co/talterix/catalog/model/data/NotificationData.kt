/*
 * Room entity storing one notification: title, body, type, optional coupon, link and image, plus
 * pid.
 */
package jp.co.talterix.catalog.model.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room generate the key on insert; createDate is a number.
 */
@Entity
data class NotificationData(@PrimaryKey(autoGenerate = true) val id : Int = 0,
                            var title : String, /* タイトル */
                            var body : String,  /* 本文 */
                            var type : String,
                            var couponId : String?,
                            var link : String?,
                            var createDate : Long, /* 登録日(数値で保持) */
                            var image : String?,
                            var pid: String
){

}
