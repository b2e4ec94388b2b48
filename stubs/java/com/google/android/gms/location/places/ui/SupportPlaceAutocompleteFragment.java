package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for SupportPlaceAutocompleteFragment of the old Places API (play-services-places),
 * which the registry does not serve. Written from the app's callers: a fragment whose view, built
 * in code, holds a search input and a clear button under the app's ids
 * place_autocomplete_search_input and place_autocomplete_clear_button (looked up by name, as the
 * library's ids are merged into the app's R), with the clear button shown only while there is
 * text. The bounds bias is kept; Google's autocomplete service itself is not rebuilt.
 */
public class SupportPlaceAutocompleteFragment extends Fragment {

    private LatLngBounds boundsBias;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);

        final EditText input = new EditText(context);
        input.setId(appId(context, "place_autocomplete_search_input"));
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        box.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        final ImageButton clearButton = new ImageButton(context);
        clearButton.setId(appId(context, "place_autocomplete_clear_button"));
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setContentDescription("Clear");
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input.setText("");
            }
        });
        box.addView(clearButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        return box;
    }

    /** The area that searches favour; kept here, as this stand-in runs no search itself. */
    public void setBoundsBias(LatLngBounds bounds) {
        boundsBias = bounds;
    }

    private static int appId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.NO_ID;
    }
}
