package com.didi.sdk.business.api;

import android.app.Activity;

import com.didi.sdk.business.view.dialog.base.AbsDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the app's standard dialogs, described by a {@link DialogInfo}.
 */
public interface DialogServiceProvider {

    void showDialog(Activity activity, DialogInfo info, ButtonClickCallback callback);

    /**
     * Told which button of which dialog was pressed.
     */
    interface ButtonClickCallback {

        void onButtonClick(int dialogId, int buttonType, String tag);
    }

    class DialogInfo {

        public String message;

        public final List<DialogButtonInfo> buttons = new ArrayList<>();

        public String title;

        /** At most this many lines of the message are shown; 0 or less lets the dialog decide. */
        public int contentMaxLineCount;

        public static class Builder {

            private final DialogInfo info = new DialogInfo();

            public Builder setMessage(String message) {
                info.message = message;
                return this;
            }

            public Builder addButton(DialogButtonInfo button) {
                info.buttons.add(button);
                return this;
            }

            public DialogInfo build() {
                return info;
            }

            public Builder setTitle(String title) {
                info.title = title;
                return this;
            }
        }

        public static class DialogButtonInfo {

            /** 1 confirms, 2 cancels. */
            public int type;

            public boolean is_highlight;

            public String text;

            public static class Builder {

                private final DialogButtonInfo button = new DialogButtonInfo();

                public Builder setType(int type) {
                    button.type = type;
                    return this;
                }

                public Builder setHighlight(boolean highlight) {
                    button.is_highlight = highlight;
                    return this;
                }

                public Builder setText(String text) {
                    button.text = text;
                    return this;
                }

                public DialogButtonInfo build() {
                    return button;
                }
            }
        }
    }

    /**
     * Shows the dialog that the factory makes for the info; the callback is told of button presses.
     * Returns the dialog shown, or null when the activity cannot show one.
     */
    AbsDialogFragment showDialog(Activity activity, DialogInfo info, ButtonClickCallback callback,
                                 DialogFactory factory);

    /**
     * Makes the dialog fragment of one style for a {@link DialogInfo}.
     */
    interface DialogFactory {

        AbsDialogFragment create(DialogInfo dialogInfo);
    }

    /**
     * Told which button was pressed: its type as text, a state the caller keeps, and its tag.
     */
    interface ButtonCallback<T> {

        void onClick(String buttonResult, T state, String extra);
    }

    /**
     * A loading dialog as its page sees it: whether it shows, and its view.
     */
    interface LoadingDialog {

        boolean isShowing();

        android.view.View getView();
    }
}
