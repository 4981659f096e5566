package ltos.name.photo.on.birthdaycake.gallery.fragments;

import androidx.fragment.app.Fragment;

/**
 * Fragment the picker's back key checks before leaving the screen.
 */
public class PickerFragment extends Fragment {
}
