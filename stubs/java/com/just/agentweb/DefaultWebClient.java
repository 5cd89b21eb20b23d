/*
 * Replacement for AgentWeb (com.just.agentweb.DefaultWebClient), not served by any registry here:
 * own code written from this app's callers. Only its OpenOtherPageWays setting is used: ASK makes
 * AgentWeb ask the user before a page opens a link that belongs to another app.
 */
package com.just.agentweb;

public final class DefaultWebClient {

    public enum OpenOtherPageWays {
        ASK
    }

    private DefaultWebClient() {
    }
}
