/*
 * Drives LoginScreen in Compose UI tests with a real LoginViewModel. Its sign-in function records
 * each password, waits on a shared deferred, then asks SchoolServerStandIn. The tests cover the
 * labels and typed text, the accept-invite variant, and a full run through validation, loading,
 * rejection and success.
 */
package world.respect.app.view.manageuser.login

import androidx.compose.ui.test.*
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Test
import world.respect.shared.viewmodel.manageuser.login.LoginViewModel
import world.respect.stubs.SchoolServerStandIn

@OptIn(ExperimentalTestApi::class)
class LoginScreenTest {
    /**
     * tried holds every password that reached the sign-in function, in order; handedOn holds every
     * username given to onSignedIn.
     */
    private val tried = mutableListOf<String>()
    /**
     * Once answer is completed, await returns at once, so later sign-ins in the same test no
     * longer block.
     */
    private val answer = CompletableDeferred<Unit>()
    private val handedOn = mutableListOf<String>()

    // The stand-in answers once `answer` completes, so the loading state can be seen.
    private fun login(acceptInviteMode: Boolean = false, test: ComposeUiTest.(LoginViewModel) -> Unit) = runComposeUiTest {
        val viewModel = LoginViewModel({ username, password ->
            tried += password
            answer.await()
            SchoolServerStandIn().signIn(username, password)
        }, acceptInviteMode) { handedOn += it }
        setContent { LoginScreen(viewModel) }
        test(viewModel)
    }

    private fun ComposeUiTest.type(tag: String, text: String) = onNodeWithTag(tag).performTextReplacement(text)

    @Test
    fun showsLabelsAndVersionAndTakesTypedText() = login { viewModel ->
        listOf("Username or Respect Number", "Password", "I have an invite code", "Version 0.1.0")
            .forEach { onNodeWithText(it).assertExists() }
        type("username", "teacher")
        type("password", "secret")
        assertEquals("teacher" to "secret", viewModel.uiState.value.run { username to password })
    }

    @Test
    fun acceptInviteModeShowsCreateAccountInstead() = login(acceptInviteMode = true) {
        onNodeWithText("Create a new account").assertExists()
        onNodeWithText("I have an invite code").assertDoesNotExist()
    }

    @Test
    fun signsInThroughTheStandInOnlyWithBothFields() = login {
        type("username", "teacher")
        onNodeWithText("Login").performClick()
        onNodeWithText("Required").assertExists()
        type("password", "wrong")
        onNodeWithText("Login").performClick()
        // Waiting for the first call guarantees it is now suspended on answer. The disabled checks
        // below therefore see the loading state.
        waitUntil { tried.size == 1 }
        onNodeWithTag("username").assertIsNotEnabled()
        onNodeWithTag("password").assertIsNotEnabled()
        onNodeWithText("Login").assertIsNotEnabled()
        // Releasing answer lets the first call finish, and the test then expects "wrong" to be
        // rejected.
        answer.complete(Unit)
        waitUntilExactlyOneExists(hasText("Invalid username or password"))
        type("password", "classroom1")
        onNodeWithText("Login").performClick()
        waitUntil { handedOn == listOf("teacher") }
        // The first click, made with a blank password, never reached the service, so only two
        // passwords are recorded.
        assertEquals(listOf("wrong", "classroom1"), tried)
    }
}
