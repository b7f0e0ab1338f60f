/*
 * Collects SearchView styling as resource ids and flags through chained setters that each return
 * this, and then apply pushes them onto the SearchView's inner views, which it finds by their
 * appcompat ids. A resource id of 0 leaves that part of the view as it is, so only the options
 * that were set change anything. Nothing is changed until apply is called, and the same styler can
 * be applied to several views.
 */
package com.jalrito.nikiskins.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.jalrito.nikiskins.R;

public class SearchViewStyler {
    protected Resources resources;
    protected Context context;
    protected int backgroundResId = 0;
    protected int iconResId = 0;
    protected boolean useIconInHint = false;
    protected boolean showSubmitIcon = false;
    protected int voiceIconResId = 0;
    protected int textColorResId = 0;
    protected int hintColorResId = 0;
    protected String hintText = "";
    protected int hintTextResId = 0;
    // Integer.MIN_VALUE means the input type is left unchanged
    protected int inputType = Integer.MIN_VALUE;
    protected TextView.OnEditorActionListener editorActionListener;
    protected int closeIconResId = 0;

    public SearchViewStyler setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    /**
     * showInHint and showSubmitIcon only take effect when resId is nonzero.
     */
    public SearchViewStyler setIcon(int resId, boolean showInHint, boolean showSubmitIcon) {
        this.iconResId = resId;
        this.useIconInHint = showInHint;
        this.showSubmitIcon = showSubmitIcon;
        return this;
    }

    /**
     * A null view is ignored. Resources and context are taken from the given view on each call,
     * because the color, string and drawable lookups below need them.
     */
    public void apply(SearchView searchView) {
        if (searchView==null) {
            return;
        }
        resources = searchView.getContext().getResources();
        context = searchView.getContext();

        // The same background is set on both the text plate and the submit area.
        if (backgroundResId != 0) {
            View searchPlate = searchView.findViewById(R.id.search_plate);
            searchPlate.setBackgroundResource(backgroundResId);
            View submitArea = searchView.findViewById(R.id.submit_area);
            submitArea.setBackgroundResource(backgroundResId);
        }

        if (voiceIconResId != 0) {
            ImageView searchVoiceButton = searchView.findViewById(R.id.search_voice_btn);
            searchVoiceButton.setImageResource(voiceIconResId);
        }

        if (closeIconResId != 0) {
            ImageView searchCloseButton = searchView.findViewById(R.id.search_close_btn);
            searchCloseButton.setImageResource(closeIconResId);
        }

        // Text color, hint color, input type, the hint icon and the editor listener all act on
        // this inner text field.
        TextView searchText = searchView.findViewById(R.id.search_src_text);
        if (textColorResId!=0) {
            searchText.setTextColor(androidx.core.content.ContextCompat.getColor(context, textColorResId));
        }
        if (hintColorResId!=0) {
            searchText.setHintTextColor(androidx.core.content.ContextCompat.getColor(context, hintColorResId));
        }

        if (inputType > Integer.MIN_VALUE) {
            searchText.setInputType(inputType);
        }

        // The icon in the hint and the submit icon both use iconResId, so neither appears while it
        // is 0.
        if (iconResId != 0) {
            final ImageView searchIcon = searchView.findViewById(R.id.search_mag_icon);

            if (useIconInHint) {
                Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, iconResId);
                // The icon is sized from the field's text size. For example, 16px text gives a
                // 20px square.
                int px = (int) (searchText.getTextSize() * 1.25f);
                drawable.setBounds(0, 0, px, px);
                // If a hint resource is set, its text replaces hintText and stays stored in that
                // field.
                if (hintTextResId!=0) {
                    hintText = resources.getString(hintTextResId);
                }
                SpannableStringBuilder builder = new SpannableStringBuilder("   ").append(hintText);
                // The ImageSpan covers only the middle one of the three leading spaces, which
                // leaves one space on each side of the icon before the hint text.
                builder.setSpan(new ImageSpan(drawable), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                searchText.setHint(builder);

                // Zero-size layout params hide the magnifier, so the icon is not shown twice.
                searchIcon.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }

            if (showSubmitIcon) {
                // The search button gets the same icon as the hint.
                ImageView searchButton = searchView.findViewById(R.id.search_button);
                searchButton.setImageResource(iconResId);
            }
        }

        if (editorActionListener != null) {
            searchText.setOnEditorActionListener(editorActionListener);
        }
    }

    public SearchViewStyler setBackground(int backgroundResId) {
        this.backgroundResId = backgroundResId;
        return this;
    }

    public SearchViewStyler setCloseIcon(int closeIconResId) {
        this.closeIconResId = closeIconResId;
        return this;
    }

    public SearchViewStyler setHintColor(int hintColorResId) {
        this.hintColorResId = hintColorResId;
        return this;
    }

    public SearchViewStyler setHintText(int hintTextResId) {
        this.hintTextResId = hintTextResId;
        return this;
    }

    public SearchViewStyler setTextColor(int textColorResId) {
        this.textColorResId = textColorResId;
        return this;
    }
}
