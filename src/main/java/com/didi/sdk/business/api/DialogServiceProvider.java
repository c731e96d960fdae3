/*
 * Describes a standard dialog as plain data, plus the callbacks that answer its buttons.
 * DialogInfo and DialogButtonInfo are built by chained builders or filled from JSON through their
 * serialized names. An implementation shows them and reports each press by dialog id, button type
 * and tag, which the adapter types turn into accept/refuse calls or result calls.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import com.didi.sdk.business.view.dialog.base.AbsDialogFragment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the app's standard dialogs, described by a {@link DialogInfo}.
 */
public interface DialogServiceProvider {

    /**
     * Shows the dialog in its default look; the callback is told of presses by dialog id, button
     * type and tag.
     */
    void showDialog(Activity activity, DialogInfo info, ButtonClickCallback callback);

    /**
     * Told which button of which dialog was pressed.
     */
    interface ButtonClickCallback {

        void onButtonClick(int dialogId, int buttonType, String tag);
    }

    /**
     * A mutable record; message, buttons and windowStyle also take the JSON keys content, button
     * and window_style.
     */
    class DialogInfo {

        @SerializedName("content")
        public String message;

        /**
         * Final and created empty, so it is never null; builders append to it, and callers may add
         * or clear entries directly.
         */
        @SerializedName("button")
        public final List<DialogButtonInfo> buttons = new ArrayList<>();

        /**
         * Set by setTitle; it has no serialized name, so JSON fills it under its field name.
         */
        public String title;

        /** At most this many lines of the message are shown; 0 or less lets the dialog decide. */
        public int contentMaxLineCount;

        /**
         * Every setter writes into one DialogInfo and build returns that same object, so setters
         * called after build still change the built dialog.
         */
        public static class Builder {

            private final DialogInfo info = new DialogInfo();

            public Builder setMessage(String message) {
                info.message = message;
                return this;
            }

            public Builder addButton(DialogButtonInfo button) {
                // A null button is skipped rather than stored, so loops over buttons meet no null
                // entry.
                if (button != null) {
                    info.buttons.add(button);
                }
                return this;
            }

            public DialogInfo build() {
                return info;
            }

            public Builder setTitle(String title) {
                info.title = title;
                return this;
            }

            public Builder setWindowStyle(int windowStyle) {
                info.windowStyle = windowStyle;
                return this;
            }

            public Builder setDialogType(int dialogType) {
                return this;
            }

            /**
             * setMessage under the name some pages use.
             */
            public Builder setContent(String content) {
                return setMessage(content);
            }

            public Builder setContentStyle(int contentStyle) {
                return this;
            }

            /**
             * The listener is stored on the info, so one info shown twice reports to the same
             * listener.
             */
            public Builder setDismissListener(DismissListener listener) {
                info.dismissListener = listener;
                return this;
            }

            /**
             * Without this call cancelable stays false, the field's default.
             */
            public Builder setCancelable(boolean cancelable) {
                info.cancelable = cancelable;
                return this;
            }

            public Builder setTrackEvent(TrackEvent event) {
                info.showEvent = event;
                return this;
            }
        }

        /**
         * One button's data; dismiss and enabled start true, and everything else starts at its
         * zero value.
         */
        public static class DialogButtonInfo {

            /** 1 confirms, 2 cancels. */
            public int type;

            /**
             * DialogManager's intercept overload reads this to treat a press of this button as a
             * refusal.
             */
            public boolean is_highlight;

            public String text;

            public static class Builder {

                /**
                 * Like the dialog builder, build hands back this same instance.
                 */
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

                /**
                 * url and action are only stored here; what a press does with them is up to the
                 * implementation.
                 */
                public Builder setUrl(String url) {
                    button.url = url;
                    return this;
                }

                public Builder setAction(int action) {
                    button.action = action;
                    return this;
                }

                /**
                 * setDismiss under the name some pages use.
                 */
                public Builder setDismissOnClick(boolean dismissOnClick) {
                    return setDismiss(dismissOnClick);
                }

                /**
                 * Defaults to true, so a button closes the dialog unless told otherwise.
                 */
                public Builder setDismiss(boolean dismiss) {
                    button.dismiss = dismiss;
                    return this;
                }

