package com.replaymod.replay;

/** Test double of ReplayMod's entry point, as ReplayGuard reaches it: a replay plays while it has a handler. */
public class ReplayModReplay {
    /**
     * getReplayHandler never returns null, so once this is set a replay counts as playing.
     */
    public static ReplayModReplay instance;

    public Object getReplayHandler() {
        return this;
    }
}
