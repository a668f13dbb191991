/*
 * An abstract data binding of a message label and a retry button laid out against a guideline. A
 * concrete subclass implements setText and setOnClick, and setMessage and setRetryAction only
 * forward to them, so both pairs of names set the same two variables.
 */
package app.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import functions.ErrorRetryHandler;

/**
 * Base of the view_error_message_retry binding (TextButtonBinding): a message with a retry
 * button. setMessage and setRetryAction are the names the including layout's binding uses.
 */
public abstract class ErrorMessageRetryBinding extends ViewDataBinding {

    public final Guideline guideline;
    public final TextView label;
    public final Button actionButton;

    @Nullable
    protected String text;
    @Nullable
    protected ErrorRetryHandler onClick;

    /**
     * Takes views the subclass has already found, and passes localFieldCount to ViewDataBinding,
     * which sizes its observed-field slots from it.
     */
    protected ErrorMessageRetryBinding(Object bindingComponent, View root, int localFieldCount,
                                       Guideline guideline, TextView label, Button actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.guideline = guideline;
        this.label = label;
        this.actionButton = actionButton;
    }

    public abstract void setText(@Nullable String text);

    public abstract void setOnClick(@Nullable ErrorRetryHandler onClick);

    public void setMessage(@Nullable String message) {
        setText(message);
    }

    public void setRetryAction(@Nullable ErrorRetryHandler action) {
        setOnClick(action);
    }
}
