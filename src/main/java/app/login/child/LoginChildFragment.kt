/*
 * Login form fragment without a toolbar whose login button is enabled only while both the account
 * and password fields hold non-blank text. Register and forgot-password clicks push
 * RegisterFragment with true or false. Validation is wired in initData, and its subscription is
 * handed to the view model.
 */
package app.login.child

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.base.BaseMvvmFragment
import app.binding.BaseLoginChildBinding
import app.util.SubjectTextWatcher
import com.obrorio.wwez.R
import com.obrorio.wwez.viewmodel.LoginChildVm
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import app.common.core.BR

class LoginChildFragment : BaseMvvmFragment<BaseLoginChildBinding, LoginChildVm>() {
    /**
     * Returns true only when both strings have a non-whitespace character, so ("  ", "abc") gives
     * false.
     */
    object CredentialsValidator : BiFunction<String, String, Boolean> {
        override fun apply(account: String, pwd: String): Boolean {
            return !account.isBlank() && !pwd.isBlank()
        }
    }

    /**
     * These observers use the fragment itself as lifecycle owner, not viewLifecycleOwner.
     */
    override fun observeEvents() {
        viewModel.uc.loginClickEvent.observe(this, Observer {
            val account = binding.accountInput.text.toString().trim()

            val pwd = binding.passwordInput.text.toString().trim()

        })

        viewModel.uc.registerClickEvent.observe(this, Observer {
            start(RegisterFragment.newInstance(true))
        })

        viewModel.uc.forgetPwdClickEvent.observe(this, Observer {
            start(RegisterFragment.newInstance(false))
        })

    }

    fun setupLoginValidation() {
        val accountPublishSubject = PublishSubject.create<String>()
        val pwdPublishSubject = PublishSubject.create<String>()

        binding.accountInput.addTextChangedListener(SubjectTextWatcher(accountPublishSubject))
        binding.passwordInput.addTextChangedListener(SubjectTextWatcher(pwdPublishSubject))

        binding.loginButton.isEnabled=false

        // combineLatest emits nothing until each subject has emitted once, so the button stays
        // disabled until both fields have changed.
        val disposable = Observable.combineLatest(accountPublishSubject, pwdPublishSubject, CredentialsValidator)
                .subscribe {
                    // The layout background follows the same flag: the primary colour when
                    // enabled, the disabled colour otherwise.
                    binding.loginLayout.setLayoutBackground(
                            ContextCompat.getColor(requireContext(), if (it) R.color.sys_primary else R.color.btn_disable))
                    binding.loginButton.isEnabled = it
                }

        viewModel.addSubscribe(disposable)
    }



    override fun initData() {
        setupLoginValidation()
    }

    override fun initVariableId(): Int {
        // data binding variable id of the view model
        return BR.viewModel
    }

    override fun initContentView(): Int {
        return R.layout.frag_login_child
    }

    /**
     * With no toolbar, onCreateView returns the content root, and isStatusBarEnabled defaults to
     * false.
     */
    override fun hasToolbar(): Boolean {
        return false
    }

    companion object {
        fun newInstance(): LoginChildFragment {
            return LoginChildFragment()
        }
    }
}
