/*
 * Holds one navigation menu entry: optional icon, title, target page and optional tab key.
 */
package jp.co.talterix.catalog.model.data

import android.graphics.drawable.Drawable
import app.catalog.NavMenuModel

/**
 * tabKey is -1 when unused; trackName defaults to the title passed at construction.
 */
data class NavMenuItemData(/* メニューのアイコン */
                           var icon: Drawable?,
                           /* メニュータイトル */
                           var title: String,
                           /* クリック時のシートID */
                           var id: NavMenuModel.Page,
                           /* タブID 必要な場合のみ入力 */
                           var tabKey: Int = -1,
                           /* セールスログトラッキング用名称 */
                           var trackName: String = title) {
}
