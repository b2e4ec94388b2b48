/*
 * Abstract fragment base whose subclasses must implement data reloading.
 */
package au.gov.belleren.vicroads.victraffic.fragments;

import androidx.fragment.app.Fragment;

public abstract class VicTrafficFragment extends Fragment {
    public abstract void reloadData();
}
