/*
 * Runs the member sign-up screen. It inflates the form layout, binds it to SignUpViewModel and
 * sends button, spinner and date-picker input into that model. It watches the model's two LiveData
 * events: a message opens a dialog, and collected sign-up data opens ConfirmFragment on top of
 * this screen. The dialogShowing flag makes sure only one birthday picker is open at a time.
 */
package member.ui

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.DatePicker
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.api.MenuLabels
import app.binding.FormBindingBase
import app.catalog.list.SpinnerAdapter
import app.catalog.ui.BaseScreenFragment
import app.core.util.WebUtils
import app.tracker.ScreenName
import app.tracker.Tracker
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.data.RegistInfoData
import jp.co.talterix.catalog.model.data.SpinnerData
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import java.util.Calendar
import java.util.Locale

class SignUpFragment : BaseScreenFragment(), KodeinAware {

    override val kodein: Kodein by closestKodein()

    /**
     * Injected through this fragment's closest Kodein, while activityTitleSetting comes from the
     * application-wide Kodein instance.
     */
    private val tracker: Tracker by instance()
    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()

    private lateinit var binding: FormBindingBase

    /**
     * Set when the birthday picker opens. It is cleared only by onDateSet or onDatePickerCancel,
     * and until then further taps are ignored.
     */
    private var dialogShowing = false

    private val viewModel by viewModels<SignUpViewModel>()

    // Selectable range of the birthday date picker
    private val minDate = Calendar.getInstance().apply {
        "1900/01/01".split("/").let {
            set(
                it[0].toInt(),
                it[1].toInt() - 1,
                it[2].toInt()
            )
        }
    }

    /**
     * The upper bound of the picker, built the same way as minDate. Calendar months start at zero,
     * so "2079/06/06" becomes set(2079, 5, 6). The time-of-day fields keep their values from
     * getInstance.
     */
    private val maxDate = Calendar.getInstance().apply {
        "2079/06/06".split("/").let {
            set(
                it[0].toInt(),
                it[1].toInt() - 1,
                it[2].toInt()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_signup, container, false)

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // The spinner's positions follow this list order: 性別 (gender) first, then 男性 (male) and 女性
        // (female). onItemSelected reads the item back by position.
        val items = arrayListOf(SpinnerData("性別", ""), SpinnerData("男性", "M"), SpinnerData("女性", "F"))
        binding.genderSpinner.adapter = SpinnerAdapter(requireContext(), items).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is set again whenever the user comes back from
        // ConfirmFragment or another screen.
        viewModel.updateTitle(activityTitleSetting.signUpLabel)
        tracker.trackScreen(ScreenName.MemberRegistration, javaClass.simpleName)
    }

    override fun getScreenName(): String = "SignUpFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        WebUtils.setKeyboardHideOnTouch(binding.root, activity)

        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and start again with the new view.
        viewModel.errorEvent.observe(viewLifecycleOwner) {
            onMessage(it)
        }

        viewModel.registInfoEvent.observe(viewLifecycleOwner) {
            onRegistInfo(it)
        }

        binding.submitButton.setOnClickListener {
            onSubmitClick(it)
        }

        binding.cancelButton.setOnClickListener {
            onBackClick(it)
        }

        // Tapping titleText opens the birthday picker.
        binding.titleText.setOnClickListener {
            onBirthdayClick(it)
        }

        binding.genderSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (binding.genderSpinner.getItemAtPosition(position) as SpinnerData).let {
                    // Both fields of the chosen SpinnerData are copied, and submit later puts both
                    // into RegistInfoData.
                    viewModel.genderValue = it.value
                    viewModel.genderKey = it.key
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun onMessage(message: String?) {
        // A null value leaves the screen unchanged.
        message ?: return
        WebUtils.showMessageDialog(context, message, null)
    }

    private fun onRegistInfo(data: RegistInfoData?) {
        data ?: return

        val args = Bundle().apply {
            putSerializable("info", data)
        }

        // ConfirmFragment is added on top of this screen's own layout in the child fragment
        // manager. Because it goes on the back stack, Back removes it and shows the form again.
        childFragmentManager.beginTransaction()
                .add(R.id.sign_up_constraint_layout, ConfirmFragment.newInstance(args))
                .addToBackStack(null)
                .commit()
    }

    private fun onSubmitClick(view: View) {
        viewModel.submit()
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onBirthdayClick(view: View) {
        showDatePicker()
    }

    private fun showDatePicker() {
        if (dialogShowing)
            return

        // Set before the dialog is built, so fast repeated taps cannot open a second picker.
        dialogShowing = true
        val datePickerDialog = DatePickerDialog(
            requireActivity(),
            android.R.style.Theme_Material_Dialog,
            { datePicker: DatePicker, year: Int, month: Int, day: Int -> onDateSet(datePicker, year, month, day) },
            (viewModel.birthYear ?: "").toInt(),
            (viewModel.birthMonth ?: "").toInt() - 1,
            (viewModel.birthDay ?: "").toInt()
        )
        datePickerDialog.datePicker.minDate = minDate.timeInMillis
        datePickerDialog.datePicker.maxDate = maxDate.timeInMillis

        datePickerDialog.setOnCancelListener {
            onDatePickerCancel(it)
        }
        datePickerDialog.show()
    }

    private fun onDateSet(datePicker: DatePicker, year: Int, month: Int, day: Int) {
        viewModel.birthYear = year.toString()
        viewModel.birthMonth = (month + 1).toString()
        viewModel.birthDay = day.toString()

        // The picker gives a zero-based month, so it is moved up by one. For example, year 1990,
        // month 2, day 5 gives the text "1990/03/05" and birthMonth "3".
        viewModel.birthday.set(String.format(Locale.JAPAN, "%d/%02d/%02d", year, month + 1, day))

        dialogShowing = false
    }

    private fun onDatePickerCancel(dialogInterface: DialogInterface) {
        dialogShowing = false
    }
}
