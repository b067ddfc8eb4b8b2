/*
 * Carries a user's registration entries, from mail address to sex name, all as non-null strings.
 */
package jp.co.talterix.catalog.model.data

import java.io.Serializable

/**
 * Being Serializable, one instance can be written and read as a single object.
 */
data class RegistInfoData(val mailAddress : String, // メールアドレス
                          val password: String,     // パスワード
                          val phoneNumber : String, // 電話番号
                          val lastName : String,    // 苗字
                          val firstName : String,   // 名前
                          val zip : String,         // 郵便番号
                          val sex : String,         // 性別
                          val birth: String,        // 誕生日
                          val sexName : String      // 性別名
                          ): Serializable
