/*
 * Holds the login form's state and runs sign-in. Text edits are copied into LoginUiState.
 * onClickLogin checks both fields, calls the SignInService on viewModelScope, and then either
 * hands the username to onSignedIn or sets an error message. Loading lives in a separate
 * AppUiState flow that is true only around the signIn call.
 */
package world.respect.shared.viewmodel.manageuser.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import world.respect.shared.generated.resources.Res
import world.respect.shared.util.UiText
import world.respect.shared.viewmodel.app.appstate.AppUiState

data class LoginUiState(
    val username: String = "",
    val password: String = "",
    val usernameError: UiText? = null,
    val passwordError: UiText? = null,
    val errorText: UiText? = null,
    val acceptInviteMode: Boolean = false,
)

/**
 * The service returns true to accept the username and password pair and false to reject it.
 */
fun interface SignInService {
    suspend fun signIn(username: String, password: String): Boolean
}

class LoginViewModel(
    private val signInService: SignInService,
    acceptInviteMode: Boolean,
    private val onSignedIn: (username: String) -> Unit,
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState(acceptInviteMode = acceptInviteMode))
    val uiState = _uiState.asStateFlow()

    private val _appUiState = MutableStateFlow(AppUiState())
    val appUiState = _appUiState.asStateFlow()

    fun onUsernameChanged(username: String) = _uiState.update { it.copy(username = username) }

    fun onPasswordChanged(password: String) = _uiState.update { it.copy(password = password) }

    fun onClickLogin() {
        // updateAndGet returns the new state, so the checks and the sign-in call use the same
        // snapshot. With username "teacher" and a blank password, only passwordError becomes
        // required and the call never starts. Any earlier errorText is cleared here.
        val state = _uiState.updateAndGet {
            it.copy(
                usernameError = if (it.username.isBlank()) Res.string.required else null,
                passwordError = if (it.password.isBlank()) Res.string.required else null,
                errorText = null,
            )
        }
        // Blank fields stop the call before any loading state is shown.
        if (state.usernameError != null || state.passwordError != null) return
        viewModelScope.launch {
            _appUiState.value = AppUiState(loading = true)
            val accepted = signInService.signIn(state.username, state.password)
            // Loading is cleared before the result is handled, whether the pair was accepted or
            // rejected.
            _appUiState.value = AppUiState()
            if (accepted) onSignedIn(state.username)
            else _uiState.update { it.copy(errorText = Res.string.invalid_username_or_password) }
        }
    }

    // Their buttons are disabled for now.
    fun onClickInviteCode() = Unit

    fun onClickCreateNewAccount() = Unit
}
