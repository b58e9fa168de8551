// Stand-in for the school's sign-in server, which can't be had here: it checks the username and
// password against the accounts in stubs/accounts.txt, one username=password a line.
package world.respect.stubs

import java.io.File
import world.respect.shared.viewmodel.manageuser.login.SignInService

class SchoolServerStandIn(private val accounts: File = File("stubs/accounts.txt")) : SignInService {
    override suspend fun signIn(username: String, password: String) =
        accounts.readLines().any { it.substringBefore('=') == username && it.substringAfter('=') == password }
}
