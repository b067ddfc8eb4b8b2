/*
 * Lists the specific actions taken for a classified error, from logging out to ignoring it.
 */
package jp.co.talterix.catalog.model.data

/**
 * エラーに対しての固有のアクション
 * */
internal enum class ErrorBehavior{

    /**
     * ログアウト実行
     * */
    Logout,

    /**
     * 二重ロック提示
     * */
    MutexLock,

    OriginECCustomerError,

    CsrfOverTime,

    /**
     * 無視
     * (何もしない)
     * */
    Ignore
}
