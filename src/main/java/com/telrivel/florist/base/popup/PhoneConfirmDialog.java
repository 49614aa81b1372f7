/*
 * Shows a message and a phone number over the screen; cancel or a tap on the dim background closes
 * it, while OK opens the dialer with a number and then closes it.
 */
package com.telrivel.florist.base.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseActivity;

/** Asks whether to call a number; confirming opens the dialer with it. */
public class PhoneConfirmDialog extends BasePopup {

    private final String phone;
    private final String dialNumber;
    private final String message;

    /**
     * phone is the text shown, dialNumber the one handed to the dialer; they may differ.
     */
    public PhoneConfirmDialog(BaseActivity activity, String phone, String dialNumber, String message) {
        super(activity);
        this.phone = phone;
        this.dialNumber = dialNumber;
        this.message = message;
    }

    @Override
    protected void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_phone_confirm, null);
        ((TextView) rootView.findViewById(R.id.phone_confirm_message)).setText(message);
        ((TextView) rootView.findViewById(R.id.phone_confirm_phone)).setText(phone);
        rootView.findViewById(R.id.bg).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.phone_confirm_cancel).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.phone_confirm_ok).setOnClickListener(v -> {
            // ACTION_DIAL only fills the number into the dialer; the user still has to place the
            // call.
            getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNumber)));
            dismiss();
        });
    }
}
