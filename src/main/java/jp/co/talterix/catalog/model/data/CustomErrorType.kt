/*
 * Classifies server errors outside the common set by type name. It maps two of those names to
 * fixed logout messages and maps type names to an ErrorBehavior; isLogoutBehavior reverses the
 * message mapping by matching text.
 */
package jp.co.talterix.catalog.model.data

import jp.co.talterix.catalog.MyApplication
import app.api.ApiRequestCatalog
import org.kodein.di.generic.instance

/**
 * サーバの共通エラー以外のエラー
 * */
internal enum class CustomErrorType(val typeName: String){

    Undefined(""),

    AccessTokenExpired("AccessTokenExpired"),

    AccessTokenInvalid("AccessTokenInvalid"),

    OriginECCustomerError("OriginECCustomerError"),

    RequestMutex("RequestMutex"),

    CsrfOverTime("CsrfOverTime"),

    ForcedLogout("ForcedLogout");

    companion object {
        /**
         * Message source, obtained from the application's Kodein container.
         */
        private val errorMessageSetting by MyApplication.kodein.instance<ApiRequestCatalog>()

        /**
         * Only AccessTokenInvalid and ForcedLogout have a message; any other name, including
         * unknown ones, yields an empty string.
         */
        fun fixedForceErrorMessage(typeName: String): String {
            return when (typeName) {
                AccessTokenInvalid.typeName -> { errorMessageSetting.getUnsubscribeMemberLogoutMessage() }
                ForcedLogout.typeName -> { errorMessageSetting.getForceLogoutMessage() }
                else -> ""
            }
        }

        fun isLogoutBehavior(errorString: String): Boolean {
            return (errorString == fixedForceErrorMessage(AccessTokenInvalid.typeName) || errorString == fixedForceErrorMessage(ForcedLogout.typeName))
        }

        /**
         * For example, "RequestMutex" gives MutexLock, while "CsrfOverTime" or an unrecognised
         * name falls through to Ignore.
         */
        fun toBehavior(typeName: String): ErrorBehavior {
            return when (typeName) {
                AccessTokenInvalid.typeName, ForcedLogout.typeName -> { ErrorBehavior.Logout }
                RequestMutex.typeName -> { ErrorBehavior.MutexLock }
                else -> ErrorBehavior.Ignore
            }
        }
    }
}
