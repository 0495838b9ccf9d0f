package com.lorretec;

import androidx.fragment.app.Fragment;

/** A page of the home screen's pager. */
public abstract class HomePageFragment extends Fragment {
}
