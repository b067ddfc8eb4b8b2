package jp.co.talterix.catalog.model.data

/**
 * id is 0 unless given; data-class equality compares every field, including id and createDate.
 */
data class NotificationData(val id : Int = 0,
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
