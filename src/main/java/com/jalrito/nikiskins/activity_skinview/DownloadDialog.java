package com.jalrito.nikiskins.activity_skinview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.jalrito.nikiskins.R;

/**
 * The button handlers report choices 1 (gallery), 2 (btnToMcft) and 3 (btnToMcftTrial) together
 * with the premium flag.
 */
public class DownloadDialog extends androidx.fragment.app.DialogFragment {
    public interface ChoiceListener {
        void onChoice(boolean isPremium, int choice);
    }

    /**
     * This is static, so every instance shares one listener. Each newInstance or setListener call
     * replaces it, and the most recent caller receives all choices.
     */
    private static ChoiceListener listener;
    private boolean premium = false;
    private float density = 0;
    private int screenWidth = 0;
    private int smallestWidthDp = 0;

    public static DownloadDialog newInstance(boolean isPremium, ChoiceListener mListener) {
        Bundle args = new Bundle();
        args.putBoolean("isPremium", isPremium);

        DownloadDialog dialog = new DownloadDialog();
        dialog.setArguments(args);
        listener = mListener;
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Points the shared listener at a new host, for a dialog that was restored or kept when the
     * activity that opened it was re-created.
     */
    public static void setListener(ChoiceListener listener) {
        DownloadDialog.listener = listener;
    }

    /**
     * The premium flag is cleared after a premium choice is reported, so later clicks in the same
     * dialog report false.
     */
    private void notifyChoice(boolean isPremium, int choice) {
        listener.onChoice(isPremium, choice);
        if (isPremium)
            premium = false;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        if (getArguments() != null) {
            premium = getArguments().getBoolean("isPremium", false);
        }

        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        // The dialog is gone for good here (a retained one outlives a re-created activity), so the
        // shared listener lets go of its host.
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams attrs = window.getAttributes();
        // The base width is in dp. A smallest width of exactly 360 or less keeps 300, while
        // 361–599 gives 350.
        int width = 300;

        if (smallestWidthDp > 360 && smallestWidthDp < 600)
            width = 350;
        else if (smallestWidthDp >= 600 && smallestWidthDp < 720)
            width = 420;
        else if (smallestWidthDp >= 720)
            width = 520;

        // This converts dp to pixels using the density captured in onCreateDialog(). For example,
        // 350dp at density 2 gives 700px.
        width *= density;
        // If the result would reach the screen width, a 40dp margin is used instead. For example,
        // 700px on a 700px screen becomes 700 − 80 = 620px.
        attrs.width = width >= screenWidth ? screenWidth - (int)(40 * density) : width;
        window.setAttributes(attrs);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        if (getActivity() == null || getActivity().isFinishing()) {
            dismiss();
        }

        // These measurements are stored here because the sizing code above reads them later. Until
        // this runs, all three stay 0.
        android.view.Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        screenWidth = size.x;
        density = getResources().getDisplayMetrics().density;
        smallestWidthDp = getResources().getConfiguration().smallestScreenWidthDp;

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.DiamondDialog);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_download, null);

        ImageButton closeBtn = view.findViewById(R.id.dialogCloseBtn);
        Button btnGallery = view.findViewById(R.id.btnToGallery);
        Button btnMcft = view.findViewById(R.id.btnToMcft);
        Button btnMcftTrial = view.findViewById(R.id.btnToMcftTrial);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyChoice(premium, 1);
            }
        });

        btnMcft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyChoice(premium, 2);
            }
        });

        btnMcftTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyChoice(premium, 3);
            }
        });

        builder.setView(view);

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
