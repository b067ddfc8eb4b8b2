/*
 * Provides helpers for the app's WebView screens: URL and scheme allow-checks against lists in the
 * raw config JSON, loading of that config and of the raw osa_api list, keyboard hiding on drag,
 * conversions, a network check and dialogs. The config is never cached, so every check or lookup
 * reads and parses the raw file again. All dialog methods share currentDialog, so a new dialog
 * first dismisses the previous one. A message judged a logout case starts logout when its dialog
 * closes.
 */
package app.core.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.catalog.CustomerModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.api.LogoutSequence
import jp.co.talterix.catalog.dao.OSAApiData
import jp.co.talterix.catalog.model.data.CustomErrorType
import app.api.ApiRequestCatalog
import app.member.MemberStateUsecase
import org.kodein.di.generic.instance
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date

/**
 * WebViewに関連する機能を提供
 */
object WebUtils {

    /**
      * URL がマッチするかチェックする
     */
    private fun isUrlAllowed(url: String, allowUrls: JSONArray?, regexAllowUrls: JSONArray?): Boolean {
        // Exact matches are tried before regex patterns. A null list is skipped, so with both
        // lists null nothing is allowed. Each entry must be a String, or the cast throws.
        if (allowUrls != null) {
            val size: Int = allowUrls.length()
            for (i in 0 until size) {
                val allowed = allowUrls.get(i) as String
                if (url == allowed) {
                    return true
                }
            }
        }
        if (regexAllowUrls != null) {
            val size:Int = regexAllowUrls.length();
            for (i in 0 until size) {
                val regexAllowed = regexAllowUrls.get(i) as String
                if (matchesPattern(url, regexAllowed)) {
                    return true
                }
            }
        }
        return false
    }

