// Stand-in for the support library's AlertDialog (shortened to d) and its Builder (d.a_2), on the
// framework AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;

public class d extends AlertDialog {

    /** The dialog's controller: b(message) sets the message, a(...) sets a button. */
    public final Controller a = new Controller();

    protected d(Context context) {
        super(context);
    }

    public final class Controller {
        public void b(CharSequence message) {
            setMessage(message);
        }

        /** The framework's buttons take no icon, so icon is not shown. */
        public void a(int which, CharSequence text, DialogInterface.OnClickListener listener, Message message, Drawable icon) {
            if (listener == null && message != null) {
                setButton(which, text, message);
            } else {
                setButton(which, text, listener);
            }
        }
    }

    public static class a_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private int iconRes;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** A builder switch whose setting the code does not show: the dialog keeps its defaults. */
        public a_2 a() {
            return this;
        }

        public a_2 a(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public a_2 b(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Creates the dialog. */
        public d b() {
            d dialog = new d(context);
            dialog.setTitle(title);
            if (message != null) {
                dialog.a.b(message);
            }
            if (iconRes != 0) {
                dialog.setIcon(iconRes);
            }
            if (positiveText != null) {
                dialog.a.a(BUTTON_POSITIVE, positiveText, positiveListener, null, null);
            }
            if (negativeText != null) {
                dialog.a.a(BUTTON_NEGATIVE, negativeText, negativeListener, null, null);
            }
            return dialog;
        }
    }
}
