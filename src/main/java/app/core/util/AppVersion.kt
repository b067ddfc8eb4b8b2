/*
 * Compares dotted numeric version strings and decides whether the local version needs an update.
 * compareTo returns CompareResult ordinals rather than signed values, and isUpdateRequired maps
 * those ordinals to a yes or no.
 */
package app.core.util

/**
 * アプリ更新比較
 */
class AppVersion(private val version: String) : Comparable<AppVersion> {

    companion object VersionUpdateChecker {

        /**
         * ストアの最新バージョンとローカルバージョンを比較し、更新が必要か判定
         *
         * @param localVer
         * @param serverVer
         * @return 更新必要の可否
         */
        fun isUpdateRequired(localVer: String, serverVer: String): Boolean {
            // An older local version or a malformed string on either side requires an update,
            // while an equal or newer version does not. For example, "1.2" against "1.10" compares
            // 2 with 10 at index 1 and yields OTHER, so the result is true.
            return when (AppVersion(localVer).compareTo(AppVersion(serverVer))) {
                CompareResult.OTHER.ordinal -> true
                CompareResult.IRREGULAR.ordinal -> true
                else -> false
            }
        }
    }

    enum class CompareResult {
        OTHER,       //自分のほうが古い
        SELF,        //自分のほうが新しい
        EQUAL,       //同一バージョン
        IRREGULAR;   //不正
    }

    private var parts = version.split("\\.".toRegex())
    private val versionPattern = "^[0-9]+(\\.[0-9]+)*$"

    override fun compareTo(other: AppVersion): Int {
        // バージョン文字列の書式チェック
        if (this.version.matches(versionPattern.toRegex()).not()
            || other.version.matches(versionPattern.toRegex()).not()
        ) {
            return CompareResult.IRREGULAR.ordinal
        }
        // Missing trailing parts count as 0, so "1" and "1.0" compare as EQUAL.
        val pointCount = kotlin.math.max(this.parts.size, other.parts.size)
        for (ii in 0 until pointCount) {
            val thisPart = if (ii < this.parts.size) this.parts[ii].toInt() else 0
            val otherPart = if (ii < other.parts.size) other.parts[ii].toInt() else 0
            //自分のほうが古い
            if (thisPart < otherPart) return CompareResult.OTHER.ordinal
            //自分のほうが新しい
            if (thisPart > otherPart) return CompareResult.SELF.ordinal
        }
        return CompareResult.EQUAL.ordinal
    }
}
