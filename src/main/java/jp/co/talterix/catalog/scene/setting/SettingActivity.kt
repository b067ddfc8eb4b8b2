/*
 * Lets the user view and edit the stored splash image URL. onResume fills the edit field from
 * UserDataSource. The register button checks the entered text with WebUtils.isWebUrl, then saves
 * it and closes the screen, or shows a message dialog and stays open. Dragging on the root layout
 * hides the soft keyboard, and the toolbar's home item acts as Back.
 */
package jp.co.talterix.catalog.scene.setting

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import app.binding.SettingBinding
import app.userdata.UserDataSource
import org.kodein.di.generic.instance
import app.core.util.WebUtils

class SettingActivity : AppCompatActivity() {

    private lateinit var binding: SettingBinding

    /**
     * Resolved lazily from the application-wide Kodein container on first use, which is during
     * onResume or a button click.
     */
    private val userDataService: UserDataSource by MyApplication.kodein.instance()

    private fun hideKeyboardOnTouch(view: View, event: MotionEvent): Boolean {
        // 移動させた時にキーボードを隠す
        if (event.action == MotionEvent.ACTION_MOVE) {
            val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(binding.rootLayout.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        // Returning true consumes every touch on the root layout, not only the moves that hide the
        // keyboard.
        return true
    }

    private fun onRegisterClick(view: View) {

        // URLの有効・無効判定
        val aspchImageUrl = binding.splashEdit.text.toString()
        if (!WebUtils.isWebUrl(aspchImageUrl) && !isFinishing) {
            WebUtils.showMessageDialog(this, "スプラッシュ画像のURLは無効です", null)
        } else {
            userDataService.saveSplashImageUrl(aspchImageUrl)

            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting)
        setSupportActionBar(binding.toolbar)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // タッチでキーボードを消す。
        binding.rootLayout.setOnTouchListener { view, event -> hideKeyboardOnTouch(view, event) }

        // スプラッシュ画像URL登録
        findViewById<Button>(R.id.setting_register_button).setOnClickListener(::onRegisterClick)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reloading here puts the stored value back into the field each time the screen returns to the
     * foreground, which replaces any unsaved edit.
     */
    override fun onResume() {
        super.onResume()
        // 設定画面に表示
        binding.splashEdit.setText(userDataService.loadSplashImageUrl(), TextView.BufferType.NORMAL)
    }
}