                /**
                 * The button's look: 2 is the highlighted (primary) button.
                 */
                public Builder setStyle(int style) {
                    // Overwrites any earlier setHighlight, and a later setHighlight overwrites
                    // this, so the last call wins. Style 2 gives true; every other style gives
                    // false.
                    button.is_highlight = style == 2;
                    return this;
                }

                public Builder setEnabled(boolean enabled) {
                    button.enabled = enabled;
                    return this;
                }

                public Builder setTrackEvent(TrackEvent event) {
                    button.clickEvent = event;
                    return this;
                }
            }

            /** The page a press opens, if any. */
            public String url;

            /** What a press does besides (3: closes only). */
            public int action;

            /** The analytics event of a press. */
            public TrackEvent clickEvent;

            /** Whether pressing the button closes the dialog. */
            public boolean dismiss = true;

            /** Whether the button takes presses. */
            public boolean enabled = true;
        }

        /** The analytics event of the dialog's showing. */
        public TrackEvent showEvent;

        /** How the dialog is laid out (1: the intercept style). */
        @SerializedName("window_style")
        public int windowStyle;

        /**
         * An analytics event by name.
         */
        public static class TrackEvent {

            public final String name;

            public TrackEvent(String name) {
                this.name = name;
            }
        }

        /** Told when the dialog closes, by a button or otherwise. */
        public DismissListener dismissListener;

        public interface DismissListener {

            void onDismiss();
        }

        /** Whether back or a touch outside closes the dialog (not unless asked). */
        public boolean cancelable;

        /** 0 hides the dialog's header (its icon and close button). */
        public int showHeader = 1;

        /** The title's gravity; 0 keeps the layout's. */
        public int titleGravity;

        /** The message's gravity; 0 keeps the layout's. */
        public int contentGravity;

        /** The dialog closes itself after this many milliseconds; 0 or less keeps it until closed. */
        public int showTime;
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

        /**
         * DialogManager calls this with the button type as text, a null state and the press's tag.
         */
        void onClick(String buttonResult, T state, String extra);
    }

    /**
     * A loading dialog as its page sees it: whether it shows, and its view.
     */
    interface LoadingDialog {

        boolean isShowing();

        android.view.View getView();
    }

    /**
     * Told which way the driver answered an intercept dialog: went on (access) or stopped (refuse).
     */
    interface InterceptCallback<T> {

        /**
         * The id and response arguments may be null: DialogManager's intercept overload passes
         * null for both.
         */
        void onAccess(String dialogOrderId, T response, String key);

        void onRefuse(String dialogOrderId, T response, String key);
    }

    /**
     * An intercept callback that is also a button callback: the confirm button (type 1) is
     * onAccess and any other onRefuse; the dialog id is passed as text.
     */
    abstract class InterceptCallbackAdapter<T> implements InterceptCallback<T>, ButtonClickCallback {

        /**
         * Type 1 goes to onAccess, and every other type, including 2, goes to onRefuse. The dialog
         * id becomes text, e.g. 7 gives "7", and response is always null.
         */
        @Override
        public void onButtonClick(int dialogId, int buttonType, String tag) {
            if (buttonType == 1) {
                onAccess(String.valueOf(dialogId), null, tag);
            } else {
                onRefuse(String.valueOf(dialogId), null, tag);
            }
        }

        /**
         * Both answers default to doing nothing, so a subclass overrides only the side it cares
         * about.
         */
        @Override
        public void onAccess(String dialogOrderId, T response, String key) {
        }

        @Override
        public void onRefuse(String dialogOrderId, T response, String key) {
        }
    }

    /**
     * Told what the driver chose in a dialog the server described: the button's function, its
     * parameter and the page. Every button gives its result, a refusing one too.
     */
    interface DialogCallback extends ButtonClickCallback {

        void onResult(String func, Object param, String page);

        @Override
        default void onButtonClick(int dialogId, int buttonType, String tag) {
            // The tag becomes the function and the boxed button type the parameter, with no page;
            // e.g. type 2 with tag t gives onResult(t, 2, null).
            onResult(tag, buttonType, null);
        }
    }
}
