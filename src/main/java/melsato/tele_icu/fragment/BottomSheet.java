/*
 * Bottom-sheet dialog fragment that inflates R.layout.bottomsheet in onCreateView and keeps a
 * reference to its txt_note view. It sets no text, listeners or arguments of its own.
 */
package melsato.tele_icu.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import melsato.tele_icu.R;

public class BottomSheet extends BottomSheetDialogFragment {

    /**
     * Assigned only in onCreateView, so it is null before the view exists and refers to the old
     * view after it is destroyed.
     */
    private TextView txt_note;

    public BottomSheet() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // dialog itself.
        View view = inflater.inflate(R.layout.bottomsheet, container,false);
        txt_note = view.findViewById(R.id.txt_note);
        return view;
    }
}
