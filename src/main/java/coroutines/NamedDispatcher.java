/*
 * Wraps a dispatcher to give it a fixed name. Dispatching calls go to the wrapped dispatcher and
 * toString returns the name. Delayed resumes go to the wrapped dispatcher when it supports delays,
 * or else to DefaultDelay.
 */
package coroutines;

import context.CallContext;
import core.DefaultDelay;
import core.DelaySupport;
import core.Dispatcher;
import core.ResumeHandle;

public final class NamedDispatcher extends Dispatcher implements DelaySupport {
    private final DelaySupport delegateDelay;
    private final Dispatcher dispatcher;
    private final String name;

    public NamedDispatcher(Dispatcher dispatcher, String name) {
        DelaySupport delay;
        if (dispatcher instanceof DelaySupport) {
            delay = (DelaySupport) dispatcher;
        } else {
            delay = null;
        }
        // The delay target is fixed here, once, at construction.
        this.delegateDelay = delay == null ? DefaultDelay.get() : delay;
        this.dispatcher = dispatcher;
        this.name = name;
    }

    @Override
    public void dispatch(CallContext context, Runnable block) {
        // Dispatch, yield and dispatch-needed checks all forward unchanged, so naming alters no
        // scheduling behaviour.
        this.dispatcher.dispatch(context, block);
    }

    @Override
    public void dispatchYield(CallContext context, Runnable block) {
        this.dispatcher.dispatchYield(context, block);
    }

    @Override
    public boolean isDispatchNeeded(CallContext context) {
        return this.dispatcher.isDispatchNeeded(context);
    }

    @Override
    public String toString() {
        // Only the name shows, not the wrapped dispatcher.
        return this.name;
    }

    @Override
    public void scheduleResume(long j, ResumeHandle resumeHandle) {
        // j and resumeHandle are forwarded unchanged.
        this.delegateDelay.scheduleResume(j, resumeHandle);
    }
}
