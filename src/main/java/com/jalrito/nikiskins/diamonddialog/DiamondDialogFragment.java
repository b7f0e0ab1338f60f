/*
 * Shows the diamond count from App.diamonds and a button to get more diamonds. Tapping the button
 * reports true to the static, shared listener and dismisses the dialog. The fragment is retained
 * across activity re-creation, so a new host attaches itself again through setListener.
 */
package com.jalrito.nikiskins.diamonddialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.R;

public class DiamondDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * The listener is static and shared, and the last newInstance or setListener call sets it.
     */
    private static DiamondListener listener;

    public static DiamondDialogFragment newInstance(DiamondListener listener) {
        DiamondDialogFragment fragment = new DiamondDialogFragment();
        DiamondDialogFragment.listener = listener;
        return fragment;
    }

    /**
     * Points the shared listener at a new host, for a dialog that was restored or kept when the
     * activity that opened it was re-created.
     */
    public static void setListener(DiamondListener listener) {
        DiamondDialogFragment.listener = listener;
    }

    /**
     * Here it is only called with true; closing the dialog by back press or an outside tap does
     * not reach the listener.
     */
    protected void dismissWithResult(boolean result) {
        listener.onResult(result);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Without this, tearing down the retained dialog's view on re-creation would dismiss the
        // dialog.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() == null || getActivity().isFinishing()) {
            dismiss();
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.DiamondDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_diamond, null);

        TextView diamondNum = view.findViewById(R.id.tvDiamonds);
        LinearLayout getDiamondButton = view.findViewById(R.id.btnGetDiamond);
        // The count is read once when the dialog is built and is not refreshed while the dialog is
        // open.
        diamondNum.setText(String.valueOf(App.diamonds));

        getDiamondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWithResult(true);
            }
        });

        builder.setView(view);

        return builder.create();
    }

    /**
     * Implemented by the host to react when the user asks for more diamonds.
     */
    public interface DiamondListener {
        void onResult(boolean result);
    }
}
