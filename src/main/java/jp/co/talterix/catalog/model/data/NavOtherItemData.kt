/*
 * Holds a text-only navigation entry: a title and the page it opens.
 */
package jp.co.talterix.catalog.model.data

import app.catalog.NavMenuModel

/**
 * trackName copies the title unless one is given.
 */
data class NavOtherItemData(/* メニュータイトル */
                            var title: String,
                            /* クリック時のシートID */
                            var id: NavMenuModel.Page,
                            /* セールスログトラッキング用名称　*/
                            var trackName: String = title) {
}
