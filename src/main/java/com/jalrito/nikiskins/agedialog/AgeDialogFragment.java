/*
 * Asks for the user's age with a seek bar and for agreement to the privacy policy before consent
 * is recorded. onCreateDialog reads screen metrics, builds the views and wires their listeners.
 * updateLayout then sizes the window and picture by orientation and smallest width, running on
 * resume and on configuration change. Submitting needs a non-zero age and a ticked box. It stores
 * the age, consent status 1 and content rating in preferences and App's static fields, then
 * notifies the static listener and dismisses. The dialog cannot be cancelled and the fragment is
 * retained across activity re-creation.
 */
package com.jalrito.nikiskins.agedialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.prefs.CommonUtils;
import com.jalrito.nikiskins.privacy.PrivacyActivity;

public class AgeDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Assigned in onCreateDialog and read by updateLayout and the seek bar listener.
     */
    ImageView pictureView;
    /**
     * The listener is static, so it is shared by all instances, and the last newInstance or
     * setListener call wins.
     */
    private static ConsentListener listener;
    /**
     * Filled in onCreateDialog; updateLayout uses density to turn dp into pixels and screenWidth,
     * in pixels, as an upper bound.
     */
    private float density = 0;
    private int screenWidth = 0;
    private int smallestWidthDp = 0;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public static AgeDialogFragment newInstance(ConsentListener listener) {
        AgeDialogFragment fragment = new AgeDialogFragment();
        AgeDialogFragment.listener = listener;
        fragment.setCancelable(false);
        return fragment;
    }

    /**
     * Points the shared listener at a new host, for a dialog that was restored or kept when the
     * activity that opened it was re-created.
     */
    public static void setListener(ConsentListener listener) {
        AgeDialogFragment.listener = listener;
    }

    /**
     * Reports whether the chosen age differed from the stored one, then closes the dialog.
     */
    private void dispatchConsent(boolean mainFragmentNeedsReload) {
        listener.onConsent(mainFragmentNeedsReload);
        dismiss();
    }

    /**
     * Example in portrait with smallestWidthDp 411, density 2.625 and screenWidth 1080: the 350 dp
     * preset gives 918 px, which fits, so the window is 918 px wide and the picture 370 px tall.
     * Exactly 360 dp keeps the 300 dp preset. Landscape always uses 500 dp and a 90 dp picture,
     * whatever the screen width.
     */
    private void updateLayout(int orientation) {
        // Leaves sizing alone until a dialog and its window exist.
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        LinearLayout.LayoutParams picParams = (LinearLayout.LayoutParams) pictureView.getLayoutParams();

        int maxWidth, picHeight;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            maxWidth = (int)(500 * density);
            picHeight = (int)(90 * density);
        } else {
            int availableWidth = 300;
            if (smallestWidthDp > 360 && smallestWidthDp < 600) {
                availableWidth = 350;
            } else if (smallestWidthDp >= 600 && smallestWidthDp < 720) {
                availableWidth = 420;
            } else if (smallestWidthDp >= 720) {
                availableWidth = 520;
            }

            int maxD = (int) (availableWidth * density);
            // Keeps a 40 dp margin when the preset is as wide as the screen: at density 3, 520 dp
            // gives 1560 px, which is at least a 1440 px screen, so the width becomes 1440 − 120 =
            // 1320.
            if(maxD >= screenWidth) {
                maxD = screenWidth - (int)(40 * density);
            }
            maxWidth = maxD;

            picHeight = (int)(141 * density);
        }
        picParams.height = picHeight;
        pictureView.setLayoutParams(picParams);

        params.width = maxWidth;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this fragment and its fields through activity re-creation, while the
        // static listener still points at whichever host set it last, which is why setListener
        // exists.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Clearing the dismiss message stops the retained dialog from being dismissed, and its
        // result reported, when its view is torn down during re-creation.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing is applied here, once the dialog has been shown and its window exists.
        updateLayout(this.orientation);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() == null || getActivity().isFinishing()) {
            dismiss();
        }
        // Display size in pixels; it becomes the upper bound for the portrait width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point sizeTemp = new Point();
        display.getSize(sizeTemp);
        this.screenWidth = sizeTemp.x;
        this.density = getResources().getDisplayMetrics().density;
        Configuration conf = getResources().getConfiguration();
        this.smallestWidthDp = conf.smallestScreenWidthDp;
        this.orientation = conf.orientation;

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.DiamondDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_age, null);

        pictureView = view.findViewById(R.id.picImgView);
        final TextView ageText = view.findViewById(R.id.tvAge);
        final SeekBar ageSeekBar =  view.findViewById(R.id.ageSeekBar);
        TextView policyLink = view.findViewById(R.id.policyLink);
        CheckBox agreeCheckBox = view.findViewById(R.id.agreeCheckBox);
        Button submitButton = view.findViewById(R.id.submitButton);

        // Any stored consent pre-ticks the box, so reopening after consenting does not require
        // ticking it again.
        if(App.consentStatus != 0) {
            agreeCheckBox.setChecked(true);
        }

        policyLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        ageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                String text = String.valueOf(progress);
                // Progress 18 is labelled "18+".
                if(progress == 18) {
                    text += "+";
                }
                ageText.setText(text);
                // Picture bands: 0–3, 4–7, 8–12, 13–15, then 16 and up.
                if(progress < 4) {
                    pictureView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.age_one));
                } else if(progress < 8) {
                    pictureView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.age_two));
                } else if(progress < 13) {
                    pictureView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.age_three));
                } else if(progress < 16) {
                    pictureView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.age_four));
                } else {
                    pictureView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.age_five));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Set after the listener is attached so the callback can fill in the label and picture for
        // the stored age.
        ageSeekBar.setProgress(App.userAge);

        policyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), PrivacyActivity.class);
                startActivity(intent);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                int progress = ageSeekBar.getProgress();
                // Age 0 means none chosen, so the seek bar shakes; next an unticked box shakes;
                // only when both checks pass is anything saved.
                if (progress == 0) {
                    ageSeekBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
                } else if(!agreeCheckBox.isChecked()) {
                    agreeCheckBox.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
                } else {
                    SharedPreferences sharedPref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // Compares against the age stored before this submit. The stored age is only
                    // replaced when none exists or the new one is lower: with 15 stored, picking
                    // 17 sets the flag but keeps 15, while with 0 stored, picking 12 stores 12.
                    boolean mainFragmentNeedsReload = (App.userAge != progress);
                    if(App.userAge == 0 || progress < App.userAge) {
                        App.userAge = progress;
                    }

                    // Sends the kept age, which can differ from the slider value.
                    if(!App.ageChecked) {
                        CommonUtils.sendAgeData(getActivity(), App.userAge);
                    }

                    editor.putInt("user_age", App.userAge).apply();

                    App.consentStatus = 1;
                    editor.putInt("consent_status", App.consentStatus).apply();

                    // The rating is derived from the kept age, not the slider value.
                    CommonUtils.saveContentRating(sharedPref, App.userAge);

                    // Runs last, so preferences and static fields are already updated when the
                    // listener reacts.
                    dispatchConsent(mainFragmentNeedsReload);
                }
            }
        });

        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources rather than newConfig; this callback
        // runs only when the host handles the change itself instead of being re-created.
        this.orientation = getResources().getConfiguration().orientation;
        updateLayout(this.orientation);
    }

    /**
     * Implemented by the host; the flag tells it whether the stored age differed from the one just
     * submitted.
     */
    public interface ConsentListener {
        void onConsent(boolean mainFragmentNeedsReload);
    }
}
