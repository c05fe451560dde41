/*
 * Builds a non-cancelable AlertDialog from values set through chained setters, each of which
 * returns this. createDialog calls initViews first, then reads the title, content and button
 * texts, so values a subclass sets in initViews are used. A button is added only when its text is
 * non-null, and its click is passed to an optional View listener.
 */
package platform.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A title, a content and up to two buttons.
 */
public class CommonDialog extends BaseDialog {
    private CharSequence title;
    private CharSequence content;
    private CharSequence leftText;
    private CharSequence rightText;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * Every setter returns this, so a call chain like the one in TipDialog can end in show.
     */
    public CommonDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CommonDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public CommonDialog setLeftText(CharSequence leftText) {
        this.leftText = leftText;
        return this;
    }

    public CommonDialog setRightText(CharSequence rightText) {
        this.rightText = rightText;
        return this;
    }

    public CommonDialog setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
        return this;
    }

    public CommonDialog setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
        return this;
    }

    /**
     * Called by show before the texts and listeners are applied.
     */
    public void initViews() {
    }

    @Override
    protected Dialog createDialog(Activity activity) {
        // Runs first so that values set inside an override are read by the builder below.
        initViews();
        // Not cancelable, so the back key and taps outside do not close it; only a button can.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setCancelable(false);
        // A null text means no button. TipDialog, for example, sets only the right text, so it
        // gets one positive button and no negative one.
        if (leftText != null) {
            builder.setNegativeButton(leftText, buttonListener(leftClickListener));
        }
        if (rightText != null) {
            builder.setPositiveButton(rightText, buttonListener(rightClickListener));
        }
        return builder.create();
    }

    /**
     * Turns the AlertDialog callback into a View callback by passing the Button that matches
     * which. With a null listener the click does nothing extra, and AlertDialog still closes
     * itself as its buttons do by default.
     */
    private static DialogInterface.OnClickListener buttonListener(View.OnClickListener listener) {
        return (dialog, which) -> {
            if (listener != null) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }
}
