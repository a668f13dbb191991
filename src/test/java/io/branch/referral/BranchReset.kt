package io.branch.referral

/** Branch keeps its singleton in statics; ending it lets a test's application set up its own. */
object BranchReset {
    fun shutDown() = Branch.shutDown()
}
