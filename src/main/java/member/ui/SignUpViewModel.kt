/*
 * Holds the sign-up form values that the fragment writes and turns them into a submission. submit
 * checks email, password and passwordConfirm in that order, and the first empty one posts its
 * message to errorEvent. If none is empty, every field is put into a RegistInfoData on
 * registInfoEvent, which the fragment observes.
 */
package member.ui

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequestCatalog
import app.catalog.NavMenuModel
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.data.RegistInfoData
import org.kodein.di.generic.instance

class SignUpViewModel(application: Application) : AndroidViewModel(application) {

    private val message: ApiRequestCatalog by MyApplication.kodein.instance()
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()

    var email = ""
    var password = ""
    var passwordConfirm = ""
    var lastName = ""
    var kana = ""
    var phone = ""
    var genderValue = ""
    var genderKey = ""
    /**
     * When no value has been set, the getter returns a default, so the picker opens on 1990-01-01.
     * Setting null brings the default back.
     */
    var birthYear: String? = null
        get() = field ?: "1990"
    var birthMonth: String? = null
        get() = field ?: "01"
    var birthDay: String? = null
        get() = field ?: "01"
    var isLoading = false
    var isDateSelected = false
    var isAgreed = false
    var isEditable = false
    var isErrorShown = false

    /**
     * Empty until a date is chosen in the picker. submit sends its text as-is.
     */
    val birthday = ObservableField("")

    val errorEvent: MutableLiveData<String?> = MutableLiveData()
    val registInfoEvent: MutableLiveData<RegistInfoData?> = MutableLiveData()

    fun updateTitle(title: String) {
        menuModel.setTitle(title)
    }

    fun submit() {
        // Only these three fields are checked. The others may still be empty when RegistInfoData
        // is created.
        if (email.isEmpty()) {
            errorEvent.value = message.getEmptyMailAddressMessage()
            return
        }

        if (password.isEmpty()) {
            errorEvent.value = message.getEmptyPasswordMessage()
            return
        }

        if (passwordConfirm.isEmpty()) {
            errorEvent.value = message.getEmptyPhoneNumberMessage()
            return
        }

        registInfoEvent.value = RegistInfoData(
            email,
            password,
            passwordConfirm,
            lastName,
            kana,
            phone,
            genderValue,
            birthday.get().toString(),
            genderKey
        )
    }
}
