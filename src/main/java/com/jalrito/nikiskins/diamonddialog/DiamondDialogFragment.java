package com.jalrito.nikiskins.diamonddialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.R;

public class DiamondDialogFragment extends androidx.fragment.app.d_2 {

    /**
     * The listener is static and shared, and the last newInstance call sets it.
     */
    private static DiamondListener listener;

    public static DiamondDialogFragment newInstance(DiamondListener listener) {
        DiamondDialogFragment fragment = new DiamondDialogFragment();
        DiamondDialogFragment.listener = listener;
        return fragment;
    }

    /**
     * Only true is ever passed from this class, by the get-diamond button.
     */
    protected void dismissWithResult(boolean result) {
        listener.onResult(result);
        w0();
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        k(true);
    }

    @Override
    public void b0() {
        Dialog dialog = x0();
        if (dialog != null && E()) {
            dialog.setDismissMessage(null);
        }
        super.b0();
    }

    @Override
    public void e0() {
        super.e0();
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        if (f() == null || f().isFinishing()) {
            w0();
        }

        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(f(), R.style.DiamondDialog);
        LayoutInflater inflater = f().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_diamond, null);

        TextView diamondNum = view.findViewById(R.id.tvDiamonds);
        LinearLayout getDiamondButton = view.findViewById(R.id.btnGetDiamond);
        // The count is read once when the dialog is built and is not refreshed while it stays
        // open.
        diamondNum.setText(String.valueOf(App.diamonds));

        getDiamondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWithResult(true);
            }
        });

        builder.b(view);

        return builder.a();
    }

    public interface DiamondListener {
        void onResult(boolean result);
    }
}