    /**
      * rawリソース内のコンフィグファイルを読み込み JSONObjectで返す
     */
    private fun readConfig(context: Context): JSONObject? {
        // Returns null when the resource can't be read or is not a JSON object; the loaders below
        // pass that null on as a missing list.
        var `is` : InputStream? = null
        var reader : BufferedReader? = null
        try {
            `is` = context.getResources().openRawResource(R.raw.config)
            reader = BufferedReader(InputStreamReader(`is`))
            // Lines are joined with no separator. In valid JSON a line break is only whitespace
            // between tokens, so the parse is unchanged.
            var line = reader.readLine()
            var json = ""
            while (line != null) {
                json += line
                line = reader.readLine()
            }

            val obj = JSONObject(json) // コンフィグ
            Log.d("json", obj.toString())
            `is`.close()
            reader.close()
            return obj
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
    }

    /**
      * 正規表現で許可するURLを取得
     */
    private fun loadAllowRegexUrls(context: Context) : JSONArray? {
        val config = readConfig(context)
        // JSONObject.get throws JSONException when allowRegexURLs is absent, and that exception is
        // not caught here. A value that is not an array gives null, so that list is skipped.
        return if (config != null) config.get("allowRegexURLs") as? JSONArray else null
    }

    /**
      * 正規表現で許可するスキームを取得
     */
    private fun loadSchemeAllowRegexUrls(context: Context) : JSONArray? {
        val config = readConfig(context)
        // The same rules hold here for schemeAllowRegexURLs and in the two loaders below for their
        // keys.
        return if (config != null) config.get("schemeAllowRegexURLs") as? JSONArray else null
    }

    /**
      * 許可するスキームを取得
     */
    private fun loadSchemeAllowUrls(context: Context) : JSONArray? {
        val config = readConfig(context)
        return if (config != null) config.get("schemeAllowURLs") as? JSONArray else null
    }

    /**
      * 許可するURLを取得
     */
    private fun loadAllowUrls(context: Context) : JSONArray? {
        val config = readConfig(context)
        return if (config != null) config.get("allowURLs") as? JSONArray else null
    }

    /**
      * View の移動時に全画面に対してキーボード閉じる処理でイベントを返す
     */
    private fun hideKeyboardOnMove(activity: Activity?, view: View, @Suppress("UNUSED_PARAMETER") v: View, event: MotionEvent): Boolean {
        // Only ACTION_MOVE hides the keyboard, so a plain tap leaves it open; a null activity
        // hides nothing.
        if (event.action == MotionEvent.ACTION_MOVE) {
            // タッチ時にキーボードを閉じる
            val imm : InputMethodManager? =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
            imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        // The event is not consumed, so the view's own touch and click handling still runs.
        return false
    }

    /**
      * 追加するエラーメッセージの設定データを取得
     */
    private val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()

    private val memberStatusUsecase: MemberStateUsecase by MyApplication.kodein.instance()

    // 重複表示をブロックするためのダイアログ (held weakly, so a closed screen's dialog and activity are not kept)
    private var currentDialog: WeakReference<Dialog>? = null

    /**
     * Here it is attached only to logout-type message dialogs. Any dismissal, by OK or by a later
     * dialog replacing it, runs logout with the sequence captured at construction.
     */
    class LogoutDismissListener(private val sequence: LogoutSequence) : DialogInterface.OnDismissListener {
        private val customerModel: CustomerModel by MyApplication.kodein.instance()

        override fun onDismiss(dialog: DialogInterface) {
            customerModel.logoutInternalProcessing(sequence)
        }
    }

    /**
     * @return expiredか
     */
    fun isUpdateExpired(lastUpdateTime: Date?): Boolean {
        // A missing time counts as expired; otherwise 30 minutes must have fully passed. With the
        // last update at 10:00, a check at 10:31 gives true, while one at exactly 10:30 gives
        // false because the dates are equal.
        if (lastUpdateTime == null) {
            return true
        }

        val calendar = Calendar.getInstance()
        calendar.time = lastUpdateTime
        calendar.add(Calendar.MINUTE, 30)

        return (calendar.time.compareTo(Date()) < 0)
    }

    /**
     * DpをPixelに変換する
     *
     * @param context コンテキスト
     * @param dp dp
     * @return px
     */
    fun dpToPx(context: Context?, dp: Int): Int {
        if (context == null) {
            return 0
        }

        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values: 3 dp
        // at density 1.5 gives 4.5 + 0.5, so 5 px. A null context returned 0 above.
        return (dp * density + 0.5).toInt()
    }

    /**
     * A view holds one touch listener, so this replaces any listener set before.
     */
    fun setKeyboardHideOnTouch(view: View, activity: Activity?) {
        // タッチイベントを登録
        view.setOnTouchListener { childView, event -> hideKeyboardOnMove(activity, view, childView, event) }
    }

    //全角ひらがなを全角カタカナに変換
    fun hiraganaToKatakana(str: String): String {

        // Each char maps to exactly one char, so the input length is the exact capacity.
        val sb = StringBuilder(str.length)

        val len = str.length
        var i = 0

        while (i < len) {
            val ch = str[i]
            val chKatakana: Int

            val ub = Character.UnicodeBlock.of(ch)

            // Every character in the HIRAGANA block but the voicing marks (U+3099 to U+309C) is
            // shifted by 0x60, for example U+3042 to U+30A2. All other characters, including
            // surrogate halves, are copied unchanged.
            if ((ub != null && ub == Character.UnicodeBlock.HIRAGANA) && ch !in '\u3099'..'\u309C')
            {
                // ひらがなの場合
                chKatakana = ch.toInt() + 0x60

                // The block runs to U+309F, so iteration marks move too, for example U+309D to
                // U+30FD.
                sb.append(chKatakana.toChar())
            } else {
                sb.append(ch.toInt().toChar())
            }

            i++
        }

        return sb.toString()
    }


    /**
      * WebViewで開いて良いうRLかチェック
     */
    fun isAllowedUrl(url: String, context: Context) : Boolean {
        // Parses the config twice per call, once per list; a missing allowURLs or allowRegexURLs
        // key throws JSONException.
        return isUrlAllowed(
                url,
                loadAllowUrls(context),
                loadAllowRegexUrls(context)
        )
    }

    /**
      * WebUtilsが有効化されているかチェック
     */
    fun isEnabled() : Boolean {
        return true
    }

    fun isNetworkConnected(context: Context) : Boolean {
        val connectivityManager : ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // With no active network the result is false at once.
        val network: Network = connectivityManager.activeNetwork ?: return false
        val networkCapability: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
        // Only the transport is checked, not NET_CAPABILITY_INTERNET. A Wi-Fi link without
        // internet counts as connected, while a network with none of these three transports does
        // not.
        return (networkCapability?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false)
                || (networkCapability?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false)
                || (networkCapability?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ?: false)
    }

    /**
      * スキームが許可されているかチェック
     */
    fun isSchemeAllowed(url: String, context: Context) : Boolean {
        // Uses the same exact-then-regex matching as isAllowedUrl, against the scheme lists, with
        // the same throw on a missing key.
        return isUrlAllowed(
                url,
                loadSchemeAllowUrls(context),
                loadSchemeAllowRegexUrls(context)
        )
    }

    /**
      * URLが正しい形式であるかのみをチェックする
     */
    fun isWebUrl(url: String): Boolean {
        // matches() requires the whole string to fit WEB_URL, unlike the partial match in
        // matchesPattern.
        return android.util.Patterns.WEB_URL.matcher(url).matches()
    }

    /**
     * Returns null when the config can't be read or appAccessAnalizeQuery is not an object; an
     * absent key throws the declared JSONException.
     */
    @Throws(JSONException::class)
    fun loadAppAccessAnalyzeQuery(context: Context) : JSONObject? {
        val config = readConfig(context)
        return if (config != null) config.get("appAccessAnalizeQuery") as? JSONObject else null
    }

    fun matchesPattern(targetString: String,
                        pattern: String,
                        option: Set<RegexOption> = setOf()) : Boolean
    {
        // The regex is compiled on every call, and invalid syntax throws PatternSyntaxException.
        // With no options, matching is case-sensitive.
        val regex = pattern.toRegex(option)

        return regex.containsMatchIn(targetString)
    }

    /**
      * rawリソース内のローカルファイルを読み込む
    
      * @context コンテキスト
      * @resId リソースID
      * @return 読み取った文字列
     */
    @Throws(IOException::class)
    private fun readRawResource(context: Context, resId: Int): String? {
        // Joins lines the same way as readConfig, but returns the text unparsed, or null on
        // IOException. Both streams are closed in finally.
        var `is`: InputStream? = null
        var reader: BufferedReader? = null
        try {
            `is` = context.getResources().openRawResource(resId)
            reader = BufferedReader(InputStreamReader(`is`))
            var line = reader.readLine()
            var json = ""
            while (line != null) {
                json += line
                line = reader.readLine()
            }
            return json
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        } finally {
            `is`?.close()
            reader?.close()
        }
    }

    /**
     * osa_api を読み込み OSAApiDataクラスに変換した結果を返す
     *
     * @param context コンテキスト
     * @return OSAAPIデータ
     */
    @Throws(IOException::class)
    fun loadOsaApiData(context: Context) : List<OSAApiData>? {
        val json = readRawResource(context, R.raw.osa_api)
        val osaApiType = Types.newParameterizedType(
                List::class.java,
                OSAApiData::class.java)
        // A new adapter is built on each call. KotlinJsonAdapterFactory maps each array element
        // onto OSAApiData by reflection, and malformed JSON throws an IOException subtype.
        val adp = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter<List<OSAApiData>>(osaApiType)
        val osaApiData = adp.fromJson(json)

        return osaApiData
    }

    /**
     * 確認ダイアログを表示する
     *
     * @param context コンテキスト
     * @param resId 表示するテキストのID
     * @param listener はいボタンを押したときのリスナ
     */
    fun showConfirmDialog(context: Context?, resId: Int, listener: DialogInterface.OnClickListener?) {
        if (context == null) {
            return
        }

        // Keeps at most one dialog on screen by closing the previous one first; one whose screen
        // has gone has no window left, and closing it throws.
        currentDialog?.get()?.let { try { it.dismiss() } catch (e: IllegalArgumentException) {} }

        // はい runs listener and いいえ only closes the dialog. This dialog stays cancelable, so back
        // also closes it without calling listener.
        currentDialog = WeakReference(AlertDialog.Builder(context)
                .setMessage(resId)
                .setPositiveButton("はい", listener)
                .setNegativeButton("いいえ", null)
                .show())
    }

    /**
     * エラーダイアログを表示する
     *
     * @param context コンテキスト
     * @param resource 表示するテキストのID
     * @param listener OKボタンを押したときのリスナ
     */
    fun showErrorDialog(context: Context?, resource: Int, listener: DialogInterface.OnClickListener? = null) {
        // Delegates with the default UNSUBSCRIBE_DEFAULT sequence, so an error text judged a
        // logout case also starts logout when its dialog closes.
        if (context == null) {
            return
        }

        val msg = context.getString(resource)
        showMessageDialog(context, msg, listener)
    }

    /**
     * メッセージダイアログを表示する
     *
     * @param context コンテキスト
     * @param message 表示するメッセージ
     * @param listener OKボタンを押したときのリスナ
     * @param sequence ログアウト時のシーケンス(デフォルトは UNSUBSCRIBE_DEFAULT)
     */
    fun showMessageDialog(context: Context?, message: String, listener: DialogInterface.OnClickListener?, sequence: LogoutSequence = LogoutSequence.UNSUBSCRIBE_DEFAULT) {
        if (context == null) {
            return
        }

        // Closing a previous logout dialog here fires its LogoutDismissListener and starts logout;
        // one whose screen has gone has no window left, and closing it throws.
        currentDialog?.get()?.let { try { it.dismiss() } catch (e: IllegalArgumentException) {} }

        // Both variants ignore back, so only OK or a later dialog closes them. For a logout
        // message, OK's listener runs first, and the dismissal that follows calls
        // logoutInternalProcessing with sequence.
        currentDialog = WeakReference(if (CustomErrorType.isLogoutBehavior(message)) {
            AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("OK", listener)
                .setCancelable(false)
                .setOnDismissListener(LogoutDismissListener(sequence))
                .show()
        } else {
            AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("OK", listener)
                .setCancelable(false)
                .show()
        })
    }
}
