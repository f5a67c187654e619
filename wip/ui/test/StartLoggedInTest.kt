// The logged-in start, waiting for the main screen's fixes (wip/ui/NEXT.md): back into StartTest once it passes.
    @Test
    fun loggedInAccountReachesHomeTab() {
        run.logInNewAccount("ana@example.com", "secret123", "600000001", "ES")
        val last = run.start()
        assertEquals("SisterActivity", last.javaClass.simpleName)
        val fragments = (last as FragmentActivity).supportFragmentManager
        assertTrue(fragments.findFragmentByTag("home")!!.isVisible)
        assertTrue(!fragments.findFragmentByTag("menu")!!.isVisible)
    }
