package com.just.agentweb;

/** Stand-in for AgentWeb's WebLifeCycle (the library isn't served here): forwards the host's destruction to the WebView. */
public interface WebLifeCycle {
    /**
     * Only onDestroy exists here; AgentWeb's WebLifeCycle also has onPause and onResume.
     */
    void onDestroy();
}
